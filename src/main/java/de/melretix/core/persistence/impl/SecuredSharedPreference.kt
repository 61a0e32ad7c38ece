/*
 * Stores every value encrypted in the default shared preferences, as Base64 text of the AES
 * ciphertext of the value's toString form. One AES key serves all entries. It is kept in the same
 * preferences under AES_KEY, itself encrypted with the keystore key pair, and is decrypted again
 * for every read and write. Each put goes through encrypt and commits only a non-empty result.
 * Each get goes through readDecrypted and decrypt and then parses the text, so a decryption
 * failure reads as a missing value and the getter's default applies.
 */
package de.melretix.core.persistence.impl

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.util.Base64
import com.google.gson.Gson
import de.melretix.core.crypto.CryptoFactory
import de.melretix.core.crypto.KeystoreServices
import de.melretix.core.crypto.impl.CryptoUtils
import de.melretix.core.logging.CCLogger
import de.melretix.core.persistence.PreferenceStorage
import java.security.GeneralSecurityException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import kotlin.text.Charsets

class SecuredSharedPreference(
    private val keystoreServices: KeystoreServices,
    context: Context
) : PreferenceStorage {

    private val preferences: SharedPreferences =
        context.let { PreferenceManager.getDefaultSharedPreferences(it) }

    companion object {
        private const val AES_KEY = "AES_KEY"
    }

    override fun getBoolean(key: String, default: Boolean): Boolean {
        return readDecrypted(key)?.let {
            // A stored empty string also yields the default, and any text other than true, in any
            // letter case, gives false.
            if (it.isEmpty()) default else it.toBoolean()
        } ?: default
    }

    override fun getBooleanOrFalse(key: String): Boolean {
        return readDecrypted(key)?.toBoolean() ?: false
    }

    override fun getLong(key: String): Long {
        // Text that is not a whole number, such as 1.5, reads back as 0.
        return readDecrypted(key)?.toLongOrNull() ?: 0L
    }

    override fun putBoolean(key: String, value: Boolean) {
        encrypt(value).also {
            if (it.isNotEmpty()) edit()?.putString(key, it)?.commit()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun getStringSet(key: String): MutableSet<String>? {
        return readDecrypted(key).run {
            // A missing key, failed decryption or stored text that is not a JSON array each end in
            // the catch branch, so the result is null.
            return (try {
                Gson().fromJson(this, HashSet::class.java) as HashSet<String>
            } catch (e: Exception) {
                CCLogger.warnWithThrowable("SecuredSharedPreference", "getStringSet failed", e)

                null
            })
        }
    }

    override fun putLong(key: String, value: Long) {
        encrypt(value).also {
            if (it.isNotEmpty()) edit()?.putString(key, it)?.commit()
        }
    }

    override fun remove(key: String) {
        edit()?.remove(key)?.commit()
    }

    override fun putInt(key: String, value: Int) {
        encrypt(value).also {
            if (it.isNotEmpty()) edit()?.putString(key, it)?.commit()
        }
    }

    override fun getString(key: String): String = readDecrypted(key) ?: ""

    override fun getInt(key: String): Int {
        return readDecrypted(key)?.toIntOrNull() ?: 0
    }

    override fun putString(key: String, value: String?) {
        // A null value is encrypted as the four-letter text null, so getString then returns "null"
        // rather than an empty string.
        encrypt(value).also {
            if (it.isNotEmpty()) edit()?.putString(key, it)?.commit()
        }
    }

    override fun putStringSet(key: String, value: Set<String?>?) {
        // The set is stored as a JSON array such as ["a","b"], which getStringSet parses back into
        // a HashSet.
        val json = Gson().toJson(value)
        encrypt(json).also {
            if (it.isNotEmpty()) edit()?.putString(key, it)?.commit()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun getStringSetOrEmpty(key: String): Set<String> {
        return readDecrypted(key).run {
            return (try {
                Gson().fromJson(this, HashSet::class.java) as HashSet<String>
            } catch (e: Exception) {
                CCLogger.warnWithThrowable("SecuredSharedPreference", "getStringSet failed", e)
                emptySet()
            })
        }
    }

    override fun getStringOrDefault(key: String, defaultValue: String): String {
        return readDecrypted(key)?.let {
            if (it.isEmpty()) defaultValue else it
        } ?: defaultValue
    }

    override fun contains(key: String): Boolean {
        // Checks only that an entry exists, without decrypting it, so an entry that cannot be
        // decrypted still counts as present.
        return preferences.contains(key)
    }

    private fun readDecrypted(key: String): String? {
        val cipher = preferences.getString(key, null)

        // Reverses encrypt by Base64-decoding the stored text and then AES-decrypting it. A
        // missing entry returns null without touching the key.
        return cipher?.let { Base64.decode(it, Base64.DEFAULT)!!.let { value -> decrypt(value) } }
    }

    private fun edit() = preferences?.edit()

    private fun encrypt(value: Any?): String {
        try {
            // The AES key is created on first use and stored encrypted with the keystore's public key
            if (!hasAesKey()) {
                CryptoUtils.generateAesKey().also {
                    storeAesKey(encryptAesKey(it))
                }
            }

            // The stored key is decrypted again on each call rather than kept in memory.
            val aesKey = decryptAesKey(getAesKey())

            return CryptoUtils.encryptAes(value.toString(), aesKey)
                .let { Base64.encodeToString(it, Base64.DEFAULT) }
        } catch (e: Exception) {
            // After any failure, "" is returned, and the caller then keeps the previous value.
            CCLogger.errorWithClass(null, "SecuredSharedPreference", "Error on encrypting value", e)
        }
        return ""
    }

    private fun decrypt(value: ByteArray?): String? {
        // Every exception from decrypting the key or the value is logged and turned into null,
        // which the getters treat as no value.
        return (try {
            val aesKey = decryptAesKey(getAesKey())

            CryptoUtils.decryptAes(value!!, aesKey).let {
                String(it, Charsets.UTF_8)
            }
        } catch (e: Exception) {
            CCLogger.errorWithClass(
                null,
                "SecuredSharedPreference",
                "Error on decrypting value",
                e
            )
            null
        })
    }

    private fun hasAesKey() = preferences?.getString(AES_KEY, null) != null

    private fun storeAesKey(encodedKey: ByteArray) {
        edit()?.also {
            it.putString(AES_KEY, Base64.encodeToString(encodedKey, Base64.DEFAULT))
        }?.commit()
    }

    private fun getAesKey(): ByteArray =
        Base64.decode(preferences?.getString(AES_KEY, null), Base64.DEFAULT)

    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    private fun encryptAesKey(encodedKey: ByteArray): ByteArray {
        // Calls getKeyPair only when isKeyAvailable reports no key, before asking for the public
        // key.
        if (!keystoreServices.isKeyAvailable()) {
            keystoreServices.getKeyPair()
        }
        val publicKey = keystoreServices.getPublicKey()!!
        // The AES key is wrapped as Base64 text before public-key encryption, and decryptAesKey
        // undoes both steps in reverse order.
        return CryptoFactory.createEncrypter()
            .encrypt(Base64.encodeToString(encodedKey, Base64.DEFAULT), publicKey)
    }

    @Throws(GeneralSecurityException::class)
    private fun decryptAesKey(encryptedKey: ByteArray?): ByteArray {
        val privateKey = keystoreServices.getPrivateKey()!!
        val encoded = CryptoFactory.createDecrypter().decrypt(encryptedKey!!, privateKey)
        return Base64.decode(encoded, Base64.DEFAULT)
    }
}
