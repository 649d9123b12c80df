package br.com.ralnolor.repository.billing

import android.util.Base64
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * Checks the store's signature of a purchase, and holds the app's salt for the licence obfuscator.
 */
object SignatureVerifier {

    private const val KEY_ALGORITHM = "RSA"
    private const val SIGNATURE_ALGORITHM = "SHA1withRSA"

    /** The app's own fixed salt (20 bytes) for AESObfuscator. */
    private val SALT = byteArrayOf(
            -74, -36, 115, 57, 53, 25, 125, -16, 59, -116,
            30, -105, 20, 51, 113, -104, 34, -28, -15, -60
    )

    fun salt(): ByteArray = SALT.copyOf()

    /**
     * True only when [signature] (Base64) is a valid SHA1withRSA signature of [signedData] under
     * [base64PublicKey] (Base64 of an X.509 RSA public key). False on an empty input or any error,
     * such as a key or signature that does not decode.
     */
    fun verify(base64PublicKey: String?, signedData: String?, signature: String?): Boolean {
        if (base64PublicKey.isNullOrEmpty() || signedData.isNullOrEmpty() || signature.isNullOrEmpty()) {
            return false
        }
        return try {
            val keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT)
            val publicKey = KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(X509EncodedKeySpec(keyBytes))
            val signatureBytes = Base64.decode(signature, Base64.DEFAULT)
            Signature.getInstance(SIGNATURE_ALGORITHM).run {
                initVerify(publicKey)
                update(signedData.toByteArray(Charsets.UTF_8))
                verify(signatureBytes)
            }
        } catch (e: Exception) {
            false
        }
    }
}
