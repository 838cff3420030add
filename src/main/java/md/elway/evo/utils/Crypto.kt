package md.elway.evo.utils

import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Signs bridge requests: the bridge decrypts the header with the same key and compares it with the body.
 */
object Crypto {
    private const val KEY = "evo-bridge-key16"
    private const val IV_LENGTH = 12

    /**
     * AES-GCM under KEY with a random IV, returned as Base64 of IV + ciphertext, without line breaks.
     */
    fun encrypt(text: String): String {
        val iv = ByteArray(IV_LENGTH).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(KEY.toByteArray(), "AES"), GCMParameterSpec(128, iv))
        return Base64.encodeToString(iv + cipher.doFinal(text.toByteArray()), Base64.NO_WRAP)
    }
}
