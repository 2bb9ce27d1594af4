/*
 * Holds direct references to the views of the fragment_display_errors layout, so callers read them
 * as fields instead of looking each one up. Callers enter through inflate, which builds the layout
 * and passes its root to bind, or they call bind directly when the view tree already exists. bind
 * looks up each id under the root in a fixed order and stops at the first one that is absent,
 * throwing with that id's resource name. Only when every lookup succeeds does it call the private
 * constructor, so an instance never holds a null field, and no field changes after construction.
 */
package org.zaldalin.urm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zaldalin.urm.R;

/**
 * Adding a view to this holder takes four matching edits: a field, a constructor parameter with
 * its assignment, a lookup step in bind, and an argument in the constructor call at the end of
 * bind.
 */
public final class FragmentDisplayErrorsBinding implements ViewBinding {
  /**
   * Top view of the layout, the same object that was passed to bind, held as ConstraintLayout
   * because bind casts it to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each field is named exactly as its layout id, and its declared type must match the widget
   * under that id, because bind assigns the looked-up view to a variable of this type.
   */
  @NonNull
  public final TextView Ampl1Title;

  @NonNull
  public final TextView Ampl1Value;

  @NonNull
  public final TextView Ampl2Title;

  @NonNull
  public final TextView Ampl2Value;

  @NonNull
  public final TextView Ampl3Title;

  @NonNull
  public final TextView Ampl3Value;

  @NonNull
  public final TextView AmplUnits;

  @NonNull
  public final TextView Bubble1;

  @NonNull
  public final TextView Bubble2;

  @NonNull
  public final TextView Bubble3;

  @NonNull
  public final TextView CRC;

  @NonNull
  public final TextView Interface;

  @NonNull
  public final TextView Measurements;

  @NonNull
  public final TextView Memory;

  @NonNull
  public final TextView Noise1;

  @NonNull
  public final TextView Noise2;

  @NonNull
  public final TextView Noise3;

  @NonNull
  public final TextView Range;

  @NonNull
  public final TextView Sensor1;

  @NonNull
  public final TextView Sensor2;

  @NonNull
  public final TextView Sensor3;

  @NonNull
  public final TextView Settings;

  @NonNull
  public final TextView Temperature;

  @NonNull
  public final TextView Vel1Value;

  @NonNull
  public final TextView Vel2Title;

  @NonNull
  public final TextView Vel2Value;

  @NonNull
  public final TextView Vel3Title;

  @NonNull
  public final TextView Vel3Value;

  @NonNull
  public final Spinner VelSpinner;

  /**
   * View32 through View66 are typed as plain View, so bind accepts any widget under those ids, and
   * code that needs a narrower type must cast them itself.
   */
  @NonNull
  public final View View32;

  @NonNull
  public final View View34;

  @NonNull
  public final View View36;

  @NonNull
  public final View View42;

  @NonNull
  public final View View44;

  @NonNull
  public final View View46;

  @NonNull
  public final View View52;

  @NonNull
  public final View View54;

  @NonNull
  public final View View56;

  @NonNull
  public final View View62;

  @NonNull
  public final View View64;

  @NonNull
  public final View View66;

  @NonNull
  public final TextView Zero;

