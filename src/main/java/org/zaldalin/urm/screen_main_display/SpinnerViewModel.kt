/*
 * Holds the selected index of four main-screen spinners in a ViewModel, so choices survive
 * activity recreation such as rotation.
 */
package org.zaldalin.urm.screen_main_display

import androidx.lifecycle.ViewModel

class SpinnerViewModel : ViewModel() {
    // Save spinners positions for main screen
    var flowSpinnerPosition: Int = 0
    var volumeSpinnerPosition: Int = 0
    var amplUnitsSpinnerPosition: Int = 0
    var velocityTypeSpinnerPosition: Int = 0
}
