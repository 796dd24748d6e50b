/*
 * Mutable holder for one app's status as parsed from the server reply. It carries lock and
 * maintenance flags, a version number with its date string, whether the update is required,
 * whether to download from the server, and a download URL. Both constructors give every field a
 * neutral default, so a field the reply lacks reads as false, null or -1.
 */
package com.dalrirex.checkstatusapp;

public class StatusApp {
    private String idApp;
    private boolean locked;
    private boolean inMaintenance;
    private int version;
    private String dateVersion;
    private boolean isRequired;
    private boolean downloadFromServer;
    /**
     * When DownloadManager fills this field, it already holds a full URL with the server root
     * prefixed.
     */
    private String urlDownloadFile;

    /**
     * Gives the same defaults as the other constructor, except that idApp stays null until
     * setIdApp is called.
     */
    public StatusApp(){
        this.idApp = null;
        this.locked = false;
        this.inMaintenance = false;
        // -1 marks a version the reply did not provide, because DownloadManager only overwrites it
        // when a Version key parses as an int.
        this.version = -1;
        this.dateVersion = null;
        this.isRequired = false;
        this.downloadFromServer = false;
        this.urlDownloadFile = null;
    }

    public StatusApp(String idApp){
        this.idApp = idApp;
        this.locked = false;
        this.inMaintenance = false;
        this.version = -1;
        this.dateVersion = null;
        this.isRequired = false;
        this.downloadFromServer = false;
        this.urlDownloadFile = null;
    }

    public String getIdApp() {
        return idApp;
    }

    public void setIdApp(String idApp) {
        this.idApp = idApp;
    }

    public boolean isInMaintenance() {
        return inMaintenance;
    }

    public void setInMaintenance(boolean inMaintenance) {
        this.inMaintenance = inMaintenance;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getDateVersion() {
        return dateVersion;
    }

    public void setDateVersion(String dateVersion) {
        this.dateVersion = dateVersion;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public void setRequired(boolean required) {
        isRequired = required;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isDownloadFromServer() {
        return downloadFromServer;
    }

    public void setDownloadFromServer(boolean downloadFromServer) {
        this.downloadFromServer = downloadFromServer;
    }

    public String getUrlDownloadFile() {
        return urlDownloadFile;
    }

    public void setUrlDownloadFile(String urlDownloadFile) {
        this.urlDownloadFile = urlDownloadFile;
    }

}
