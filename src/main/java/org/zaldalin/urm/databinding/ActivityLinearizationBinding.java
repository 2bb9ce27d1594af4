/*
 * Holds typed references to the views of the activity_linearization layout: a ConstraintLayout
 * root, twenty numbered rows of four views each, four free-space views and eight further controls.
 * Callers get an instance through inflate, which builds the view tree from the layout resource and
 * then hands it to bind, or by calling bind directly on a tree that already exists. bind looks up
 * each id under the root and constructs the object only once every view has been found, so every
 * public field is non-null for the life of the instance. A missing view ends the process with a
 * NullPointerException that names the resource. All fields are final, so the references never
 * change after construction.
 */
package org.zaldalin.urm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zaldalin.urm.R;

/**
 * Implements ViewBinding so that getRoot can be used through that interface. The constructor is
 * private, which leaves bind as the only way to create an instance, and both inflate overloads end
 * in bind.
 */
public final class ActivityLinearizationBinding implements ViewBinding {
  /**
   * The top of the bound tree. bind casts the view it receives to ConstraintLayout, so this is the
   * same object the caller passed in or that inflate created.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Four spacer views found by the ids free_space0 to free_space3. They are typed only as View, so
   * the layout may use any view class for them.
   */
  @NonNull
  public final View freeSpace0;

  @NonNull
  public final View freeSpace1;

  @NonNull
  public final View freeSpace2;

  @NonNull
  public final View freeSpace3;

  /**
   * Row fields follow one pattern for indexes 0 to 19: an EditText named D, a plain View named
   * Empty, a TextView named Index and an EditText named V, eighty row fields in all. Nothing here
   * groups the rows into an array or list, so code that walks the rows must name each field
   * directly.
   */
  @NonNull
  public final EditText line0D;

  /**
   * Typed as plain View, so the layout can use any widget for this id without breaking the lookup
   * in bind.
   */
  @NonNull
  public final View line0Empty;

  /**
   * Typed as TextView, so the matching layout view must be a TextView or a subclass of it, or bind
   * fails with a cast error.
   */
  @NonNull
  public final TextView line0Index;

  /**
   * Like the D field of the same row, this must be an EditText in the layout. The two share a
   * type, so if their arguments were swapped in bind, the code would still compile but each field
   * would hold the other's view.
   */
  @NonNull
  public final EditText line0V;

  /**
   * Fields, constructor parameters and lookups in bind all follow the string order of the names,
   * so row 10 comes right after row 0 and rows 1 to 9 come after row 19. Only the positional match
   * between the constructor's parameters and the argument list in bind matters at run time. A
   * swapped pair of same-typed arguments would compile but bind the wrong views.
   */
  @NonNull
  public final EditText line10D;

  @NonNull
  public final View line10Empty;

  @NonNull
  public final TextView line10Index;

  @NonNull
  public final EditText line10V;

  @NonNull
  public final EditText line11D;

  @NonNull
  public final View line11Empty;

  @NonNull
  public final TextView line11Index;

  @NonNull
  public final EditText line11V;

  @NonNull
  public final EditText line12D;

  @NonNull
  public final View line12Empty;

  @NonNull
  public final TextView line12Index;

  @NonNull
  public final EditText line12V;

  @NonNull
  public final EditText line13D;

  @NonNull
  public final View line13Empty;

  @NonNull
  public final TextView line13Index;

  @NonNull
  public final EditText line13V;

  @NonNull
  public final EditText line14D;

  @NonNull
  public final View line14Empty;

  @NonNull
  public final TextView line14Index;

  @NonNull
  public final EditText line14V;

  @NonNull
  public final EditText line15D;

  @NonNull
  public final View line15Empty;

  @NonNull
  public final TextView line15Index;

  @NonNull
  public final EditText line15V;

  @NonNull
  public final EditText line16D;

  @NonNull
  public final View line16Empty;

  @NonNull
  public final TextView line16Index;

  @NonNull
  public final EditText line16V;

  @NonNull
  public final EditText line17D;

  @NonNull
  public final View line17Empty;

  @NonNull
  public final TextView line17Index;

  @NonNull
  public final EditText line17V;

  @NonNull
  public final EditText line18D;

