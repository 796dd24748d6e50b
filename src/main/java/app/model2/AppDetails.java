/*
 * Serializable record for one app release: its name, developer, text fields, URLs, version numbers
 * and flags, all filled in through setters. It holds no logic, and every value is stored exactly
 * as given, with no checks.
 */
package app.model2;

import java.io.Serializable;

/**
 * A new instance starts empty: String fields are null, int fields are 0 and boolean fields are
 * false until they are set.
 */
public class AppDetails implements Serializable {

    private String name;
    private String appId;
    /**
     * Versions are plain ints, with no range check and no ordering enforced between versionCode
     * and minVersion.
     */
    private int versionCode;
    private int minVersion;
    private boolean required;
    private boolean downloadFromServer;
    private String developer;
    private String changelog;
    /**
     * Dates are kept as free-form strings, and nothing here parses or validates them.
     */
    private String releaseDate;
    private String dateVersion;
    private String description;
    /**
     * URL fields are stored as passed in, with no prefix added and no validation.
     */
    private String iconUrl;
    private String downloadUrl;
    private String fileUrl;
    /**
     * The trial period is also a string, so its unit and format are up to whoever sets it.
     */
    private String freeTrialPeriod;

    public String getName() {
        return this.name;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getChangelog() {
        return changelog;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isRequired() {
        return required;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public void setDownloadFromServer(boolean downloadFromServer) {
        this.downloadFromServer = downloadFromServer;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public void setChangelog(String changelog) {
        this.changelog = changelog;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setDateVersion(String dateVersion) {
        this.dateVersion = dateVersion;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFreeTrialPeriod() {
        return freeTrialPeriod;
    }

    public void setFreeTrialPeriod(String freeTrialPeriod) {
        this.freeTrialPeriod = freeTrialPeriod;
    }
}
