/*
 * Shows the app version and build date, and offers buttons that open social profile URLs read from
 * RemoteConfigValues in whatever app handles ACTION_VIEW. ButterKnife binds the views in
 * onViewCreated, which then fills them. The host must be a BaseRalnolorActivity: this is checked
 * on attach and relied on in onStart to set the title.
 */
package br.com.ralnolor.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import br.com.ralnolor.R
import br.com.ralnolor.RemoteConfigValues

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import java.text.DateFormat
import java.util.Date

class AboutFragment : Fragment(R.layout.fragment_about) {

    @BindView(R.id.tv_version)
    lateinit var tvVersion: TextView

    @BindView(R.id.tv_build_date)
    lateinit var tvBuildDate: TextView

    @OnClick(R.id.btn_instagram)
    fun openInstagram() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(RemoteConfigValues.getInstagramUrl())))
    }

    @OnClick(R.id.btn_twitter)
    fun openTwitter() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(RemoteConfigValues.getTwitterUrl())))
    }

    private fun showVersionInfo() {
        tvVersion.text = getString(R.string.about_version, "3.3.2")

        // The build time is a fixed epoch-millisecond value, shown in the device locale's short
        // date style.
        val buildDate = Date(1612128950619L)
        val dateFormat = DateFormat.getDateInstance(DateFormat.SHORT)
        tvBuildDate.text = getString(R.string.about_updated_on, dateFormat.format(buildDate))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Checking here fails fast on attach, so onStart can cast requireActivity() to
        // BaseRalnolorActivity without checking again.
        if (context is BaseRalnolorActivity) {
            // Do nothing
        } else {
            throw IllegalArgumentException("Activity must extend BaseRalnolorActivity")
        }
    }

    override fun onStart() {
        super.onStart()
        (requireActivity() as BaseRalnolorActivity).setTitleRes(R.string.title_about)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binding must come before showVersionInfo, because reading an unbound lateinit view
        // throws.
        ButterKnife.bind(this, view)

        showVersionInfo()
    }
}
