/*
 * Keeps one RSA key pair in the Android keystore under the alias given at construction and passes
 * every storage call to KeyStoreUtils. getKeyPair picks a generation spec by API level and hands
 * it to KeyStoreUtils.generateKeyPair. The other methods read, delete or probe the entry stored
 * under that same alias.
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
import java.security.KeyStoreException
import java.security.PrivateKey
import java.security.PublicKey
import java.security.spec.AlgorithmParameterSpec
import java.util.Calendar
import javax.security.auth.x500.X500Principal

class AuthLevel1KeyStoreService(private val context: Context, private val keyAlias: String): KeystoreServices
{
    override fun getPublicKey(): PublicKey? {
        return KeyStoreUtils.getPublicKey(keyAlias)
    }

    override fun deleteKey() {
        return KeyStoreUtils.deleteKey(keyAlias)
    }

    override fun getKeyPair(): KeyPair {

        // On API 23 and above the key may encrypt, decrypt, sign and verify. It uses SHA-256, OAEP
        // padding for encryption and PKCS#1 padding for signatures, and the keystore refuses any
        // use outside these settings.
        val keySpec: AlgorithmParameterSpec = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            KeyGenParameterSpec.Builder(keyAlias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                    or KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY)
                .setDigests(KeyProperties.DIGEST_SHA256)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                .setKeySize(2048)
                .build()
        } else {
            // Older devices need a certificate validity window. It starts now and ends at the same
            // instant 100 years later.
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

        // Each call generates a new key pair instead of loading the stored one. Read an existing
        // key with getPublicKey or getPrivateKey.
        return KeyStoreUtils.generateKeyPair(keyAlias, context, keySpec)
    }

    override fun getPrivateKey(): PrivateKey? {
        return KeyStoreUtils.getPrivateKey(keyAlias)
    }

    override fun isKeyAvailable(): Boolean {
        val keyEntry: Boolean;
        try{
            keyEntry = KeyStoreUtils.isKeyEntry(keyAlias)
        }catch (kse: KeyStoreException){
            return false
        }
        return keyEntry
    }

}
