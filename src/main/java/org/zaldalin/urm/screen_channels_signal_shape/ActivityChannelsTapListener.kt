/*
 * Adapts GraphView's tap callback to ActivityChannels.handleTap, binding the two channel series, a
 * point and a list captured at creation, then appending the tapped series and point.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import com.jjoe64.graphview.series.DataPointInterface
import com.jjoe64.graphview.series.LineGraphSeries
import com.jjoe64.graphview.series.OnDataPointTapListener
import com.jjoe64.graphview.series.Series

class ActivityChannelsTapListener(
	private val firstDataCh1: LineGraphSeries<*>,
	private val x1: Double,
	private val y1: Double,
	private val firstDataCh2: LineGraphSeries<*>,
	private val secondData: List<*>,
	private val thisClass: ActivityChannels
) :
	OnDataPointTapListener {
	override fun onTap(series: Series<*>, dataPoint: DataPointInterface) {
		// x1 and y1 keep their registration-time values for every tap.
		ActivityChannels.handleTap(
			firstDataCh1,
			x1,
			y1,
			firstDataCh2,
			secondData,
			thisClass,
			series,
			dataPoint
		)
	}
}
