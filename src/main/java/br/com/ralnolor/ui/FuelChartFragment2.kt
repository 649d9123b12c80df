package br.com.ralnolor.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import br.com.ralnolor.R
import br.com.ralnolor.model.Fuel
import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.parceler.ParcelablePair

import com.github.mikephil.charting.charts.b

import f.b.a.a.b.h_2
import f.b.a.a.c.j_2
import f.b.a.a.c.k_2
import f.b.a.a.c.l_2
import f.b.a.a.e.c
import f.b.a.a.g.d_2

import kotlinx.android.synthetic.main.fragment_chart_line.*

class FuelChartFragment2 : BaseChartFragment(), d_2 {

    // Resolved on the first call to getChart and cached from then on.
    private val chartLazy = lazy {
        chart
    }

    private lateinit var vehicle: Vehicle
    private lateinit var fuelCpdMap: Map<Fuel, List<ParcelablePair<Double, Int>>>

    private fun populateChart() {
        val dataSets = mutableListOf<l_2>()

        // Each fuel becomes one line, coloured by its position in the map, so chartColors must
        // hold at least as many colours as fuelCpdMap has entries.
        fuelCpdMap.entries.forEachIndexed { i, fuelListEntry ->
            val fuel = fuelListEntry.key
            val fuelList = fuelListEntry.value

            // The pair's Int goes in before its Double, and the fuel is passed along with every
            // point.
            val pricePerLiter = fuelList.map {
                j_2(it.second.toFloat(), it.first.toFloat(), fuel)
            }

            val pricePerLiterDataSet = l_2(
                    pricePerLiter,
                fuel.name
            )

            styleLineDataSet(pricePerLiterDataSet)
            pricePerLiterDataSet.u0(false)
            pricePerLiterDataSet.I0(chartColors[i])
            pricePerLiterDataSet.a1(pricePerLiterDataSet.x0())
            dataSets.add(pricePerLiterDataSet)
        }

        chart.apply {
            xAxis.apply {
                S(h_2.a.BOTTOM)
                i(getValueTextSize())
                h(getTextColorMedium())
            }
            axisLeft.apply {
                i(getValueTextSize())
                h(getTextColorMedium())
            }

            legend.apply { styleLegend(this) }

            styleLineChart(this)

            // Built only after the loop so the chart data holds every fuel's line at once.
            val lineData = k_2(dataSets.toList())
            data = lineData

            description.g(false)
            // Selecting a point calls e on this fragment.
            setOnChartValueSelectedListener(this@FuelChartFragment2)
            f(1_400)
        }


    }

    override fun e(entry: j_2, h: c) {
        val odometer = getString(R.string.odometer, getUomHelper().getDistanceShort(vehicle))
        // Truncated to a whole number before display.
        val odometerValue = entry.g().toInt().toString()

        val pricePerDistance = getUomHelper().formatPrice(entry.c())
        val pricePerDistanceTitle = getString(
            R.string.refueling_view_price_per_distance,
            getUomHelper().getDistanceShort(vehicle)
        )

        val message = "$odometer: $odometerValue\n" +
                "$pricePerDistanceTitle: $pricePerDistance"

        // Skipped when the fragment is detached and has no context.
        context?.let {
            Toast.makeText(it, message, Toast.LENGTH_LONG).show()
        }
    }

    override fun B() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments both lateinit fields stay unset, and populateChart would throw on
        // first access.
        arguments?.let {
            fuelCpdMap = p.b.e_2.a(it.getParcelable("arg_data"))
            vehicle = p.b.e_2.a(it.getParcelable("arg_vehicle"))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_chart_line, container, /* attachToParent */ false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after inflation because chart comes from the inflated layout.
        populateChart()
    }

    override fun getChart(): b<out f.b.a.a.c.h_2<out f.b.a.a.f.b.d_2<out j_2>>> {
        return chartLazy.value
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