  @NonNull
  public final View line18Empty;

  @NonNull
  public final TextView line18Index;

  @NonNull
  public final EditText line18V;

  @NonNull
  public final EditText line19D;

  @NonNull
  public final View line19Empty;

  @NonNull
  public final TextView line19Index;

  @NonNull
  public final EditText line19V;

  @NonNull
  public final EditText line1D;

  @NonNull
  public final View line1Empty;

  @NonNull
  public final TextView line1Index;

  @NonNull
  public final EditText line1V;

  @NonNull
  public final EditText line2D;

  @NonNull
  public final View line2Empty;

  @NonNull
  public final TextView line2Index;

  @NonNull
  public final EditText line2V;

  @NonNull
  public final EditText line3D;

  @NonNull
  public final View line3Empty;

  @NonNull
  public final TextView line3Index;

  @NonNull
  public final EditText line3V;

  @NonNull
  public final EditText line4D;

  @NonNull
  public final View line4Empty;

  @NonNull
  public final TextView line4Index;

  @NonNull
  public final EditText line4V;

  @NonNull
  public final EditText line5D;

  @NonNull
  public final View line5Empty;

  @NonNull
  public final TextView line5Index;

  @NonNull
  public final EditText line5V;

  @NonNull
  public final EditText line6D;

  @NonNull
  public final View line6Empty;

  @NonNull
  public final TextView line6Index;

  @NonNull
  public final EditText line6V;

  @NonNull
  public final EditText line7D;

  @NonNull
  public final View line7Empty;

  @NonNull
  public final TextView line7Index;

  @NonNull
  public final EditText line7V;

  @NonNull
  public final EditText line8D;

  @NonNull
  public final View line8Empty;

  @NonNull
  public final TextView line8Index;

  @NonNull
  public final EditText line8V;

  @NonNull
  public final EditText line9D;

  @NonNull
  public final View line9Empty;

  @NonNull
  public final TextView line9Index;

  @NonNull
  public final EditText line9V;

  /**
   * The only ProgressBar in the binding. If the view with this id is of another class, bind fails
   * with a ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * Both buttons are typed as TextView, so the layout views with these ids must be TextView or a
   * subclass for bind to succeed.
   */
  @NonNull
  public final TextView sendBtn;

  @NonNull
  public final TextView settingsBtn;

  /**
   * Typed as TextView, while space2 below is a ScrollView. bind assigns each lookup to the
   * declared type, so changing the widget class in the layout requires changing the field type as
   * well.
   */
  @NonNull
  public final TextView space1;

  /**
   * The only ScrollView in the binding. Views inside it that have ids listed here are still found
   * by bind, because the lookup searches whole subtrees.
   */
  @NonNull
  public final ScrollView space2;

  /**
   * Another spacer typed as plain View, looked up by the id title_free_space.
   */
  @NonNull
  public final View titleFreeSpace;

  /**
   * velocityTitle and velocityValue are both TextViews, read last in bind's sequence of lookups.
   */
  @NonNull
  public final TextView velocityTitle;

  @NonNull
  public final TextView velocityValue;

