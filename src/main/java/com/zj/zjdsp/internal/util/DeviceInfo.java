/*
 * Supplies device identifiers. One is a random per-install id kept in MMKV when that store is
 * valid, or in SharedPreferences otherwise. The other is an IMEI cached in a static field.
 * GlobalConfig.customController decides whether the IMEI comes from the telephony service or from
 * the host. GlobalConfig.context must be set for the SharedPreferences fallback.
 */
package com.zj.zjdsp.internal.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.zj.zjdsp.ZjDspCustomController;
import com.zj.zjdsp.internal.config.GlobalConfig;
import com.zj.zmmkv.ZMMKV;

import java.util.UUID;

public class DeviceInfo {
    private static String imei;
    private static final String UUID_KEY = "ZJ_UUID_VALUE";
    private static final String UUID_PREF_NAME = "ZJ_CONFIG_UUID_KV";

    /**
     * Returns null only when MMKV is invalid and GlobalConfig.context is null; otherwise it
     * returns a stored or freshly generated id.
     */
    public static String getUuid() {
        SharedPreferences sharedPreferences = null;
        String uuid = "";
        try {
            if (ZMMKV.IS_VALID) {
                uuid = ZMMKV.mmkvWithID(UUID_PREF_NAME).decodeString(UUID_KEY);
            } else if (GlobalConfig.context != null) {
                sharedPreferences = GlobalConfig.context.getSharedPreferences(UUID_PREF_NAME, Context.MODE_PRIVATE);
                uuid = sharedPreferences.getString(UUID_KEY, "");
            } else {
                return null;
            }
        } catch (Throwable e) {
        }
        // A missing value or a swallowed read error leads to a new id: a random UUID with its
        // hyphens removed, giving 32 lowercase hex characters.
        if (uuid == null || uuid.length() <= 0) {
            uuid = UUID.randomUUID().toString().replace("-", "").toLowerCase();
            try {
                if (ZMMKV.IS_VALID) {
                    ZMMKV.mmkvWithID(UUID_PREF_NAME).encode(UUID_KEY, uuid);
                } else if (sharedPreferences != null) {
                    sharedPreferences.edit().putString(UUID_KEY, uuid).apply();
                }
            } catch (Throwable e) {
            }

        }
        return uuid;
    }


    public static String getImei(Context context) {
        // After the first call imei is never null, so an empty result is cached and never retried.
        if (imei == null) {
            ZjDspCustomController customController = GlobalConfig.customController;
            if (customController == null || customController.canUsePhoneState()) {
                // On API 29 (Q) and above the device id is not read at all and the result is the
                // empty string.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                    try {
                        String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                        if (TextUtils.isEmpty(deviceId)) {
                            deviceId = "";
                        }
                        imei = deviceId;
                    } catch (Throwable e) {
                        imei = "";
                    }
                } else {
                    imei = "";
                }
            } else {
                // When the host forbids phone-state access, its own getImei value is used, with
                // null or empty stored as "".
                imei = customController.getImei();
                if (TextUtils.isEmpty(imei)) {
                    imei = "";
                }
            }
        }
        return imei;
    }
}
