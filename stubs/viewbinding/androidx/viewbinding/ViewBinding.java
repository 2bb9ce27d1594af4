// Stand-in for androidx.databinding:viewbinding, which the registries do not serve:
// just the member the generated binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
