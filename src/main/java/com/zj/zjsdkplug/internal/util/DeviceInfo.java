/*
 * Gathers device identifiers, each through a chain of fallbacks. getDeviceId prefers the stored
 * OAID, then the IMEI on older Android, then a persistent random UUID; getSimSerial tries the SIM
 * serial, the build serial and the Android ID before falling back to getDeviceId. getImei caches
 * what it finds in SettingsStore under "imei", and getUuid keeps its UUID in MMKV when
 * SettingsStore reports MMKV available, else in SharedPreferences. Most failures are caught and
 * swallowed, so callers get null, an empty string or the next fallback instead of an exception.
 */
package com.zj.zjsdkplug.internal.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zj.zmmkv.ZMMKV;

import java.util.UUID;

/**
 * 设备信息获取
 */

public class DeviceInfo {

    /**
     * 获取设备标识
     */
    public static synchronized String getDeviceId(Context context) {
        // Read from SettingsStore on every call; nothing in this class writes it.
        String oaId = getOaId(context);

        String deviceId = oaId;

        // The literal text "null" is treated like a missing OAID. IMEI is only tried below Android
        // 10 (API 29), where the platform still lets apps read it; from Android 10 on, an absent
        // OAID goes straight to the validity check.
        if ((TextUtils.isEmpty(oaId) || oaId.equals("null")) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            deviceId = getImei(context);
        }

        // Whatever StringUtil.isValid rejects is replaced by the persistent UUID, so the result
        // comes from getUuid whenever neither OAID nor IMEI passes.
        if (!StringUtil.isValid(deviceId)) {
            return getUuid(context);
        } else {
            return deviceId;
        }
    }

    /**
     * An existing uuid in "IPD_SHARED" wins and is copied into MMKV where it can be; otherwise the
     * value comes from MMKV or SharedPreferences, generating a 32-char lowercase hex UUID when none
     * is stored.
     */
    public static String getUuid(Context context) {
        String s = null;

        // With a null context the "IPD_SHARED" file cannot be read, so the method goes straight to
        // generation and storage.
        if (context != null) {
            s = getUuidFromPrefs(context);

            if (StringUtil.isValid(s)) {
                try {
                    // Copying this value into MMKV keeps a later call that takes the MMKV path
                    // returning the same id; a failed write is ignored because the value is
                    // returned anyway.
                    ZMMKV.mmkvWithID("ZJ_CONFIG_UUID_KV").encode("ZJ_UUID_VALUE", s);
                } catch (Throwable e) {
                }

                return s;
            }
        }

        // Generated on every call but used only when nothing is stored; dropping the four hyphens
        // from the 36-character UUID text leaves 32 hex characters.
        String uuid = UUID.randomUUID().toString().replace("-", "").toLowerCase();

        if (SettingsStore.isMmkvAvailable()) {
            s = "";

            try {
                // One-time migration: the has_import flag lets the import of the old
                // "ZJ_CONFIG_UUID" preferences run at most once, and those preferences are cleared
                // afterwards so the value lives only in MMKV.
                if (!ZMMKV.mmkvWithID("ZJ_CONFIG_UUID_KV").decodeBool("has_import", false) && context != null) {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("ZJ_CONFIG_UUID", Context.MODE_PRIVATE);

                    ZMMKV.mmkvWithID("ZJ_CONFIG_UUID_KV").importFromSharedPreferences(sharedPreferences);

                    sharedPreferences.edit().clear().apply();
                    ZMMKV.mmkvWithID("ZJ_CONFIG_UUID_KV").encode("has_import", true);
                }

                s = ZMMKV.mmkvWithID("ZJ_CONFIG_UUID_KV").decodeString("ZJ_UUID_VALUE", "");
            } catch (Throwable e) {
            }

            // An empty or unreadable MMKV value is replaced by the fresh UUID and written back, so
            // the next call returns the same id.
            if (s == null || s.length() <= 0) {
                s = uuid;

                try {
                    ZMMKV.mmkvWithID("ZJ_CONFIG_UUID_KV").encode("ZJ_UUID_VALUE", s);
                } catch (Throwable e) {
                }
            }
        } else {
            SharedPreferences sharedPreferences = null;

            if (context != null) {
                try {
                    sharedPreferences = context.getSharedPreferences("ZJ_CONFIG_UUID", Context.MODE_PRIVATE);

                    s = sharedPreferences.getString("ZJ_UUID_VALUE", "");
                } catch (Throwable e) {
                    // A failed read counts as absent, which leads to a new UUID below.
                    s = null;
                }
            }

            if (s == null || s.length() <= 0) {
                s = uuid;

                try {
                    // With a null context nothing is persisted, so each such call returns a
                    // different UUID.
                    if (sharedPreferences != null) {
                        sharedPreferences.edit().putString("ZJ_UUID_VALUE", s).apply();
                    }
                } catch (Throwable e) {
                }
            }
        }

        return s;
    }

