/*
 * Sets up everything the app's fingerprint sign-in touches on a test host. install registers an
 * in-memory key-store provider and sets Robolectric's shadows, and it must run before the app
 * checks the sensor or makes keys. The three provider classes share the static KEYS map, so a key
 * that Generator makes under a KeyGenParameterSpec alias is the one Store later returns for that
 * alias, and Pkcs7Cipher encrypts and decrypts with it through the JDK's AES. touch and
 * endCancelled then play the device's side of an authentication the app has started, and listening
 * exposes the callback the app handed to the sensor.
 */
package com.jaldaro.mobilebank.jobs.auth;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.AlgorithmParameters;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * Test-host stand-in for the device's fingerprint sensor and AndroidKeyStore, which Robolectric
 * lacks: a security provider named "AndroidKeyStore" holding AES keys in memory (KeyStore,
 * KeyGenerator, and the AES/CBC/PKCS7Padding cipher the keys are used with), and Robolectric's
 * fingerprint, keyguard and package-manager shadows set as on a phone with an enrolled finger.
 */
final class FingerprintDevice {

    /**
     * Shared by Store and Generator; because it is static, keys stay here for as long as this
     * class stays loaded.
     */
    private static final Map<String, SecretKey> KEYS = new HashMap<>();

    private FingerprintDevice() {
    }

    /** A secure lock screen, a sensor with one enrolled finger, the permission granted. */
    static void install() {
        // Security providers are JVM-wide, so registering only when none of that name exists keeps
        // install safe to call repeatedly.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new KeyStoreProvider());
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        sensor().setIsHardwareDetected(true);
        sensor().setDefaultFingerprints(1);
    }

    /** The user touches the sensor with the enrolled finger. */
    static void touch() {
        sensor().authenticationSucceeds();
    }

    /** The listening the app asked the sensor for, as the device holds it. */
    static FingerprintManager.AuthenticationCallback listening() {
        // Robolectric's shadow keeps the pending callback in a static field, which is read here by
        // reflection under its field name.
        return ReflectionHelpers.getStaticField(ShadowFingerprintManager.class, "pendingCallback");
    }

    /** The device ends a listening the app cancelled, as it does after the cancel: with the "cancelled" error. */
    static void endCancelled(FingerprintManager.AuthenticationCallback listening) {
        listening.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_CANCELED, "Fingerprint operation cancelled.");
    }

    private static ShadowFingerprintManager sensor() {
        // The shadow of the application's own FingerprintManager service, the instance the app
        // gets too.
        return Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
    }

    private static final class KeyStoreProvider extends Provider {
        KeyStoreProvider() {
            // Named like Android's key-store provider, so code that asks for the AndroidKeyStore
            // provider by name gets this one.
            super("AndroidKeyStore", "1.0", "In-memory stand-in for the device's key store");
            // Each entry maps a service and algorithm to a class that the JCA instantiates
            // reflectively, which is why these classes are public with no-argument constructors.
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
            put("Cipher.AES/CBC/PKCS7Padding", Pkcs7Cipher.class.getName());
        }
    }

    public static final class Store extends KeyStoreSpi {
        /**
         * The password is ignored, and an alias with nothing stored gives null.
         */
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        /**
         * Only secret keys are kept, so every certificate query answers null or false.
         */
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return null; }
        /**
         * Only SecretKey entries are accepted; any other key type fails the cast.
         */
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, (SecretKey) key); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        /**
         * Load and store do nothing, so KeyStore.load(null) succeeds as on a device, and keys live
         * only in KEYS.
         */
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }

    /** Makes an AES key and keeps it under the alias of its KeyGenParameterSpec. */
    public static final class Generator extends KeyGeneratorSpi {
        private String mAlias;

        /**
         * Only the spec form of init is accepted, since the alias comes from the spec.
         */
        @Override protected void engineInit(SecureRandom random) { throw new IllegalStateException("a KeyGenParameterSpec is needed"); }
        /**
         * A spec of another type fails the cast; the key size and purposes in the spec are
         * ignored.
         */
        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) { mAlias = ((KeyGenParameterSpec) params).getKeystoreAlias(); }
        @Override protected void engineInit(int keysize, SecureRandom random) { throw new IllegalStateException("a KeyGenParameterSpec is needed"); }

        @Override
        protected SecretKey engineGenerateKey() {
            try {
                // Always 256-bit AES from the JDK's provider, named explicitly so the lookup
                // cannot come back to this class.
                KeyGenerator aes = KeyGenerator.getInstance("AES", "SunJCE");
                aes.init(256);
                SecretKey key = aes.generateKey();
                // The key is stored before it is returned, so KeyStore.getKey with the same alias
                // finds it without a separate setKeyEntry.
                KEYS.put(mAlias, key);
                return key;
            } catch (java.security.GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** AES/CBC/PKCS7Padding (PKCS5 padding on 16-byte blocks), done by the JDK's cipher. */
    public static final class Pkcs7Cipher extends CipherSpi {
        private final Cipher mCipher;

        public Pkcs7Cipher() throws java.security.GeneralSecurityException {
            // With AES's 16-byte blocks, PKCS5 padding produces the same bytes as PKCS7, so the
            // JDK cipher can do the work.
            mCipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "SunJCE");
        }

        /**
         * Mode and padding are fixed by the registered transformation, so requests to change them
         * are ignored.
         */
        @Override protected void engineSetMode(String mode) { }
        @Override protected void engineSetPadding(String padding) { }
        @Override protected int engineGetBlockSize() { return mCipher.getBlockSize(); }
        @Override protected int engineGetOutputSize(int inputLen) { return mCipher.getOutputSize(inputLen); }
        /**
         * After an encrypt init without parameters the JDK cipher picks a random IV, which the
         * caller reads here and needs to decrypt later.
         */
        @Override protected byte[] engineGetIV() { return mCipher.getIV(); }
        @Override protected AlgorithmParameters engineGetParameters() { return mCipher.getParameters(); }

        @Override
        protected void engineInit(int opmode, Key key, SecureRandom random) throws java.security.InvalidKeyException {
            // Every init and operation goes straight to the JDK cipher, which accepts the plain
            // AES key that Generator made.
            mCipher.init(opmode, key, random);
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
                throws java.security.InvalidKeyException, java.security.InvalidAlgorithmParameterException {
            mCipher.init(opmode, key, params, random);
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
                throws java.security.InvalidKeyException, java.security.InvalidAlgorithmParameterException {
            mCipher.init(opmode, key, params, random);
        }

        @Override protected byte[] engineUpdate(byte[] input, int offset, int len) { return mCipher.update(input, offset, len); }

        @Override
        protected int engineUpdate(byte[] input, int offset, int len, byte[] output, int outputOffset) throws javax.crypto.ShortBufferException {
            return mCipher.update(input, offset, len, output, outputOffset);
        }

        @Override
        protected byte[] engineDoFinal(byte[] input, int offset, int len)
                throws javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
            return mCipher.doFinal(input, offset, len);
        }

        @Override
        protected int engineDoFinal(byte[] input, int offset, int len, byte[] output, int outputOffset)
                throws javax.crypto.ShortBufferException, javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
            return mCipher.doFinal(input, offset, len, output, outputOffset);
        }
    }
}
