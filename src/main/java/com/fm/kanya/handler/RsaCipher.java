package com.fm.kanya.handler;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * RSA (PKCS#1 v1.5) encryption with a public key given as numbers, in blocks that fit the key size.
 */
public class RsaCipher {

    private final int bits;

    public RsaCipher(int bits) {
        this.bits = bits;
    }

    /** The larger of the two numbers is the modulus, the other the public exponent. */
    public byte[] encrypt(byte[] data, BigInteger a, BigInteger b) throws Exception {
        BigInteger modulus = a.compareTo(b) > 0 ? a : b;
        BigInteger exponent = modulus == a ? b : a;
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(modulus, exponent));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        int block = bits / 8 - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += block) {
            out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
        }
        return out.toByteArray();
    }
}
