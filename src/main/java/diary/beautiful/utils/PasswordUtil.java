/*
 * Hashes a password by appending the salt, encoding the result as UTF-8, digesting it with the
 * configured algorithm, and writing each byte as two lowercase hex digits.
 */
package diary.beautiful.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加盐摘要：encode 得到 (明文 + 盐) 的摘要的十六进制串
 */
public class PasswordUtil {
    private String salt;
    private String algorithm;

    public PasswordUtil(String salt, String algorithm) {
        this.salt = salt;
        this.algorithm = algorithm;
    }

    public String encode(String rawPassword) {
        try {
            // A new MessageDigest is obtained on every call, so no digest state carries over
            // between encode calls.
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] bytes = digest.digest((rawPassword + salt).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking with 0xff turns a negative byte into 0..255, so -1 prints as "ff", and
                // %02x pads 10 to "0a". MD5's 16 bytes give 32 hex characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name comes out as an unchecked exception, so callers need no
            // checked-exception handling.
            throw new IllegalArgumentException(e);
        }
    }
}
