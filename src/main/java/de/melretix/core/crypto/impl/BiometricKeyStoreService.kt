/*
 * Keeps an encrypt/decrypt-only RSA key pair in the Android keystore under one alias, passing all
 * storage work to KeyStoreUtils. getKeyPair builds the spec by API level and generates the pair.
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

class BiometricKeyStoreService(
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

        // The bit flags are ORed together, so the key may encrypt and decrypt but not sign or
        // verify.
        val purpose = KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT

        val keySpec: AlgorithmParameterSpec  = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            KeyGenParameterSpec.Builder(keyAlias, purpose)
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    .setKeySize(2048)
                    .build()
        } else {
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

        // Each call creates a fresh key pair rather than returning an existing one.
        return KeyStoreUtils.generateKeyPair(keyAlias, context, keySpec)
    }

    override fun getPrivateKey(): PrivateKey? {
        return KeyStoreUtils.getPrivateKey(keyAlias)
    }

    override fun isKeyAvailable(): Boolean {
        // Any keystore exception thrown while opening the store propagates to the caller here,
        // unlike the catch in the auth level 1 service.
        return KeyStoreUtils.isKeyEntry(keyAlias)
    }


}
