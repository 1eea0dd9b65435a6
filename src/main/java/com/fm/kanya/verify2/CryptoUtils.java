/*
 * Turns UTF-8 strings into Base64 envelopes and reads them back. Each envelope is a run of blocks,
 * and each block is a 4-byte big-endian length followed by that many bytes. encryptWithRandomKey
 * makes a fresh 16-byte key and writes two blocks: the key encrypted with the RSA values below,
 * then the data encrypted with that key by SymmetricCipher. encryptWithSecret writes one block,
 * the data encrypted with the fixed bytes from getSecretBytes. decrypt reads every block with a
 * single symmetric key.
 */
package com.fm.kanya.verify2;

import android.util.Base64;

import com.fm.kanya.handler.RsaCipher;
import com.fm.kanya.handler.SymmetricCipher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;

public class CryptoUtils {
    public static Random random = new SecureRandom();

    public static RsaCipher rsa = new RsaCipher(1024);

    /**
     * Passed to rsa.encrypt as the modulus for the key block, together with exponent below; both
     * are parsed from hexadecimal.
     */
    public static BigInteger modulus = new BigInteger("d008219b14c84872559aaf9e69d1348175289c186912da64b2393bab376bb0d6b471220cb29cbc9875b148b593eb9d7c4c359549a1aff22f6de9d18d22f0b6cb", 16);
    public static BigInteger exponent = new BigInteger("1f228b2b8fbb7317674db20bab1d4b0f0ddb3e1f3a93177f1821c026ffd7c6b782be720a308ab69bf6c631c3c0c4d68bf9d92ddaaf712a032d591ba1c296df13332a23e37b281e5fd9b93ab016dd3efc5de45e264ed692ac63ac40013f507cd272b7aeeb85be9fe2f31f11b8c55d904b5331932c70c7cf3f2b05cb802f6b89a7", 16);

    public static String encryptWithRandomKey(String data) throws Throwable {
        byte[] key = generateRandomSeed();
        return encryptWithRsa(key, data);
    }

    public static String encryptWithSecret(String data) throws Throwable {
        byte[] key = getSecretBytes();
        return encryptSymmetric(key, data);
    }

    // Writes the RSA-encrypted key followed by the data encrypted with that key, each length-prefixed.
    public static String encryptWithRsa(byte[] key, String data) throws Throwable {
        // Throws on null data, and the exception reaches the caller because this method declares
        // Throwable.
        byte[] raw = data.getBytes("utf-8");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        // The encrypted key is written first, so a reader finds the key before the data block that
        // needs it.
        byte[] encryptedKey = rsa.encrypt(key, modulus, exponent);
        dos.writeInt(encryptedKey.length);
        dos.write(encryptedKey);
        byte[] encryptedData = SymmetricCipher.encrypt(key, raw);
        dos.writeInt(encryptedData.length);
        dos.write(encryptedData);
        dos.flush();
        dos.close();
        // NO_WRAP keeps the result on one line with no newlines; decrypt decodes with the same
        // flag.
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Same framing as encryptWithRsa but with only the data block, so the reader must already hold
     * the key.
     */
    public static String encryptSymmetric(byte[] key, String data) throws Throwable {
        byte[] raw = data.getBytes("utf-8");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        byte[] encryptedData = SymmetricCipher.encrypt(key, raw);
        dos.writeInt(encryptedData.length);
        dos.write(encryptedData);
        dos.flush();
        dos.close();
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }

    // Reads length-prefixed blocks; the last decrypted block is returned.
    public static String decrypt(byte[] key, String data) {
        // Empty input decodes to zero bytes, the loop never runs, and the result is this empty
        // string, not null.
        String plain = "";
        try {
            byte[] base64Data = Base64.decode(data, Base64.NO_WRAP);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64Data);
            DataInputStream dis = new DataInputStream(bais);
            // For a ByteArrayInputStream, available() is the count of unread bytes, so the loop
            // stops once every block has been consumed.
            while (dis.available() > 0) {
                int partLen = dis.readInt();
                // A negative length makes the array allocation throw, and a length past the end
                // makes readFully throw; both end in the null return below.
                byte[] part = new byte[partLen];
                dis.readFully(part, 0, partLen);
                part = SymmetricCipher.decrypt(key, part);
                // Each pass overwrites plain, so only the last block's text survives. The bytes
                // are decoded with the platform default charset.
                plain = new String(part);
            }
        } catch (Throwable ignored) {
            // Any failure, including a bad key or bad Base64, gives null, while a clean empty
            // input gives "".
            return null;
        }
        return plain;
    }

    public static byte[] getSecretBytes() throws Throwable {
        return ("A" + "N" + "D" + "R" + "O" + "I" + "D" + "S" + "E" + "C" + "V" + "E" + "R" + "I" + "F" + "Y").getBytes();
    }

    /**
     * Two random longs, each written as 8 big-endian bytes, give a 16-byte key.
     */
    public static byte[] generateRandomSeed() throws Throwable {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        dos.writeLong(random.nextLong());
        dos.writeLong(random.nextLong());
        dos.flush();
        dos.close();
        return baos.toByteArray();
    }
}
