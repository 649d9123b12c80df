/*
 * Answers the premium-status question through the Play licensing library. The constructor builds
 * one ServerManagedPolicy whose stored response is keyed with a salt, the package name and the
 * device's ANDROID_ID. Each isPremium call wraps a new LicenseChecker around that shared policy
 * inside a Single. Subscribing starts the check, and the library's callback completes the Single
 * with true for allow, false for dontAllow, or an error for applicationError. Disposing the
 * subscription tears the checker down through onDestroy.
 */
package br.com.ralnolor.repository.billing

import android.content.Context
import android.provider.Settings
import android.util.Log
import br.com.ralnolor.repository.PremiumStatusRepository
import com.google.android.vending.licensing.AESObfuscator
import com.google.android.vending.licensing.LicenseChecker
import com.google.android.vending.licensing.LicenseCheckerCallback
import com.google.android.vending.licensing.ServerManagedPolicy
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class LicenseRepository(private val context: Context) : PremiumStatusRepository {

    /**
     * Built once and kept for the repository's lifetime, so every checker created by isPremium
     * shares this policy and its stored state.
     */
    private val licenseChecker: ServerManagedPolicy

    init {
        val salt = SignatureVerifier.salt()
        licenseChecker =
                ServerManagedPolicy(
                        context,
                        AESObfuscator(
                                salt,
                                context.packageName,
                                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                        )
                )
    }

    /**
     * The Single is cold: the licensing service is not contacted until subscription, and each
     * subscription to the same Single calls checkAccess again on the same checker.
     */
    override fun isPremium(): Single<Boolean> {
        val checker =
                LicenseChecker(context, licenseChecker, "BASE64_ENCODED_PUBLIC_KEY_PLACEHOLDER")
        return Single.create(LicenseSingle(checker))
    }

    private class LicenseSingle(private val checker: LicenseChecker) : SingleOnSubscribe<Boolean> {

        override fun subscribe(emitter: SingleEmitter<Boolean>) {

            /* Passando o callback */
            checker.checkAccess(LicenseCallback(emitter))

            // Sets up a disposable to be notified on unsubscription
            val cancelReq: io.reactivex.functions.Action = io.reactivex.functions.Action { checker.onDestroy() }
            // Disposing the subscriber runs checker.onDestroy().
            emitter.setDisposable(io.reactivex.disposables.Disposables.fromAction(cancelReq))
        }

        /** Callback do LVL */
        private class LicenseCallback(private val emitter: SingleEmitter<Boolean>) : LicenseCheckerCallback {
            override fun allow(reason: Int) {
                Log.i("Ralnolor#LicenseVal", "License allowed: $reason")
                emitter.onSuccess(true)
            }

            override fun applicationError(errorCode: Int) {
                emitter.onError(RuntimeException("LVL not setup correctly: $errorCode"))
                Log.i("Ralnolor#LicenseVal", "License error: $errorCode")
            }

            override fun dontAllow(reason: Int) {
                Log.i("Ralnolor#LicenseVal", "License not allowed: $reason")
                // A refusal arrives as the value false rather than as an error, so subscribers
                // must check the value instead of relying on onError.
                emitter.onSuccess(false)
            }
        }
    }
}
