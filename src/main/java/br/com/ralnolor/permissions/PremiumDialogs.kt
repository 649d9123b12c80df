package br.com.ralnolor.permissions

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.StringRes
import br.com.ralnolor.RalnolorApplication
import br.com.ralnolor.R
import br.com.ralnolor.ResourceIds
import br.com.ralnolor.ui.PremiumActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Returns true for premium users. Otherwise it shows the upsell dialog and returns false so the
 * caller can stop the gated action.
 */
fun checkPremium(context: Context): Boolean {
    if (!RalnolorApplication.isPremium()) {
        showPremiumDialog(context)
        return false
    }
    return true
}

fun showPremiumDialog(context: Context) {
    showPremiumDialogWithMessage(context, R.string.premium_dialog_message)
}

fun showPremiumDialogWithMessage(context: Context, @StringRes messageRes: Int) {
    // The parent is null because the dialog supplies the container for this view.
    val dialogView = LayoutInflater.from(context).inflate(R.layout.fragment_dialog_premium, null)

    dialogView.findViewById<TextView>(ResourceIds.textPremiumMessage).apply {
        setText(messageRes)
    }

    MaterialAlertDialogBuilder(context)
        .setView(dialogView)
        .setCancelable(false)
        .setPositiveButton(android.R.string.ok) { _, _ ->
            context.startActivity(Intent(context, PremiumActivity::class.java))
        }
        .show()
}
