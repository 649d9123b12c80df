/*
 * Shows one setup-wizard page whose button opens a theme chooser dialog, and passes the chosen
 * theme on to a view model that is shared at activity scope. Dagger injects the factory in
 * onAttach, before the lazily created view model can be read. ButterKnife binds the click handler
 * when the view is inflated. The fragment implements the dialog's theme listener, and applyTheme
 * forwards each choice to LegacyImportViewModel.
 */
package br.com.ralnolor.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import br.com.ralnolor.R
import br.com.ralnolor.viewmodel.LegacyImportViewModel
import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory
import butterknife.ButterKnife
import butterknife.OnClick
import javax.inject.Inject

class WizardThemePickerFragment: Fragment(), WizardChooseThemeDialogFragment.OnThemeSelectedListener {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * Scoped to the host activity, so every fragment there that asks for LegacyImportViewModel
     * gets this same instance.
     */
    private val viewModel by activityViewModels<LegacyImportViewModel> { viewModelFactory }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so viewModelFactory is set before anything can
        // first read viewModel.
        dagger.android.support.AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = with(
        inflater.inflate(R.layout.fragment_wizard_theme_picker, container, false)) { this.also { ButterKnife.bind(this@WizardThemePickerFragment, it) } }

    @OnClick(R.id.btn_action)
    fun onActionClick() {
        val dialog = WizardChooseThemeDialogFragment()
        // Shown through childFragmentManager, which makes this fragment the dialog's parent
        // fragment.
        dialog.show(childFragmentManager, "dialog_theme_picker")
    }

    /**
     * The cast requires the host activity to implement PagePositionListener; any other host
     * throws ClassCastException here.
     */
    override fun onResume() {
        // Each time the page resumes it reports its deep purple color pair to the host.
        super.onResume()
        (requireActivity() as PagePositionListener).onPageColorsChanged(
            R.color.material_deeppurple400,
            R.color.material_deeppurple900
        )
    }

    override fun applyTheme(darkTheme: Boolean) {
        viewModel.applyTheme(darkTheme)
    }
}
