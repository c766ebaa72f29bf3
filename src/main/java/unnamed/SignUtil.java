package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The ApiToken request signature: "timestamp:md5(query|platform|timestamp|body|action|method)", so
 * the server can recompute it from the request it received and reject replays by the timestamp.
 */
public class SignUtil {

    public static String sign(String query, String platform, String timestamp, String body,
                              String action, String method) {
        String source = query + "|" + platform + "|" + timestamp + "|" + body + "|" + action + "|" + method;
        return timestamp + ":" + md5(source);
    }

    private static String md5(String source) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
