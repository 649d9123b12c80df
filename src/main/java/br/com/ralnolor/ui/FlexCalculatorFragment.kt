/*
 * Compares gasoline and ethanol for the vehicle passed in the fragment's arguments, then shows
 * which fuel wins and a chart of the two. The vehicle travels as a Parceler-wrapped parcelable
 * from newInstance. It is checked in onAttach and unwrapped in onViewCreated. Tapping calculate
 * validates both price fields, reads them with the slider percentage as a fraction, and hands them
 * to the view model. The view model's autonomy and best-fuel streams then drive the slider and the
 * result views.
 */
package br.com.ralnolor.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels

import br.com.ralnolor.R
import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.parceler.ParcelablePair
import br.com.ralnolor.ui.helpers.UiUtils.getDecimalValue
import br.com.ralnolor.ui.helpers.UiUtils.hideKeyboard
import br.com.ralnolor.ui.helpers.UiUtils.isEmptyText
import br.com.ralnolor.ui.helpers.UiUtils.showRequiredFieldError
import br.com.ralnolor.viewmodel.FlexFuelViewModel
import br.com.ralnolor.viewmodel.FlexFuelViewModel.FuelType
import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding3.widget.changes

import dagger.android.support.AndroidSupportInjection

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

import java.util.Locale

import javax.inject.Inject

import kotlin.math.roundToInt

import org.parceler.Parcels

class FlexCalculatorFragment : Fragment(R.layout.fragment_flex_calculator) {

    /**
     * Holds the slider subscription. It is cleared in onDestroyView so the subscription does not
     * outlive the bound views, and cleared again in onDestroy. clear() leaves it reusable when the
     * view is recreated.
     */
    private val compositeDisposable = CompositeDisposable()

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Created lazily, so the factory must already be injected on first access; onAttach injects
     * before any view callback reads it.
     */
    private val viewModel: FlexFuelViewModel by viewModels { viewModelFactory }

    @BindView(R.id.til_gas_price)
    lateinit var textInputGasPrice: TextInputLayout

    @BindView(R.id.til_ethanol_price)
    lateinit var textInputEthanolPrice: TextInputLayout

    @BindView(R.id.vg_flex_result)
    lateinit var groupFlexResult: ViewGroup

    @BindView(R.id.tv_flex_result)
    lateinit var textViewFlexResult: TextView

    @BindView(R.id.tv_autonomy)
    lateinit var textViewAutonomy: TextView

    @BindView(R.id.sb_autonomy)
    lateinit var sliderAutonomy: SeekBar

    private lateinit var vehicle: Vehicle

    companion object {
        private const val ARG_VEHICLE = "arg_vehicle"

        @JvmStatic
        fun newInstance(vehicle: Vehicle): FlexCalculatorFragment {
            val flexCalculatorFragment = FlexCalculatorFragment()
            val args = Bundle()
            args.putParcelable(ARG_VEHICLE, Parcels.wrap(vehicle))
            flexCalculatorFragment.arguments = args
            return flexCalculatorFragment
        }
    }

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
        // Throws IllegalArgumentException unless the fragment was built through newInstance, so
        // onViewCreated can read the key without checking for it.
        require(requireArguments().containsKey(ARG_VEHICLE))
    }

    override fun onDestroyView() {
        compositeDisposable.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding must come before the three setup calls below, because each of them touches bound
        // views.
        ButterKnife.bind(this, view)
        vehicle = Parcels.unwrap<Vehicle>(requireArguments().getParcelable(ARG_VEHICLE))
        setupToolbar()
        bindAutonomySlider()
        observeViewModel()
    }

    private fun setupToolbar() {
        (activity as BaseRalnolorActivity).setTitleRes(R.string.title_flex_calculator)
    }

    private fun bindAutonomySlider() {
        // RxBinding's changes() emits the current progress on subscribe, so the label is filled at
        // once, not only after the first drag.
        val disposable = sliderAutonomy.changes().subscribe { progress ->
            textViewAutonomy.text = "$progress %"
        }
        compositeDisposable += disposable
    }

    private fun observeViewModel() {
        viewModel.getAutonomy().observe(viewLifecycleOwner) { autonomy ->
            sliderAutonomy.progress = (autonomy * 100f).roundToInt()
        }
        viewModel.getBestFuel().observe(viewLifecycleOwner) { flexResult ->
            updateFlexResult(flexResult.first, flexResult.second)
        }
    }

    @OnClick(R.id.btn_calculate)
    fun onCalculate() {
        hideKeyboard(requireContext(), requireView())
        // Validation stops at the first empty field, so at most one required-field error shows per
        // tap.
        if (!validatePrices()) return

        val gasPrice = getDecimalValue(textInputGasPrice.editText)
        val ethanolPrice = getDecimalValue(textInputEthanolPrice.editText)
        // For example, progress 70 becomes 0.7f.
        val autonomy = sliderAutonomy.progress / 100f
        viewModel.updateAutonomy(gasPrice, ethanolPrice, autonomy)
    }

    private fun validatePrices(): Boolean {
        if (isEmptyText(textInputGasPrice.editText)) {
            showRequiredFieldError(textInputGasPrice, textInputGasPrice.hint)
            return false
        }

        if (isEmptyText(textInputEthanolPrice.editText)) {
            showRequiredFieldError(textInputEthanolPrice, textInputEthanolPrice.hint)
            return false
        }

        return true
    }

    private fun updateFlexResult(ratio: Double, bestFuel: FuelType) {
        groupFlexResult.visibility = View.VISIBLE
        // Only GASOLINE enables the result group; every other fuel type falls to the ethanol label
        // and disables it.
        val fuelRes = when (bestFuel) {
            FuelType.GASOLINE -> {
                groupFlexResult.isEnabled = true
                R.string.fuel_liquids_gasoline
            }
            else -> {
                groupFlexResult.isEnabled = false
                R.string.fuel_liquids_ethanol
            }
        }

        val fuelLabel = getString(fuelRes).lowercase(Locale.getDefault())
        val flexResult = getString(R.string.flex_result, fuelLabel)
        textViewFlexResult.text = flexResult

        // Gasoline is a fixed baseline of 100, and ethanol is scaled by the ratio from the view
        // model; a ratio of 0.7 gives bars of 100 and 70.
        val dataSet: ArrayList<ParcelablePair<String, Double>> = arrayListOf(
                ParcelablePair(
                        getString(R.string.fuel_liquids_gasoline),
                        100.0
                ),
                ParcelablePair(
                        getString(R.string.fuel_liquids_ethanol),
                        ratio * 100
                )
        )

        val chartFragment = FuelChartFragment.newInstance(dataSet, vehicle)

        // replace swaps out the chart from any earlier calculation instead of stacking a new one.
        // Using the child manager ties the chart's lifecycle to this fragment.
        childFragmentManager.commit {
            replace(R.id.chart_container, chartFragment)
        }
    }
}
