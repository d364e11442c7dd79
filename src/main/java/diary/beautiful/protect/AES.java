/*
 * Produces the comparable stored form of diary and gesture passwords. The text's UTF-8 bytes are
 * AES-encrypted in ECB mode with PKCS5 padding under a fixed key, and the result is returned as
 * Base64. Callers such as GestureLockView compare a fresh encryption with a stored value rather
 * than decrypting anything.
 */
package diary.beautiful.protect;

import android.os.Build;
import android.support.annotation.RequiresApi;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 日记密码的存储形式：AES加密后Base64编码，相同的输入得到相同的输出，便于比较
 */
public class AES {
    /**
     * The constant's 16 UTF-8 bytes are used directly as the key, which selects AES-128.
     */
    private static final String KEY = "diary.beautiful!";

    /**
     * Needs API 26 because java.util.Base64 first appears there.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static String encrypt(String content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            // Padding rounds up to whole 16-byte blocks; e.g. the 4-byte gesture 1235 becomes one
            // block, which is 24 Base64 characters.
            return Base64.getEncoder().encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            // Wrapped in an unchecked exception, so callers need no try/catch for cases such as an
            // unavailable algorithm.
            throw new IllegalStateException(e);
        }
    }
}
