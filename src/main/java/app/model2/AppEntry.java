/*
 * Serializable holder for one catalog item's title, description, link and image URL, filled in
 * through setters; only the link and the image URL have getters.
 */
package app.model2;

import java.io.Serializable;

public class AppEntry implements Serializable {

    private String title;
    private String description;
    private String link;
    private String imageUrl;

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getLink() {
        return this.link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
