/*
 * A Realm-persisted alert message holding an id, title, short and long descriptions and an hour
 * count, read and written through plain getters and setters.
 */
package com.dalrirex.lib.alertmessages.objects;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ObjectAlertMessage extends RealmObject {

    /**
     * Realm primary key, so an insertOrUpdate with an existing id replaces that stored record; it
     * stays null when the response lacks a usable ID.
     */
    @PrimaryKey
    private String id;
    private String title;
    private String shorDescription;
    private String longDescription;
    private int everyHoursToShow;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShorDescription() {
        return shorDescription;
    }

    public void setShorDescription(String shorDescription) {
        this.shorDescription = shorDescription;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public int getEveryHoursToShow() {
        return everyHoursToShow;
    }

    public void setEveryHoursToShow(int everyHoursToShow) {
        this.everyHoursToShow = everyHoursToShow;
    }
}
