/*
 * Offers to open an e-mail to the contact address from RemoteConfigValues, with the translation
 * title as subject. The button click is wired by ButterKnife in onViewCreated. When no app can
 * handle the intent, it logs a warning and shows a toast instead.
 */
package br.com.ralnolor.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment

import br.com.ralnolor.R
import br.com.ralnolor.RemoteConfigValues

import butterknife.ButterKnife
import butterknife.OnClick

import de.cketti.mailto.EmailIntentBuilder

class TranslationFragment : Fragment(R.layout.fragment_translate) {

    override fun onStart() {
        super.onStart()

        (activity as BaseRalnolorActivity).setTitleRes(R.string.title_translation)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * This click binding only takes effect after ButterKnife.bind in onViewCreated.
     */
    @OnClick(R.id.btn_send_mail)
    fun sendTranslationEmail() {
        val emailIntent =
            EmailIntentBuilder.from(requireContext())
                .to(RemoteConfigValues.getEmailContact())
                .subject(getString(R.string.title_translation))
                .build()
        // FLAG_ACTIVITY_NEW_TASK starts the mail app in its own task.
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            startActivity(emailIntent)
        } catch (e: ActivityNotFoundException) {
            Log.w("Ralnolor#TranslationFmt", "No email client found to handle contact request")
            (context)?.run {
                Toast.makeText(this, "No e-mail client was found", Toast.LENGTH_LONG)
                    .show()
            }
        }
    }
}
