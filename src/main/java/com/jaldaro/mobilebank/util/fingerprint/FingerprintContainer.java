/*
 * Encrypts and decrypts the app's protection code with an AES/CBC/PKCS7 key held in the Android
 * Keystore that can be used only after user authentication. Callers first call getCryptoObject
 * with a cipher mode, which initializes the shared cipher (a new key in encrypt mode, the stored
 * IV in decrypt mode). The returned CryptoObject is then authenticated by fingerprint, and only
 * after that do encryptCode or decryptCode run doFinal on the same cipher. Ciphertext and IV are
 * saved together in Preferences.
 */
package com.jaldaro.mobilebank.util.fingerprint;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import androidx.core.app.ActivityCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.jaldaro.mobilebank.app.Preferences;
import com.jaldaro.mobilebank.data.model.config.ProtectionCodeModel;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class FingerprintContainer {

  private static final String TAG = FingerprintContainer.class.getSimpleName();

  //region Support classes

  public static class FingerprintException extends Exception {
    public FingerprintException(String message) {
      super(message);
    }

    public FingerprintException(Throwable cause) {
      super(cause);
    }

    public FingerprintException(String message, Throwable cause) {
      super(message, cause);
    }
  }

  /**
   * Kept apart from FingerprintException so callers can tell a key the Keystore has permanently
   * invalidated, for example after fingerprint enrollment changes, from other failures.
   */
  public static class KeyInvalidatedException extends Exception {
    public KeyInvalidatedException(String message) {
      super(message);
    }

    public KeyInvalidatedException(Throwable cause) {
      super(cause);
    }

    public KeyInvalidatedException(String message, Throwable cause) {
      super(message, cause);
    }
  }

  //endregion


  //region Constructors

  public FingerprintContainer(Context context) throws FingerprintException {
    mContext = context;

    mFingerprintManager = FingerprintManagerCompat.from(context);
    mKeyguardManager = context.getSystemService(KeyguardManager.class);

    // A missing algorithm or provider makes the constructor throw FingerprintException, so a built
    // instance always holds a cipher, key store and key generator.
    mCipher = makeCipher();
    mKeyStore = makeKeyStore();
    mKeyGenerator = makeKeyGenerator();

    // Read only here; encryptCode and clearEncodedProtectionCode write Preferences without
    // touching this field, so the methods that use it see what was stored when this object was
    // built.
    mProtectionCode = Preferences.getEncryptedProtectionCode();
  }

  //endregion


  //region Methods

  public boolean isProtectionCodeInStorage() {
    return mProtectionCode != null;
  }

  public void clearEncodedProtectionCode() {
    Preferences.setEncryptedProtectionCode(null);
  }

  public boolean isFingerprintPossible() {
    // Checks only permission and sensor hardware; isSecuritySettingsOk adds the secure lock screen
    // and enrolled fingerprints that a user-authenticated Keystore key depends on.
    return ActivityCompat.checkSelfPermission(mContext, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED &&
            mFingerprintManager.isHardwareDetected();
  }

  public boolean isSecuritySettingsOk() {
    return ActivityCompat.checkSelfPermission(mContext, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED &&
            mKeyguardManager.isKeyguardSecure() &&
            mFingerprintManager.hasEnrolledFingerprints();
  }

  public void encryptCode(String code) throws FingerprintException {
    try {
      // Expects the cipher to be in encrypt mode through getCryptoObject and already
      // authenticated; the UTF-8 code gets a 30-byte random prefix before encryption.
      byte[] encodedCode = ProtectionCodeSalt.encode(code);
      byte[] encryptedCode = mCipher.doFinal(encodedCode);
      // The cipher picked this IV during encrypt-mode init; it is stored with the ciphertext
      // because decrypt-mode init in initCipher needs the same IV.
      byte[] iv = mCipher.getParameters().getParameterSpec(IvParameterSpec.class).getIV();
      Preferences.setEncryptedProtectionCode(new ProtectionCodeModel(encryptedCode, iv));
    } catch (BadPaddingException | IllegalBlockSizeException | InvalidParameterSpecException e) {
      throw new FingerprintException("Failed to encrypt the data with the generated key.", e);
    }
  }

  public String decryptCode() throws FingerprintException {
    try {
      // Needs the cipher in decrypt mode with the stored IV and authenticated; the random prefix
      // is stripped from the plaintext before the string is built.
      byte[] encodedCode = mCipher.doFinal(mProtectionCode.getEncryptedCode());
      if (encodedCode != null) {
        return ProtectionCodeSalt.decode(encodedCode);
      }
      return null;
    } catch (BadPaddingException | IllegalBlockSizeException e) {
      throw new FingerprintException("Failed to decrypt the data with the generated key.", e);
    }
  }

  public FingerprintManagerCompat.CryptoObject getCryptoObject(int opMode) throws FingerprintException, KeyInvalidatedException {
    initCipher(opMode);
    return new FingerprintManagerCompat.CryptoObject(mCipher);
  }

  private void initCipher(int opMode) throws FingerprintException, KeyInvalidatedException {
    try {
      // The AndroidKeyStore instance must be loaded before getKey can read its entries.
      mKeyStore.load(null);
      switch (opMode) {
        case Cipher.ENCRYPT_MODE:
          // Each encrypt-mode init generates a new key under KEY_NAME, so the ciphertext saved
          // afterwards belongs to that key.
          createKey();
          SecretKey newKey = (SecretKey) mKeyStore.getKey(KEY_NAME, null);
          mCipher.init(Cipher.ENCRYPT_MODE, newKey);
          break;

        case Cipher.DECRYPT_MODE:
          SecretKey key = (SecretKey) mKeyStore.getKey(KEY_NAME, null);
          // Requires a stored code, since CBC decryption needs the IV saved with it.
          mCipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(mProtectionCode.getIv()));
          break;

        default:
          throw new FingerprintException("No such mode");
      }

    } catch (InvalidKeyException e) {
      // KeyPermanentlyInvalidatedException is a subclass of InvalidKeyException, so it lands in
      // this catch and is turned into the separate KeyInvalidatedException.
      boolean isInvalidatedKey = e instanceof KeyPermanentlyInvalidatedException;
      if (isInvalidatedKey) {
        throw new KeyInvalidatedException(e);
      }
      throw new FingerprintException("Failed to init Cipher", e);
    } catch (KeyStoreException |
            CertificateException | UnrecoverableKeyException | IOException
            | NoSuchAlgorithmException | InvalidAlgorithmParameterException e) {
      throw new FingerprintException("Failed to init Cipher", e);
    }
  }

  private void createKey() throws FingerprintException {
    try {
      mKeyStore.load(null);
      // Set the alias of the entry in Android KeyStore where the key will appear
      // and the constrains (purposes) in the constructor of the Builder

      mKeyGenerator.init(new
              KeyGenParameterSpec.Builder(KEY_NAME,
              KeyProperties.PURPOSE_ENCRYPT |
                      KeyProperties.PURPOSE_DECRYPT)
              .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
              .setUserAuthenticationRequired(true)
              .setEncryptionPaddings(
                      KeyProperties.ENCRYPTION_PADDING_PKCS7)
              .build());
      // The key is bound to user authentication with no validity period, so each cipher operation
      // must go through an authenticated CryptoObject.
      mKeyGenerator.generateKey();
    } catch (NoSuchAlgorithmException |
            InvalidAlgorithmParameterException
            | CertificateException | IOException exc) {
      throw new FingerprintException(exc);
    }
  }

  private Cipher makeCipher() throws FingerprintException {
    try {
      // The transformation matches the CBC block mode and PKCS7 padding the key is generated with
      // in createKey.
      return Cipher.getInstance(
              KeyProperties.KEY_ALGORITHM_AES + "/"
                      + KeyProperties.BLOCK_MODE_CBC + "/"
                      + KeyProperties.ENCRYPTION_PADDING_PKCS7);
    } catch (NoSuchAlgorithmException |
            NoSuchPaddingException e) {
      throw new FingerprintException("Failed to get an instance of Cipher", e);
    }
  }

  private KeyGenerator makeKeyGenerator() throws FingerprintException {
    try {
      // Keys are generated inside the AndroidKeyStore provider, so the key is reached only through
      // its alias.
      return KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
    } catch (NoSuchAlgorithmException |
            NoSuchProviderException e) {
      throw new FingerprintException("Failed to get an instance of KeyGenerator", e);
    }
  }

  private KeyStore makeKeyStore() throws FingerprintException {
    try {
      // Obtain a reference to the Keystore using the standard Android keystore container identifier (“AndroidKeyStore”)
      return KeyStore.getInstance("AndroidKeyStore");
    } catch (KeyStoreException e) {
      throw new FingerprintException("Failed to get an instance of KeyStore", e);
    }
  }

  //endregion


  //region Fields

  private static final String KEY_NAME = "fingerprint_key";

  private Context mContext;

  private FingerprintManagerCompat mFingerprintManager;
  private KeyguardManager mKeyguardManager;

  private Cipher mCipher;
  private KeyStore mKeyStore;
  private KeyGenerator mKeyGenerator;

  /**
   * Ciphertext and IV as read from Preferences in the constructor; isProtectionCodeInStorage
   * treats null as nothing stored.
   */
  private ProtectionCodeModel mProtectionCode;

  //endregion
}
