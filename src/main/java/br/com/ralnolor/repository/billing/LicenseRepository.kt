package br.com.ralnolor.repository.billing

import android.content.Context
import android.provider.Settings
import android.util.Log
import br.com.ralnolor.repository.PremiumStatusRepository
import f.c.b.e.a.a
import f.c.b.e.a.c
import f.c.b.e.a.d_2
import f.c.b.e.a.k_2
import j.c.q_2
import j.c.r
import j.c.t

class LicenseRepository(private val context: Context) : PremiumStatusRepository {

    private val licenseChecker: k_2

    /**
     * Built once per repository. Every isPremium call wraps this same instance.
     */
    init {
        val salt = SignatureVerifier.salt()
        licenseChecker =
                k_2(
                        context,
                        a(
                                salt,
                                context.packageName,
                                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                        )
                )
    }

    /**
     * Each call builds a new checker around the shared instance from init.
     */
    override fun isPremium(): q_2<Boolean> {
        val checker =
                c(context, licenseChecker, "BASE64_ENCODED_PUBLIC_KEY_PLACEHOLDER")
        return q_2.d(LicenseSingle(checker))
    }

    private class LicenseSingle(private val checker: c) : t<Boolean> {

        override fun a(emitter: r<Boolean>) {

            /* Passando o callback */
            checker.f(LicenseCallback(emitter))

            // Sets up a disposable to be notified on unsubscription
            val cancelReq: j.c.y.a = j.c.y.a { checker.m() }
            // Disposing the subscriber runs checker.m().
            emitter.d(j.c.w.d_2.c(cancelReq))
        }

        /** Callback do LVL */
        private class LicenseCallback(private val emitter: r<Boolean>) : d_2 {
            /**
             * An allowed response emits true and a denied one emits false. Only setup errors reach
             * the subscriber as failures.
             */
            override fun a(reason: Int) {
                Log.i("Ralnolor#LicenseVal", "License allowed: $reason")
                emitter.onSuccess(true)
            }

            override fun b(errorCode: Int) {
                // The error code is carried in the RuntimeException message.
                emitter.a(RuntimeException("LVL not setup correctly: $errorCode"))
                Log.i("Ralnolor#LicenseVal", "License error: $errorCode")
            }

            override fun c(reason: Int) {
                Log.i("Ralnolor#LicenseVal", "License not allowed: $reason")
                emitter.onSuccess(false)
            }
        }
    }
}
