package com.garvetor.SuperReal.security;

import android.text.TextUtils;
import android.util.Base64;

import com.garvetor.SuperReal.api.SuperBuilder;
import com.garvetor.SuperReal.net.Request;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * 请求加密。每个请求随机生成16字节nonce，由商户auth_key(SuperBuilder.AUTH_KEY)与nonce派生
 * aesKey、hmacKey(HmacSHA256)，并写入req供应答解密使用：
 * payload = Base64(HmacSHA256(hmacKey, nonce + 密文) + AES/CBC/PKCS5Padding(aesKey, iv=nonce, 明文))，
 * 请求体为 {"nonce": Base64(nonce), "payload": payload}。
 * 没有auth_key时抛出异常(此时NetUtil发送明文)。
 */
public class SDKEncrypt {

    static final Charset UTF8 = Charset.forName("UTF-8");
    static final int NONCE_LENGTH = 16;
    static final int MAC_LENGTH = 32;

    private SDKEncrypt() {
    }

    public static String encrypt(Request req) throws Exception {
        String secret = SuperBuilder.AUTH_KEY;
        if (TextUtils.isEmpty(secret)) {
            throw new GeneralSecurityException("auth key is empty");
        }
        byte[] nonce = new byte[NONCE_LENGTH];
        new SecureRandom().nextBytes(nonce);

        req.aesKey = aesKey(secret, nonce);
        req.hmacKey = hmacKey(secret, nonce);
        req.nonce = nonce;

        JSONObject body = new JSONObject();
        body.put("nonce", Base64.encodeToString(nonce, Base64.NO_WRAP));
        body.put("payload", seal(req.body, req.hmacKey, req.aesKey, nonce));
        return body.toString();
    }

    /**
     * 由auth_key与nonce派生的AES密钥(16字节)
     */
    public static byte[] aesKey(String secret, byte[] nonce) throws GeneralSecurityException {
        byte[] aesKey = new byte[16];
        System.arraycopy(derive(secret, "aes", nonce), 0, aesKey, 0, aesKey.length);
        return aesKey;
    }

    /**
     * 由auth_key与nonce派生的HmacSHA256密钥
     */
    public static byte[] hmacKey(String secret, byte[] nonce) throws GeneralSecurityException {
        return derive(secret, "hmac", nonce);
    }

    /**
     * 明文加密签名为payload(SDKDecrypt.decryptSimple的逆运算)
     */
    public static String seal(String plain, byte[] hmacKey, byte[] aesKey, byte[] nonce) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(nonce));
        byte[] encrypted = cipher.doFinal(plain.getBytes(UTF8));
        byte[] sign = sign(hmacKey, nonce, encrypted);

        byte[] payload = new byte[sign.length + encrypted.length];
        System.arraycopy(sign, 0, payload, 0, sign.length);
        System.arraycopy(encrypted, 0, payload, sign.length, encrypted.length);
        return Base64.encodeToString(payload, Base64.NO_WRAP);
    }

    private static byte[] derive(String secret, String label, byte[] nonce) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(UTF8), "HmacSHA256"));
        mac.update(label.getBytes(UTF8));
        return mac.doFinal(nonce);
    }

    static byte[] sign(byte[] hmacKey, byte[] nonce, byte[] encrypted) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(hmacKey, "HmacSHA256"));
        mac.update(nonce);
        return mac.doFinal(encrypted);
    }
}
