/*
 * Inflates every generated binding class, found by listing the source files in the databinding
 * folder, with a themed inflater, and checks that each one yields a root view.
 */
package org.zaldalin.urm;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every binding class finds all its views in the layout it inflates, under the app theme. */
@RunWith(RobolectricTestRunner.class)
public class LayoutBindingTest {
    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // The Theme_URM wrapper lets layouts resolve theme attributes as they do in the app.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_URM));
        ViewGroup parent = new FrameLayout(inflater.getContext());
        // The path is relative to the test run's working directory; listFiles returns null when
        // the folder is absent, and the loop then fails with a NullPointerException.
        File[] sources = new File("src/main/java/org/zaldalin/urm/databinding").listFiles();
        for (File source : sources) {
            String name = source.getName().replace(".java", "");
            Class<?> binding = Class.forName("org.zaldalin.urm.databinding." + name);
            // Each binding exposes a static inflate(inflater, parent, attachToParent); invoking it
            // with a null receiver calls that static method, and false leaves parent empty across
            // iterations.
            Method inflate = binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            Object bound = inflate.invoke(null, inflater, parent, false);
            assertNotNull(name, ((View) binding.getMethod("getRoot").invoke(bound)));
        }
    }
}
