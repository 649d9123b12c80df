/*
 * Gates premium features. checkPremium returns true for premium users; otherwise it shows a dialog
 * and returns false, so callers stop the action. Both show functions end in the same
 * non-cancelable dialog, whose only button opens PremiumActivity.
 */
package br.com.ralnolor.permissions

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.StringRes
import br.com.ralnolor.RalnolorApplication
import br.com.ralnolor.R
import br.com.ralnolor.ui.PremiumActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder

object PremiumDialogs {
@JvmStatic
fun checkPremium(context: Context): Boolean {
    if (!RalnolorApplication.isPremiumUser) {
        showPremiumDialog(context)
        return false
    }
    return true
}

@JvmStatic
fun showPremiumDialog(context: Context) {
    showPremiumDialogWithMessage(context, R.string.premium_dialog_message)
}

@JvmStatic
fun showPremiumDialogWithMessage(context: Context, @StringRes messageRes: Int) {
    // Inflated without a parent, so no parent layout params are applied; only the message text
    // changes between uses.
    val dialogView = LayoutInflater.from(context).inflate(R.layout.fragment_dialog_premium, null)

    dialogView.findViewById<TextView>(R.id.textPremiumMessage).apply {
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
}
