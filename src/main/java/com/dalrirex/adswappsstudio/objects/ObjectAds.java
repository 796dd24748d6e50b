/*
 * Mutable holder for one ad record, with one field per column of the ads table plus list forms of
 * countries and hours. The raw strings (countries, hoursAvaibles) and the lists (arrayCountries,
 * arrayHours) are separate fields that no setter keeps in step, so code that fills one form must
 * fill the other if both are read.
 */
package com.dalrirex.adswappsstudio.objects;

import java.util.ArrayList;

public class ObjectAds {
    private String idAdd = null;
    private String name = null;
    private String image = null;
    private String datePublish = null;
    private String dateExpire = null;
    private String url = null;
    private String countries = null;
    private String hoursAvaibles = null;
    /**
     * Both lists start empty so the add methods work without a setter call; the getters return
     * these same lists, so changes made through them change this object.
     */
    private ArrayList<String> arrayCountries = new ArrayList<>();
    private ArrayList<String> arrayHours = new ArrayList<>();
    /**
     * Starts at 0, the same as the percent column default.
     */
    private int percentShowAd = 0;

    public String getIdAdd() {
        return idAdd;
    }

    public void setIdAdd(String idAdd) {
        this.idAdd = idAdd;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDatePublish() {
        return datePublish;
    }

    public void setDatePublish(String datePublish) {
        this.datePublish = datePublish;
    }

    public String getDateExpire() {
        return dateExpire;
    }

    public void setDateExpire(String dateExpire) {
        this.dateExpire = dateExpire;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ArrayList<String> getArrayCountries() {
        return arrayCountries;
    }

    /**
     * Replaces the list reference; after passing null, later addCountryToArray calls throw
     * NullPointerException.
     */
    public void setArrayCountries(ArrayList<String> arrayCountries) {
        this.arrayCountries = arrayCountries;
    }

    public void addCountryToArray(String country){
        this.arrayCountries.add(country);
    }

    public ArrayList<String> getArrayHours() {
        return arrayHours;
    }

    /**
     * Replaces the list reference in the same way as setArrayCountries.
     */
    public void setArrayHours(ArrayList<String> arrayHours) {
        this.arrayHours = arrayHours;
    }

    public void addHourToArray(String hour){
        this.arrayHours.add(hour);
    }

    public String getCountries() {
        return countries;
    }

    public void setCountries(String countries) {
        this.countries = countries;
    }

    public String getHoursAvaibles() {
        return hoursAvaibles;
    }

    public void setHoursAvaibles(String hoursAvaibles) {
        this.hoursAvaibles = hoursAvaibles;
    }

    public int getPercentShowAd() {
        return percentShowAd;
    }

    public void setPercentShowAd(int percentShowAd) {
        this.percentShowAd = percentShowAd;
    }
}
