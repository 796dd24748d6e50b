/*
 * Serializable holder for the text and visibility flag of a dialog, filled through setters and
 * read back through getters. The title given to setTitle is stored in the label field. Hint starts
 * as an empty string rather than null, the other strings start as null, and visible starts false.
 */
package app.model;

import java.io.Serializable;

public class DialogMessage implements Serializable {

    private String label;
    private String message;
    private String hint = "";
    private String subtitle;
    private boolean visible;
    private String footer;

    public String getMessage() {
        return message;
    }

    public String getHint() {
        return hint;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.label = title;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }
}
