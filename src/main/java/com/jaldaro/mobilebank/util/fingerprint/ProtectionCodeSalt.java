/*
 * Turns a protection code into UTF-8 bytes behind a 30-byte random prefix, and reverses this by
 * dropping the first 30 bytes.
 */
package com.jaldaro.mobilebank.util.fingerprint;

import com.garvovo.androidcommons.data.Constants;
import com.garvovo.androidcommons.diagnostics.Guard;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Arrays;

public final class ProtectionCodeSalt {

  private static final Charset CHARSET = Constants.Charsets.UTF_8;
  private static final int SALT_LENGTH = 30;

  public static byte[] encode(String code) {
    return addSalt(code.getBytes(CHARSET));
  }

  public static String decode(byte[] encodedCode) {
    byte[] codeBytes = removeSalt(encodedCode);
    return new String(codeBytes, CHARSET);
  }

  private static byte[] addSalt(byte[] code) {
    Guard.notNull(code, "data cannot be null");
    // For "1234" the array is 34 bytes; all are filled randomly, then bytes 30 to 33 are
    // overwritten with the code.
    byte[] result = new byte[code.length + SALT_LENGTH];
    // Random prefix acts as the salt, the code follows it
    new SecureRandom().nextBytes(result);
    System.arraycopy(code, 0, result, SALT_LENGTH, code.length);
    return result;
  }

  private static byte[] removeSalt(byte[] codeWithSalt) {
    // Input shorter than 30 bytes makes copyOfRange throw; exactly 30 bytes gives an empty string.
    return Arrays.copyOfRange(codeWithSalt, SALT_LENGTH, codeWithSalt.length);
  }
}
