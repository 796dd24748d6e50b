/*
 * Holds a serializable catalog: an ordered list of AppEntry items, a list of tag strings, a map of
 * ratings and a set of descriptive strings filled in one by one through setters. Entries and tags
 * are only ever appended. The getters return the internal collections themselves, so changes a
 * caller makes to them show up in the catalog. sortRatings rebuilds the ratings map in ascending
 * value order.
 */
package app.model2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class AppCatalog implements Serializable {

    /**
     * The lists and the map are raw types, so element types are not checked when items are added;
     * sortRatings assumes the ratings keys are Strings and the values are Doubles, since it sorts
     * both.
     */
    private ArrayList entries = new ArrayList();
    private ArrayList tags = new ArrayList();
    private HashMap ratings = new HashMap();
    private String imageUrl;
    private String link;
    private String title;
    private String subtitle;
    private String description;
    private String category;
    private String author;

    public void addEntry(AppEntry entry) {
        entries.add(entry);
    }

    public void addTag(String tag) {
        tags.add(tag);
    }

    public ArrayList getEntries() {
        return entries;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }

    public String getAuthor() {
        return author;
    }

    public HashMap getRatings() {
        return ratings;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Pairs each sorted value with the first remaining key, in key order, whose value equals it;
     * removing each matched key stops duplicate values from reusing a key. Example: {b=3.0, a=1.0,
     * c=3.0} gives values [1.0, 3.0, 3.0] and keys [a, b, c], so the result is a=1.0, b=3.0,
     * c=3.0. The nested scan is quadratic in the map size.
     */
    public void sortRatings() {
        List<String> mapKeys = new ArrayList<String>(ratings.keySet());
        List<Double> mapValues = new ArrayList<Double>(ratings.values());

        Collections.sort(mapValues);
        Collections.sort(mapKeys);

        LinkedHashMap sortedMap = new LinkedHashMap();

        Iterator valueIt = mapValues.iterator();
        while (valueIt.hasNext()) {
            Object val = valueIt.next();
            Iterator keyIt = mapKeys.iterator();
            while (keyIt.hasNext()) {
                Object key = keyIt.next();
                if (ratings.get(key).equals(val)) {
                    keyIt.remove();
                    sortedMap.put(key, val);
                    break;
                }
            }
        }
        // LinkedHashMap keeps insertion order and is a HashMap subclass, so it fits the field and
        // later getRatings calls see the sorted order; a map returned before this call keeps its
        // old contents.
        ratings = sortedMap;
    }
}
