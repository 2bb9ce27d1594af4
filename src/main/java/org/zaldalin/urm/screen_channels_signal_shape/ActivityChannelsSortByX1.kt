package org.zaldalin.urm.screen_channels_signal_shape

import com.jjoe64.graphview.series.DataPoint

//конечно может показаться стрнным  но требуется сортировать список точек графика
class ActivityChannelsSortByX1 : Comparator<DataPoint> {
	override fun compare(o1: DataPoint, o2: DataPoint): Int {
		// Ascending by x only; points with equal x compare as equal.
		return o1.x.compareTo(o2.x)
	}
}
