/*
 * Shows the welcome page of a wizard and, each time the page resumes, asks the host activity to
 * switch the page colors to two light green color resources.
 */
package br.com.ralnolor.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import br.com.ralnolor.R

class WizardWelcomeFragment : Fragment() {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching fails with IllegalArgumentException when the host is not a
        // PagePositionListener; the cast in onResume relies on this check.
        require(context is PagePositionListener) { "Activity must implement PagePositionListener" }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_wizard_welcome, container, false)
    }

    override fun onResume() {
        super.onResume()
        val activity = requireActivity() as PagePositionListener
        // This runs on every resume, so returning to this page restores its colors.
        activity.onPageColorsChanged(
            R.color.material_lightgreen400,
            R.color.material_lightgreen900
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
