/*
 * Holds a notification entry with ad-like text fields (dates, hours, countries, url), an active
 * flag and a map of string extras. The values are only stored and returned; nothing here parses or
 * checks them.
 */
package app.model3;

import java.util.HashMap;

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
     * Created with each item. getExtras returns this same map, not a copy, so changes a caller
     * makes to it show up in the item.
     */
    private HashMap extras = new HashMap();

    /**
     * A repeated key replaces the earlier value, as HashMap.put does.
     */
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


    public void setHours(String hours) {
        this.hours = hours;
    }

    public void setCountries(String countries) {
        this.countries = countries;
    }

    public void setName(String name) {
        this.name = name;
    }
    public void setUrl(String url) {
        this.url = url;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setDateExpire(String dateExpire) {
        this.dateExpire = dateExpire;
    }
    public void setDatePublish(String datePublish) {
        this.datePublish = datePublish;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setId(String id) {
        this.id = id;
    }


}