  /**
   * Takes the root and all ninety-two child views, in the same order as the field declarations. It
   * performs no checks of its own and relies on bind having rejected every null before the call.
   */
  private ActivityLinearizationBinding(@NonNull ConstraintLayout rootView,
      @NonNull View freeSpace0, @NonNull View freeSpace1, @NonNull View freeSpace2,
      @NonNull View freeSpace3, @NonNull EditText line0D, @NonNull View line0Empty,
      @NonNull TextView line0Index, @NonNull EditText line0V, @NonNull EditText line10D,
      @NonNull View line10Empty, @NonNull TextView line10Index, @NonNull EditText line10V,
      @NonNull EditText line11D, @NonNull View line11Empty, @NonNull TextView line11Index,
      @NonNull EditText line11V, @NonNull EditText line12D, @NonNull View line12Empty,
      @NonNull TextView line12Index, @NonNull EditText line12V, @NonNull EditText line13D,
      @NonNull View line13Empty, @NonNull TextView line13Index, @NonNull EditText line13V,
      @NonNull EditText line14D, @NonNull View line14Empty, @NonNull TextView line14Index,
      @NonNull EditText line14V, @NonNull EditText line15D, @NonNull View line15Empty,
      @NonNull TextView line15Index, @NonNull EditText line15V, @NonNull EditText line16D,
      @NonNull View line16Empty, @NonNull TextView line16Index, @NonNull EditText line16V,
      @NonNull EditText line17D, @NonNull View line17Empty, @NonNull TextView line17Index,
      @NonNull EditText line17V, @NonNull EditText line18D, @NonNull View line18Empty,
      @NonNull TextView line18Index, @NonNull EditText line18V, @NonNull EditText line19D,
      @NonNull View line19Empty, @NonNull TextView line19Index, @NonNull EditText line19V,
      @NonNull EditText line1D, @NonNull View line1Empty, @NonNull TextView line1Index,
      @NonNull EditText line1V, @NonNull EditText line2D, @NonNull View line2Empty,
      @NonNull TextView line2Index, @NonNull EditText line2V, @NonNull EditText line3D,
      @NonNull View line3Empty, @NonNull TextView line3Index, @NonNull EditText line3V,
      @NonNull EditText line4D, @NonNull View line4Empty, @NonNull TextView line4Index,
      @NonNull EditText line4V, @NonNull EditText line5D, @NonNull View line5Empty,
      @NonNull TextView line5Index, @NonNull EditText line5V, @NonNull EditText line6D,
      @NonNull View line6Empty, @NonNull TextView line6Index, @NonNull EditText line6V,
      @NonNull EditText line7D, @NonNull View line7Empty, @NonNull TextView line7Index,
      @NonNull EditText line7V, @NonNull EditText line8D, @NonNull View line8Empty,
      @NonNull TextView line8Index, @NonNull EditText line8V, @NonNull EditText line9D,
      @NonNull View line9Empty, @NonNull TextView line9Index, @NonNull EditText line9V,
      @NonNull ProgressBar progressBar, @NonNull TextView sendBtn, @NonNull TextView settingsBtn,
      @NonNull TextView space1, @NonNull ScrollView space2, @NonNull View titleFreeSpace,
      @NonNull TextView velocityTitle, @NonNull TextView velocityValue) {
    // Each assignment stores only a reference. The views stay part of the tree under rootView, so
    // holding this object keeps that whole tree reachable.
    this.rootView = rootView;
    this.freeSpace0 = freeSpace0;
    this.freeSpace1 = freeSpace1;
    this.freeSpace2 = freeSpace2;
    this.freeSpace3 = freeSpace3;
    this.line0D = line0D;
    this.line0Empty = line0Empty;
    this.line0Index = line0Index;
    this.line0V = line0V;
    this.line10D = line10D;
    this.line10Empty = line10Empty;
    this.line10Index = line10Index;
    this.line10V = line10V;
    this.line11D = line11D;
    this.line11Empty = line11Empty;
    this.line11Index = line11Index;
    this.line11V = line11V;
    this.line12D = line12D;
    this.line12Empty = line12Empty;
    this.line12Index = line12Index;
    this.line12V = line12V;
    this.line13D = line13D;
    this.line13Empty = line13Empty;
    this.line13Index = line13Index;
    this.line13V = line13V;
    this.line14D = line14D;
    this.line14Empty = line14Empty;
    this.line14Index = line14Index;
    this.line14V = line14V;
    this.line15D = line15D;
    this.line15Empty = line15Empty;
    this.line15Index = line15Index;
    this.line15V = line15V;
    this.line16D = line16D;
    this.line16Empty = line16Empty;
    this.line16Index = line16Index;
    this.line16V = line16V;
    this.line17D = line17D;
    this.line17Empty = line17Empty;
    this.line17Index = line17Index;
    this.line17V = line17V;
    this.line18D = line18D;
    this.line18Empty = line18Empty;
    this.line18Index = line18Index;
    this.line18V = line18V;
    this.line19D = line19D;
    this.line19Empty = line19Empty;
    this.line19Index = line19Index;
    this.line19V = line19V;
    this.line1D = line1D;
    this.line1Empty = line1Empty;
    this.line1Index = line1Index;
    this.line1V = line1V;
    this.line2D = line2D;
    this.line2Empty = line2Empty;
    this.line2Index = line2Index;
    this.line2V = line2V;
    this.line3D = line3D;
    this.line3Empty = line3Empty;
    this.line3Index = line3Index;
    this.line3V = line3V;
    this.line4D = line4D;
    this.line4Empty = line4Empty;
    this.line4Index = line4Index;
    this.line4V = line4V;
    this.line5D = line5D;
    this.line5Empty = line5Empty;
    this.line5Index = line5Index;
    this.line5V = line5V;
    this.line6D = line6D;
    this.line6Empty = line6Empty;
    this.line6Index = line6Index;
    this.line6V = line6V;
    this.line7D = line7D;
    this.line7Empty = line7Empty;
    this.line7Index = line7Index;
    this.line7V = line7V;
    this.line8D = line8D;
    this.line8Empty = line8Empty;
    this.line8Index = line8Index;
    this.line8V = line8V;
    this.line9D = line9D;
    this.line9Empty = line9Empty;
    this.line9Index = line9Index;
    this.line9V = line9V;
    // The eight non-row views come last, matching their place at the end of the parameter list.
    this.progressBar = progressBar;
    this.sendBtn = sendBtn;
    this.settingsBtn = settingsBtn;
    this.space1 = space1;
    this.space2 = space2;
    this.titleFreeSpace = titleFreeSpace;
    this.velocityTitle = velocityTitle;
    this.velocityValue = velocityValue;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower ConstraintLayout return type, so callers get
   * the layout type without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object on every call: the root given to bind, cast to ConstraintLayout.
    return rootView;
  }

