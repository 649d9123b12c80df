/*
 * Base fragment that binds an ad template and its container from the subclass layout, then
 * requests one native ad each time the view is created. The container stays hidden for paid-access
 * users and until an ad arrives. Each delivered ad replaces and destroys the one held before it,
 * and the held ad is destroyed when the view or the fragment is torn down.
 */
package br.com.ralnolor.ui.ads

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import br.com.ralnolor.RalnolorApplication
import br.com.ralnolor.R
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd

/**
 * Subclasses must pass a layout containing both R.id.ad_template and R.id.ad_frame, since both are
 * bound when the view is created.
 */
abstract class FragmentNativeAdReady @JvmOverloads constructor(@LayoutRes layoutId: Int = 0) : Fragment(layoutId) {

    @BindView(R.id.ad_template)
    lateinit var templateAd: TemplateView

    @BindView(R.id.ad_frame)
    lateinit var frameAd: ViewGroup

    private var currentAd: UnifiedNativeAd? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
        loadAd()
    }

    private fun loadAd() {
        // Hiding first means a paid user, or a load that never delivers, leaves no empty ad space.
        frameAd.visibility = View.GONE
        if (RalnolorApplication.hasPaidAccess) return

        val adLoader = AdLoader.Builder(requireContext(), getString(R.string.admob_unit_native_others)).apply {
            forUnifiedNativeAd { nativeAd ->
                if (view == null) {
                    nativeAd.destroy()
                    return@forUnifiedNativeAd
                }
                // Releases any ad from an earlier load before keeping the new one.
                currentAd?.destroy()
                currentAd = nativeAd
                templateAd.setNativeAd(nativeAd)
                frameAd.visibility = View.VISIBLE
            }
        }.build()

        adLoader.loadAd(AdRequest.Builder().build())
    }

    override fun onDestroyView() {
        currentAd?.destroy()
        currentAd = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        currentAd?.destroy()
        currentAd = null
    }
}
