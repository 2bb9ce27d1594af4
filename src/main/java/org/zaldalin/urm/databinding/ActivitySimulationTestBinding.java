/*
 * Holds typed references to the views of the activity_simulation_test layout that are listed as
 * fields, so a caller can read and fill the test screen without looking views up itself. A caller
 * gets an instance from either inflate method, which inflates R.layout.activity_simulation_test
 * and hands its root to bind, or calls bind directly on a root it already has. bind looks up each
 * ID in a fixed order and stops at the first one that is absent, throwing a NullPointerException
 * that names that ID. Only when every lookup succeeds does it build the object through the private
 * constructor. The object keeps no state beyond these final view references, and getRoot returns
 * the ConstraintLayout at the top of the tree.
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
 * The constructor is private, so bind is the only way to build an instance, and bind reaches the
 * constructor only after every lookup returned a view; any instance therefore has all of its
 * fields filled. The class is final and has no mutable state, so one instance stays tied to one
 * inflated view tree for its whole life.
 */
public final class ActivitySimulationTestBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is typed as ConstraintLayout because bind
   * casts the root it receives to that type before calling the constructor; a root of any other
   * type never reaches this field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The first of many status, title and value triples. The status and title are plain TextViews,
   * while the value is an EditText, so the user can type into it and callers read the entered text
   * with getText. The same three-part pattern repeats for each input group below.
   */
  @NonNull
  public final TextView ambientTempMeasInstNumStatus;

  @NonNull
  public final TextView ambientTempMeasInstNumTitle;

  @NonNull
  public final EditText ambientTempMeasInstNumValue;

  /**
   * Triple for ambient temperature. Its value is again an EditText, so the content comes from the
   * user rather than being shown read-only.
   */
  @NonNull
  public final TextView ambientTempStatus;

  @NonNull
  public final TextView ambientTempTitle;

  @NonNull
  public final EditText ambientTempValue;

  /**
   * Triple for the barometer meas inst num entry. Status and title are TextViews, and the value is
   * an editable EditText.
   */
  @NonNull
  public final TextView barometerMeasInstNumStatus;

  @NonNull
  public final TextView barometerMeasInstNumTitle;

  @NonNull
  public final EditText barometerMeasInstNumValue;

  /**
   * Triple for the barometer entry itself, laid out the same way as the meas inst num triple above
   * it: TextView status and title, EditText value.
   */
  @NonNull
  public final TextView barometerStatus;

  @NonNull
  public final TextView barometerTitle;

  @NonNull
  public final EditText barometerValue;

  /**
   * The four current triples (16, 20, 4 and 8 mA) are declared in string order of their names, so
   * 16mA and 20mA come before 4mA and 8mA. This order has no effect on the fields themselves, but
   * bind and the constructor follow the same sequence, and the constructor takes its arguments by
   * position.
   */
  @NonNull
  public final TextView current16mAStatus;

  @NonNull
  public final TextView current16mATitle;

  @NonNull
  public final EditText current16mAValue;

  /**
   * Triple for the 20 mA current entry, with an editable EditText value like the other current
   * triples.
   */
  @NonNull
  public final TextView current20mAStatus;

  @NonNull
  public final TextView current20mATitle;

  @NonNull
  public final EditText current20mAValue;

  /**
   * Triple for the 4 mA current entry. It follows 20mA only because "4" sorts after "2" as a
   * character.
   */
  @NonNull
  public final TextView current4mAStatus;

  @NonNull
  public final TextView current4mATitle;

  @NonNull
  public final EditText current4mAValue;

  /**
   * Triple for the 8 mA current entry, the last of the four current triples in string order.
   */
  @NonNull
  public final TextView current8mAStatus;

  @NonNull
  public final TextView current8mATitle;

  @NonNull
  public final EditText current8mAValue;

  /**
   * Triple for the current loop meas inst entry. Its value is an EditText, unlike the channel
   * value fields further down, which are read-only TextViews.
   */
  @NonNull
  public final TextView currentLoopMeasInstStatus;

  @NonNull
  public final TextView currentLoopMeasInstTitle;

  @NonNull
  public final EditText currentLoopMeasInstValue;

  /**
   * A title with no matching value or status field. It sits next to the current loop meas inst and
   * current triples in name order only.
   */
  @NonNull
  public final TextView currentLoopTitle;

  /**
   * Title and value for the date and time. Both are TextViews, so the value is set by code and
   * cannot be typed by the user.
   */
  @NonNull
  public final TextView dateTimeTitle;

  @NonNull
  public final TextView dateTimeValue;

  /**
   * Triple for the enviroment temp meas inst num entry. The spelling of these fields follows the
   * layout IDs, so it must not be changed here alone, or bind would look up an ID that the R class
   * no longer defines.
   */
  @NonNull
  public final TextView enviromentTempMeasInstNumStatus;

  @NonNull
  public final TextView enviromentTempMeasInstNumTitle;

  @NonNull
  public final EditText enviromentTempMeasInstNumValue;

  /**
   * Triple for the enviroment temp entry: TextView status and title, EditText value.
   */
  @NonNull
  public final TextView enviromentTempStatus;

  @NonNull
  public final TextView enviromentTempTitle;

  @NonNull
  public final EditText enviromentTempValue;

  /**
   * The flow group has four views: status, title, tolerance and value, all TextViews. Since none
   * is an EditText, the whole group is display-only and its content is set by code.
   */
  @NonNull
  public final TextView flowStatus;

  @NonNull
  public final TextView flowTitle;

  @NonNull
  public final TextView flowTolerance;

  @NonNull
  public final TextView flowValue;

  /**
   * The free space fields are typed only as View, so callers can use just the methods every view
   * has, such as visibility. There are 23 of them, and their numbers have gaps (for example no 11
   * to 15, plus 102 and 200), so a number says nothing about position or count. They are declared
   * in string order, which puts freeSpace10 before freeSpace2.
   */
  @NonNull
  public final View freeSpace0;

  @NonNull
  public final View freeSpace1;

  @NonNull
  public final View freeSpace10;

  /**
   * freeSpace102 sorts between freeSpace10 and freeSpace16 because names are compared character by
   * character: "10" matches and then "2" comes before "6".
   */
  @NonNull
  public final View freeSpace102;

  @NonNull
  public final View freeSpace16;

  @NonNull
  public final View freeSpace17;

  @NonNull
  public final View freeSpace18;

  @NonNull
  public final View freeSpace19;

  @NonNull
  public final View freeSpace2;

  @NonNull
  public final View freeSpace20;

  /**
   * freeSpace200 falls between freeSpace20 and freeSpace21 for the same reason: "20" matches and
   * the extra "0" sorts before "1".
   */
  @NonNull
  public final View freeSpace200;

  @NonNull
  public final View freeSpace21;

  @NonNull
  public final View freeSpace22;

  @NonNull
  public final View freeSpace23;

  @NonNull
  public final View freeSpace24;

  @NonNull
  public final View freeSpace25;

  @NonNull
  public final View freeSpace3;

  @NonNull
  public final View freeSpace4;

  @NonNull
  public final View freeSpace5;

  @NonNull
  public final View freeSpace6;

  @NonNull
  public final View freeSpace7;

  @NonNull
  public final View freeSpace8;

  @NonNull
  public final View freeSpace9;

  /**
   * The four frequency triples appear as 1000 Hz, 100 Hz, 10 Hz, then 4000 Hz. Comparing
   * "freq1000Hz" with "freq100Hz", the first difference is '0' against 'H', and '0' sorts first,
   * so 1000 Hz leads. Each value is an editable EditText.
   */
  @NonNull
  public final TextView freq1000HzStatus;

  @NonNull
  public final TextView freq1000HzTitle;

  @NonNull
  public final EditText freq1000HzValue;

  /**
   * Triple for the 100 Hz frequency entry, placed ahead of 10 Hz by the same character comparison.
   */
  @NonNull
  public final TextView freq100HzStatus;

  @NonNull
  public final TextView freq100HzTitle;

  @NonNull
  public final EditText freq100HzValue;

  /**
   * Triple for the 10 Hz frequency entry. It precedes 4000 Hz only because '1' sorts before '4'.
   */
  @NonNull
  public final TextView freq10HzStatus;

  @NonNull
  public final TextView freq10HzTitle;

  @NonNull
  public final EditText freq10HzValue;

  /**
   * Triple for the 4000 Hz frequency entry, the last of the frequency triples in string order.
   */
  @NonNull
  public final TextView freq4000HzStatus;

  @NonNull
  public final TextView freq4000HzTitle;

  @NonNull
  public final EditText freq4000HzValue;

  /**
   * Triple for the freq out meas inst entry, with an editable EditText value.
   */
  @NonNull
  public final TextView freqOutMeasInstStatus;

  @NonNull
  public final TextView freqOutMeasInstTitle;

  @NonNull
  public final EditText freqOutMeasInstValue;

  /**
   * A lone title for the freq out group; no value or status field shares this prefix.
   */
  @NonNull
  public final TextView freqOutTitle;

  /**
   * Gain has a triple for each of channels 1 to 3, followed by one shared tolerance field. Every
   * gain view is a TextView, so the values are written by code, not typed in.
   */
  @NonNull
  public final TextView gainChannel1Status;

  @NonNull
  public final TextView gainChannel1Title;

  @NonNull
  public final TextView gainChannel1Value;

  /**
   * Channel 2 gain triple, with the same TextView-only layout as channel 1.
   */
  @NonNull
  public final TextView gainChannel2Status;

  @NonNull
  public final TextView gainChannel2Title;

  @NonNull
  public final TextView gainChannel2Value;

  /**
   * Channel 3 gain triple; after it comes the single gain tolerance that covers all three
   * channels.
   */
  @NonNull
  public final TextView gainChannel3Status;

  @NonNull
  public final TextView gainChannel3Title;

  @NonNull
  public final TextView gainChannel3Value;

  /**
   * A single tolerance view for the gain group, not one per channel.
   */
  @NonNull
  public final TextView gainTolerance;

  /**
   * The only ProgressBar-typed field. bind accepts it only if the view with this ID is a
   * ProgressBar or a subclass of it.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * Triple for the psychometer meas inst num entry, with an editable EditText value.
   */
  @NonNull
  public final TextView psychometerMeasInstNumStatus;

  @NonNull
  public final TextView psychometerMeasInstNumTitle;

  @NonNull
  public final EditText psychometerMeasInstNumValue;

  /**
   * Triple for the psychometer entry, laid out like the other input triples.
   */
  @NonNull
  public final TextView psychometerStatus;

  @NonNull
  public final TextView psychometerTitle;

  @NonNull
  public final EditText psychometerValue;

  /**
   * A ScrollView found below the root. bind never matches the root itself, so this is a descendant
   * and not the ConstraintLayout held in rootView.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * Title and value for the serial number, both read-only TextViews.
   */
  @NonNull
  public final TextView serialNumTitle;

  @NonNull
  public final TextView serialNumValue;

  /**
   * SNR down has a channel triple for each of channels 1 to 3, plus one shared tolerance, all
   * TextViews. The SNR up and transit time ratio groups below repeat this pattern exactly.
   */
  @NonNull
  public final TextView snrDwnChannel1Status;

  @NonNull
  public final TextView snrDwnChannel1Title;

  @NonNull
  public final TextView snrDwnChannel1Value;

  @NonNull
  public final TextView snrDwnChannel2Status;

  @NonNull
  public final TextView snrDwnChannel2Title;

  @NonNull
  public final TextView snrDwnChannel2Value;

  @NonNull
  public final TextView snrDwnChannel3Status;

  @NonNull
  public final TextView snrDwnChannel3Title;

  @NonNull
  public final TextView snrDwnChannel3Value;

  /**
   * A shared tolerance for the three SNR down channels.
   */
  @NonNull
  public final TextView snrDwnTolerance;

  /**
   * SNR up channel triples, mirroring the SNR down group: three TextView triples and then one
   * tolerance.
   */
  @NonNull
  public final TextView snrUpChannel1Status;

  @NonNull
  public final TextView snrUpChannel1Title;

  @NonNull
  public final TextView snrUpChannel1Value;

  @NonNull
  public final TextView snrUpChannel2Status;

  @NonNull
  public final TextView snrUpChannel2Title;

  @NonNull
  public final TextView snrUpChannel2Value;

  @NonNull
  public final TextView snrUpChannel3Status;

  @NonNull
  public final TextView snrUpChannel3Title;

  @NonNull
  public final TextView snrUpChannel3Value;

  /**
   * A shared tolerance for the three SNR up channels.
   */
  @NonNull
  public final TextView snrUpTolerance;

  /**
   * Transit time ratio channel triples for channels 1 to 3, again TextView-only and followed by
   * one tolerance.
   */
  @NonNull
  public final TextView transitTimeRatioChannel1Status;

  @NonNull
  public final TextView transitTimeRatioChannel1Title;

  @NonNull
  public final TextView transitTimeRatioChannel1Value;

  @NonNull
  public final TextView transitTimeRatioChannel2Status;

  @NonNull
  public final TextView transitTimeRatioChannel2Title;

  @NonNull
  public final TextView transitTimeRatioChannel2Value;

  @NonNull
  public final TextView transitTimeRatioChannel3Status;

  @NonNull
  public final TextView transitTimeRatioChannel3Title;

  @NonNull
  public final TextView transitTimeRatioChannel3Value;

  /**
   * A shared tolerance for the three transit time ratio channels.
   */
  @NonNull
  public final TextView transitTimeRatioTolerance;

  /**
   * Title and value for the udev soft ver entry, both TextViews.
   */
  @NonNull
  public final TextView udevSoftVerTitle;

  @NonNull
  public final TextView udevSoftVerValue;

  /**
   * The velocityOsH2o group has a title and an EditText value but no status field, so it collects
   * input without a status line of its own.
   */
  @NonNull
  public final TextView velocityOsH2oTitle;

  @NonNull
  public final EditText velocityOsH2oValue;

  /**
   * The velocityOsMeas group is a quartet: status, title, tolerance and value, all TextViews, so
   * it only displays results.
   */
  @NonNull
  public final TextView velocityOsMeasStatus;

  @NonNull
  public final TextView velocityOsMeasTitle;

  @NonNull
  public final TextView velocityOsMeasTolerance;

  @NonNull
  public final TextView velocityOsMeasValue;

  /**
   * Title and value for the verification status, both TextViews and the last fields in string
   * order.
   */
  @NonNull
  public final TextView verificationStatusTitle;

  @NonNull
  public final TextView verificationStatusValue;

  private ActivitySimulationTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView ambientTempMeasInstNumStatus,
      @NonNull TextView ambientTempMeasInstNumTitle, @NonNull EditText ambientTempMeasInstNumValue,
      @NonNull TextView ambientTempStatus, @NonNull TextView ambientTempTitle,
      @NonNull EditText ambientTempValue, @NonNull TextView barometerMeasInstNumStatus,
      @NonNull TextView barometerMeasInstNumTitle, @NonNull EditText barometerMeasInstNumValue,
      @NonNull TextView barometerStatus, @NonNull TextView barometerTitle,
      @NonNull EditText barometerValue, @NonNull TextView current16mAStatus,
      @NonNull TextView current16mATitle, @NonNull EditText current16mAValue,
      @NonNull TextView current20mAStatus, @NonNull TextView current20mATitle,
      @NonNull EditText current20mAValue, @NonNull TextView current4mAStatus,
      @NonNull TextView current4mATitle, @NonNull EditText current4mAValue,
      @NonNull TextView current8mAStatus, @NonNull TextView current8mATitle,
      @NonNull EditText current8mAValue, @NonNull TextView currentLoopMeasInstStatus,
      @NonNull TextView currentLoopMeasInstTitle, @NonNull EditText currentLoopMeasInstValue,
      @NonNull TextView currentLoopTitle, @NonNull TextView dateTimeTitle,
      @NonNull TextView dateTimeValue, @NonNull TextView enviromentTempMeasInstNumStatus,
      @NonNull TextView enviromentTempMeasInstNumTitle,
      @NonNull EditText enviromentTempMeasInstNumValue, @NonNull TextView enviromentTempStatus,
      @NonNull TextView enviromentTempTitle, @NonNull EditText enviromentTempValue,
      @NonNull TextView flowStatus, @NonNull TextView flowTitle, @NonNull TextView flowTolerance,
      @NonNull TextView flowValue, @NonNull View freeSpace0, @NonNull View freeSpace1,
      @NonNull View freeSpace10, @NonNull View freeSpace102, @NonNull View freeSpace16,
      @NonNull View freeSpace17, @NonNull View freeSpace18, @NonNull View freeSpace19,
      @NonNull View freeSpace2, @NonNull View freeSpace20, @NonNull View freeSpace200,
      @NonNull View freeSpace21, @NonNull View freeSpace22, @NonNull View freeSpace23,
      @NonNull View freeSpace24, @NonNull View freeSpace25, @NonNull View freeSpace3,
      @NonNull View freeSpace4, @NonNull View freeSpace5, @NonNull View freeSpace6,
      @NonNull View freeSpace7, @NonNull View freeSpace8, @NonNull View freeSpace9,
      @NonNull TextView freq1000HzStatus, @NonNull TextView freq1000HzTitle,
      @NonNull EditText freq1000HzValue, @NonNull TextView freq100HzStatus,
      @NonNull TextView freq100HzTitle, @NonNull EditText freq100HzValue,
      @NonNull TextView freq10HzStatus, @NonNull TextView freq10HzTitle,
      @NonNull EditText freq10HzValue, @NonNull TextView freq4000HzStatus,
      @NonNull TextView freq4000HzTitle, @NonNull EditText freq4000HzValue,
      @NonNull TextView freqOutMeasInstStatus, @NonNull TextView freqOutMeasInstTitle,
      @NonNull EditText freqOutMeasInstValue, @NonNull TextView freqOutTitle,
      @NonNull TextView gainChannel1Status, @NonNull TextView gainChannel1Title,
      @NonNull TextView gainChannel1Value, @NonNull TextView gainChannel2Status,
      @NonNull TextView gainChannel2Title, @NonNull TextView gainChannel2Value,
      @NonNull TextView gainChannel3Status, @NonNull TextView gainChannel3Title,
      @NonNull TextView gainChannel3Value, @NonNull TextView gainTolerance,
      @NonNull ProgressBar progressBar, @NonNull TextView psychometerMeasInstNumStatus,
      @NonNull TextView psychometerMeasInstNumTitle,
      @NonNull EditText psychometerMeasInstNumValue, @NonNull TextView psychometerStatus,
      @NonNull TextView psychometerTitle, @NonNull EditText psychometerValue,
      @NonNull ScrollView scrollView, @NonNull TextView serialNumTitle,
      @NonNull TextView serialNumValue, @NonNull TextView snrDwnChannel1Status,
      @NonNull TextView snrDwnChannel1Title, @NonNull TextView snrDwnChannel1Value,
      @NonNull TextView snrDwnChannel2Status, @NonNull TextView snrDwnChannel2Title,
      @NonNull TextView snrDwnChannel2Value, @NonNull TextView snrDwnChannel3Status,
      @NonNull TextView snrDwnChannel3Title, @NonNull TextView snrDwnChannel3Value,
      @NonNull TextView snrDwnTolerance, @NonNull TextView snrUpChannel1Status,
      @NonNull TextView snrUpChannel1Title, @NonNull TextView snrUpChannel1Value,
      @NonNull TextView snrUpChannel2Status, @NonNull TextView snrUpChannel2Title,
      @NonNull TextView snrUpChannel2Value, @NonNull TextView snrUpChannel3Status,
      @NonNull TextView snrUpChannel3Title, @NonNull TextView snrUpChannel3Value,
      @NonNull TextView snrUpTolerance, @NonNull TextView transitTimeRatioChannel1Status,
      @NonNull TextView transitTimeRatioChannel1Title, @NonNull TextView transitTimeRatioChannel1Value,
      @NonNull TextView transitTimeRatioChannel2Status,
      @NonNull TextView transitTimeRatioChannel2Title, @NonNull TextView transitTimeRatioChannel2Value,
      @NonNull TextView transitTimeRatioChannel3Status,
      @NonNull TextView transitTimeRatioChannel3Title, @NonNull TextView transitTimeRatioChannel3Value,
      @NonNull TextView transitTimeRatioTolerance, @NonNull TextView udevSoftVerTitle,
      @NonNull TextView udevSoftVerValue, @NonNull TextView velocityOsH2oTitle,
      @NonNull EditText velocityOsH2oValue, @NonNull TextView velocityOsMeasStatus,
      @NonNull TextView velocityOsMeasTitle, @NonNull TextView velocityOsMeasTolerance,
      @NonNull TextView velocityOsMeasValue, @NonNull TextView verificationStatusTitle,
      @NonNull TextView verificationStatusValue) {
    // Each assignment copies one parameter into the field of the same name. The order of these
    // statements does not matter, since there are no dependencies between fields.
    this.rootView = rootView;
    this.ambientTempMeasInstNumStatus = ambientTempMeasInstNumStatus;
    this.ambientTempMeasInstNumTitle = ambientTempMeasInstNumTitle;
    this.ambientTempMeasInstNumValue = ambientTempMeasInstNumValue;
    this.ambientTempStatus = ambientTempStatus;
    this.ambientTempTitle = ambientTempTitle;
    this.ambientTempValue = ambientTempValue;
    this.barometerMeasInstNumStatus = barometerMeasInstNumStatus;
    this.barometerMeasInstNumTitle = barometerMeasInstNumTitle;
    this.barometerMeasInstNumValue = barometerMeasInstNumValue;
    this.barometerStatus = barometerStatus;
    this.barometerTitle = barometerTitle;
    this.barometerValue = barometerValue;
    this.current16mAStatus = current16mAStatus;
    this.current16mATitle = current16mATitle;
    this.current16mAValue = current16mAValue;
    this.current20mAStatus = current20mAStatus;
    this.current20mATitle = current20mATitle;
    this.current20mAValue = current20mAValue;
    this.current4mAStatus = current4mAStatus;
    this.current4mATitle = current4mATitle;
    this.current4mAValue = current4mAValue;
    this.current8mAStatus = current8mAStatus;
    this.current8mATitle = current8mATitle;
    this.current8mAValue = current8mAValue;
    this.currentLoopMeasInstStatus = currentLoopMeasInstStatus;
    this.currentLoopMeasInstTitle = currentLoopMeasInstTitle;
    this.currentLoopMeasInstValue = currentLoopMeasInstValue;
    this.currentLoopTitle = currentLoopTitle;
    this.dateTimeTitle = dateTimeTitle;
    this.dateTimeValue = dateTimeValue;
    this.enviromentTempMeasInstNumStatus = enviromentTempMeasInstNumStatus;
    this.enviromentTempMeasInstNumTitle = enviromentTempMeasInstNumTitle;
    this.enviromentTempMeasInstNumValue = enviromentTempMeasInstNumValue;
    this.enviromentTempStatus = enviromentTempStatus;
    this.enviromentTempTitle = enviromentTempTitle;
    this.enviromentTempValue = enviromentTempValue;
    this.flowStatus = flowStatus;
    this.flowTitle = flowTitle;
    this.flowTolerance = flowTolerance;
    this.flowValue = flowValue;
    // The free space assignments follow the same string order as the parameter list, so a new free
    // space field must be added at its sorted position in the fields, the parameters and this
    // block together.
    this.freeSpace0 = freeSpace0;
    this.freeSpace1 = freeSpace1;
    this.freeSpace10 = freeSpace10;
    this.freeSpace102 = freeSpace102;
    this.freeSpace16 = freeSpace16;
    this.freeSpace17 = freeSpace17;
    this.freeSpace18 = freeSpace18;
    this.freeSpace19 = freeSpace19;
    this.freeSpace2 = freeSpace2;
    this.freeSpace20 = freeSpace20;
    this.freeSpace200 = freeSpace200;
    this.freeSpace21 = freeSpace21;
    this.freeSpace22 = freeSpace22;
    this.freeSpace23 = freeSpace23;
    this.freeSpace24 = freeSpace24;
    this.freeSpace25 = freeSpace25;
    this.freeSpace3 = freeSpace3;
    this.freeSpace4 = freeSpace4;
    this.freeSpace5 = freeSpace5;
    this.freeSpace6 = freeSpace6;
    this.freeSpace7 = freeSpace7;
    this.freeSpace8 = freeSpace8;
    this.freeSpace9 = freeSpace9;
    this.freq1000HzStatus = freq1000HzStatus;
    this.freq1000HzTitle = freq1000HzTitle;
    this.freq1000HzValue = freq1000HzValue;
    this.freq100HzStatus = freq100HzStatus;
    this.freq100HzTitle = freq100HzTitle;
    this.freq100HzValue = freq100HzValue;
    this.freq10HzStatus = freq10HzStatus;
    this.freq10HzTitle = freq10HzTitle;
    this.freq10HzValue = freq10HzValue;
    this.freq4000HzStatus = freq4000HzStatus;
    this.freq4000HzTitle = freq4000HzTitle;
    this.freq4000HzValue = freq4000HzValue;
    this.freqOutMeasInstStatus = freqOutMeasInstStatus;
    this.freqOutMeasInstTitle = freqOutMeasInstTitle;
    this.freqOutMeasInstValue = freqOutMeasInstValue;
    this.freqOutTitle = freqOutTitle;
    this.gainChannel1Status = gainChannel1Status;
    this.gainChannel1Title = gainChannel1Title;
    this.gainChannel1Value = gainChannel1Value;
    this.gainChannel2Status = gainChannel2Status;
    this.gainChannel2Title = gainChannel2Title;
    this.gainChannel2Value = gainChannel2Value;
    this.gainChannel3Status = gainChannel3Status;
    this.gainChannel3Title = gainChannel3Title;
    this.gainChannel3Value = gainChannel3Value;
    this.gainTolerance = gainTolerance;
    // Stores the only ProgressBar reference. Its position in the argument list sits between
    // gainTolerance and the psychometer views, and the call in bind must match that position.
    this.progressBar = progressBar;
    this.psychometerMeasInstNumStatus = psychometerMeasInstNumStatus;
    this.psychometerMeasInstNumTitle = psychometerMeasInstNumTitle;
    this.psychometerMeasInstNumValue = psychometerMeasInstNumValue;
    this.psychometerStatus = psychometerStatus;
    this.psychometerTitle = psychometerTitle;
    this.psychometerValue = psychometerValue;
    // Stores the ScrollView found among the root's descendants, separate from rootView, which was
    // stored first.
    this.scrollView = scrollView;
    this.serialNumTitle = serialNumTitle;
    this.serialNumValue = serialNumValue;
    this.snrDwnChannel1Status = snrDwnChannel1Status;
    this.snrDwnChannel1Title = snrDwnChannel1Title;
    this.snrDwnChannel1Value = snrDwnChannel1Value;
    this.snrDwnChannel2Status = snrDwnChannel2Status;
    this.snrDwnChannel2Title = snrDwnChannel2Title;
    this.snrDwnChannel2Value = snrDwnChannel2Value;
    this.snrDwnChannel3Status = snrDwnChannel3Status;
    this.snrDwnChannel3Title = snrDwnChannel3Title;
    this.snrDwnChannel3Value = snrDwnChannel3Value;
    this.snrDwnTolerance = snrDwnTolerance;
    this.snrUpChannel1Status = snrUpChannel1Status;
    this.snrUpChannel1Title = snrUpChannel1Title;
    this.snrUpChannel1Value = snrUpChannel1Value;
    this.snrUpChannel2Status = snrUpChannel2Status;
    this.snrUpChannel2Title = snrUpChannel2Title;
    this.snrUpChannel2Value = snrUpChannel2Value;
    this.snrUpChannel3Status = snrUpChannel3Status;
    this.snrUpChannel3Title = snrUpChannel3Title;
    this.snrUpChannel3Value = snrUpChannel3Value;
    this.snrUpTolerance = snrUpTolerance;
    this.transitTimeRatioChannel1Status = transitTimeRatioChannel1Status;
    this.transitTimeRatioChannel1Title = transitTimeRatioChannel1Title;
    this.transitTimeRatioChannel1Value = transitTimeRatioChannel1Value;
    this.transitTimeRatioChannel2Status = transitTimeRatioChannel2Status;
    this.transitTimeRatioChannel2Title = transitTimeRatioChannel2Title;
    this.transitTimeRatioChannel2Value = transitTimeRatioChannel2Value;
    this.transitTimeRatioChannel3Status = transitTimeRatioChannel3Status;
    this.transitTimeRatioChannel3Title = transitTimeRatioChannel3Title;
    this.transitTimeRatioChannel3Value = transitTimeRatioChannel3Value;
    this.transitTimeRatioTolerance = transitTimeRatioTolerance;
    this.udevSoftVerTitle = udevSoftVerTitle;
    this.udevSoftVerValue = udevSoftVerValue;
    this.velocityOsH2oTitle = velocityOsH2oTitle;
    this.velocityOsH2oValue = velocityOsH2oValue;
    this.velocityOsMeasStatus = velocityOsMeasStatus;
    this.velocityOsMeasTitle = velocityOsMeasTitle;
    this.velocityOsMeasTolerance = velocityOsMeasTolerance;
    this.velocityOsMeasValue = velocityOsMeasValue;
    this.verificationStatusTitle = verificationStatusTitle;
    this.verificationStatusValue = verificationStatusValue;
  }

  /**
   * Implements ViewBinding.getRoot with a narrower return type. Java allows this covariant
   * override, so callers of this class get a ConstraintLayout without a cast, while callers using
   * the ViewBinding interface see a View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same stored root on every call and never looks it up again.
    return rootView;
  }

  /**
   * A convenience overload for a view that will be placed later. It passes a null parent, so the
   * inflater has no parent from which to build layout parameters for the root.
   */
  @NonNull
  public static ActivitySimulationTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the three-argument form, so inflation and binding follow a single path for both
    // overloads.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: if attachToParent is true, parent must not be null, or the addView call below
   * throws a NullPointerException. When parent is given, it is still used to build the root's
   * layout parameters even when the root is not attached.
   */
  @NonNull
  public static ActivitySimulationTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, whatever attachToParent says. With true, LayoutInflater would
    // return the parent instead of the layout's own root, and bind would then search the wrong
    // tree and try to cast the parent to ConstraintLayout.
    View root = inflater.inflate(R.layout.activity_simulation_test, parent, false);
    // Attaching is done by hand after inflation, so the root built above is the view that gets
    // added.
    if (attachToParent) {
      // This runs before bind, so if a required view turns out to be missing, the root is already
      // in the parent when the exception is thrown.
      parent.addView(root);
    }
    // All lookups and the failure case are handled by bind, so both inflate overloads share its
    // exception behaviour.
    return bind(root);
  }

  /**
   * Preconditions: rootView must be a ConstraintLayout, and each listed ID must resolve to a
   * descendant of the expected type. A missing ID gives a NullPointerException, a view of the
   * wrong type gives a ClassCastException at its lookup, and a root that is not a ConstraintLayout
   * fails the cast only after every lookup has passed.
   */
  @NonNull
  public static ActivitySimulationTestBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that its value survives a break. After a break it
    // holds the ID whose lookup failed, which the code after the block turns into a name.
    int id;
    // A break leaves this block early, while the success path returns from inside it. Code after
    // the closing brace therefore runs only when a lookup failed.
    missingId: {
      // Every step sets id before its lookup. Example: if ambient_temp_meas_inst_num_status is
      // found but ambient_temp_meas_inst_num_title is not, id holds the title's ID at the break,
      // the message names that ID, and no later ID is checked.
      id = R.id.ambient_temp_meas_inst_num_status;
      // findChildViewById searches the views below rootView but not rootView itself. Its generic
      // return type is inferred from the local variable as TextView, so a view with this ID of an
      // unrelated type throws a ClassCastException right here rather than taking the null path.
      TextView ambientTempMeasInstNumStatus = ViewBindings.findChildViewById(rootView, id);
      if (ambientTempMeasInstNumStatus == null) {
        // Ends the lookups at the first missing view. Only one missing ID is ever reported, even
        // if several are absent.
        break missingId;
      }

      id = R.id.ambient_temp_meas_inst_num_title;
      TextView ambientTempMeasInstNumTitle = ViewBindings.findChildViewById(rootView, id);
      if (ambientTempMeasInstNumTitle == null) {
        break missingId;
      }

      id = R.id.ambient_temp_meas_inst_num_value;
      // The inferred type here is EditText. A plain TextView carrying this ID would fail the cast,
      // even though the status and title lookups accept TextViews.
      EditText ambientTempMeasInstNumValue = ViewBindings.findChildViewById(rootView, id);
      if (ambientTempMeasInstNumValue == null) {
        break missingId;
      }

      id = R.id.ambient_temp_status;
      TextView ambientTempStatus = ViewBindings.findChildViewById(rootView, id);
      if (ambientTempStatus == null) {
        break missingId;
      }

      id = R.id.ambient_temp_title;
      TextView ambientTempTitle = ViewBindings.findChildViewById(rootView, id);
      if (ambientTempTitle == null) {
        break missingId;
      }

      id = R.id.ambient_temp_value;
      EditText ambientTempValue = ViewBindings.findChildViewById(rootView, id);
      if (ambientTempValue == null) {
        break missingId;
      }

      id = R.id.barometer_meas_inst_num_status;
      TextView barometerMeasInstNumStatus = ViewBindings.findChildViewById(rootView, id);
      if (barometerMeasInstNumStatus == null) {
        break missingId;
      }

      id = R.id.barometer_meas_inst_num_title;
      TextView barometerMeasInstNumTitle = ViewBindings.findChildViewById(rootView, id);
      if (barometerMeasInstNumTitle == null) {
        break missingId;
      }

      id = R.id.barometer_meas_inst_num_value;
      EditText barometerMeasInstNumValue = ViewBindings.findChildViewById(rootView, id);
      if (barometerMeasInstNumValue == null) {
        break missingId;
      }

      id = R.id.barometer_status;
      TextView barometerStatus = ViewBindings.findChildViewById(rootView, id);
      if (barometerStatus == null) {
        break missingId;
      }

      id = R.id.barometer_title;
      TextView barometerTitle = ViewBindings.findChildViewById(rootView, id);
      if (barometerTitle == null) {
        break missingId;
      }

      id = R.id.barometer_value;
      EditText barometerValue = ViewBindings.findChildViewById(rootView, id);
      if (barometerValue == null) {
        break missingId;
      }

      // The current lookups run in the same string order as the fields, 16mA, 20mA, 4mA, 8mA. When
      // several views are missing, this order decides which ID the exception reports.
      id = R.id.current_16mA_status;
      TextView current16mAStatus = ViewBindings.findChildViewById(rootView, id);
      if (current16mAStatus == null) {
        break missingId;
      }

      id = R.id.current_16mA_title;
      TextView current16mATitle = ViewBindings.findChildViewById(rootView, id);
      if (current16mATitle == null) {
        break missingId;
      }

      id = R.id.current_16mA_value;
      EditText current16mAValue = ViewBindings.findChildViewById(rootView, id);
      if (current16mAValue == null) {
        break missingId;
      }

      id = R.id.current_20mA_status;
      TextView current20mAStatus = ViewBindings.findChildViewById(rootView, id);
      if (current20mAStatus == null) {
        break missingId;
      }

      id = R.id.current_20mA_title;
      TextView current20mATitle = ViewBindings.findChildViewById(rootView, id);
      if (current20mATitle == null) {
        break missingId;
      }

      id = R.id.current_20mA_value;
      EditText current20mAValue = ViewBindings.findChildViewById(rootView, id);
      if (current20mAValue == null) {
        break missingId;
      }

      id = R.id.current_4mA_status;
      TextView current4mAStatus = ViewBindings.findChildViewById(rootView, id);
      if (current4mAStatus == null) {
        break missingId;
      }

      id = R.id.current_4mA_title;
      TextView current4mATitle = ViewBindings.findChildViewById(rootView, id);
      if (current4mATitle == null) {
        break missingId;
      }

      id = R.id.current_4mA_value;
      EditText current4mAValue = ViewBindings.findChildViewById(rootView, id);
      if (current4mAValue == null) {
        break missingId;
      }

      id = R.id.current_8mA_status;
      TextView current8mAStatus = ViewBindings.findChildViewById(rootView, id);
      if (current8mAStatus == null) {
        break missingId;
      }

      id = R.id.current_8mA_title;
      TextView current8mATitle = ViewBindings.findChildViewById(rootView, id);
      if (current8mATitle == null) {
        break missingId;
      }

      id = R.id.current_8mA_value;
      EditText current8mAValue = ViewBindings.findChildViewById(rootView, id);
      if (current8mAValue == null) {
        break missingId;
      }

      id = R.id.current_loop_meas_inst_status;
      TextView currentLoopMeasInstStatus = ViewBindings.findChildViewById(rootView, id);
      if (currentLoopMeasInstStatus == null) {
        break missingId;
      }

      id = R.id.current_loop_meas_inst_title;
      TextView currentLoopMeasInstTitle = ViewBindings.findChildViewById(rootView, id);
      if (currentLoopMeasInstTitle == null) {
        break missingId;
      }

      id = R.id.current_loop_meas_inst_value;
      EditText currentLoopMeasInstValue = ViewBindings.findChildViewById(rootView, id);
      if (currentLoopMeasInstValue == null) {
        break missingId;
      }

      id = R.id.current_loop_title;
      TextView currentLoopTitle = ViewBindings.findChildViewById(rootView, id);
      if (currentLoopTitle == null) {
        break missingId;
      }

      // Both date and time views are looked up as TextViews, so a layout that used an EditText
      // here would still pass, since EditText is a subclass of TextView.
      id = R.id.date_time_title;
      TextView dateTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeTitle == null) {
        break missingId;
      }

      id = R.id.date_time_value;
      TextView dateTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeValue == null) {
        break missingId;
      }

      id = R.id.enviroment_temp_meas_inst_num_status;
      TextView enviromentTempMeasInstNumStatus = ViewBindings.findChildViewById(rootView, id);
      if (enviromentTempMeasInstNumStatus == null) {
        break missingId;
      }

      id = R.id.enviroment_temp_meas_inst_num_title;
      TextView enviromentTempMeasInstNumTitle = ViewBindings.findChildViewById(rootView, id);
      if (enviromentTempMeasInstNumTitle == null) {
        break missingId;
      }

      id = R.id.enviroment_temp_meas_inst_num_value;
      EditText enviromentTempMeasInstNumValue = ViewBindings.findChildViewById(rootView, id);
      if (enviromentTempMeasInstNumValue == null) {
        break missingId;
      }

      id = R.id.enviroment_temp_status;
      TextView enviromentTempStatus = ViewBindings.findChildViewById(rootView, id);
      if (enviromentTempStatus == null) {
        break missingId;
      }

      id = R.id.enviroment_temp_title;
      TextView enviromentTempTitle = ViewBindings.findChildViewById(rootView, id);
      if (enviromentTempTitle == null) {
        break missingId;
      }

      id = R.id.enviroment_temp_value;
      EditText enviromentTempValue = ViewBindings.findChildViewById(rootView, id);
      if (enviromentTempValue == null) {
        break missingId;
      }

      // The flow quartet is checked in name order: status, title, tolerance, value. A missing
      // flow_status stops the search before the title is looked up.
      id = R.id.flow_status;
      TextView flowStatus = ViewBindings.findChildViewById(rootView, id);
      if (flowStatus == null) {
        break missingId;
      }

      id = R.id.flow_title;
      TextView flowTitle = ViewBindings.findChildViewById(rootView, id);
      if (flowTitle == null) {
        break missingId;
      }

      id = R.id.flow_tolerance;
      TextView flowTolerance = ViewBindings.findChildViewById(rootView, id);
      if (flowTolerance == null) {
        break missingId;
      }

      id = R.id.flow_value;
      TextView flowValue = ViewBindings.findChildViewById(rootView, id);
      if (flowValue == null) {
        break missingId;
      }

      // Free space lookups are typed as View, so any kind of view with these IDs passes. For these
      // views only their presence is checked.
      id = R.id.free_space0;
      View freeSpace0 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace0 == null) {
        break missingId;
      }

      id = R.id.free_space1;
      View freeSpace1 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace1 == null) {
        break missingId;
      }

      id = R.id.free_space10;
      View freeSpace10 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace10 == null) {
        break missingId;
      }

      // free_space102 is checked between free_space10 and free_space16, following the same string
      // order as the fields.
      id = R.id.free_space102;
      View freeSpace102 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace102 == null) {
        break missingId;
      }

      id = R.id.free_space16;
      View freeSpace16 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace16 == null) {
        break missingId;
      }

      id = R.id.free_space17;
      View freeSpace17 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace17 == null) {
        break missingId;
      }

      id = R.id.free_space18;
      View freeSpace18 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace18 == null) {
        break missingId;
      }

      id = R.id.free_space19;
      View freeSpace19 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace19 == null) {
        break missingId;
      }

      id = R.id.free_space2;
      View freeSpace2 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace2 == null) {
        break missingId;
      }

      id = R.id.free_space20;
      View freeSpace20 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace20 == null) {
        break missingId;
      }

      id = R.id.free_space200;
      View freeSpace200 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace200 == null) {
        break missingId;
      }

      id = R.id.free_space21;
      View freeSpace21 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace21 == null) {
        break missingId;
      }

      id = R.id.free_space22;
      View freeSpace22 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace22 == null) {
        break missingId;
      }

      id = R.id.free_space23;
      View freeSpace23 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace23 == null) {
        break missingId;
      }

      id = R.id.free_space24;
      View freeSpace24 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace24 == null) {
        break missingId;
      }

      id = R.id.free_space25;
      View freeSpace25 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace25 == null) {
        break missingId;
      }

      id = R.id.free_space3;
      View freeSpace3 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace3 == null) {
        break missingId;
      }

      id = R.id.free_space4;
      View freeSpace4 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace4 == null) {
        break missingId;
      }

      id = R.id.free_space5;
      View freeSpace5 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace5 == null) {
        break missingId;
      }

      id = R.id.free_space6;
      View freeSpace6 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace6 == null) {
        break missingId;
      }

      id = R.id.free_space7;
      View freeSpace7 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace7 == null) {
        break missingId;
      }

      id = R.id.free_space8;
      View freeSpace8 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace8 == null) {
        break missingId;
      }

      id = R.id.free_space9;
      View freeSpace9 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace9 == null) {
        break missingId;
      }

      // The frequency lookups run as 1000 Hz, 100 Hz, 10 Hz, then 4000 Hz, the same string order
      // as the fields.
      id = R.id.freq_1000Hz_status;
      TextView freq1000HzStatus = ViewBindings.findChildViewById(rootView, id);
      if (freq1000HzStatus == null) {
        break missingId;
      }

      id = R.id.freq_1000Hz_title;
      TextView freq1000HzTitle = ViewBindings.findChildViewById(rootView, id);
      if (freq1000HzTitle == null) {
        break missingId;
      }

      id = R.id.freq_1000Hz_value;
      EditText freq1000HzValue = ViewBindings.findChildViewById(rootView, id);
      if (freq1000HzValue == null) {
        break missingId;
      }

      id = R.id.freq_100Hz_status;
      TextView freq100HzStatus = ViewBindings.findChildViewById(rootView, id);
      if (freq100HzStatus == null) {
        break missingId;
      }

      id = R.id.freq_100Hz_title;
      TextView freq100HzTitle = ViewBindings.findChildViewById(rootView, id);
      if (freq100HzTitle == null) {
        break missingId;
      }

      id = R.id.freq_100Hz_value;
      EditText freq100HzValue = ViewBindings.findChildViewById(rootView, id);
      if (freq100HzValue == null) {
        break missingId;
      }

      id = R.id.freq_10Hz_status;
      TextView freq10HzStatus = ViewBindings.findChildViewById(rootView, id);
      if (freq10HzStatus == null) {
        break missingId;
      }

      id = R.id.freq_10Hz_title;
      TextView freq10HzTitle = ViewBindings.findChildViewById(rootView, id);
      if (freq10HzTitle == null) {
        break missingId;
      }

      id = R.id.freq_10Hz_value;
      EditText freq10HzValue = ViewBindings.findChildViewById(rootView, id);
      if (freq10HzValue == null) {
        break missingId;
      }

      id = R.id.freq_4000Hz_status;
      TextView freq4000HzStatus = ViewBindings.findChildViewById(rootView, id);
      if (freq4000HzStatus == null) {
        break missingId;
      }

      id = R.id.freq_4000Hz_title;
      TextView freq4000HzTitle = ViewBindings.findChildViewById(rootView, id);
      if (freq4000HzTitle == null) {
        break missingId;
      }

      id = R.id.freq_4000Hz_value;
      EditText freq4000HzValue = ViewBindings.findChildViewById(rootView, id);
      if (freq4000HzValue == null) {
        break missingId;
      }

      id = R.id.freq_out_meas_inst_status;
      TextView freqOutMeasInstStatus = ViewBindings.findChildViewById(rootView, id);
      if (freqOutMeasInstStatus == null) {
        break missingId;
      }

      id = R.id.freq_out_meas_inst_title;
      TextView freqOutMeasInstTitle = ViewBindings.findChildViewById(rootView, id);
      if (freqOutMeasInstTitle == null) {
        break missingId;
      }

      id = R.id.freq_out_meas_inst_value;
      EditText freqOutMeasInstValue = ViewBindings.findChildViewById(rootView, id);
      if (freqOutMeasInstValue == null) {
        break missingId;
      }

      id = R.id.freq_out_title;
      TextView freqOutTitle = ViewBindings.findChildViewById(rootView, id);
      if (freqOutTitle == null) {
        break missingId;
      }

      // The gain channel views are looked up as TextViews, so unlike the input triples above, an
      // EditText here would still be accepted as a TextView subclass.
      id = R.id.gain_channel1_status;
      TextView gainChannel1Status = ViewBindings.findChildViewById(rootView, id);
      if (gainChannel1Status == null) {
        break missingId;
      }

      id = R.id.gain_channel1_title;
      TextView gainChannel1Title = ViewBindings.findChildViewById(rootView, id);
      if (gainChannel1Title == null) {
        break missingId;
      }

      id = R.id.gain_channel1_value;
      TextView gainChannel1Value = ViewBindings.findChildViewById(rootView, id);
      if (gainChannel1Value == null) {
        break missingId;
      }

      id = R.id.gain_channel2_status;
      TextView gainChannel2Status = ViewBindings.findChildViewById(rootView, id);
      if (gainChannel2Status == null) {
        break missingId;
      }

      id = R.id.gain_channel2_title;
      TextView gainChannel2Title = ViewBindings.findChildViewById(rootView, id);
      if (gainChannel2Title == null) {
        break missingId;
      }

      id = R.id.gain_channel2_value;
      TextView gainChannel2Value = ViewBindings.findChildViewById(rootView, id);
      if (gainChannel2Value == null) {
        break missingId;
      }

      id = R.id.gain_channel3_status;
      TextView gainChannel3Status = ViewBindings.findChildViewById(rootView, id);
      if (gainChannel3Status == null) {
        break missingId;
      }

      id = R.id.gain_channel3_title;
      TextView gainChannel3Title = ViewBindings.findChildViewById(rootView, id);
      if (gainChannel3Title == null) {
        break missingId;
      }

      id = R.id.gain_channel3_value;
      TextView gainChannel3Value = ViewBindings.findChildViewById(rootView, id);
      if (gainChannel3Value == null) {
        break missingId;
      }

      // The gain tolerance is checked after all three channel triples. The SNR and transit time
      // ratio groups follow this same channels-then-tolerance order.
      id = R.id.gain_tolerance;
      TextView gainTolerance = ViewBindings.findChildViewById(rootView, id);
      if (gainTolerance == null) {
        break missingId;
      }

      // This ID is written progressBar in the layout, not in the underscore style of the others,
      // so the field name matches the ID as it is. It must be a ProgressBar or a subclass.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.psychometer_meas_inst_num_status;
      TextView psychometerMeasInstNumStatus = ViewBindings.findChildViewById(rootView, id);
      if (psychometerMeasInstNumStatus == null) {
        break missingId;
      }

      id = R.id.psychometer_meas_inst_num_title;
      TextView psychometerMeasInstNumTitle = ViewBindings.findChildViewById(rootView, id);
      if (psychometerMeasInstNumTitle == null) {
        break missingId;
      }

      id = R.id.psychometer_meas_inst_num_value;
      EditText psychometerMeasInstNumValue = ViewBindings.findChildViewById(rootView, id);
      if (psychometerMeasInstNumValue == null) {
        break missingId;
      }

      id = R.id.psychometer_status;
      TextView psychometerStatus = ViewBindings.findChildViewById(rootView, id);
      if (psychometerStatus == null) {
        break missingId;
      }

      id = R.id.psychometer_title;
      TextView psychometerTitle = ViewBindings.findChildViewById(rootView, id);
      if (psychometerTitle == null) {
        break missingId;
      }

      id = R.id.psychometer_value;
      EditText psychometerValue = ViewBindings.findChildViewById(rootView, id);
      if (psychometerValue == null) {
        break missingId;
      }

      // Requires a ScrollView or a subclass of it. Another scrolling container with this ID would
      // throw a ClassCastException here.
      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.serial_num_title;
      TextView serialNumTitle = ViewBindings.findChildViewById(rootView, id);
      if (serialNumTitle == null) {
        break missingId;
      }

      id = R.id.serial_num_value;
      TextView serialNumValue = ViewBindings.findChildViewById(rootView, id);
      if (serialNumValue == null) {
        break missingId;
      }

      // SNR down lookups cover channel 1, 2 and 3 triples and then the shared tolerance, all as
      // TextViews.
      id = R.id.snr_dwn_channel1_status;
      TextView snrDwnChannel1Status = ViewBindings.findChildViewById(rootView, id);
      if (snrDwnChannel1Status == null) {
        break missingId;
      }

      id = R.id.snr_dwn_channel1_title;
      TextView snrDwnChannel1Title = ViewBindings.findChildViewById(rootView, id);
      if (snrDwnChannel1Title == null) {
        break missingId;
      }

      id = R.id.snr_dwn_channel1_value;
      TextView snrDwnChannel1Value = ViewBindings.findChildViewById(rootView, id);
      if (snrDwnChannel1Value == null) {
        break missingId;
      }

      id = R.id.snr_dwn_channel2_status;
      TextView snrDwnChannel2Status = ViewBindings.findChildViewById(rootView, id);
      if (snrDwnChannel2Status == null) {
        break missingId;
      }

      id = R.id.snr_dwn_channel2_title;
      TextView snrDwnChannel2Title = ViewBindings.findChildViewById(rootView, id);
      if (snrDwnChannel2Title == null) {
        break missingId;
      }

      id = R.id.snr_dwn_channel2_value;
      TextView snrDwnChannel2Value = ViewBindings.findChildViewById(rootView, id);
      if (snrDwnChannel2Value == null) {
        break missingId;
      }

      id = R.id.snr_dwn_channel3_status;
      TextView snrDwnChannel3Status = ViewBindings.findChildViewById(rootView, id);
      if (snrDwnChannel3Status == null) {
        break missingId;
      }

      id = R.id.snr_dwn_channel3_title;
      TextView snrDwnChannel3Title = ViewBindings.findChildViewById(rootView, id);
      if (snrDwnChannel3Title == null) {
        break missingId;
      }

      id = R.id.snr_dwn_channel3_value;
      TextView snrDwnChannel3Value = ViewBindings.findChildViewById(rootView, id);
      if (snrDwnChannel3Value == null) {
        break missingId;
      }

      id = R.id.snr_dwn_tolerance;
      TextView snrDwnTolerance = ViewBindings.findChildViewById(rootView, id);
      if (snrDwnTolerance == null) {
        break missingId;
      }

      // SNR up lookups repeat the SNR down sequence exactly: three channel triples, then the
      // tolerance.
      id = R.id.snr_up_channel1_status;
      TextView snrUpChannel1Status = ViewBindings.findChildViewById(rootView, id);
      if (snrUpChannel1Status == null) {
        break missingId;
      }

      id = R.id.snr_up_channel1_title;
      TextView snrUpChannel1Title = ViewBindings.findChildViewById(rootView, id);
      if (snrUpChannel1Title == null) {
        break missingId;
      }

      id = R.id.snr_up_channel1_value;
      TextView snrUpChannel1Value = ViewBindings.findChildViewById(rootView, id);
      if (snrUpChannel1Value == null) {
        break missingId;
      }

      id = R.id.snr_up_channel2_status;
      TextView snrUpChannel2Status = ViewBindings.findChildViewById(rootView, id);
      if (snrUpChannel2Status == null) {
        break missingId;
      }

      id = R.id.snr_up_channel2_title;
      TextView snrUpChannel2Title = ViewBindings.findChildViewById(rootView, id);
      if (snrUpChannel2Title == null) {
        break missingId;
      }

      id = R.id.snr_up_channel2_value;
      TextView snrUpChannel2Value = ViewBindings.findChildViewById(rootView, id);
      if (snrUpChannel2Value == null) {
        break missingId;
      }

      id = R.id.snr_up_channel3_status;
      TextView snrUpChannel3Status = ViewBindings.findChildViewById(rootView, id);
      if (snrUpChannel3Status == null) {
        break missingId;
      }

      id = R.id.snr_up_channel3_title;
      TextView snrUpChannel3Title = ViewBindings.findChildViewById(rootView, id);
      if (snrUpChannel3Title == null) {
        break missingId;
      }

      id = R.id.snr_up_channel3_value;
      TextView snrUpChannel3Value = ViewBindings.findChildViewById(rootView, id);
      if (snrUpChannel3Value == null) {
        break missingId;
      }

      id = R.id.snr_up_tolerance;
      TextView snrUpTolerance = ViewBindings.findChildViewById(rootView, id);
      if (snrUpTolerance == null) {
        break missingId;
      }

      // Transit time ratio lookups follow the same channels-then-tolerance sequence.
      id = R.id.transit_time_ratio_channel1_status;
      TextView transitTimeRatioChannel1Status = ViewBindings.findChildViewById(rootView, id);
      if (transitTimeRatioChannel1Status == null) {
        break missingId;
      }

      id = R.id.transit_time_ratio_channel1_title;
      TextView transitTimeRatioChannel1Title = ViewBindings.findChildViewById(rootView, id);
      if (transitTimeRatioChannel1Title == null) {
        break missingId;
      }

      id = R.id.transit_time_ratio_channel1_value;
      TextView transitTimeRatioChannel1Value = ViewBindings.findChildViewById(rootView, id);
      if (transitTimeRatioChannel1Value == null) {
        break missingId;
      }

      id = R.id.transit_time_ratio_channel2_status;
      TextView transitTimeRatioChannel2Status = ViewBindings.findChildViewById(rootView, id);
      if (transitTimeRatioChannel2Status == null) {
        break missingId;
      }

      id = R.id.transit_time_ratio_channel2_title;
      TextView transitTimeRatioChannel2Title = ViewBindings.findChildViewById(rootView, id);
      if (transitTimeRatioChannel2Title == null) {
        break missingId;
      }

      id = R.id.transit_time_ratio_channel2_value;
      TextView transitTimeRatioChannel2Value = ViewBindings.findChildViewById(rootView, id);
      if (transitTimeRatioChannel2Value == null) {
        break missingId;
      }

      id = R.id.transit_time_ratio_channel3_status;
      TextView transitTimeRatioChannel3Status = ViewBindings.findChildViewById(rootView, id);
      if (transitTimeRatioChannel3Status == null) {
        break missingId;
      }

      id = R.id.transit_time_ratio_channel3_title;
      TextView transitTimeRatioChannel3Title = ViewBindings.findChildViewById(rootView, id);
      if (transitTimeRatioChannel3Title == null) {
        break missingId;
      }

      id = R.id.transit_time_ratio_channel3_value;
      TextView transitTimeRatioChannel3Value = ViewBindings.findChildViewById(rootView, id);
      if (transitTimeRatioChannel3Value == null) {
        break missingId;
      }

      id = R.id.transit_time_ratio_tolerance;
      TextView transitTimeRatioTolerance = ViewBindings.findChildViewById(rootView, id);
      if (transitTimeRatioTolerance == null) {
        break missingId;
      }

      id = R.id.udev_soft_ver_title;
      TextView udevSoftVerTitle = ViewBindings.findChildViewById(rootView, id);
      if (udevSoftVerTitle == null) {
        break missingId;
      }

      id = R.id.udev_soft_ver_value;
      TextView udevSoftVerValue = ViewBindings.findChildViewById(rootView, id);
      if (udevSoftVerValue == null) {
        break missingId;
      }

      // The velocityOsH2o value must be an EditText. Its title is the group's only other view,
      // since the group has no status.
      id = R.id.velocity_os_h2o_title;
      TextView velocityOsH2oTitle = ViewBindings.findChildViewById(rootView, id);
      if (velocityOsH2oTitle == null) {
        break missingId;
      }

      id = R.id.velocity_os_h2o_value;
      EditText velocityOsH2oValue = ViewBindings.findChildViewById(rootView, id);
      if (velocityOsH2oValue == null) {
        break missingId;
      }

      id = R.id.velocity_os_meas_status;
      TextView velocityOsMeasStatus = ViewBindings.findChildViewById(rootView, id);
      if (velocityOsMeasStatus == null) {
        break missingId;
      }

      id = R.id.velocity_os_meas_title;
      TextView velocityOsMeasTitle = ViewBindings.findChildViewById(rootView, id);
      if (velocityOsMeasTitle == null) {
        break missingId;
      }

      id = R.id.velocity_os_meas_tolerance;
      TextView velocityOsMeasTolerance = ViewBindings.findChildViewById(rootView, id);
      if (velocityOsMeasTolerance == null) {
        break missingId;
      }

      id = R.id.velocity_os_meas_value;
      TextView velocityOsMeasValue = ViewBindings.findChildViewById(rootView, id);
      if (velocityOsMeasValue == null) {
        break missingId;
      }

      id = R.id.verification_status_title;
      TextView verificationStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (verificationStatusTitle == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the return below means every ID resolved to a view of
      // the expected type.
      id = R.id.verification_status_value;
      TextView verificationStatusValue = ViewBindings.findChildViewById(rootView, id);
      if (verificationStatusValue == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only here, after all lookups, and throws a
      // ClassCastException if the root is some other type. The arguments must follow the
      // constructor's parameter order exactly, because the compiler checks only their types.
      return new ActivitySimulationTestBinding((ConstraintLayout) rootView, ambientTempMeasInstNumStatus,
          ambientTempMeasInstNumTitle, ambientTempMeasInstNumValue, ambientTempStatus,
          ambientTempTitle, ambientTempValue, barometerMeasInstNumStatus, barometerMeasInstNumTitle,
          barometerMeasInstNumValue, barometerStatus, barometerTitle, barometerValue,
          current16mAStatus, current16mATitle, current16mAValue, current20mAStatus, current20mATitle,
          current20mAValue, current4mAStatus, current4mATitle, current4mAValue, current8mAStatus,
          current8mATitle, current8mAValue, currentLoopMeasInstStatus, currentLoopMeasInstTitle,
          currentLoopMeasInstValue, currentLoopTitle, dateTimeTitle, dateTimeValue,
          enviromentTempMeasInstNumStatus, enviromentTempMeasInstNumTitle,
          enviromentTempMeasInstNumValue, enviromentTempStatus, enviromentTempTitle,
          enviromentTempValue, flowStatus, flowTitle, flowTolerance, flowValue, freeSpace0,
          freeSpace1, freeSpace10, freeSpace102, freeSpace16, freeSpace17, freeSpace18, freeSpace19,
          freeSpace2, freeSpace20, freeSpace200, freeSpace21, freeSpace22, freeSpace23, freeSpace24,
          freeSpace25, freeSpace3, freeSpace4, freeSpace5, freeSpace6, freeSpace7, freeSpace8,
          freeSpace9, freq1000HzStatus, freq1000HzTitle, freq1000HzValue, freq100HzStatus,
          freq100HzTitle, freq100HzValue, freq10HzStatus, freq10HzTitle, freq10HzValue,
          freq4000HzStatus, freq4000HzTitle, freq4000HzValue, freqOutMeasInstStatus,
          freqOutMeasInstTitle, freqOutMeasInstValue, freqOutTitle, gainChannel1Status,
          gainChannel1Title, gainChannel1Value, gainChannel2Status, gainChannel2Title,
          gainChannel2Value, gainChannel3Status, gainChannel3Title, gainChannel3Value,
          gainTolerance, progressBar, psychometerMeasInstNumStatus, psychometerMeasInstNumTitle,
          psychometerMeasInstNumValue, psychometerStatus, psychometerTitle, psychometerValue,
          scrollView, serialNumTitle, serialNumValue, snrDwnChannel1Status, snrDwnChannel1Title,
          snrDwnChannel1Value, snrDwnChannel2Status, snrDwnChannel2Title, snrDwnChannel2Value,
          snrDwnChannel3Status, snrDwnChannel3Title, snrDwnChannel3Value, snrDwnTolerance,
          snrUpChannel1Status, snrUpChannel1Title, snrUpChannel1Value, snrUpChannel2Status,
          snrUpChannel2Title, snrUpChannel2Value, snrUpChannel3Status, snrUpChannel3Title,
          snrUpChannel3Value, snrUpTolerance, transitTimeRatioChannel1Status,
          transitTimeRatioChannel1Title, transitTimeRatioChannel1Value,
          transitTimeRatioChannel2Status, transitTimeRatioChannel2Title,
          transitTimeRatioChannel2Value, transitTimeRatioChannel3Status,
          transitTimeRatioChannel3Title, transitTimeRatioChannel3Value, transitTimeRatioTolerance,
          udevSoftVerTitle, udevSoftVerValue, velocityOsH2oTitle, velocityOsH2oValue,
          velocityOsMeasStatus, velocityOsMeasTitle, velocityOsMeasTolerance, velocityOsMeasValue,
          verificationStatusTitle, verificationStatusValue);
    }
    // Reached only through a break. This local variable shares its spelling with the block label,
    // but labels and variables live in separate namespaces in Java, so they do not clash.
    // getResourceName turns the numeric ID into its package, type and entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // For a missing flow_status, the message reads "Missing required view with ID:
    // org.zaldalin.urm:id/flow_status". A NullPointerException fits here: the @NonNull fields
    // could not be filled.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
