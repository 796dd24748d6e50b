package app.model3;

import java.util.HashMap;

/**
 * Plain holder with no validation. name and url have setters but no getters, and active starts
 * false.
 */
public class NotificationItem {


    private boolean active;
    private String id;
    private String name;
    private String image;
    private String datePublish;
    private String dateExpire;
    private String hours;
    private String countries;
    private String url;
    /**
     * Created with each object. putExtra replaces an earlier value for the same key, and getExtras
     * returns this same map, so callers can change it.
     */
    private HashMap extras = new HashMap();

    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    public String getHours() {
        return hours;
    }

    public String getCountries() {
        return countries;
    }

    public String getImage() {
        return image;
    }
    public HashMap getExtras() {
        return this.extras;
    }

    public String getDateExpire() {
        return dateExpire;
    }
    public String getDatePublish() {
        return datePublish;
    }
    public String getId() {
        return id;
    }

    public boolean isActive() {
        return active;
    }


    public void setHours(String h) {
        this.hours = h;
    }

    public void setCountries(String h) {
        this.countries = h;
    }

    public void setName(String h) {
        this.name = h;
    }
    public void setUrl(String h) {
        this.url = h;
    }

    public void setImage(String z) {
        this.image = z;
    }

    public void setDateExpire(String datex) {
        this.dateExpire = datex;
    }
    public void setDatePublish(String datep) {
        this.datePublish = datep;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setId(String id) {
        this.id = id;
    }


}
