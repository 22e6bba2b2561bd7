package com.allevan.core.networking

import android.util.Base64
import com.allevan.core.content.manager.CurrentProjectTagProvider
import com.allevan.core.localstorage.LocalStorage
import com.allevan.core.localstorage.getCache
import java.nio.charset.StandardCharsets
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Signs requests that are made to the API.
 *
 * @property localStorage provides the cache key which is used to sign the calls.
 */
class ApiSigner(private val localStorage: LocalStorage,
                private val tagProvider: CurrentProjectTagProvider) {

    /**
     * Returns "cacheKey:signature", where the signature is Base64 of HMAC-SHA256 over projectTag
     * followed by cacheKey, keyed with secret.
     */
    fun sign(projectTag: String? = tagProvider.currentProjectTag(), secret: String) : String {
        // The cast throws when the stored cache key is null or not a String.
        val cacheKey = localStorage.getCache().cacheKey().get() as String

        val path = projectTag
        // A null projectTag enters the signed string as the text "null".
        val stringToSign = path + cacheKey

        // Create key
        val keyBytes = secret.toByteArray()
        // Kotlin's toByteArray encodes secret as UTF-8.
        val signingKey = SecretKeySpec(keyBytes, "HmacSHA256")

        // Get a HmacSHA256 Mac instance and initialize with the signing key
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(signingKey)

        // Compute the hmac on input data bytes
        val rawHmac = mac.doFinal(StandardCharsets.US_ASCII.encode(stringToSign).array())

        // Base64-encode the hmac
        val signature = "$cacheKey:${Base64.encodeToString(rawHmac, Base64.NO_WRAP)}".trim()

        return signature
    }
}
