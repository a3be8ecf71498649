/*
 * Static helpers that report locale, OS and device details, a device id and the store link.
 * getDeviceId needs setContext to be called first, because it reads from the stored context.
 */
package com.dev.vpn.luxuryvpn.presentation.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.UUID;

public class AppUtils {

    private static Context appContext;

    /**
     * Must be called before getDeviceId; otherwise appContext is null there.
     */
    public static void setContext(Context context) {
        appContext = context;
    }

    public static String getLanguage2() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry2() {
        return Locale.getDefault().getCountry();
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOsVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceId() {
        // When ANDROID_ID is null or empty, a random id is used instead. It is not stored, so each
        // such call gives a new value.
        String id = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id))
            id = String.valueOf(generateRandomId());

        return id;
    }

    private static Long generateRandomId() {
        long currentId = System.currentTimeMillis();
        while (true) {
            try {
                UUID uuid = UUID.randomUUID(); //creates a new generated 128-bit UUID

                ByteBuffer byteBuffer = ByteBuffer.wrap(new byte[16]);
                byteBuffer.putLong(uuid.getLeastSignificantBits());
                byteBuffer.putLong(uuid.getMostSignificantBits());

                // The buffer holds the low UUID bits followed by the high ones, and longValue
                // keeps the last eight bytes, so the result equals the UUID's most significant
                // bits.
                BigInteger bigInt = new BigInteger(byteBuffer.array());
                currentId = bigInt.longValue();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // About half of the draws are negative, so the loop repeats until it gets a
            // non-negative value.
            if (currentId >= 0)
                return currentId;
        }
    }

    public static String getStoreUrl() {
        return "http://play.google.com/store/apps/details?id=com.dev.vpn.luxuryvpn";
    }
}
