package org.zaldalin.urm.screen_channels_signal_shape

import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.jjoe64.graphview.series.DataPoint
import com.jjoe64.graphview.series.DataPointInterface
import com.jjoe64.graphview.series.LineGraphSeries
import com.jjoe64.graphview.series.Series
import kotlin.math.roundToInt
import org.zaldalin.urm.R
import org.zaldalin.urm.base_activity.BaseActivity
import org.zaldalin.urm.bluetooth_le.BluetoothLeService
import org.zaldalin.urm.databinding.ActivityChannelsBinding
import org.zaldalin.urm.screen_start_display.ActivityDeviceScan

class ActivityChannels : BaseActivity() {

    private var mBluetoothLeService: BluetoothLeService? = null

    private lateinit var binding: ActivityChannelsBinding

    private fun roundToTwoDecimals(value: Double): Double {
        // Scales, rounds and scales back, e.g. 1.234 -> 123.4 -> 123 -> 1.23. Values beyond the
        // Int range clamp, and NaN throws.
        return (value * 100).roundToInt() / 100.0
    }

    private fun onUpPointTapped(
        verticalLine: LineGraphSeries<DataPoint>,
        minY: Double,
        maxYValue: Double,
        horizontalSeries: LineGraphSeries<DataPoint>,
        maximaPointsUp: List<FloatArray>,
        activityChannels: ActivityChannels,
        series: Series<*>,
        dataPoint: DataPointInterface
    ) {
        val x = dataPoint.x
        val y = dataPoint.y
        // The vertical marker spans the whole y range at the tapped x.
        verticalLine.resetData(arrayOf(DataPoint(x, minY), DataPoint(x, maxYValue)))

        // The horizontal marker runs from x = 0 to the largest maximum's x, or to 1.0 when there
        // are no maxima.
        val dataPoints = arrayOf(DataPoint(0.0, y), DataPoint(maximaPointsUp.maxOfOrNull { it[0] }?.toDouble() ?: 1.0, y))
        horizontalSeries.resetData(dataPoints)

        Toast.makeText(activityChannels, activityChannels.getString(R.string.activity_channels_sample, x, y), Toast.LENGTH_SHORT).show()
    }

    private fun onDownPointTapped(
        verticalLine: LineGraphSeries<DataPoint>,
        minY: Double,
        maxYValue: Double,
        horizontalSeries: LineGraphSeries<DataPoint>,
        maximaPointsDown: List<FloatArray>,
        activityChannels: ActivityChannels,
        series: Series<*>,
        dataPoint: DataPointInterface
    ) {
        val x = dataPoint.x
        val y = dataPoint.y
        verticalLine.resetData(arrayOf(DataPoint(x, minY), DataPoint(x, maxYValue)))

        val dataPoints = arrayOf(DataPoint(0.0, y), DataPoint(maximaPointsDown.maxOfOrNull { it[0] }?.toDouble() ?: 1.0, y))
        horizontalSeries.resetData(dataPoints)

        Toast.makeText(activityChannels, activityChannels.getString(R.string.activity_channels_sample, x, y), Toast.LENGTH_SHORT).show()
    }

    private fun setupButtonListeners() {
        binding.frame1Btn.setOnClickListener { handleFrame1BtnClick() }
        binding.frame2Btn.setOnClickListener { handleFrame2BtnClick() }
        binding.frame3Btn.setOnClickListener { handleFrame3BtnClick() }
        binding.upStreamBtn.setOnClickListener { handleUpStreamBtnClick() }
        binding.downStreamBtn.setOnClickListener { handleDownStreamBtnClick() }
    }

    private fun handleFrame1BtnClick() {
        binding.frame1Btn.setBackgroundResource(R.drawable.btn_dwn)
        // The tag records which drawable is shown, so the state can be read back later; exactly
        // one frame button is left down.
        binding.frame1Btn.tag = R.drawable.btn_dwn
        binding.frame2Btn.setBackgroundResource(R.drawable.btn_up)
        binding.frame2Btn.tag = R.drawable.btn_up
        binding.frame3Btn.setBackgroundResource(R.drawable.btn_up)
        binding.frame3Btn.tag = R.drawable.btn_up
        graphUpdateNewFun()
        tableauUpdate()
    }

