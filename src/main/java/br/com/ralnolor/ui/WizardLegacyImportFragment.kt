/*
 * Wizard page for importing legacy data. It shares the activity-scoped LegacyImportViewModel with
 * WizardActivity and asks it whether legacy data exists. If so, it observes importLegacyData and
 * mirrors each Resource status on the action button as progress, done or error. Tapping the button
 * disables it and swaps the pre-import group for the after-import group. After that, the button's
 * state comes only from the observed resource.
 */
package br.com.ralnolor.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.transition.TransitionManager
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.github.razir.progressbutton.attachTextChangeAnimator
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.google.firebase.crashlytics.FirebaseCrashlytics
import br.com.ralnolor.R
import br.com.ralnolor.viewmodel.LegacyImportViewModel
import br.com.ralnolor.viewmodel.Resource
import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class WizardLegacyImportFragment : Fragment() {

    @BindView(R.id.group_pre_import)
    lateinit var groupPreImport: ViewGroup

    @BindView(R.id.group_after_import)
    lateinit var groupAfterImport: ViewGroup

    @BindView(R.id.btn_action)
    lateinit var btnAction: Button

    /**
     * Released and cleared in onDestroyView so no views are held after the view is gone.
     */
    private var unbinder: Unbinder? = null

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Scoped to the activity, so this is the same instance that WizardActivity marks finished.
     */
    private val viewModel : LegacyImportViewModel by activityViewModels { viewModelFactory }

    private fun renderImportState(resource: Resource<Boolean>) {
        when (resource.status) {
            Resource.Status.LOADING -> {
                btnAction.showProgress {
                    buttonTextRes = R.string.action_import
                    progressColorRes = R.color.material_white
                }
            }
            Resource.Status.SUCCESS -> btnAction.hideProgress(R.string.done)
            Resource.Status.ERROR -> {
                btnAction.hideProgress(R.string.error)
                // Only non-null errors are logged to Crashlytics; other statuses fall to the empty
                // branch.
                resource.error?.let { FirebaseCrashlytics.getInstance().log(it.toString()) }
            }
            else -> {}
        }
    }

    @OnClick(R.id.btn_action)
    fun onActionClick() {
        btnAction.isEnabled = false
        // Animates the visibility swap below; the root view must be a ViewGroup or the cast
        // throws.
        TransitionManager.beginDelayedTransition(requireView() as ViewGroup)
        groupPreImport.visibility = View.GONE
        groupAfterImport.visibility = View.VISIBLE
    }

    override fun onAttach(context: Context) {
        // Injected before super so viewModelFactory is set before the lazy viewModel is first
        // read.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_wizard_legacy_import, container, false)
        unbinder = ButterKnife.bind(this, view)
        return view
    }

    override fun onResume() {
        // Each page applies its own colors when it resumes. The cast throws if the host does not
        // implement PagePositionListener.
        super.onResume()
        (requireActivity() as PagePositionListener).onPageColorsChanged(R.color.material_amber400, R.color.material_amber900)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (viewModel.hasLegacyData()) {
            // Ties the button to this fragment's lifecycle for the progress library, and the
            // animator fades the text changes made by showProgress and hideProgress.
            bindProgressButton(btnAction)
            btnAction.attachTextChangeAnimator()
            viewModel.importLegacyData().observe(viewLifecycleOwner, { resource -> renderImportState(resource) })
        } else {
            // Without legacy data nothing is observed, and the button stays disabled with an
            // explanatory label.
            btnAction.setText(R.string.wizard_legacy_no_data_to_import)
            btnAction.isEnabled = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbinder?.unbind()
        unbinder = null
    }

}
