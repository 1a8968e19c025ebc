// Stand-in for the native request/response cipher (JNI). It encrypts with AES-GCM under its own
// key (not the app's hidden one), so the backend stand-in can reverse it; text that is not such a
// ciphertext (a plain JSON value) comes back from decryptCommon unchanged.
package com.geecloud.lib.jni;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class NativeCryptor {
    private static final int IV = 12;

    private static Cipher cipher(int mode, byte[] iv) throws Exception {
        String secret = System.getProperty("app.cipherKey", "stand-in cipher key");
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8)), 16);
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        return c;
    }

    public static String encryptCommon(String plain) {
        try {
            byte[] iv = new byte[IV];
            new SecureRandom().nextBytes(iv);
            byte[] out = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] all = Arrays.copyOf(iv, IV + out.length);
            System.arraycopy(out, 0, all, IV, out.length);
            return Base64.getEncoder().encodeToString(all);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decryptCommon(String text) {
        try {
            byte[] all = Base64.getDecoder().decode(text.trim());
            byte[] plain = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(all, IV)).doFinal(all, IV, all.length - IV);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return text;
        }
    }
}
