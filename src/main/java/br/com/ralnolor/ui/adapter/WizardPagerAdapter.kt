/*
 * Supplies the wizard's four pages in fixed order: welcome, legacy import, theme picker and
 * premium.
 */
package br.com.ralnolor.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import br.com.ralnolor.ui.WizardLegacyImportFragment
import br.com.ralnolor.ui.WizardPremiumFragment
import br.com.ralnolor.ui.WizardThemePickerFragment
import br.com.ralnolor.ui.WizardWelcomeFragment

class WizardPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(
    fragmentManager,
    BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
) {
    /**
     * Built once with the adapter, so getItem returns the same instance for a position, and the
     * pager calls it only when that page has no stored fragment.
     */
    private val fragments = listOf(
        WizardWelcomeFragment(),
        WizardLegacyImportFragment(),
        WizardThemePickerFragment(),
        WizardPremiumFragment()
    )

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]
}
