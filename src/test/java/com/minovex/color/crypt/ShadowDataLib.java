package com.minovex.color.crypt;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for DataLib's native libcrypt, which exists only as an Android library: a byte-wise
 * XOR with a key stream, so encrypt and decrypt are each other's inverse. The sample paint data is
 * encoded with it (DataLib.encryptFile).
 */
@Implements(className = "com.minovex.color.crypt.DataLib")
public class ShadowDataLib {
    private static final byte[] KEY = "paint-by-number".getBytes();

    static byte[] xor(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ KEY[i % KEY.length] ^ (i * 31));
        }
        return out;
    }

    @Implementation
    protected byte[] dataDecryptByte(byte[] data) {
        return xor(data);
    }

    @Implementation
    protected byte[] dataEncryptByte(byte[] data) {
        return xor(data);
    }
}
