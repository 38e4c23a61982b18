/*
 * Turns a string map into JSON and encrypts it with AES in CBC mode; decrypt reverses both steps.
 * Both directions use the same key and IV, so decrypt only reads data made with them.
 */
package com.alrario.kuai.utils.crypto;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求参数加密: 参数表转成JSON后用AES/CBC加密, RequestParams再做Base64
 */
public class ParamCipher {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final byte[] KEY = "kuai.param.key16".getBytes(UTF8);
    private static final byte[] IV = "kuai.param.iv.16".getBytes(UTF8);

    public static byte[] encrypt(HashMap<String, String> values) throws Exception {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            // Null values are stored as "", so decrypt never returns a null value.
            json.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        // PKCS5 padding rounds the length up to whole 16-byte blocks. A 20-byte JSON string
        // encrypts to 32 bytes, and so does a 16-byte one.
        return cipher(Cipher.ENCRYPT_MODE).doFinal(json.toString().getBytes(UTF8));
    }

    public static HashMap<String, String> decrypt(byte[] data) throws Exception {
        // Data that is corrupt, not a multiple of 16 bytes, or not JSON makes this call throw, and
        // the exception reaches the caller.
        JSONObject json = new JSONObject(new String(cipher(Cipher.DECRYPT_MODE).doFinal(data), UTF8));
        HashMap<String, String> values = new HashMap<String, String>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            values.put(key, json.getString(key));
        }
        return values;
    }

    /**
     * A fresh Cipher is made per call because Cipher objects keep state and are not thread-safe.
     * KEY must be 16, 24 or 32 bytes, or init throws.
     */
    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
