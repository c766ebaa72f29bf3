/*
 * Provides random hex tokens, MD5 hex digests and password-based AES text encryption. encryptAes
 * and decryptAes each turn the password into a 128-bit key through generateAesKey and run AES/CBC
 * with a fixed IV. They convert between the cipher bytes and Base64 text. Failures are printed and
 * returned as null (or "" for md5) instead of being thrown.
 */
package unnamed;

import android.os.Build;
import android.util.Base64;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

  
    private static final String HEX_CHARS = "0123456789ABCDEF";

    private static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";
  
    private static final String AES_ALGORITHM = "AES";

    private static final String PRNG_ALGORITHM = "SHA1PRNG";

    /**
     * Fills 20 random bytes and hex-encodes them, so a token is 40 uppercase characters; returns
     * null if the PRNG cannot be obtained.
     */
    public static String generateToken() {
        try {
            SecureRandom localSecureRandom = SecureRandom.getInstance(PRNG_ALGORITHM);
            byte[] bytes = new byte[20];
            localSecureRandom.nextBytes(bytes);
            return toHex(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String md5(String src) {
        // Null or empty input returns "" without hashing; the text is hashed as bytes of the
        // default charset.
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        //定义一个字节数组
        byte[] secretBytes = null;
        try {
            // 生成一个MD5加密计算摘要
            MessageDigest md = MessageDigest.getInstance("MD5");
            //计算数据的摘要或指纹
            secretBytes = md.digest(src.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        //每个字节转为两位十六进制字符
        String md5Code = "";
        for (byte b : secretBytes) {
            // Masking with 0xff maps a negative byte to 0-255, e.g. -1 becomes "ff"; a value below
            // 16 such as 10 gives "a", padded to "0a", so the digest is always 32 lowercase
            // characters.
            String tmp = Integer.toHexString(0xff & b);
            if (tmp.length() == 1) {
                md5Code += "0" + tmp;
            } else {
                md5Code += tmp;
            }
        }
        return md5Code;
    }
  
    /**
     * Seeds the PRNG with the password before it yields any output, and decryption relies on that
     * giving the same key that encryption produced. The provider depends on SDK level: a
     * CryptoProvider above 23, the provider named "Crypto" from 17 to 23, and the default before
     * that.
     */
    private static byte[] generateAesKey(byte[] seedBytes) throws Exception {
        // 创建AES指定算法密钥转换器,参数 秘钥的产生算法，这里的算法是 AES 算法(高级加密标准)
        KeyGenerator kgen = KeyGenerator.getInstance(AES_ALGORITHM);
        SecureRandom sr;
        if (Build.VERSION.SDK_INT > 23) {
            // 用CryptoProvider产生安全随机数对象SecureRandom
            sr = SecureRandom.getInstance(PRNG_ALGORITHM, new CryptoProvider());
        } else if (Build.VERSION.SDK_INT >= 17) {
            sr = SecureRandom.getInstance(PRNG_ALGORITHM, "Crypto");
        } else {
            sr = SecureRandom.getInstance(PRNG_ALGORITHM);
        }
        //设置种子
        sr.setSeed(seedBytes);
        //初始化KeyGenerator, 128表示生成128位的key
        kgen.init(128, sr);
        // 生成一个AES密钥
        SecretKey skey = kgen.generateKey();
        // 提取密钥的编码
        byte[] raw = skey.getEncoded();
        return raw;
    }
  
    public static String encryptAes(String password, String clear) {
        // Null or empty text is returned unchanged; any failure returns null. Output is
        // single-line Base64, e.g. 5 bytes pad to one 16-byte block (24 characters) while exactly
        // 16 bytes pad to 32.
        if (TextUtils.isEmpty(clear)) return clear;

        try {
            byte[] result = encryptBytes(password, clear.getBytes());
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] encryptBytes(String passwd, byte[] clear) throws Exception {
        // 通过原始密钥获得key 1.转换成AES专用密钥
        SecretKeySpec skeySpec = new SecretKeySpec(generateAesKey(passwd.getBytes()), AES_ALGORITHM);
        // ECB=电子密码本模式 CBC=密码分组链接模式 CFB=加密反馈模式 PKCS5Padding=填充，cipher初始化。 //
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);// 创建密码器，参数“算法/模式/填充模式”
        // 全零的IV
        IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv); // 初始化
        byte[] encrypted = cipher.doFinal(clear); // 加密
        return encrypted;
    }
  
    public static String decryptAes(String password, String encrypted) {
        // Mirrors encryptAes: null or empty input is returned as is, any decoding or cipher
        // exception yields null, and the default charset matches the getBytes call used when
        // encrypting.
        if (TextUtils.isEmpty(encrypted)) return encrypted;
        try {
            byte[] dec = decryptBytes(password, Base64.decode(encrypted, Base64.DEFAULT));
             return new String(dec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
  
    private static byte[] decryptBytes(String password, byte[] encrypted) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(generateAesKey(password.getBytes()), AES_ALGORITHM);
        // 创建密码器
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv); // 初始化
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;// 解密
    }

    private static String toHex(byte[] bytes) {
        // Null yields ""; each byte becomes two digits, hence the buffer sized at twice the
        // length.
        if (bytes == null) return "";
        StringBuffer sb = new StringBuffer(bytes.length * 2);
        for (byte b : bytes) {
            // To digit
            appendHexByte(sb, b);
        }
        return sb.toString();
    }

    private static void appendHexByte(StringBuffer sb, byte b) {
        // The shift sign-extends negative bytes, so the mask keeps only the high nibble: 0xA7
        // (-89) shifts to -6, masks to 10 and prints 'A', then the low nibble 7 prints '7'.
        sb.append(HEX_CHARS.charAt((b >> 4) & 0x0f));
        sb.append(HEX_CHARS.charAt(b & 0x0f));
    }

}