  /**
   * Private, so instances come only from bind after every lookup has succeeded. The parameter
   * order must match the argument list at the end of bind: most parameters share the type TextView
   * or View, so a swap would still compile but would put views in the wrong fields.
   */
  private FragmentDisplayErrorsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView Ampl1Title, @NonNull TextView Ampl1Value, @NonNull TextView Ampl2Title,
      @NonNull TextView Ampl2Value, @NonNull TextView Ampl3Title, @NonNull TextView Ampl3Value,
      @NonNull TextView AmplUnits, @NonNull TextView Bubble1, @NonNull TextView Bubble2,
      @NonNull TextView Bubble3, @NonNull TextView CRC, @NonNull TextView Interface,
      @NonNull TextView Measurements, @NonNull TextView Memory, @NonNull TextView Noise1,
      @NonNull TextView Noise2, @NonNull TextView Noise3, @NonNull TextView Range,
      @NonNull TextView Sensor1, @NonNull TextView Sensor2, @NonNull TextView Sensor3,
      @NonNull TextView Settings, @NonNull TextView Temperature, @NonNull TextView Vel1Value,
      @NonNull TextView Vel2Title, @NonNull TextView Vel2Value, @NonNull TextView Vel3Title,
      @NonNull TextView Vel3Value, @NonNull Spinner VelSpinner, @NonNull View View32,
      @NonNull View View34, @NonNull View View36, @NonNull View View42, @NonNull View View44,
      @NonNull View View46, @NonNull View View52, @NonNull View View54, @NonNull View View56,
      @NonNull View View62, @NonNull View View64, @NonNull View View66, @NonNull TextView Zero) {
    // Assignments only; the checks that make these references non-null have already run in bind.
    this.rootView = rootView;
    this.Ampl1Title = Ampl1Title;
    this.Ampl1Value = Ampl1Value;
    this.Ampl2Title = Ampl2Title;
    this.Ampl2Value = Ampl2Value;
    this.Ampl3Title = Ampl3Title;
    this.Ampl3Value = Ampl3Value;
    this.AmplUnits = AmplUnits;
    this.Bubble1 = Bubble1;
    this.Bubble2 = Bubble2;
    this.Bubble3 = Bubble3;
    this.CRC = CRC;
    this.Interface = Interface;
    this.Measurements = Measurements;
    this.Memory = Memory;
    this.Noise1 = Noise1;
    this.Noise2 = Noise2;
    this.Noise3 = Noise3;
    this.Range = Range;
    this.Sensor1 = Sensor1;
    this.Sensor2 = Sensor2;
    this.Sensor3 = Sensor3;
    this.Settings = Settings;
    this.Temperature = Temperature;
    this.Vel1Value = Vel1Value;
    this.Vel2Title = Vel2Title;
    this.Vel2Value = Vel2Value;
    this.Vel3Title = Vel3Title;
    this.Vel3Value = Vel3Value;
    this.VelSpinner = VelSpinner;
    this.View32 = View32;
    this.View34 = View34;
    this.View36 = View36;
    this.View42 = View42;
    this.View44 = View44;
    this.View46 = View46;
    this.View52 = View52;
    this.View54 = View54;
    this.View56 = View56;
    this.View62 = View62;
    this.View64 = View64;
    this.View66 = View66;
    this.Zero = Zero;
  }

  /**
   * Narrows ViewBinding.getRoot, which returns View, to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static FragmentDisplayErrorsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because the attach step
   * calls parent.addView on it directly. With attachToParent false, a null parent is accepted.
   */
  @NonNull
  public static FragmentDisplayErrorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params for the
    // root. Attaching by hand below keeps the returned view the layout's own top view, because
    // inflating with attach set to true would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_display_errors, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookup runs on the layout's own root whether it was attached or not, so ids are searched
    // only within this layout and not among the parent's other children.
    return bind(root);
  }

  /**
   * Also works on a view tree inflated by other means, provided rootView is that layout's top
   * view, a ConstraintLayout, and holds every id looked up below.
   */
  @NonNull
  public static FragmentDisplayErrorsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // id is assigned before each lookup so that, when a break leaves the block, it still names
      // the view that was not found.
      id = R.id.Ampl1Title;
      // findChildViewById returns null when no view under rootView carries the id. The result is
      // taken as the variable's type, so a widget of another type under this id raises
      // ClassCastException at this assignment rather than the missing-view message.
      TextView Ampl1Title = ViewBindings.findChildViewById(rootView, id);
      if (Ampl1Title == null) {
        break missingId;
      }

      id = R.id.Ampl1Value;
      TextView Ampl1Value = ViewBindings.findChildViewById(rootView, id);
      if (Ampl1Value == null) {
        break missingId;
      }

      // Example: if Ampl1Title and Ampl1Value are found but this lookup returns null, the break
      // leaves id equal to R.id.Ampl2Title, no later lookup runs, and the exception names
      // Ampl2Title.
      id = R.id.Ampl2Title;
      TextView Ampl2Title = ViewBindings.findChildViewById(rootView, id);
      if (Ampl2Title == null) {
        break missingId;
      }

      id = R.id.Ampl2Value;
      TextView Ampl2Value = ViewBindings.findChildViewById(rootView, id);
      if (Ampl2Value == null) {
        break missingId;
      }

      id = R.id.Ampl3Title;
      TextView Ampl3Title = ViewBindings.findChildViewById(rootView, id);
      if (Ampl3Title == null) {
        break missingId;
      }

      id = R.id.Ampl3Value;
      TextView Ampl3Value = ViewBindings.findChildViewById(rootView, id);
      if (Ampl3Value == null) {
        break missingId;
      }

      id = R.id.AmplUnits;
      TextView AmplUnits = ViewBindings.findChildViewById(rootView, id);
      if (AmplUnits == null) {
        break missingId;
      }

      id = R.id.Bubble1;
      TextView Bubble1 = ViewBindings.findChildViewById(rootView, id);
      if (Bubble1 == null) {
        break missingId;
      }

      id = R.id.Bubble2;
      TextView Bubble2 = ViewBindings.findChildViewById(rootView, id);
      if (Bubble2 == null) {
        break missingId;
      }

      id = R.id.Bubble3;
      TextView Bubble3 = ViewBindings.findChildViewById(rootView, id);
      if (Bubble3 == null) {
        break missingId;
      }

      id = R.id.CRC;
      TextView CRC = ViewBindings.findChildViewById(rootView, id);
      if (CRC == null) {
        break missingId;
      }

      id = R.id.Interface;
      TextView Interface = ViewBindings.findChildViewById(rootView, id);
      if (Interface == null) {
        break missingId;
      }

      id = R.id.Measurements;
      TextView Measurements = ViewBindings.findChildViewById(rootView, id);
      if (Measurements == null) {
        break missingId;
      }

      id = R.id.Memory;
      TextView Memory = ViewBindings.findChildViewById(rootView, id);
      if (Memory == null) {
        break missingId;
      }

      id = R.id.Noise1;
      TextView Noise1 = ViewBindings.findChildViewById(rootView, id);
      if (Noise1 == null) {
        break missingId;
      }

      id = R.id.Noise2;
      TextView Noise2 = ViewBindings.findChildViewById(rootView, id);
      if (Noise2 == null) {
        break missingId;
      }

      id = R.id.Noise3;
      TextView Noise3 = ViewBindings.findChildViewById(rootView, id);
      if (Noise3 == null) {
        break missingId;
      }

      id = R.id.Range;
      TextView Range = ViewBindings.findChildViewById(rootView, id);
      if (Range == null) {
        break missingId;
      }

      id = R.id.Sensor1;
      TextView Sensor1 = ViewBindings.findChildViewById(rootView, id);
      if (Sensor1 == null) {
        break missingId;
      }

      id = R.id.Sensor2;
      TextView Sensor2 = ViewBindings.findChildViewById(rootView, id);
      if (Sensor2 == null) {
        break missingId;
      }

      id = R.id.Sensor3;
      TextView Sensor3 = ViewBindings.findChildViewById(rootView, id);
      if (Sensor3 == null) {
        break missingId;
      }

      id = R.id.Settings;
      TextView Settings = ViewBindings.findChildViewById(rootView, id);
      if (Settings == null) {
        break missingId;
      }

      id = R.id.Temperature;
      TextView Temperature = ViewBindings.findChildViewById(rootView, id);
      if (Temperature == null) {
        break missingId;
      }

      id = R.id.Vel1Value;
      TextView Vel1Value = ViewBindings.findChildViewById(rootView, id);
      if (Vel1Value == null) {
        break missingId;
      }

      id = R.id.Vel2Title;
      TextView Vel2Title = ViewBindings.findChildViewById(rootView, id);
      if (Vel2Title == null) {
        break missingId;
      }

      id = R.id.Vel2Value;
      TextView Vel2Value = ViewBindings.findChildViewById(rootView, id);
      if (Vel2Value == null) {
        break missingId;
      }

      id = R.id.Vel3Title;
      TextView Vel3Title = ViewBindings.findChildViewById(rootView, id);
      if (Vel3Title == null) {
        break missingId;
      }

      id = R.id.Vel3Value;
      TextView Vel3Value = ViewBindings.findChildViewById(rootView, id);
      if (Vel3Value == null) {
        break missingId;
      }

      // The only lookup in this layout typed as Spinner; a TextView or any other non-Spinner
      // widget under this id fails here.
      id = R.id.VelSpinner;
      Spinner VelSpinner = ViewBindings.findChildViewById(rootView, id);
      if (VelSpinner == null) {
        break missingId;
      }

      id = R.id.View32;
      View View32 = ViewBindings.findChildViewById(rootView, id);
      if (View32 == null) {
        break missingId;
      }

      id = R.id.View34;
      View View34 = ViewBindings.findChildViewById(rootView, id);
      if (View34 == null) {
        break missingId;
      }

      id = R.id.View36;
      View View36 = ViewBindings.findChildViewById(rootView, id);
      if (View36 == null) {
        break missingId;
      }

      id = R.id.View42;
      View View42 = ViewBindings.findChildViewById(rootView, id);
      if (View42 == null) {
        break missingId;
      }

      id = R.id.View44;
      View View44 = ViewBindings.findChildViewById(rootView, id);
      if (View44 == null) {
        break missingId;
      }

      id = R.id.View46;
      View View46 = ViewBindings.findChildViewById(rootView, id);
      if (View46 == null) {
        break missingId;
      }

      id = R.id.View52;
      View View52 = ViewBindings.findChildViewById(rootView, id);
      if (View52 == null) {
        break missingId;
      }

      id = R.id.View54;
      View View54 = ViewBindings.findChildViewById(rootView, id);
      if (View54 == null) {
        break missingId;
      }

      id = R.id.View56;
      View View56 = ViewBindings.findChildViewById(rootView, id);
      if (View56 == null) {
        break missingId;
      }

      id = R.id.View62;
      View View62 = ViewBindings.findChildViewById(rootView, id);
      if (View62 == null) {
        break missingId;
      }

      id = R.id.View64;
      View View64 = ViewBindings.findChildViewById(rootView, id);
      if (View64 == null) {
        break missingId;
      }

      id = R.id.View66;
      View View66 = ViewBindings.findChildViewById(rootView, id);
      if (View66 == null) {
        break missingId;
      }

      // Last lookup. Falling through to the return below means all ids resolved, and that is the
      // only path that builds an instance.
      id = R.id.Zero;
      TextView Zero = ViewBindings.findChildViewById(rootView, id);
      if (Zero == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded, so a root that is not a
      // ConstraintLayout raises ClassCastException here, and a missing id is always reported
      // before a wrong root type.
      return new FragmentDisplayErrorsBinding((ConstraintLayout) rootView, Ampl1Title, Ampl1Value,
          Ampl2Title, Ampl2Value, Ampl3Title, Ampl3Value, AmplUnits, Bubble1, Bubble2, Bubble3,
          CRC, Interface, Measurements, Memory, Noise1, Noise2, Noise3, Range, Sensor1, Sensor2,
          Sensor3, Settings, Temperature, Vel1Value, Vel2Title, Vel2Value, Vel3Title, Vel3Value,
          VelSpinner, View32, View34, View36, View42, View44, View46, View52, View54, View56,
          View62, View64, View66, Zero);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable name of
    // the form package:type/entry, for example ending in id/Zero when the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent id is reported even when several are missing, because the block stops
    // at the first break. Adding that view to the layout and running again may surface the next
    // missing one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
