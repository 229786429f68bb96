/*
 * Hashes text with SHA-256 into lowercase hex and builds random codes of letters and digits; both
 * methods are static, and the codes draw on one shared SecureRandom.
 */
package edu.wpi.TeamM.database.userdata;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/** Password hashing and activation codes for users. */
public class GFG {
    private static final String ALPHA_NUMERIC =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    /** Returns the SHA-256 hash of the text as lowercase hex. */
    public static String calculateSHAFromString(String input) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest(input.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            // %02x prints a byte as its unsigned value in two digits, so -1 gives "ff" and 10
            // gives "0a", and the 32-byte digest always yields 64 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Returns n random letters and digits. */
    public static String getAlphaNumericString(int n) {
        StringBuilder code = new StringBuilder(n);
        for (int i = 0; i < n; i++) {
            // nextInt(62) gives each of the 62 characters an equal chance; n of 0 returns an empty
            // string.
            code.append(ALPHA_NUMERIC.charAt(random.nextInt(ALPHA_NUMERIC.length())));
        }
        return code.toString();
    }
}
