/*
 * Runs the first-run wizard. A LiquidPager is filled by WizardPagerAdapter, and a skip/finish
 * label's text, visibility and isLastPage flag follow the selected page. Pages report their colors
 * back through PagePositionListener, and the confirm dialog answers through ConfirmListener. Both
 * exits end in finishWizard, which records completion in the LegacyImportViewModel that the import
 * page also shares, then replaces this screen with VehicleManagerActivity.
 */
package br.com.ralnolor.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import br.com.ralnolor.R
import br.com.ralnolor.ui.adapter.WizardPagerAdapter
import br.com.ralnolor.viewmodel.LegacyImportViewModel
import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory
import com.cuberto.liquid_swipe.LiquidPager
import com.rd.PageIndicatorView
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject

/**
 * Hosts the wizard pages. Each page recolors the indicator and skip label through
 * onPageColorsChanged, and the skip label asks for confirmation until the last page, where it
 * finishes.
 */
class WizardActivity : DaggerAppCompatActivity(), PagePositionListener,
    ConfirmListener {
    @BindView(R.id.viewpager_wizard)
    lateinit var pagerWizard: LiquidPager

    @BindView(R.id.piv_wizard)
    lateinit var pivWizard: PageIndicatorView

    @BindView(R.id.tv_skip)
    lateinit var tvSkip: TextView

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Decides whether a tap on the label finishes at once or asks first; it is updated only in
     * onPageSelected.
     */
    private var isLastPage = false

    private val viewModel: LegacyImportViewModel by viewModels { viewModelFactory }

    /**
     * Marks the wizard done before leaving, and finishes this activity so Back does not return to
     * it.
     */
    private fun finishWizard() {
        viewModel.markWizardFinished()

        finish()
        startActivity(Intent(this, VehicleManagerActivity::class.java))
    }

    private fun setupPager() {
        // Hidden at start because ViewPager does not call onPageSelected for the initial page 0.
        tvSkip.visibility = View.GONE
        pagerWizard.adapter = WizardPagerAdapter(supportFragmentManager)
        pagerWizard.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                tvSkip.visibility = if (position > 0) View.VISIBLE else View.GONE

                // With a count of four, selecting position 3 shows the finish text and sets
                // isLastPage, while positions 1 and 2 show skip.
                if (position == pagerWizard.count - 1) {
                    tvSkip.text = getString(R.string.finish)
                    isLastPage = true
                } else {
                    tvSkip.text = getString(R.string.skip)
                    isLastPage = false
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    /**
     * Both arguments are color resource ids, resolved here without a theme.
     */
    override fun onPageColorsChanged(pivotColor: Int, textColor: Int) {
        pivWizard.setSelectedColor(ResourcesCompat.getColor(resources, pivotColor, null))
        tvSkip.setTextColor(ResourcesCompat.getColor(resources, textColor, null))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wizard)
        ButterKnife.bind(this)

        // Lets the window extend past the screen bounds, so the pager can draw under the system
        // bars.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        setupPager()
    }

    @OnClick(R.id.tv_skip)
    fun onSkipOrFinish() {
        if (!isLastPage) {
            // Dialog id 0 is the value onConfirm checks before finishing.
            val dialog = ConfirmDialogFragment.newInstance(0, getString(R.string.skip), getString(R.string.wizard_skip_confirm), this)
            dialog.show(supportFragmentManager, "confirm_skip")
        } else {
            finishWizard()
        }
    }

    override fun onConfirm(which: Int) {
        if (which == 0) {
            finishWizard()
        }
    }

    /**
     * Dismissing the dialog leaves the user on the current page.
     */
    override fun onCancel(which: Int) {

    }
}
