package com.garvetor.SuperReal.security;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 应答解密，格式见SDKEncrypt：payload = Base64(HmacSHA256(hmacKey, nonce + 密文) + 密文)，
 * 使用请求时的aesKey、hmacKey和nonce。
 */
public class SDKDecrypt {

    private SDKDecrypt() {
    }

    /**
     * @return 明文；缺少密钥、格式错误或签名不符时返回null
     */
    public static String decryptSimple(String payload, byte[] hmacKey, byte[] aesKey, byte[] nonce) {
        if (payload == null || hmacKey == null || aesKey == null || nonce == null) {
            return null;
        }
        try {
            byte[] data = Base64.decode(payload, Base64.NO_WRAP);
            if (data.length <= SDKEncrypt.MAC_LENGTH) {
                return null;
            }
            byte[] sign = new byte[SDKEncrypt.MAC_LENGTH];
            byte[] encrypted = new byte[data.length - SDKEncrypt.MAC_LENGTH];
            System.arraycopy(data, 0, sign, 0, sign.length);
            System.arraycopy(data, sign.length, encrypted, 0, encrypted.length);
            if (!MessageDigest.isEqual(sign, SDKEncrypt.sign(hmacKey, nonce, encrypted))) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(nonce));
            return new String(cipher.doFinal(encrypted), SDKEncrypt.UTF8);
        } catch (Exception e) {
            return null;
        }
    }
}
