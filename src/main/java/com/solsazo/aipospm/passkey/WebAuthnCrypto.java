package com.solsazo.aipospm.passkey;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public abstract class WebAuthnCrypto {
    
    /**
     * A sixteen-byte authenticator identifier, the fixed AAGUID length in WebAuthn authenticator
     * data.
     */
    public static final byte[] SOLSAZO_AAGUID = {
        0x61, 0x69, 0x70, 0x6F, 0x73, 0x2D, 0x70, 0x6D,
        0x4A, 0x10, (byte) 0x8F, 0x3C, 0x52, (byte) 0xE7, (byte) 0x9B, 0x01
    };
    public static final SecureRandom SECURE_RANDOM = new SecureRandom();
    
    /**
     * Checked exceptions from the digest lookup are rethrown unchanged instead of being wrapped.
     */
    public static byte[] sha256(byte[] input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return digest.digest(input);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows the original exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
    /**
     * Base64url with no '=' padding. The output has ceil(4n/3) chars: 1 byte gives 2, 2 bytes give
     * 3, 3 bytes give 4. The builder capacity (4n+2)/3 is exactly that.
     */
    public static String base64UrlEncode(byte[] bytes) {
        if (bytes.length == 0) {
            return "";
        }
        String table = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
        StringBuilder encoded = new StringBuilder((((bytes.length << 2) + 2) / 3));
        int index = 0;
        while (index < bytes.length) {
            int first = bytes[index] & 0xFF;
            // hasSecond and hasThird record whether this group has a second or third byte. Missing
            // bytes read as zero, and their trailing characters are left out.
            boolean hasSecond = ++index < bytes.length;
            int second = hasSecond ? bytes[index++] & 0xFF : 0;
            boolean hasThird = index < bytes.length;
            int third = hasThird ? bytes[index++] & 0xFF : 0;
            encoded.append(table.charAt((first >>> 2) & 63));
            encoded.append(table.charAt((first << 4) & 63 | (second >>> 4)));
            if (hasSecond) {
                encoded.append(table.charAt((second << 2) & 63 | (third >>> 6)));
            }
            if (hasThird) {
                encoded.append(table.charAt(third & 63));
            }
        }
        return encoded.toString();
    }
    
    /**
     * Returns exactly 32 big-endian bytes. toByteArray adds a leading sign byte when the top bit
     * is set, giving 33 bytes, and keeping the last 32 drops it. Shorter values are left-padded
     * with zeros.
     */
    public static byte[] bigIntegerToFixed32Bytes(BigInteger value) {
        byte[] raw = value.toByteArray();
        byte[] fixed = new byte[32];
        if (raw.length == 32) {
            System.arraycopy(raw, 0, fixed, 0, 32);
        } else if (raw.length > 32) {
            System.arraycopy(raw, raw.length - 32, fixed, 0, 32);
        } else {
            System.arraycopy(raw, 0, fixed, 32 - raw.length, raw.length);
        }
        return fixed;
    }
    
    /**
     * Gson's JsonObject keeps insertion order, so keys come out as type, challenge, origin, then
     * androidPackageName. A null or blank package name is left out.
     */
    public static byte[] buildClientDataJson(String type, String challenge, String origin, String androidPackageName) {
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        json.addProperty("challenge", challenge);
        json.addProperty("origin", origin);
        if (androidPackageName != null && !StringsKt.isBlank(androidPackageName)) {
            json.addProperty("androidPackageName", androidPackageName);
        }
        return json.toString().getBytes(Charsets.UTF_8);
    }
}
