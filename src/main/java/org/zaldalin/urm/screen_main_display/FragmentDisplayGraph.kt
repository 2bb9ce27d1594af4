package org.zaldalin.urm.screen_main_display

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.jjoe64.graphview.series.DataPoint
import com.jjoe64.graphview.series.LineGraphSeries
import org.zaldalin.urm.R
import org.zaldalin.urm.databinding.FragmentDisplayGraphBinding
import kotlin.math.abs

/**
 * Описание фрагмента, отображающего мгновенный расход воды за последние 60 секунд
 * построение графика расхода
 *
 */
class FragmentDisplayGraph: Fragment() {

    /**
     * привязка (инициализация) различных представлений в макете, доступ к ним осуществляется через эту привязку.
     * использование этого метода избавляет от необходимости вызывать findViewById() для каждого отдельного представления.
     *
     * [binding] - переменная привязки для доступа к различным представлениям в макете
     */
    private lateinit var binding: FragmentDisplayGraphBinding

    /**
     * последнее значение по оси X при отображении графика,
     * используется для передачи значений по оси X
     *
     * [lastXValue] - последнее значение по оси X при отображении графика
     */
    private var lastXValue = 0.0

    /**
     *
     * [series] - переменная серии для графика
     */
    private lateinit var series: LineGraphSeries<DataPoint>

    /**
     * обработчик, используемый для регулярного обновления графика с новыми значениями измерения расхода.
     *
     * [handler] - обработчик событий
     */
    private val handler = Handler()

    /**
     * доступ из макета к [viewModelActivityDisplay] к различным атрибутам, чтобы информация соответствовала актуальным данным, последним изменениям
     */
    private val viewModelActivityDisplay: ViewModelActivityDisplay by activityViewModels()

    /**
     * список для хранения всех добавленных значений расхода воды
     *
     * [allPoints] - массив для хранения всех добавленных значений расхода воды
     */
    private val allPoints: MutableList<DataPoint> = mutableListOf()