  /**
   * Convenience form that places the new tree in no parent when it is created. The caller is then
   * responsible for attaching getRoot somewhere.
   */
  @NonNull
  public static ActivityLinearizationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent to build layout parameters from, so the
    // root's layout width and height attributes are not turned into LayoutParams at this point.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates activity_linearization and, when attachToParent is true, adds the new root as the
   * last child of parent. parent may be null only when attachToParent is false. Passing true with
   * a null parent makes the addView call throw a NullPointerException after inflation.
   */
  @NonNull
  public static ActivityLinearizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. parent is still
    // passed so that LayoutParams suited to it are created for the root. Attaching through the
    // inflater instead would make inflate return parent rather than the new root, and bind would
    // then search the wrong tree.
    View root = inflater.inflate(R.layout.activity_linearization, parent, false);
    // Attaching happens after inflation succeeds but before bind runs, so if bind then throws, the
    // new view has already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind performs every lookup. inflate only creates the tree and optionally attaches it.
    return bind(root);
  }

  /**
   * Builds a binding for an existing tree whose root must be a ConstraintLayout with every listed
   * id among its descendants. All ninety-two lookups run before anything is constructed, so the
   * result is either a complete binding or an exception, never a partly filled object.
   */
  @NonNull
  public static ActivityLinearizationBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported after the block.
    int id;
    // The labeled block stands in for a chain of nested ifs. A break from any check skips the
    // constructor call and lands on the error path below, with id still holding the identifier
    // that was being searched for.
    missingId: {
      // id is assigned before each lookup rather than after, which is what lets the error path
      // name the failing view. A lookup added without this assignment would report the previous
      // view's name.
      id = R.id.free_space0;
      // findChildViewById searches the children of rootView and their subtrees, not rootView
      // itself, and returns null when nothing matches. The result is cast to the declared local
      // type at the assignment.
      View freeSpace0 = ViewBindings.findChildViewById(rootView, id);
      // Lookups stop at the first absent id, so when several views are missing only the earliest
      // in this order is reported. For example, if free_space2 and line_5_v are both absent, the
      // message names free_space2.
      if (freeSpace0 == null) {
        break missingId;
      }

      id = R.id.free_space1;
      View freeSpace1 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace1 == null) {
        break missingId;
      }

      id = R.id.free_space2;
      View freeSpace2 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace2 == null) {
        break missingId;
      }

      id = R.id.free_space3;
      View freeSpace3 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace3 == null) {
        break missingId;
      }

      // From here the row views are read four at a time, in the order d, empty, index, v. The
      // declared local type decides the cast, so line_0_d must be an EditText while line_0_empty
      // can be any View.
      id = R.id.line_0_d;
      // A view with this id that is not an EditText causes a ClassCastException at this assignment
      // instead of the missing-view exception, because only a null result takes the break.
      EditText line0D = ViewBindings.findChildViewById(rootView, id);
      if (line0D == null) {
        break missingId;
      }

      id = R.id.line_0_empty;
      View line0Empty = ViewBindings.findChildViewById(rootView, id);
      if (line0Empty == null) {
        break missingId;
      }

      id = R.id.line_0_index;
      TextView line0Index = ViewBindings.findChildViewById(rootView, id);
      if (line0Index == null) {
        break missingId;
      }

      id = R.id.line_0_v;
      EditText line0V = ViewBindings.findChildViewById(rootView, id);
      if (line0V == null) {
        break missingId;
      }

      // Row 10 is checked right after row 0 because the rows follow the string order of their
      // names. Rows 1 to 9 come after row 19 further down.
      id = R.id.line_10_d;
      EditText line10D = ViewBindings.findChildViewById(rootView, id);
      if (line10D == null) {
        break missingId;
      }

      id = R.id.line_10_empty;
      View line10Empty = ViewBindings.findChildViewById(rootView, id);
      if (line10Empty == null) {
        break missingId;
      }

      id = R.id.line_10_index;
      TextView line10Index = ViewBindings.findChildViewById(rootView, id);
      if (line10Index == null) {
        break missingId;
      }

      id = R.id.line_10_v;
      EditText line10V = ViewBindings.findChildViewById(rootView, id);
      if (line10V == null) {
        break missingId;
      }

      id = R.id.line_11_d;
      EditText line11D = ViewBindings.findChildViewById(rootView, id);
      if (line11D == null) {
        break missingId;
      }

      id = R.id.line_11_empty;
      View line11Empty = ViewBindings.findChildViewById(rootView, id);
      if (line11Empty == null) {
        break missingId;
      }

      id = R.id.line_11_index;
      TextView line11Index = ViewBindings.findChildViewById(rootView, id);
      if (line11Index == null) {
        break missingId;
      }

      id = R.id.line_11_v;
      EditText line11V = ViewBindings.findChildViewById(rootView, id);
      if (line11V == null) {
        break missingId;
      }

      id = R.id.line_12_d;
      EditText line12D = ViewBindings.findChildViewById(rootView, id);
      if (line12D == null) {
        break missingId;
      }

      id = R.id.line_12_empty;
      View line12Empty = ViewBindings.findChildViewById(rootView, id);
      if (line12Empty == null) {
        break missingId;
      }

      id = R.id.line_12_index;
      TextView line12Index = ViewBindings.findChildViewById(rootView, id);
      if (line12Index == null) {
        break missingId;
      }

      id = R.id.line_12_v;
      EditText line12V = ViewBindings.findChildViewById(rootView, id);
      if (line12V == null) {
        break missingId;
      }

      id = R.id.line_13_d;
      EditText line13D = ViewBindings.findChildViewById(rootView, id);
      if (line13D == null) {
        break missingId;
      }

      id = R.id.line_13_empty;
      View line13Empty = ViewBindings.findChildViewById(rootView, id);
      if (line13Empty == null) {
        break missingId;
      }

      id = R.id.line_13_index;
      TextView line13Index = ViewBindings.findChildViewById(rootView, id);
      if (line13Index == null) {
        break missingId;
      }

      id = R.id.line_13_v;
      EditText line13V = ViewBindings.findChildViewById(rootView, id);
      if (line13V == null) {
        break missingId;
      }

      id = R.id.line_14_d;
      EditText line14D = ViewBindings.findChildViewById(rootView, id);
      if (line14D == null) {
        break missingId;
      }

      id = R.id.line_14_empty;
      View line14Empty = ViewBindings.findChildViewById(rootView, id);
      if (line14Empty == null) {
        break missingId;
      }

      id = R.id.line_14_index;
      TextView line14Index = ViewBindings.findChildViewById(rootView, id);
      if (line14Index == null) {
        break missingId;
      }

      id = R.id.line_14_v;
      EditText line14V = ViewBindings.findChildViewById(rootView, id);
      if (line14V == null) {
        break missingId;
      }

      id = R.id.line_15_d;
      EditText line15D = ViewBindings.findChildViewById(rootView, id);
      if (line15D == null) {
        break missingId;
      }

      id = R.id.line_15_empty;
      View line15Empty = ViewBindings.findChildViewById(rootView, id);
      if (line15Empty == null) {
        break missingId;
      }

      id = R.id.line_15_index;
      TextView line15Index = ViewBindings.findChildViewById(rootView, id);
      if (line15Index == null) {
        break missingId;
      }

      id = R.id.line_15_v;
      EditText line15V = ViewBindings.findChildViewById(rootView, id);
      if (line15V == null) {
        break missingId;
      }

      id = R.id.line_16_d;
      EditText line16D = ViewBindings.findChildViewById(rootView, id);
      if (line16D == null) {
        break missingId;
      }

      id = R.id.line_16_empty;
      View line16Empty = ViewBindings.findChildViewById(rootView, id);
      if (line16Empty == null) {
        break missingId;
      }

      id = R.id.line_16_index;
      TextView line16Index = ViewBindings.findChildViewById(rootView, id);
      if (line16Index == null) {
        break missingId;
      }

      id = R.id.line_16_v;
      EditText line16V = ViewBindings.findChildViewById(rootView, id);
      if (line16V == null) {
        break missingId;
      }

      id = R.id.line_17_d;
      EditText line17D = ViewBindings.findChildViewById(rootView, id);
      if (line17D == null) {
        break missingId;
      }

      id = R.id.line_17_empty;
      View line17Empty = ViewBindings.findChildViewById(rootView, id);
      if (line17Empty == null) {
        break missingId;
      }

      id = R.id.line_17_index;
      TextView line17Index = ViewBindings.findChildViewById(rootView, id);
      if (line17Index == null) {
        break missingId;
      }

      id = R.id.line_17_v;
      EditText line17V = ViewBindings.findChildViewById(rootView, id);
      if (line17V == null) {
        break missingId;
      }

      id = R.id.line_18_d;
      EditText line18D = ViewBindings.findChildViewById(rootView, id);
      if (line18D == null) {
        break missingId;
      }

      id = R.id.line_18_empty;
      View line18Empty = ViewBindings.findChildViewById(rootView, id);
      if (line18Empty == null) {
        break missingId;
      }

      id = R.id.line_18_index;
      TextView line18Index = ViewBindings.findChildViewById(rootView, id);
      if (line18Index == null) {
        break missingId;
      }

      id = R.id.line_18_v;
      EditText line18V = ViewBindings.findChildViewById(rootView, id);
      if (line18V == null) {
        break missingId;
      }

      id = R.id.line_19_d;
      EditText line19D = ViewBindings.findChildViewById(rootView, id);
      if (line19D == null) {
        break missingId;
      }

      id = R.id.line_19_empty;
      View line19Empty = ViewBindings.findChildViewById(rootView, id);
      if (line19Empty == null) {
        break missingId;
      }

      id = R.id.line_19_index;
      TextView line19Index = ViewBindings.findChildViewById(rootView, id);
      if (line19Index == null) {
        break missingId;
      }

      id = R.id.line_19_v;
      EditText line19V = ViewBindings.findChildViewById(rootView, id);
      if (line19V == null) {
        break missingId;
      }

      // Rows 1 to 9 start here, after all the two-digit rows. The number in each id is not used in
      // any computation; it only selects the view.
      id = R.id.line_1_d;
      EditText line1D = ViewBindings.findChildViewById(rootView, id);
      if (line1D == null) {
        break missingId;
      }

      id = R.id.line_1_empty;
      View line1Empty = ViewBindings.findChildViewById(rootView, id);
      if (line1Empty == null) {
        break missingId;
      }

      id = R.id.line_1_index;
      TextView line1Index = ViewBindings.findChildViewById(rootView, id);
      if (line1Index == null) {
        break missingId;
      }

      id = R.id.line_1_v;
      EditText line1V = ViewBindings.findChildViewById(rootView, id);
      if (line1V == null) {
        break missingId;
      }

      id = R.id.line_2_d;
      EditText line2D = ViewBindings.findChildViewById(rootView, id);
      if (line2D == null) {
        break missingId;
      }

      id = R.id.line_2_empty;
      View line2Empty = ViewBindings.findChildViewById(rootView, id);
      if (line2Empty == null) {
        break missingId;
      }

      id = R.id.line_2_index;
      TextView line2Index = ViewBindings.findChildViewById(rootView, id);
      if (line2Index == null) {
        break missingId;
      }

      id = R.id.line_2_v;
      EditText line2V = ViewBindings.findChildViewById(rootView, id);
      if (line2V == null) {
        break missingId;
      }

      id = R.id.line_3_d;
      EditText line3D = ViewBindings.findChildViewById(rootView, id);
      if (line3D == null) {
        break missingId;
      }

      id = R.id.line_3_empty;
      View line3Empty = ViewBindings.findChildViewById(rootView, id);
      if (line3Empty == null) {
        break missingId;
      }

      id = R.id.line_3_index;
      TextView line3Index = ViewBindings.findChildViewById(rootView, id);
      if (line3Index == null) {
        break missingId;
      }

      id = R.id.line_3_v;
      EditText line3V = ViewBindings.findChildViewById(rootView, id);
      if (line3V == null) {
        break missingId;
      }

      id = R.id.line_4_d;
      EditText line4D = ViewBindings.findChildViewById(rootView, id);
      if (line4D == null) {
        break missingId;
      }

      id = R.id.line_4_empty;
      View line4Empty = ViewBindings.findChildViewById(rootView, id);
      if (line4Empty == null) {
        break missingId;
      }

      id = R.id.line_4_index;
      TextView line4Index = ViewBindings.findChildViewById(rootView, id);
      if (line4Index == null) {
        break missingId;
      }

      id = R.id.line_4_v;
      EditText line4V = ViewBindings.findChildViewById(rootView, id);
      if (line4V == null) {
        break missingId;
      }

      id = R.id.line_5_d;
      EditText line5D = ViewBindings.findChildViewById(rootView, id);
      if (line5D == null) {
        break missingId;
      }

      id = R.id.line_5_empty;
      View line5Empty = ViewBindings.findChildViewById(rootView, id);
      if (line5Empty == null) {
        break missingId;
      }

      id = R.id.line_5_index;
      TextView line5Index = ViewBindings.findChildViewById(rootView, id);
      if (line5Index == null) {
        break missingId;
      }

      id = R.id.line_5_v;
      EditText line5V = ViewBindings.findChildViewById(rootView, id);
      if (line5V == null) {
        break missingId;
      }

      id = R.id.line_6_d;
      EditText line6D = ViewBindings.findChildViewById(rootView, id);
      if (line6D == null) {
        break missingId;
      }

      id = R.id.line_6_empty;
      View line6Empty = ViewBindings.findChildViewById(rootView, id);
      if (line6Empty == null) {
        break missingId;
      }

      id = R.id.line_6_index;
      TextView line6Index = ViewBindings.findChildViewById(rootView, id);
      if (line6Index == null) {
        break missingId;
      }

      id = R.id.line_6_v;
      EditText line6V = ViewBindings.findChildViewById(rootView, id);
      if (line6V == null) {
        break missingId;
      }

      id = R.id.line_7_d;
      EditText line7D = ViewBindings.findChildViewById(rootView, id);
      if (line7D == null) {
        break missingId;
      }

      id = R.id.line_7_empty;
      View line7Empty = ViewBindings.findChildViewById(rootView, id);
      if (line7Empty == null) {
        break missingId;
      }

      id = R.id.line_7_index;
      TextView line7Index = ViewBindings.findChildViewById(rootView, id);
      if (line7Index == null) {
        break missingId;
      }

      id = R.id.line_7_v;
      EditText line7V = ViewBindings.findChildViewById(rootView, id);
      if (line7V == null) {
        break missingId;
      }

      id = R.id.line_8_d;
      EditText line8D = ViewBindings.findChildViewById(rootView, id);
      if (line8D == null) {
        break missingId;
      }

      id = R.id.line_8_empty;
      View line8Empty = ViewBindings.findChildViewById(rootView, id);
      if (line8Empty == null) {
        break missingId;
      }

      id = R.id.line_8_index;
      TextView line8Index = ViewBindings.findChildViewById(rootView, id);
      if (line8Index == null) {
        break missingId;
      }

      id = R.id.line_8_v;
      EditText line8V = ViewBindings.findChildViewById(rootView, id);
      if (line8V == null) {
        break missingId;
      }

      id = R.id.line_9_d;
      EditText line9D = ViewBindings.findChildViewById(rootView, id);
      if (line9D == null) {
        break missingId;
      }

      id = R.id.line_9_empty;
      View line9Empty = ViewBindings.findChildViewById(rootView, id);
      if (line9Empty == null) {
        break missingId;
      }

      id = R.id.line_9_index;
      TextView line9Index = ViewBindings.findChildViewById(rootView, id);
      if (line9Index == null) {
        break missingId;
      }

      id = R.id.line_9_v;
      EditText line9V = ViewBindings.findChildViewById(rootView, id);
      if (line9V == null) {
        break missingId;
      }

      // The non-row views close the sequence. They are required just like the row views, so a
      // layout that lacks any one of them cannot be bound.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.send_btn;
      TextView sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.settings_btn;
      TextView settingsBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingsBtn == null) {
        break missingId;
      }

      id = R.id.space1;
      TextView space1 = ViewBindings.findChildViewById(rootView, id);
      if (space1 == null) {
        break missingId;
      }

      id = R.id.space2;
      // The only ScrollView lookup. A view with this id that is of another class fails here with a
      // ClassCastException.
      ScrollView space2 = ViewBindings.findChildViewById(rootView, id);
      if (space2 == null) {
        break missingId;
      }

      id = R.id.title_free_space;
      View titleFreeSpace = ViewBindings.findChildViewById(rootView, id);
      if (titleFreeSpace == null) {
        break missingId;
      }

      id = R.id.velocity_title;
      TextView velocityTitle = ViewBindings.findChildViewById(rootView, id);
      if (velocityTitle == null) {
        break missingId;
      }

      id = R.id.velocity_value;
      // The last lookup. Reaching the next statement means all ninety-two ids resolved to non-null
      // views.
      TextView velocityValue = ViewBindings.findChildViewById(rootView, id);
      if (velocityValue == null) {
        break missingId;
      }

      // rootView is cast only here, after every lookup, so a root that is not a ConstraintLayout
      // passes all the child checks and then throws ClassCastException. The arguments must stay in
      // the constructor's parameter order.
      return new ActivityLinearizationBinding((ConstraintLayout) rootView, freeSpace0, freeSpace1,
          freeSpace2, freeSpace3, line0D, line0Empty, line0Index, line0V, line10D, line10Empty,
          line10Index, line10V, line11D, line11Empty, line11Index, line11V, line12D, line12Empty,
          line12Index, line12V, line13D, line13Empty, line13Index, line13V, line14D, line14Empty,
          line14Index, line14V, line15D, line15Empty, line15Index, line15V, line16D, line16Empty,
          line16Index, line16V, line17D, line17Empty, line17Index, line17V, line18D, line18Empty,
          line18Index, line18V, line19D, line19Empty, line19Index, line19V, line1D, line1Empty,
          line1Index, line1V, line2D, line2Empty, line2Index, line2V, line3D, line3Empty,
          line3Index, line3V, line4D, line4Empty, line4Index, line4V, line5D, line5Empty,
          line5Index, line5V, line6D, line6Empty, line6Index, line6V, line7D, line7Empty,
          line7Index, line7V, line8D, line8Empty, line8Index, line8V, line9D, line9Empty,
          line9Index, line9V, progressBar, sendBtn, settingsBtn, space1, space2, titleFreeSpace,
          velocityTitle, velocityValue);
    }
    // Reached only through a break. getResourceName turns the integer id into its full name, of
    // the form package:type/entry, whose entry part would be line_0_d if that view were the absent
    // one.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception is thrown, so callers such as the inflate overloads neither declare
    // nor catch it. The message ends with the resource name found above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
