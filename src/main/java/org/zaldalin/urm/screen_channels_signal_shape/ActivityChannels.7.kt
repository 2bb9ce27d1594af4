package org.zaldalin.urm.screen_channels_signal_shape

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.jjoe64.graphview.series.DataPoint
import com.jjoe64.graphview.series.DataPointInterface
import com.jjoe64.graphview.series.LineGraphSeries
import com.jjoe64.graphview.series.PointsGraphSeries
import org.zaldalin.urm.R
import org.zaldalin.urm.base_activity.BaseActivity
import org.zaldalin.urm.databinding.ActivityChannelsBinding
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.round

class ActivityChannels : BaseActivity(){

    private lateinit var binding: ActivityChannelsBinding
    /**
     * Last padded Y range sent to the viewport, compared on each redraw; null until the first
     * draw.
     */
    private var lastMinY: Double? = null
    private var lastMaxY: Double? = null


    // Redraws the channel graph from the up and down point lists, including the series,
    // threshold lines, fhi points and marker lines.
    private fun makeGraphNewFun(
        frame_hatch_up: MutableLiveData<ArrayList<FloatArray>>,
        frame_hatch_dwn: MutableLiveData<ArrayList<FloatArray>>,
        yLevelUp: Double,
        yLevelDown: Double,
        fhi_up: FloatArray,
        fhi_down: FloatArray
    ) {
        // Set the grid label padding and the graph padding
        binding.graphView.gridLabelRenderer.setPadding(0x14)
        binding.graphView.setPadding(0x0, 0x0, 0x0, 0x14)

        // Drop points that repeat the same x and y
        val upPoints = frame_hatch_up.value?.distinctBy { it[0] to it[1] } ?: ArrayList()
        // Duplicates are judged on the raw floats, before rounding; a null LiveData value gives an
        // empty list.
        val downPoints = frame_hatch_dwn.value?.distinctBy { it[0] to it[1] } ?: ArrayList()

        // Prepare the data points for upstream
        val dataPointsUp = upPoints.map {
            // Values are rounded to two decimals and the result is sorted by x, since GraphView
            // line series expect ascending x.
            DataPoint(
                makeGraphNewFunRoundToTwoDecimals(it[0].toDouble()),
                makeGraphNewFunRoundToTwoDecimals(it[1].toDouble())
            )
        }.sortedBy { it.x }.toTypedArray()

        // Prepare the data points for downstream
        val dataPointsDown = downPoints.map {
            DataPoint(
                makeGraphNewFunRoundToTwoDecimals(it[0].toDouble()),
                makeGraphNewFunRoundToTwoDecimals(it[1].toDouble())
            )
        }.sortedBy { it.x }.toTypedArray()

        // Create series for upstream and downstream data
        val seriesUp = LineGraphSeries<DataPointInterface>(dataPointsUp)
        val seriesDown = LineGraphSeries<DataPointInterface>(dataPointsDown)

        seriesUp.color = resources.getColor(R.color.custom_yellow)
        seriesUp.thickness = 0x4
        seriesDown.color = resources.getColor(android.R.color.holo_blue_bright)
        seriesDown.thickness = 0x4


        // graph line visibility  according to the tag of the button

        // Remove all series from the graph view
        binding.graphView.removeAllSeries()

        // Add series based on button tag conditions
        if (binding.upStreamBtn.tag == R.drawable.btn_dwn) {
            // A series is drawn only while its button's tag is btn_dwn.
            binding.graphView.addSeries(seriesUp)
        }

        if (binding.downStreamBtn.tag == R.drawable.btn_dwn) {
            binding.graphView.addSeries(seriesDown)
        }

        // Both tags being btn_up clears every series added so far, including one that an earlier
        // check just added.
        if (binding.upStreamBtn.tag == R.drawable.btn_up && binding.downStreamBtn.tag == R.drawable.btn_up) {
            binding.graphView.removeAllSeries()
        }


        // Set the graph view bounds
        binding.graphView.viewport.isXAxisBoundsManual = true
        // An empty list counts as 0 here. Example: up x 5..30 with down empty gives X bounds
        // 0..30, not 5..30.
        binding.graphView.viewport.setMinX(
            minOf(
                upPoints.minOfOrNull { it[0] } ?: 0f,
                downPoints.minOfOrNull { it[0] } ?: 0f
            ).toDouble()
        )
        binding.graphView.viewport.setMaxX(
            max(
                upPoints.maxOfOrNull { it[0] } ?: 0f,
                downPoints.maxOfOrNull { it[0] } ?: 0f
            ).toDouble()
        )

        binding.graphView.viewport.isYAxisBoundsManual = true

        // Lower Y bound is the smaller minimum y of the two lists, less 100 of padding; a missing
        // list is ignored, and with both empty it falls back to 0. Example: up min 20, down min 35
        // gives 20 - 100 = -80. With both empty the range is -100..100.
        val minY = (upPoints.minOfOrNull { it[1] }?.toDouble()?.takeIf { it < (downPoints.minOfOrNull { it[1] }?.toDouble() ?: Double.MAX_VALUE) } ?: downPoints.minOfOrNull { it[1] }?.toDouble() ?: 0.0) - 100.0
        val maxY = (upPoints.maxOfOrNull { it[1] }?.toDouble()?.takeIf { it > (downPoints.maxOfOrNull { it[1] }?.toDouble() ?: -Double.MAX_VALUE) } ?: downPoints.maxOfOrNull { it[1] }?.toDouble() ?: 0.0) + 100.0

        // Y bounds are applied only when the padded range differs from the last one applied. The
        // first call always applies them, because the stored values start as null.
        if (minY != lastMinY || maxY != lastMaxY) {
            binding.graphView.viewport.setMinY(minY)
            binding.graphView.viewport.setMaxY(maxY)
            lastMinY = minY
            lastMaxY = maxY
        }


        binding.graphView.viewport.setScalable(true)
        binding.graphView.viewport.setScalableY(true)
        binding.graphView.viewport.setScrollable(true)
        binding.graphView.viewport.setScrollableY(true)


        // Create lines for threshold level

        val lineUpData = arrayOf(
            DataPoint(0.0, yLevelUp),
            DataPoint(upPoints.maxOfOrNull { it[0] }?.toDouble() ?: 1.0, yLevelUp)
        )
        // The threshold runs from x = 0 to the largest x of its own list, or to 1.0 when that list
        // is empty.
        val thersholdUp = LineGraphSeries<DataPointInterface>(lineUpData)

        val lineDownData = arrayOf(
            DataPoint(0.0, yLevelDown),
            DataPoint(downPoints.maxOfOrNull { it[0] }?.toDouble() ?: 1.0, yLevelDown)
        )

        val thersholdDown = LineGraphSeries<DataPointInterface>(lineDownData)

        thersholdUp.color = resources.getColor(R.color.custom_yellow)
        thersholdUp.thickness = 0x3

        thersholdDown.color = resources.getColor(android.R.color.holo_blue_bright)
        thersholdDown.thickness = 0x3

        // A level of exactly 0.0 means no threshold line is drawn for that side.
        if (binding.upStreamBtn.tag == R.drawable.btn_dwn && yLevelUp != 0.0) {
            binding.graphView.addSeries(thersholdUp)
        }

        if (binding.downStreamBtn.tag == R.drawable.btn_dwn && yLevelDown != 0.0) {
            binding.graphView.addSeries(thersholdDown)
        }

        if (binding.upStreamBtn.tag == R.drawable.btn_up && binding.downStreamBtn.tag == R.drawable.btn_up) {
            binding.graphView.removeAllSeries()
        }


        // Create points series for fhi_up and fhi_down
        val pointsUp = arrayOf(DataPoint(fhi_up.component1().toDouble(), fhi_up.component2().toDouble()))
        // fhi_up needs at least two values; component1 and component2 read indexes 0 and 1 and
        // throw on a shorter array.
        val seriesFhiUp = PointsGraphSeries<DataPointInterface>(pointsUp)

        val pointsDwn = arrayOf(DataPoint(fhi_down.component1().toDouble(), fhi_down.component2().toDouble()))
        val seriesFhiDown = PointsGraphSeries<DataPointInterface>(pointsDwn)


        seriesFhiUp.color = resources.getColor(R.color.custom_yellow)
        seriesFhiUp.size = 0x6.toFloat()
        seriesFhiDown.color = resources.getColor(android.R.color.holo_blue_bright)
        seriesFhiDown.size = 0x6.toFloat()

        // The fhi point is shown only when every value in the array is non-zero, so a zero x or y
        // hides it.
        if (binding.upStreamBtn.tag == R.drawable.btn_dwn && fhi_up.all { it.toDouble() != 0.0 }) {
            binding.graphView.addSeries(seriesFhiUp)
        }
        if (binding.downStreamBtn.tag == R.drawable.btn_dwn && fhi_down.all { it.toDouble() != 0.0 }) {
            binding.graphView.addSeries(seriesFhiDown)
        }

        if (binding.upStreamBtn.tag == R.drawable.btn_up && binding.downStreamBtn.tag == R.drawable.btn_up) {
            binding.graphView.removeAllSeries()
        }


        // The vertical axis spans the padded Y range worked out above, not the raw data range.
        val  verticalLineData = arrayOf(
            DataPoint(0.0, minY), // Bottom point of the line
            DataPoint(0.0, maxY) // Top point of the line
        )

        val verticalLine = LineGraphSeries<DataPointInterface>(verticalLineData)

        val horizontalLineData = arrayOf(
            DataPoint(0.0, 0.0),
            DataPoint(upPoints.maxOfOrNull { it[0] }?.toDouble() ?: 1.0, 0.0)
        )
        // The baseline at y = 0 always ends at the up list's largest x, even when only the down
        // series is shown.
        val horizontalLine = LineGraphSeries<DataPointInterface>(horizontalLineData)

        // Set color and thickness for both
        verticalLine.color = resources.getColor(android.R.color.black)
        verticalLine.thickness = 0x2


        horizontalLine.color = resources.getColor(android.R.color.black)
        horizontalLine.thickness = 0x2


        // Add verticalLine and horizontalLine to binding.graphView.addSeries()
        binding.graphView.addSeries(verticalLine)
        binding.graphView.addSeries(horizontalLine)


        // The listener keeps this draw's minY and maxY, and it moves the shared vertical and
        // horizontal line objects in place rather than adding new series.
        seriesUp.setOnDataPointTapListener { series, dataPoint ->
            Log.i("------##------", "series: $series")
            Log.i("------##------", "dataPoint: ${dataPoint.x} & ${dataPoint.y}")

            // Calculate the minimum and maximum values for the new vertical line based on the y-axis values
            val newMinY = minY
            val newMaxY = maxY

            val verticalLineData = arrayOf(
                DataPoint(dataPoint.x, newMinY),
                DataPoint(dataPoint.x, newMaxY)
            )
            // Find the nearest value in data and draw a horizontal line
            val nearestPoint = upPoints.minByOrNull { abs(it[0] - dataPoint.x) }
            // Nearest by x among the unrounded up points; an empty list puts the line at y = 0.
            val yOfNearestPoint = nearestPoint?.get(1)?.toDouble() ?: 0.0
            // Initialize the horizontal line
            val horizontalLineData = arrayOf(
                DataPoint(0.0, yOfNearestPoint),
                DataPoint(upPoints.maxOfOrNull { it[0] }?.toDouble() ?: 1.0, yOfNearestPoint)
            )
            horizontalLine.resetData(horizontalLineData) // Update the existing horizontal line with new data

            // Move the vertical line to the tapped point
            verticalLine.resetData(verticalLineData)

            // Rounded to one decimal: 12.345 -> 123.45 -> 123 -> 12.3.
            binding.txtPointVoltage.setText("${round(dataPoint.x * 10) / 10.0}")
            binding.txtPointPower.setText("${round(dataPoint.y * 10) / 10.0}")

            // When either tag is btn_dwn, the tapped y is shown; when neither is and one is
            // btn_up, "0" is shown.
            if (binding.upStreamBtn.tag == R.drawable.btn_dwn || binding.downStreamBtn.tag == R.drawable.btn_dwn) {
                binding.txtPointKHz.text = "${round(dataPoint.y * 10) / 10.0}"
            } else if (binding.upStreamBtn.tag == R.drawable.btn_up || binding.downStreamBtn.tag == R.drawable.btn_up) {
                if (binding.upStreamBtn.tag == R.drawable.btn_dwn && binding.downStreamBtn.tag == R.drawable.btn_dwn) {
                    binding.txtPointKHz.text = "${round(dataPoint.y * 10) / 10.0}"
                } else {
                    binding.txtPointKHz.text = "0"
                }
            } else if (binding.upStreamBtn.tag == R.drawable.btn_dwn && binding.downStreamBtn.tag == R.drawable.btn_up) {
                binding.txtPointKHz.text = "${round(dataPoint.y * 10) / 10.0}"
            } else if (binding.upStreamBtn.tag == R.drawable.btn_up && binding.downStreamBtn.tag == R.drawable.btn_dwn) {
                binding.txtPointKHz.text = "${round(dataPoint.y * 10) / 10.0}"
            }
        }


        // Same handling as the up listener, but the nearest point and the line length come from
        // the down list.
        seriesDown.setOnDataPointTapListener { series, dataPoint ->

            Log.i("------##------", "series: $series")
            Log.i("------##------", "dataPoint: ${dataPoint.x} & ${dataPoint.y}")

            // Calculate the minimum and maximum values for the new vertical line based on the y-axis values
            val newMinY = minY
            val newMaxY = maxY

            val verticalLineData = arrayOf(
                DataPoint(dataPoint.x, newMinY),
                DataPoint(dataPoint.x, newMaxY)
            )
            // Find the nearest value in data and draw a horizontal line
            val nearestPoint = downPoints.minByOrNull { abs(it[0] - dataPoint.x) }
            val yOfNearestPoint = nearestPoint?.get(1)?.toDouble() ?: 0.0
            // Initialize the horizontal line
            val horizontalLineData = arrayOf(
                DataPoint(0.0, yOfNearestPoint),
                DataPoint(downPoints.maxOfOrNull { it[0] }?.toDouble() ?: 1.0, yOfNearestPoint)
            )
            horizontalLine.resetData(horizontalLineData) // Update the existing horizontal line with new data

            // Move the vertical line to the tapped point
            verticalLine.resetData(verticalLineData)


            binding.txtPointVoltage.setText("${round(dataPoint.x * 10) / 10.0}")
            binding.txtPointPower.setText("${round(dataPoint.y * 10) / 10.0}")

            if (binding.upStreamBtn.tag == R.drawable.btn_dwn || binding.downStreamBtn.tag == R.drawable.btn_dwn) {
                binding.txtPointKHz.text = "${round(dataPoint.y * 10) / 10.0}"
            } else if (binding.upStreamBtn.tag == R.drawable.btn_up || binding.downStreamBtn.tag == R.drawable.btn_up) {
                if (binding.upStreamBtn.tag == R.drawable.btn_dwn && binding.downStreamBtn.tag == R.drawable.btn_dwn) {
                    binding.txtPointKHz.text = "${round(dataPoint.y * 10) / 10.0}"
                } else {
                    binding.txtPointKHz.text = "0"
                }
            } else if (binding.upStreamBtn.tag == R.drawable.btn_dwn && binding.downStreamBtn.tag == R.drawable.btn_up) {
                binding.txtPointKHz.text = "${round(dataPoint.y * 10) / 10.0}"
            } else if (binding.upStreamBtn.tag == R.drawable.btn_up && binding.downStreamBtn.tag == R.drawable.btn_dwn) {
                binding.txtPointKHz.text = "${round(dataPoint.y * 10) / 10.0}"
            }
        }


    }
}
