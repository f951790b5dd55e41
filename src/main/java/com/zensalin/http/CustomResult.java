/*
 * Holds an update check result: whether an update exists and may be skipped, plus its version,
 * log, download URL and size.
 */
package com.zensalin.http;

import java.io.Serializable;

public class CustomResult implements Serializable {

    public boolean hasUpdate;
    public boolean isIgnorable;
    public int versionCode;
    public String versionName;
    public String updateLog;
    public String apkUrl;
    public long apkSize;

}
