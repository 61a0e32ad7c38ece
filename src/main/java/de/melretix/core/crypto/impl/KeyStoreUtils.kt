package de.melretix.core.crypto.impl

import android.content.Context
import android.os.Build
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import de.melretix.core.logging.CCLogger
import java.io.IOException
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.PublicKey
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.spec.AlgorithmParameterSpec
import java.util.Calendar
import javax.security.auth.x500.X500Principal

/**
 * Wrappers over the AndroidKeyStore. Most methods log and swallow failures instead of throwing.
 */
object KeyStoreUtils{

    /**
     * Default spec for generateKeyPair. On API 23+ it allows signing and verifying only, with
     * SHA-256 and PKCS#1 signature padding.
     */
    private fun buildKeyPairSpec(alias: String, context: Context): AlgorithmParameterSpec {
        val keySpec: AlgorithmParameterSpec = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            KeyGenParameterSpec.Builder(
                    alias, KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY)
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                    .setKeySize(2048)
                    .build()
        } else {
            val start = Calendar.getInstance().let { it }
            val end = Calendar.getInstance().let {
                it.add(Calendar.YEAR, 100);
                it;
            }
            KeyPairGeneratorSpec.Builder(context)
                    .setAlias(alias)
                    .setSubject(X500Principal("CN=www.melretix.de, O=BNP PARIBAS SA C=FR"))
                    .setSerialNumber(BigInteger.ONE)
                    .setStartDate(start.getTime())
                    .setEndDate(end.getTime())
                    .setKeySize(2048)
                    .build()
        }
        return keySpec
    }

    @Throws(IOException::class, KeyStoreException::class, NoSuchAlgorithmException::class, CertificateException::class)
    private fun openKeyStore(): KeyStore {
        // The AndroidKeyStore must be loaded with null before entries can be read. It takes no
        // stream or password.
        return KeyStore.getInstance("AndroidKeyStore").apply {
            load(null)
        }
    }


    /**
     * Add a [Certificate] (specified as the trusted Certificate ) entry to this keystore using the [alias] (specified by alias)
     * @param alias name to use to identify the new certificate entry
     * @param certificate the trusted certificate.
     */
    fun addCertificate(alias: String, certificate: Certificate) {
        // Failures are only logged, so callers cannot tell whether the entry was stored.
        try {
            val keyStore = openKeyStore()
            keyStore.setCertificateEntry(alias, certificate)
        } catch (e: Exception) {
            CCLogger.errorWithClass(KeyStoreUtils::class.java, "addCertifcate()", "given alias already exists " +
                    "and does not identify an entry containing a trusted certificate, or this " +
                    "operation fails for some other reason.", e)
        }
    }

    /**
     * Deletes a keyPair by its associated alias
     * @param alias the alias of the keyPair to be deleted
     */
    fun deleteKey(alias: String) {
        // A missing alias or a keystore error is logged and never thrown to the caller.
        try {
            openKeyStore().deleteEntry(alias)
        }catch (e: Exception){
            CCLogger.errorWithClass(KeyStoreUtils::class.java,"clearKey()", "Key not found or cleared", e)
        }
    }

    /**
     * Generates a KeyPair using an RSA KeyPairGenerator
     * @param alias the alias that will  be associated to the private key and can be used lately to extract it again.
     */
    fun generateKeyPair(alias: String, context: Context, spec: AlgorithmParameterSpec? = null): KeyPair {
        // A null spec falls back to the signing-only spec from buildKeyPairSpec.
        val keySpec = spec ?: buildKeyPairSpec(alias, context)

        // Initialize a KeyPair generator using the intended algorithm (RSA) and the AndroidKeyStore.
        val kpg = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")
        // The spec's own alias decides where the pair is stored. The alias parameter is used only
        // to build the default spec.
        kpg.initialize(keySpec)
        return kpg.generateKeyPair()

    }

    /**
     * @return the [PrivateKey] located in this [KeyStore] entry, or null if it cannot be read
     */
    fun getPrivateKey(alias: String): PrivateKey? {
        return try {
            // A missing alias makes getKey return null, and the cast then throws. Both cases end
            // in null being returned.
            openKeyStore().getKey(alias, null) as PrivateKey
        } catch (e: Exception) {
            CCLogger.errorWithClass(KeyStoreUtils::class.java, "KeyStoreUtils", "Something went wrong on getting private key", e)
            null
        }
    }

    /**
     * @return the [PublicKey] located in this [KeyStore] entry, or null if it cannot be read
     */
    fun getPublicKey(alias: String): PublicKey? {

        return try {
            val keyStore = openKeyStore()
            // With no certificate for the alias this is null. The exception that follows is caught
            // and null is returned.
            val cert = keyStore.getCertificate(alias)
            return cert.publicKey
        } catch (e: Exception) {
            CCLogger.errorWithClass(KeyStoreUtils::class.java, "KeyStoreUtils", "Something went wrong on getting public key", e)
            null
        }
    }

    /**
     * Unlike the getters, keystore errors propagate to the caller.
     */
    @Throws(IOException::class, KeyStoreException::class, NoSuchAlgorithmException::class, CertificateException::class)
    fun isCertificateEntry(alias: String): Boolean {
        return openKeyStore().isCertificateEntry(alias)
    }

    /**
     * Throws if the keystore cannot be opened. AuthLevel1KeyStoreService catches the
     * KeyStoreException and returns false.
     */
    fun isKeyEntry(alias: String): Boolean{
        return openKeyStore().isKeyEntry(alias)
    }
}
