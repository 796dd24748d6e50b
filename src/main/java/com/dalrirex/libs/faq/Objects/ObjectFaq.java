package com.dalrirex.libs.faq.Objects;

/**
 * One FAQ entry as the server lists it: the title is the question and the description the answer.
 */
public class ObjectFaq {
    private String id;
    private String title;
    private String description;
    private String permalink;

    /**
     * Every field stays null until its setter is called.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPermalink(String permalink) {
        this.permalink = permalink;
    }
}