    private fun handleFrame2BtnClick() {
        binding.frame1Btn.setBackgroundResource(R.drawable.btn_up)
        binding.frame1Btn.tag = R.drawable.btn_up
        binding.frame2Btn.setBackgroundResource(R.drawable.btn_dwn)
        binding.frame2Btn.tag = R.drawable.btn_dwn
        binding.frame3Btn.setBackgroundResource(R.drawable.btn_up)
        binding.frame3Btn.tag = R.drawable.btn_up
        graphUpdateNewFun()
        tableauUpdate()
    }

    private fun handleFrame3BtnClick() {
        binding.frame1Btn.setBackgroundResource(R.drawable.btn_up)
        binding.frame1Btn.tag = R.drawable.btn_up
        binding.frame2Btn.setBackgroundResource(R.drawable.btn_up)
        binding.frame2Btn.tag = R.drawable.btn_up
        binding.frame3Btn.setBackgroundResource(R.drawable.btn_dwn)
        binding.frame3Btn.tag = R.drawable.btn_dwn
        graphUpdateNewFun()
        tableauUpdate()
    }

    private fun handleUpStreamBtnClick() {
        // A tag that is neither drawable leaves the button unchanged, but the graph is still
        // redrawn.
        if (binding.upStreamBtn.tag == R.drawable.btn_up) {
            binding.upStreamBtn.setBackgroundResource(R.drawable.btn_dwn)
            binding.upStreamBtn.tag = R.drawable.btn_dwn
        } else if (binding.upStreamBtn.tag == R.drawable.btn_dwn) {
            binding.upStreamBtn.setBackgroundResource(R.drawable.btn_up)
            binding.upStreamBtn.tag = R.drawable.btn_up
        }
        graphUpdateNewFun()
    }

    private fun handleDownStreamBtnClick() {
        if (binding.downStreamBtn.tag == R.drawable.btn_up) {
            binding.downStreamBtn.setBackgroundResource(R.drawable.btn_dwn)
            binding.downStreamBtn.tag = R.drawable.btn_dwn
        } else if (binding.downStreamBtn.tag == R.drawable.btn_dwn) {
            binding.downStreamBtn.setBackgroundResource(R.drawable.btn_up)
            binding.downStreamBtn.tag = R.drawable.btn_up
        }
        graphUpdateNewFun()
    }

    private fun calculateExtremaOffsetsAndMaxValues(pointValues: ArrayList<FloatArray>): ArrayList<FloatArray> {
        val extremaOffsets = ArrayList<FloatArray>()

        val xValues = pointValues.map { it[0] }
        val yValues = pointValues.map { it[1] }

        // The first and last points are never tested, and fewer than three points give an empty
        // list.
        for (i in 1 until yValues.size - 1) {
            val previousY = yValues[i - 1]
            val currentY = yValues[i]
            val nextY = yValues[i + 1]

            val previousX = xValues[i - 1]
            val currentX = xValues[i]
            val nextX = xValues[i + 1]
            // Local extremum: refine its position with a parabola through the three neighbouring points
            if ((currentY > previousY && currentY >= nextY) || (currentY < previousY && currentY <= nextY)) {
                // The parabola's vertex offset is in sample steps, so it matches an x offset only
                // when x values are 1 apart. Example: y = 1, 3, 2 gives delta = -1 / (2 * -3) ≈
                // 0.167 and a peak y of 3 + 1/24 ≈ 3.042. The denominator is never zero, because
                // the test above needs currentY to differ strictly from previousY.
                val delta = (previousY - nextY) / (2 * (previousY + nextY - 2 * currentY))
                val ymaxX = currentX + delta
                val ymaxY = currentY - (previousY - nextY) * delta / 4
                extremaOffsets.add(floatArrayOf(ymaxX, ymaxY))
            }
        }
        return extremaOffsets
    }

    private fun connFailDialog() {
        val alertDialogBLD = AlertDialog.Builder(this)
        alertDialogBLD.setTitle(getString(R.string.activity_channels_message))
        alertDialogBLD.setMessage(getString(R.string.activity_channels_message_connection_lost))
        // Not cancelable, so OK is the only way out of the dialog.
        alertDialogBLD.setCancelable(false)
        alertDialogBLD.setPositiveButton(getString(R.string.activity_channels_ok)) { dialog, _ ->
            mBluetoothLeService?.disconnect()
            mBluetoothLeService?.close()

            val intent = Intent(this, ActivityDeviceScan::class.java)
            // CLEAR_TOP reuses an existing scan screen, and finish() drops this one from the back
            // stack.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        }
        alertDialogBLD.show()
    }
}
