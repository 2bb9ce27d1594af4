package org.zaldalin.urm.screen_channels_signal_shape

import android.view.View
import org.zaldalin.urm.base_activity.BaseActivity
import org.zaldalin.urm.databinding.ActivityChannelsBinding

/**
 * Screen holding the work mode control, the frame and stream buttons, the graph and a set of
 * title/value pairs.
 */
class ActivityChannels : BaseActivity() {

    /**
     * Must be assigned before setUserInterfaceVisibility runs; reading a lateinit property earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityChannelsBinding

    // Shows or hides the channel screen's controls and values; the progress bar is hidden either way.
    private fun setUserInterfaceVisibility(visibility: Boolean) {
        // Both branches touch the same views in the same order. A view added to only one branch
        // would keep its previous state when the other branch runs.
        if (visibility) {
            binding.workMode.setVisibility(View.VISIBLE)
            binding.frame1Btn.setVisibility(View.VISIBLE)
            binding.frame2Btn.setVisibility(View.VISIBLE)
            binding.frame3Btn.setVisibility(View.VISIBLE)
            binding.upStreamBtn.setVisibility(View.VISIBLE)
            binding.downStreamBtn.setVisibility(View.VISIBLE)
            binding.graphView.setVisibility(View.VISIBLE)
            binding.trigTitle.setVisibility(View.VISIBLE)
            binding.trigValue.setVisibility(View.VISIBLE)
            binding.snrUpTitle.setVisibility(View.VISIBLE)
            binding.snrUpValue.setVisibility(View.VISIBLE)
            binding.tUpTitle.setVisibility(View.VISIBLE)
            binding.tUpValue.setVisibility(View.VISIBLE)
            binding.deltaTTitle.setVisibility(View.VISIBLE)
            binding.deltaTValue.setVisibility(View.VISIBLE)
            binding.amplificationTitle.setVisibility(View.VISIBLE)
            binding.amplificationValue.setVisibility(View.VISIBLE)
            binding.snrDownTitle.setVisibility(View.VISIBLE)
            binding.snrDownValue.setVisibility(View.VISIBLE)
            binding.tDownTitle.setVisibility(View.VISIBLE)
            binding.tDownValue.setVisibility(View.VISIBLE)
            binding.reserveTitle.setVisibility(View.VISIBLE)
            binding.reserveValue.setVisibility(View.VISIBLE)
            binding.progressBarChannelsUpdate.setVisibility(View.GONE)
        } else if (!visibility) {
            // INVISIBLE rather than GONE keeps each hidden view's layout space, so showing the
            // controls again does not shift the layout around them.
            binding.workMode.setVisibility(View.INVISIBLE)
            binding.frame1Btn.setVisibility(View.INVISIBLE)
            binding.frame2Btn.setVisibility(View.INVISIBLE)
            binding.frame3Btn.setVisibility(View.INVISIBLE)
            binding.upStreamBtn.setVisibility(View.INVISIBLE)
            binding.downStreamBtn.setVisibility(View.INVISIBLE)
            binding.graphView.setVisibility(View.INVISIBLE)
            binding.trigTitle.setVisibility(View.INVISIBLE)
            binding.trigValue.setVisibility(View.INVISIBLE)
            binding.snrUpTitle.setVisibility(View.INVISIBLE)
            binding.snrUpValue.setVisibility(View.INVISIBLE)
            binding.tUpTitle.setVisibility(View.INVISIBLE)
            binding.tUpValue.setVisibility(View.INVISIBLE)
            binding.deltaTTitle.setVisibility(View.INVISIBLE)
            binding.deltaTValue.setVisibility(View.INVISIBLE)
            binding.amplificationTitle.setVisibility(View.INVISIBLE)
            binding.amplificationValue.setVisibility(View.INVISIBLE)
            binding.snrDownTitle.setVisibility(View.INVISIBLE)
            binding.snrDownValue.setVisibility(View.INVISIBLE)
            binding.tDownTitle.setVisibility(View.INVISIBLE)
            binding.tDownValue.setVisibility(View.INVISIBLE)
            binding.reserveTitle.setVisibility(View.INVISIBLE)
            binding.reserveValue.setVisibility(View.INVISIBLE)
            binding.progressBarChannelsUpdate.setVisibility(View.GONE)
        }
    }

    companion object
}
