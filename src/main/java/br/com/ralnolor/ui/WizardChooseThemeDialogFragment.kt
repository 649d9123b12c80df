/*
 * Shows a dialog with dark and light radio buttons and reports the chosen theme to its parent
 * fragment when Apply is tapped. onAttach checks that the parent implements
 * OnThemeSelectedListener. onActivityCreated pre-checks the button that matches the current night
 * mode. That check goes through onThemeSelected, which records the choice in darkThemeSelected.
 */
package br.com.ralnolor.ui

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnCheckedChanged
import br.com.ralnolor.R

class WizardChooseThemeDialogFragment : DialogFragment() {
    @BindView(R.id.rb_theme_dark)
    lateinit var rbThemeDark: RadioButton
    @BindView(R.id.rb_theme_light)
    lateinit var rbThemeLight: RadioButton

    private lateinit var onThemeSelectedListener: OnThemeSelectedListener

    /**
     * Null until a button is checked; Apply does nothing while it is null.
     */
    private var darkThemeSelected: Boolean? = null

    private fun createContentView(): View {
        val contentView = LayoutInflater.from(requireContext()).inflate(R.layout.fragment_dialog_wizard_choose_theme, null)
        // Binding here, inside onCreateDialog, makes the buttons available before
        // onActivityCreated checks one.
        ButterKnife.bind(this, contentView)
        return contentView
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogBuilder = AlertDialog.Builder(requireContext())

        dialogBuilder.setTitle(R.string.wizard_theme_picker_title)
        dialogBuilder.setView(createContentView())
        dialogBuilder.setPositiveButton(R.string.action_apply) { _, _ -> darkThemeSelected?.let { onThemeSelectedListener.applyTheme(it) } }

        return dialogBuilder.create()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val resources = resources
        // UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED both fall to the light button.
        if (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK != Configuration.UI_MODE_NIGHT_YES) {
            rbThemeLight.isChecked = true
        } else {
            rbThemeDark.isChecked = true
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Only a parent fragment counts, so the dialog must be shown from a fragment's child
        // manager; with an activity host it throws.
        if (parentFragment !is OnThemeSelectedListener) {
            throw IllegalArgumentException("Parent must implement OnThemeSelectedListener")
        }
        onThemeSelectedListener = parentFragment as OnThemeSelectedListener
    }

    @OnCheckedChanged(value = [R.id.rb_theme_dark, R.id.rb_theme_light])
    fun onThemeSelected(radioButton: RadioButton) {
        // Unchecking the other button calls back here again with isChecked false, which this check
        // ignores.
        if (radioButton.isChecked) {
            if (radioButton == rbThemeLight) {
                rbThemeDark.isChecked = false
                darkThemeSelected = false
            }
            if (radioButton == rbThemeDark) {
                rbThemeLight.isChecked = false
                darkThemeSelected = true
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface OnThemeSelectedListener {

        fun applyTheme(darkTheme: Boolean)
    }
}
