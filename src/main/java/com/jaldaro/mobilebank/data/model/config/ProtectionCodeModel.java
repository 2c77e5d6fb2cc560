/*
 * Pairs an encrypted code with its IV as two byte arrays. The constructor stores the caller's
 * arrays as they are and the getters return those same references, so any change to either array
 * is shared.
 */
package com.jaldaro.mobilebank.data.model.config;

import com.garvovo.androidcommons.data.model.ValidatableModel;

public class ProtectionCodeModel extends ValidatableModel {

    private final byte[] mEncryptedCode;
    private final byte[] mIv;

    public ProtectionCodeModel(final byte[] encryptedCode, final byte[] iv) {
        mEncryptedCode = encryptedCode;
        mIv = iv;
    }

    public byte[] getEncryptedCode() {
        return mEncryptedCode;
    }

    public byte[] getIv() {
        return mIv;
    }

}
