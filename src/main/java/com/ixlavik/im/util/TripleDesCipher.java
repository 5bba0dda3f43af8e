/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding, using the key and
 * IV from AppConfig, and carries the ciphertext as text through this package's Base64. encrypt
 * takes the UTF-8 bytes, encrypts them and encodes the result; decrypt reverses each step. So
 * decrypt only accepts output made with the same key and IV.
 */
package com.ixlavik.im.util;

import com.ixlavik.im.config.AppConfig;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3Des加解密
 */
public class TripleDesCipher {
    private static final String CHARSET_NAME = "utf-8";

    public static String encrypt(String plainText) throws Exception {
        // DESedeKeySpec uses the first 24 key bytes and throws if fewer are given. getBytes uses
        // the platform default charset.
        DESedeKeySpec dks = new DESedeKeySpec(AppConfig.SECRET_KEY.getBytes());
        // 创建一个密匙工厂，然后用它把DESedeKeySpec转换成SecretKey
        SecretKey secretKey = SecretKeyFactory.getInstance("desede").generateSecret(dks);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        // CBC mode needs an 8-byte IV; any other length makes init throw.
        IvParameterSpec iv = new IvParameterSpec(AppConfig.IV.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
        final byte[] encryptData = cipher.doFinal(plainText.getBytes(CHARSET_NAME));

        // encode inserts a space after every 15 groups, and decode skips whitespace, so round
        // trips still match.
        return Base64.encode(encryptData);
    }

    public static String decrypt(String cypherText) throws Exception {
        // 解密
        DESedeKeySpec dks = new DESedeKeySpec(AppConfig.SECRET_KEY.getBytes());
        // 创建一个密匙工厂，然后用它把DESedeKeySpec转换成SecretKey
        SecretKey secretKey = SecretKeyFactory.getInstance("desede").generateSecret(dks);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(AppConfig.IV.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
        final byte[] decryptData = cipher.doFinal(Base64.decode(cypherText));

        return new String(decryptData, CHARSET_NAME);
    }

}
