package br.com.ralnolor.ui

import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import br.com.ralnolor.R
import br.com.ralnolor.ResourceIds
import br.com.ralnolor.model.Fuel
import br.com.ralnolor.model.Refueling
import br.com.ralnolor.model.Vehicle
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import f.b.a.a.b.f_2
import f.b.a.a.c.j_2
import f.b.a.a.c.o_2
import f.b.a.a.c.p_2
import f.b.a.a.c.q_2
import f.b.a.a.d.e_2
import f.b.a.a.e.c
import f.b.a.a.g.d_2

class FuelChartFragment3 : BaseChartFragment(), d_2 {

    /**
     * Resolved on first access, so it must not be read before the view exists.
     */
    private val chartLazy: Lazy<PieChart> = lazy {
        requireView().findViewById(ResourceIds.chart)
    }
    override val chart: PieChart
        get() = chartLazy.value

    private lateinit var refuelingList: List<Refueling>

    private fun setupChart() {
        val chart = requireView().findViewById<PieChart>(ResourceIds.chart).apply {
            // Slices are drawn as percentages; the absolute volume appears in the legend and in
            // the center text on selection.
            setUsePercentValues(true)
            description.g(false)
        }

        // Fuels without any volume yet start from zero
        val fuelDistribution = mutableMapOf<Fuel, Double>().withDefault { 0.0 }
        // A fuel appearing in several refuelings adds up to one total: 20.0 and 15.5 give 35.5.
        refuelingList.forEach { refueling ->
            val fuels = refueling.fuelList.map { it.fuel }
            fuels.forEach { fuel ->
                fuelDistribution[fuel] = fuelDistribution.getValue(fuel) + refueling.getVolumeBySubType(fuel.type, fuel.id)
            }
        }

        // Each entry carries its Fuel, which the selection handler casts back, so every entry here
        // must hold a Fuel.
        val items = fuelDistribution.map { q_2(it.value.toFloat(), it.key.name, it.key) }
        val dataSet = p_2(items, "").apply {
            W(e_2(requireView().findViewById(ResourceIds.chart)))
            N0(valueTextSize)
            M0(onPrimaryColor)
            J0(chartColors.toList())
        }

        chart.legend.run {
            styleLegend(this)
            // Legend rows follow the same map order as the slices, so colors match; chartColors
            // needs at least one color per fuel or the index lookup throws.
            H(fuelDistribution.entries.mapIndexed { index, item ->
                val formattedVolume = uomHelper.o(item.key.type, item.value)
                f_2().apply {
                    f_4 = chartColors[index]
                    a = "${item.key.name} - $formattedVolume"
                }
            })
        }


        stylePieChart(chart)
        chart.data = o_2(dataSet)
        chart.setOnChartValueSelectedListener(this)

        chart.g(1400, Easing.EaseInOutQuad)
    }

    override fun e(e: j_2, h: c) {
        val fuel = e.a() as Fuel
        val value = e.c()
        val formattedVolume = uomHelper.o(fuel.type, value.toDouble())
        val chart = requireView().findViewById<PieChart>(ResourceIds.chart)
        chart.centerText = SpannableString("${fuel.name} - $formattedVolume")
    }

    override fun B() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // refuelingList is set only when arguments exist; setupChart reads it, so this
            // fragment must be created with "arg_data".
            refuelingList = p.b.e_2.a(args.getParcelable("arg_data"))
            val vehicle: Vehicle = p.b.e_2.a(args.getParcelable("arg_vehicle"))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_chart_pie, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The chart is looked up in the view, so setup cannot run before the view is created.
        setupChart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
