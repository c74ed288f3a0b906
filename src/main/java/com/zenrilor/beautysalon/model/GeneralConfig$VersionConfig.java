package com.zenrilor.beautysalon.model;

import com.zenrilor.beautysalon.utils.JsonParser;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Every field is null until populate runs. After that, each missing key reads as "".
 */
public class GeneralConfig$VersionConfig implements Serializable {
    private static final long serialVersionUID = 1982356634645342381L;
    private String androidVersion;
    private String androidMinVersion;
    private String androidDownloadURL;
    private String forceUpgradeMessage;
    private String androidUpgradeMessage;

    /**
     * The android_url key fills androidDownloadURL. Versions are kept as raw strings, and no
     * comparison happens here.
     */
    public GeneralConfig$VersionConfig populate(JSONObject jsonObject) {
        this.androidVersion = JsonParser.optString(jsonObject, "android_version", "");
        this.androidDownloadURL = JsonParser.optString(jsonObject, "android_url", "");
        this.androidMinVersion = JsonParser.optString(jsonObject, "android_min_version", "");
        this.forceUpgradeMessage = JsonParser.optString(jsonObject, "force_upgrade_message", "");
        this.androidUpgradeMessage = JsonParser.optString(jsonObject, "android_upgrade_message", "");
        return this;
    }

    public String getAndroidVersion() {
        return this.androidVersion;
    }

    public String getAndroidMinVersion() {
        return this.androidMinVersion;
    }

    public String getAndroidDownloadURL() {
        return this.androidDownloadURL;
    }

    public String getForceUpgradeMessage() {
        return this.forceUpgradeMessage;
    }

    public String getAndroidUpgradeMessage() {
        return this.androidUpgradeMessage;
    }

    /**
     * Returns the same literal as serialVersionUID, so both must change together.
     */
    public static long getSerialVersionUID() {
        return 1982356634645342381L;
    }
}