    /**
     * 获取imei信息
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImei(Context context) {
        String value = null;

        try {
            // A previously cached IMEI skips the hardware lookup.
            value = SettingsStore.getInstance(context).getString("imei");

            if (StringUtil.isValid(value)) {
                return value;
            }

            DeviceProvider.Device device = DeviceProvider.getInstance().getDevice();

            // useSystemApi decides whether the platform TelephonyManager or the DeviceProvider
            // device supplies the IMEI; the provider path falls back to the first entry of
            // getImeis when getImei is empty.
            if (device.useSystemApi()) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                if (tm != null) {
                    value = tm.getDeviceId();
                }
            } else {
                value = device.getImei();

                if (TextUtils.isEmpty(value)) {
                    String[] imeis = device.getImeis();

                    if (imeis != null && imeis.length > 0) {
                        value = imeis[0];
                    }
                }
            }
        } catch (Throwable e) {
        }

        // Only values passing StringUtil.isValid are cached, so a failed lookup is retried on the
        // next call.
        if (StringUtil.isValid(value)) {
            SettingsStore.getInstance(context).putString("imei", value);
        }

        return value;
    }

    /**
     * Synchronized on the class like getDeviceId; the final fallback calls getDeviceId while
     * holding the same lock, which Java allows because monitors are reentrant.
     */
    @SuppressLint({"HardwareIds", "MissingPermission","NewApi"})
    public static synchronized String getSimSerial(Context context) {
        String serialNumber = null;

        try {
            if (DeviceProvider.getInstance().getDevice().useSystemApi()) {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                // The SIM serial is read only after an explicit READ_PHONE_STATE check for this
                // process, since the platform call needs that permission.
                if (manager != null && context.checkPermission(Manifest.permission.READ_PHONE_STATE,
                        Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                    serialNumber = manager.getSimSerialNumber();
                }
            }
        } catch (Throwable e) {
        }

        try {
            DeviceProvider.Device device = DeviceProvider.getInstance().getDevice();

            // "unknown" is what Build.SERIAL reports when the serial is unavailable, so it is
            // treated as missing at each step.
            if (TextUtils.isEmpty(serialNumber) || "unknown".equals(serialNumber)) {
                try {
                    if (device.useSystemApi()) {
                        try {
                            serialNumber = Build.SERIAL;
                        } catch (Throwable e) {
                            // Build.getSerial is reached only if reading the Build.SERIAL field
                            // itself throws.
                            serialNumber = Build.getSerial();
                        }
                    }
                } catch (Throwable e) {
                }
            }

            if (TextUtils.isEmpty(serialNumber) || "unknown".equals(serialNumber)) {
                if (device.useSystemApi()) {
                    try {
                        serialNumber = Settings.Secure.getString(context.getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                    } catch (Throwable e) {
                    }
                } else {
                    serialNumber = device.getAndroidId();
                }
            }

            // Falling back to getDeviceId means this method can return an OAID, IMEI or UUID
            // rather than a serial.
            if (TextUtils.isEmpty(serialNumber) || "unknown".equals(serialNumber)) {
                return DeviceInfo.getDeviceId(context);
            }

            return serialNumber;
        } catch (Throwable e) {
        }

        // Reached only when an exception escapes the fallback chain.
        return "";
    }

    public static String getOaId(Context context) {
        return SettingsStore.getInstance(context).getString("oaId");
    }

    private static String getUuidFromPrefs(Context context) {
        String uuid = null;

        try {
            // Returns "" when the key is absent and null when the read throws; getUuid moves on to
            // MMKV or SharedPreferences whenever StringUtil.isValid rejects the result.
            uuid = context.getSharedPreferences("IPD_SHARED", Context.MODE_PRIVATE).getString("uuid", "");
        } catch (Throwable e) {
        }

        return uuid;
    }
}