    /**
     * множитель, с которым точки серии сейчас отображаются на графике (1000.0 для л/ч, 1.0 для м³/ч)
     */
    private var yScale = 1.0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDisplayGraphBinding.inflate(inflater, container, false)
        val view = binding.root

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The graph must be set up here because onResume resets the series right after this, and
        // series is lateinit.
        setupGraph()
    }

    override fun onResume() {
        super.onResume()
        onResumeResetGraph()
        startDataUpdate()
    }

    override fun onPause() {
        super.onPause()
        // This drops every pending runnable, including a restart queued by resetGraph. Without it,
        // onResume would start a second update loop and points would be added twice per second.
        handler.removeCallbacksAndMessages(null) // останавливаем обновление при паузе
    }

    /**
     * инициализирует и настраивает компонент графика,
     * устанавливает его визуальный стиль, настройки осей и начальные данные
     *
     */
    private fun setupGraph() {
        series = LineGraphSeries()
        series.color = Color.WHITE
        series.thickness = 8
        binding.graph.addSeries(series)

        // настраиваем ось Х
        binding.graph.viewport.setXAxisBoundsManual(true)
        binding.graph.viewport.setMinX(0.0)
        // The visible window is 60 seconds, one point per second.
        binding.graph.viewport.setMaxX(60.0)

        // настраиваем ось Y
        binding.graph.viewport.setYAxisBoundsManual(false)
        binding.graph.viewport.setMinY(0.0)
        binding.graph.viewport.setMaxY(100.0)

        // ось Х скрыта
        binding.graph.gridLabelRenderer.isHorizontalLabelsVisible = false
        // Не Масштабировать и не прокручивать
        binding.graph.viewport.setScalable(false)
        binding.graph.viewport.setScrollable(false)

        // Заголовок графика
        binding.graph.title = getString(R.string.fragment_display_graph_m3h_graph_title)

        // Количество видимых делений можно установить примерно
        binding.graph.getGridLabelRenderer().setNumHorizontalLabels(13)
    }

    /**
     * регулярно обновляет график новыми данными измерений
     * управление общей продолжительностью обновления данных
     */
    private fun startDataUpdate() {
        handler.postDelayed(object : Runnable {
            override fun run() {
                addEntry()
                // After 600 one-second ticks, about 10 minutes, the loop stops reposting itself
                // and resetGraph starts a new one.
                if (lastXValue >= 600) { // 10 минут
                    resetGraph()
                } else {
                    handler.postDelayed(this, 1000) // обновляем каждую секунду
                }
            }
        }, 1000)
    }

    /**
     * добавляет новую запись данных (единственную cекунду) на график,
     * которая включает в себя текущие показания расхода от датчика расхода и временную метку,
     * чтобы точно представить изменение расхода с течением времени на графике,
     * после чего осуществяется установка оси Y
     *
     */
    private fun addEntry() {
        // X advances even when no flow value is available yet. That tick leaves a gap rather than
        // a point.
        lastXValue += 1.0

        val flowValue = viewModelActivityDisplay.flowM3H.value?.toFloat() ?: return
        var lastYValue = flowValue.toDouble()
        // allPoints keeps raw m³/h values and is never cleared, so range selection always uses
        // unscaled data, including data from before a reset.
        allPoints.add(DataPoint(lastXValue, lastYValue))

        // последние 60 значений для Y
        val last60 = allPoints.takeLast(60)
        var minYLast = Double.MAX_VALUE
        var maxYLast = -Double.MAX_VALUE
        for (point in last60) {
            val y = point.y
            if (y < minYLast) minYLast = y
            if (y > maxYLast) maxYLast = y
        }

        // Определяем, есть ли в последних 60 значениях разные знаки
        val hasBoth = (minYLast * maxYLast) < 0

        // Выбираем экстремальное значение по модулю за последние 60 секунд
        val extremeYLast = if (hasBoth) {
            // With mixed signs the extreme is positive, so only the positive branches below, with
            // their symmetric axes, can match. Example: min -0.003 and max 0.002 give 0.003, an
            // axis of -5..5 l/h, and the point is multiplied by 1000.
            maxOf(abs(minYLast), abs(maxYLast))
        } else {
            // Without mixed signs, the sign of the newest value picks the side.
            if (lastYValue < 0)
                minYLast
            else
                maxYLast
        }

        when {
            // --- Нижние диапазоны (мл/ч) ---
            extremeYLast in -0.005..0.0 -> {
                // The ranges share their endpoints, and the first match wins. An extreme of
                // exactly 0.0 lands here and gives a -5..0 axis. Multiplying by 1000 turns m³/h
                // into l/h for the plotted point only.
                lastYValue *= 1000.0
                setYAxis(-5.0, 0.0, R.string.fragment_display_graph_lh_graph_title)
            }
            extremeYLast in -0.01..-0.005 -> {
                lastYValue *= 1000.0
                setYAxis(-10.0, 0.0, R.string.fragment_display_graph_lh_graph_title)
            }
            extremeYLast in -0.1..-0.01 -> {
                lastYValue *= 1000.0
                setYAxis(-100.0, 0.0, R.string.fragment_display_graph_lh_graph_title)
            }

            extremeYLast in 0.0..0.005 -> {
                lastYValue *= 1000.0
                if (hasBoth)
                    setYAxis(-5.0, 5.0, R.string.fragment_display_graph_lh_graph_title)
                else
                    setYAxis(0.0, 5.0, R.string.fragment_display_graph_lh_graph_title)
            }
            extremeYLast in 0.005..0.01 -> {
                lastYValue *= 1000.0
                if (hasBoth)
                    setYAxis(-10.0, 10.0, R.string.fragment_display_graph_lh_graph_title)
                else
                    setYAxis(0.0, 10.0, R.string.fragment_display_graph_lh_graph_title)
            }
            extremeYLast in 0.01..0.1 -> {
                lastYValue *= 1000.0
                if (hasBoth)
                    setYAxis(-100.0, 100.0, R.string.fragment_display_graph_lh_graph_title)
                else
                    setYAxis(0.0, 100.0, R.string.fragment_display_graph_lh_graph_title)
            }

            // --- Средние диапазоны (м³/ч) ---
            extremeYLast in -1.0..-0.1 -> {
                setYAxis(-1.0, 0.0, R.string.fragment_display_graph_m3h_graph_title)
            }
            extremeYLast in 0.0..1.0 -> {
                if (hasBoth)
                    setYAxis(-1.0, 1.0, R.string.fragment_display_graph_m3h_graph_title)
                else
                    setYAxis(0.0, 1.0, R.string.fragment_display_graph_m3h_graph_title)
            }
            extremeYLast in -10.0..-1.0 -> {
                setYAxis(-10.0, 0.0, R.string.fragment_display_graph_m3h_graph_title)
            }
            extremeYLast in 1.0..10.0 -> {
                if (hasBoth)
                    setYAxis(-10.0, 10.0, R.string.fragment_display_graph_m3h_graph_title)
                else
                    setYAxis(0.0, 10.0, R.string.fragment_display_graph_m3h_graph_title)
            }
            extremeYLast in -100.0..-10.0 -> {
                setYAxis(-100.0, 0.0, R.string.fragment_display_graph_m3h_graph_title)
            }
            extremeYLast in 10.0..100.0 -> {
                if (hasBoth)
                    setYAxis(-100.0, 100.0, R.string.fragment_display_graph_m3h_graph_title)
                else
                    setYAxis(0.0, 100.0, R.string.fragment_display_graph_m3h_graph_title)
            }
            extremeYLast in -1000.0..-100.0 -> {
                setYAxis(-1000.0, 0.0, R.string.fragment_display_graph_m3h_graph_title)
            }
            extremeYLast in 100.0..1000.0 -> {
                if (hasBoth)
                    setYAxis(-1000.0, 1000.0, R.string.fragment_display_graph_m3h_graph_title)
                else
                    setYAxis(0.0, 1000.0, R.string.fragment_display_graph_m3h_graph_title)
            }

            // --- Авто-масштабирование ---
            else -> {
                // Only values whose magnitude is above 1000 m³/h reach this branch. The title
                // stays in m³/h and Y bounds go back to automatic.
                binding.graph.title = getString(R.string.fragment_display_graph_m3h_graph_title)
                binding.graph.viewport.setYAxisBoundsManual(false)
            }
        }

        // Точки, уже показанные на графике, приводятся к единицам текущей оси
        val newScale = if (extremeYLast in -0.1..0.1) 1000.0 else 1.0
        if (newScale != yScale && !series.isEmpty) {
            rescaleSeries(newScale / yScale)
        }
        yScale = newScale

        // Добавляем точку на серию
        if (lastXValue < 60.0) {
            // Scrolling starts only once X reaches 60. A maximum of 60 keeps only the last minute
            // of points in the series.
            series.appendData(DataPoint(lastXValue, lastYValue), false, 60)
        } else {
            series.appendData(DataPoint(lastXValue, lastYValue), true, 60)
        }
    }

    /**
     * Установка оси Y в диапазоне [минимум, максимум]
     *
     * @param min
     * @param max
     * @param label_name
     */
    private fun setYAxis(min: Double, max: Double, label_name: Int) {
        binding.graph.title = getString(label_name)
        binding.graph.viewport.setYAxisBoundsManual(true)
        binding.graph.viewport.setMinY(min)
        binding.graph.viewport.setMaxY(max)
        // Five labels split the range into four steps, for example -10, -5, 0, 5, 10.
        binding.graph.gridLabelRenderer.setNumVerticalLabels(5)
    }

    /**
     * умножение значений Y всех точек серии на [factor]
     */
    private fun rescaleSeries(factor: Double) {
        val points = mutableListOf<DataPoint>()
        val iterator = series.getValues(series.lowestValueX, series.highestValueX)
        while (iterator.hasNext()) {
            val p = iterator.next()
            points.add(DataPoint(p.x, p.y * factor))
        }
        series.resetData(points.toTypedArray())
    }

    /**
     * сброс графика и через 1 секунду заупск обработки данных
     */
    private fun resetGraph() {
        onResumeResetGraph()
        // This waits one second before the first point of the new run.
        handler.postDelayed({ startDataUpdate() }, 1000)
    }

    /**
     * стартовый сброс графика в 0 положение
     */
    private fun onResumeResetGraph() {
        lastXValue = 0.0
        // Only the plotted series is emptied; allPoints keeps its history.
        series.resetData(arrayOf())
        binding.graph.viewport.setMinX(0.0)
        binding.graph.viewport.setMaxX(60.0)
    }

    companion object {
        /**
         * Используйте фабричный метод для создания новых экземпляров [это Фрагмент], используя предоставленные
         * параметры.
         *
         * @return Новый экземпляр [фрагмента FragmentDisplayGraph.].
         */
        @JvmStatic
        fun newInstance(): FragmentDisplayGraph {
            return FragmentDisplayGraph()
        }
    }
}
