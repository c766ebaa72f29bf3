/*
 * Performs RSA with PKCS#1 padding on text, splitting the input into chunks because one RSA
 * operation handles at most one key-sized block. Keys arrive as Base64 text: public keys as X.509
 * and private keys as PKCS#8, and the public-key methods read the PUBLIC_KEY field. Ciphertext is
 * the Base64 of the per-chunk blocks joined together; plaintext is UTF-8. Each public method
 * catches exceptions, prints them and returns "" (or null for key generation).
 */
package unnamed;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {
    /**
     * 公钥
     */
    public static String PUBLIC_KEY =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC2wm9uqzeg7qUt29Jojd4vTcqnbAbD8N45GP8b12o5+ZR3wVQedGJIzeblR9B34TgHR+ZkR907VkJqnLY4Vsg2vPdU0arwsdsVEwj2kq9+GzBiCKbXIwaX08HoBKSvYWMtGO+d6cos179MwkUg2dYWoOpFxb/ClhwtWbDAUSwt6QIDAQAB";

    private static final String CHARSET_UTF8 = "UTF-8";
    private static final String KEY_ALGORITHM = "RSA";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /**
     * 除去各种情况的补全方式最多能加密的字节(如果是RSA,公钥长度减去fill,密钥长度为:1024(128字节), 117=128-PKCS1Padding(11))
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;
    /**
     * 密钥长度(带加密内容)
     */
    private static final int MAX_DECRYPT_BLOCK = 128;
    /**
     * Declared without an initializer, so it starts at 0, the value of Base64.DEFAULT, which
     * breaks long encoded output into lines.
     */
    private static int BASE64_FLAGS;

    @SuppressWarnings("unused")
    public static KeyPair generateKeyPair() {
        // Builds a 1024-bit pair, the size behind the 117 and 128 byte chunk limits; returns null
        // if RSA is unavailable.
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(KEY_ALGORITHM);
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将Base64编码后的公钥转换成PublicKey对象
     */
    private static RSAPublicKey parsePublicKey(String pubKeyText) {
        try {
            // Any Base64 or key-parsing failure returns null instead of throwing, and the caller
            // passes that null on to cipher.init.
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(pubKeyText, BASE64_FLAGS));
            KeyFactory keyFac = KeyFactory.getInstance(KEY_ALGORITHM);
            return (RSAPublicKey) keyFac.generatePublic(keySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * PKCS8 base64 new PKCS8EncodedKeySpec格式的
     */
    private static RSAPrivateKey parsePrivateKey(String priKey) {
        try {
            // Same null-on-failure handling as parsePublicKey, but for PKCS#8 private key bytes.
            byte[] priKeyBytes = Base64.decode(priKey, BASE64_FLAGS);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(priKeyBytes);
            return (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 公钥加密
     *
     * @param content content
     * @return 加密完成的字符串
     */
    @SuppressWarnings("unused")
    public static String encryptWithPublicKey(String content) {
        // Starting at "" means any exception, including from null content, returns an empty string
        // rather than null.
        String outStr = "";
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            RSAPublicKey publicKey = parsePublicKey(PUBLIC_KEY);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] contentBytes = content.getBytes(CHARSET_UTF8);
            int inputLen = contentBytes.length;
            int offset = 0;
            int i = 0;
            ByteArrayOutputStream bout = new ByteArrayOutputStream();

            // Each chunk of at most MAX_ENCRYPT_BLOCK bytes becomes one 128-byte block: 300 bytes
            // split as 117, 117 and 66 give 384 bytes of output and 512 Base64 characters. Empty
            // content skips the loop and encodes an empty array.
            while (inputLen - offset > 0) {
                byte[] cache;
                if (inputLen - offset > MAX_ENCRYPT_BLOCK) {
                    cache = cipher.doFinal(contentBytes, offset, MAX_ENCRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(contentBytes, offset, inputLen - offset);
                }
                bout.write(cache, 0, cache.length);
                i++;
                // Recomputing offset from the chunk count equals adding the chunk size, since
                // every chunk but the last is full; the loop stops once offset reaches inputLen.
                offset = i * MAX_ENCRYPT_BLOCK;
            }

            byte[] encryptedData = bout.toByteArray();
            outStr = Base64.encodeToString(encryptedData, BASE64_FLAGS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outStr;
    }

    /**
     * 私钥解密方法
     *
     * @param encodedData encodedData
     * @param priKey      priKey
     */
    @SuppressWarnings("unused")
    public static String decryptWithPrivateKey(String encodedData, String priKey) {
        // Returns "" on any failure, such as a null argument, an unparsable key or data not
        // produced with the matching public key.
        String outStr = "";
        try {
            RSAPrivateKey privateKey = parsePrivateKey(priKey);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] encryptedData = Base64.decode(encodedData.getBytes(), BASE64_FLAGS);
            int inputLen = encryptedData.length;
            int offset = 0;
            int i = 0;
            ByteArrayOutputStream bout = new ByteArrayOutputStream();

            // Steps by 128 bytes because each encrypted chunk is one key-sized block: the 384
            // bytes from a 300-byte message decrypt as three blocks that rejoin into the original
            // 300 bytes.
            while (inputLen - offset > 0) {
                byte[] cache;
                if (inputLen - offset > MAX_DECRYPT_BLOCK) {
                    cache = cipher.doFinal(encryptedData, offset, MAX_DECRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(encryptedData, offset, inputLen - offset);
                }
                bout.write(cache, 0, cache.length);
                i++;
                offset = i * MAX_DECRYPT_BLOCK;
            }

            byte[] decryptedData = bout.toByteArray();
            // The chunks are joined before decoding, so a UTF-8 character split across a 117-byte
            // boundary comes back intact.
            outStr = new String(decryptedData, CHARSET_UTF8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outStr;
    }

    /**
     * 私钥加密
     */
    @SuppressWarnings("unused")
    public static String encryptWithPrivateKey(String content, String privkey) {
        String outStr = "";
        try {

            // Same chunking as encryptWithPublicKey but with a caller-supplied PKCS#8 private key;
            // decryptWithPublicKey reads the result back when PUBLIC_KEY is the matching key.
            RSAPrivateKey prikey = parsePrivateKey(privkey);

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);

            cipher.init(Cipher.ENCRYPT_MODE, prikey);

            byte[] contentBytes = content.getBytes(CHARSET_UTF8);
            int inputLen = contentBytes.length;

            int offset = 0;

            byte[] cache;

            int i = 0;

            // 对数据分段加密
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            while (inputLen - offset > 0) {
                // 每次加密117字节
                if (inputLen - offset > MAX_ENCRYPT_BLOCK) {
                    cache = cipher.doFinal(contentBytes, offset, MAX_ENCRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(contentBytes, offset, inputLen - offset);
                }
                bout.write(cache, 0, cache.length);
                i++;
                offset = i * MAX_ENCRYPT_BLOCK;
            }

            byte[] encryptedData = bout.toByteArray();
            outStr = Base64.encodeToString(encryptedData, BASE64_FLAGS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outStr;
    }

    /**
     * 公钥解密
     */
    public static String decryptWithPublicKey(String encodedData) {
        // Reverses private-key encryption with PUBLIC_KEY in 128-byte blocks, as
        // decryptWithPrivateKey does; any failure yields "".
        String outStr = "";
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            RSAPublicKey publicKey = parsePublicKey(PUBLIC_KEY);
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            byte[] encryptedData = Base64.decode(encodedData.getBytes(), BASE64_FLAGS);
            int inputLen = encryptedData.length;
            int offset = 0;
            int i = 0;
            ByteArrayOutputStream bout = new ByteArrayOutputStream();

            byte[] cache;
            while (inputLen - offset > 0) {

                if (inputLen - offset > MAX_DECRYPT_BLOCK) {
                    cache = cipher.doFinal(encryptedData, offset, MAX_DECRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(encryptedData, offset, inputLen - offset);
                }
                bout.write(cache, 0, cache.length);
                i++;
                offset = i * MAX_DECRYPT_BLOCK;
            }

            byte[] decryptedData = bout.toByteArray();
            outStr = new String(decryptedData, CHARSET_UTF8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outStr;
    }
}
