/*
 * Keeps an RSA key pair for encryption and decryption in the Android keystore under one alias,
 * with every storage call passed to KeyStoreUtils. getKeyPair chooses the spec by API level and
 * generates a new pair.
 */
package de.melretix.core.crypto.impl

import android.content.Context
import android.os.Build
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import de.melretix.core.crypto.KeystoreServices
import java.math.BigInteger
import java.security.KeyPair
import java.security.PrivateKey
import java.security.PublicKey
import java.security.spec.AlgorithmParameterSpec
import java.util.Calendar
import javax.security.auth.x500.X500Principal

/**
 * Callers get a deprecation warning, but the class still works as written.
 */
@Deprecated("This Keystore service must not be used")
class PushNotificationKeyStoreService(
        private val context: Context,
        private val keyAlias: String
) : KeystoreServices {

    override fun getPublicKey(): PublicKey? {
        return KeyStoreUtils.getPublicKey(keyAlias)
    }

    override fun deleteKey() {
        KeyStoreUtils.deleteKey(keyAlias)
    }

    override fun getKeyPair(): KeyPair {

        // On API 23 and above the purposes are only encrypt and decrypt. Ciphers used with this
        // key must therefore use OAEP padding with SHA-256.
        val keySpec: AlgorithmParameterSpec  = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            KeyGenParameterSpec.Builder(keyAlias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                    .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                    .setKeySize(2048)
                    .build()
        }else {
            // Certificate validity for older devices runs from now to 100 years from now.
            val start = Calendar.getInstance().let { it }
            val end = Calendar.getInstance().let {
                it.add(Calendar.YEAR, 100);
                it;
            }
            KeyPairGeneratorSpec.Builder(this.context)
                    .setAlias(keyAlias)
                    .setSubject(X500Principal("CN=www.melretix.de, O=BNP PARIBAS SA C=FR"))
                    .setSerialNumber(BigInteger.ONE)
                    .setStartDate(start.getTime())
                    .setEndDate(end.getTime())
                    .setKeySize(2048)
                    .build()
        }

        // Each call replaces any need to load. It always generates a new pair under keyAlias.
        return KeyStoreUtils.generateKeyPair(keyAlias, context, keySpec)

    }

    override fun getPrivateKey(): PrivateKey? {
        return KeyStoreUtils.getPrivateKey(keyAlias)
    }

    /**
     * Exceptions from opening the keystore are not caught here and reach the caller.
     */
    override fun isKeyAvailable(): Boolean {
        return KeyStoreUtils.isKeyEntry(keyAlias)
    }
}
