package br.com.ralnolor.ui

import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import br.com.ralnolor.R
import br.com.ralnolor.model.Refueling
import br.com.ralnolor.model.SimplePlace
import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.ui.helpers.UiUtils

import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart

import f.b.a.a.c.j_2
import f.b.a.a.c.o_2
import f.b.a.a.c.p_2
import f.b.a.a.c.q_2
import f.b.a.a.d.e_2
import f.b.a.a.e.c
import f.b.a.a.g.d_2

import org.parceler.Parcels

class PieChartFragment2 : BaseChartFragment(), d_2 {

    private lateinit var refuelingList: List<Refueling>

    private val chartLazy by lazy { requireView().findViewById<PieChart>(R.id.chart) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // refuelingList is lateinit, so "arg_data" must be supplied before the view is
            // created.
            refuelingList = Parcels.unwrap(args.getParcelable("arg_data"))
            @Suppress("UNUSED_VARIABLE")
            val vehicle: Vehicle = Parcels.unwrap(args.getParcelable("arg_vehicle"))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_chart_pie, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateChart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Sums totalCost per place, so one slice stands for one place; refuelings without a place are
     * left out.
     */
    private fun populateChart() {
        val chart = requireView().findViewById<PieChart>(R.id.chart)
        chart.setUsePercentValues(true)
        val desc = chart.description
        desc.g(false)
        // total cost per place, places not yet seen start at zero
        val map: MutableMap<SimplePlace, Double> =
            mutableMapOf<SimplePlace, Double>().withDefault { 0.0 }
        for (refueling in refuelingList) {
            refueling.place?.let { place ->
                val cost = map.getValue(place) + refueling.totalCost
                map.put(place, cost)
            }
        }
        // The map is empty when no refueling has a place. The chart then gets no data.
        if (map.isEmpty()) {
            UiUtils.showSnackbarResIdPlain(requireView(), R.string.not_available)
            return
        }
        val entries = mutableListOf<q_2>()
        for (entry in map.entries) {
            // The place is stored as the entry's extra data; the selection handler casts it back
            // to SimplePlace.
            entries.add(q_2(entry.value.toFloat(), entry.key.toString(), entry.key))
        }
        val dataSet = p_2(entries, "")
        dataSet.W(e_2(chart))
        dataSet.N0(valueTextSize)
        dataSet.M0(onPrimaryColor)
        dataSet.J0(getChartColors().toList())

        val legend = chart.legend
        legend.g(false)

        stylePieChart(chart)
        chart.data = o_2(dataSet)
        chart.setOnChartValueSelectedListener(this)
        chart.g(1400, Easing.EaseInOutQuad)
    }

    override fun B() {
        // listener interface impl
    }

    /**
     * The cast holds because every entry was built with a SimplePlace key.
     */
    override fun e(e: j_2, h: c) {
        val place = e.a() as SimplePlace
        val value = uomHelper.formatCurrency(e.c())
        val chart = requireView().findViewById<PieChart>(R.id.chart)
        chart.setCenterText(SpannableString("$place - $value"))
    }

    override fun getChart() = chartLazy
}
