/*
 * Derives the SDK's device ID by hashing the device's ANDROID_ID with MD5 and writing the digest
 * as uppercase hex. A null ANDROID_ID makes md5 throw NullPointerException at getBytes, and an
 * empty string still hashes to a full 32-character ID.
 */
package c1x.lib.adhive.dao;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Common part of the SDK's requests.
 */
public class BaseRequest {

    /**
     * The device ID of AdHiveApplication and of a test request
     */
    public static String getDeviceId(Context context) {
        // The hex digest is uppercased, so the ID is always 32 characters in 0-9 and A-F.
        return md5(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)).toUpperCase();
    }

    /**
     * Gives the 16-byte digest as 32 lowercase hex characters, two per byte; for "abc" the
     * uppercased result is HostTest.DEVICE_ID.
     */
    private static String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            // getBytes uses the platform default charset.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // The mask stops sign extension: byte -1 becomes "ff", not "ffffffff".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // Pads single digits so every byte gives two characters; 0x0A gives "0a".
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            // The failure is only printed, and execution falls through to the return below.
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable.
        return "";
    }
}
