/*
 * Wizard page offering premium. Its button opens PremiumActivity, and on resume the page sends its
 * cyan colors to the host, which recolors the indicator and the skip label.
 */
package br.com.ralnolor.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import butterknife.OnClick
import br.com.ralnolor.R

class WizardPremiumFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_wizard_premium, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    @OnClick(R.id.btn_action)
    fun onActionClick() {
        startActivity(Intent(requireContext(), PremiumActivity::class.java))
    }

    override fun onResume() {
        // Needs a host that implements PagePositionListener, otherwise the cast throws.
        super.onResume()
        (requireActivity() as PagePositionListener).onPageColorsChanged(R.color.material_cyan400, R.color.material_cyan900)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
