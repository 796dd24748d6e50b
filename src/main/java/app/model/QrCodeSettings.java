/*
 * Persisted settings for one generated code, keyed by the title stored in the primary-key field
 * id. Each public getter and setter delegates to a realmGet$/realmSet$ accessor, so a Realm proxy
 * can intercept reads and writes. A new instance has mode "0", empty strings for content, text,
 * color, footer and hint, and code type "QR_CODE". Both flags start false, and the title stays
 * null until setTitle is called.
 */
package app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class QrCodeSettings extends RealmObject implements Serializable {

    /**
     * This field holds the title, and getTitle and setTitle read and write it. As the Realm
     * primary key, two stored settings cannot share a title.
     */
    @PrimaryKey
    private String id;
    private String hint;
    private String content;
    private String text;
    private String color;
    private String footer;
    private String codeType;
    /**
     * Mode is a string whose starting value is "0"; nothing here checks which other strings are
     * set.
     */
    private String mode;
    /**
     * enabled and visible are independent flags; setting one does not change the other.
     */
    private boolean enabled;
    private boolean visible;

    public QrCodeSettings() {
        // Mode starts as the string "0" through realmSet$mode, set before the other defaults.
        realmSet$mode("0");
        setContent("");
        setText("");
        setColor("");
        setFooter("");
        setHint("");
        // The code type is kept as plain text rather than an enum, so any string set here is
        // stored exactly as given.
        setCodeType("QR_CODE");
        setEnabled(false);
        setVisible(false);
    }

    public boolean realmGet$enabled() {
        return enabled;
    }

    public boolean isEnabled() {
        return this.realmGet$enabled();
    }

    public void realmSet$enabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setEnabled(boolean enabled) {
        this.realmSet$enabled(enabled);
    }

    public String realmGet$id() {
        return id;
    }

    /**
     * Returns the primary-key value; there is no separate title field.
     */
    public String getTitle() {
        return this.realmGet$id();
    }

    public void realmSet$id(String title) {
        this.id = title;
    }

    public void setTitle(String title) {
        this.realmSet$id(title);
    }

    public String realmGet$hint() {
        return hint;
    }

    public void realmSet$hint(String hint) {
        this.hint = hint;
    }

    public void setHint(String hint) {
        this.realmSet$hint(hint);
    }

    public String realmGet$content() {
        return content;
    }

    public String getContent() {
        return this.realmGet$content();
    }

    public void realmSet$content(String content) {
        this.content = content;
    }

    public void setContent(String content) {
        this.realmSet$content(content);
    }

    public String realmGet$footer() {
        return footer;
    }

    public String getFooter() {
        return this.realmGet$footer();
    }

    public void realmSet$footer(String footer) {
        this.footer = footer;
    }

    public void setFooter(String footer) {
        this.realmSet$footer(footer);
    }

    /**
     * Color is stored as text and starts empty; no format is checked here.
     */
    public String realmGet$color() {
        return color;
    }

    public String getColor() {
        return this.realmGet$color();
    }

    public void realmSet$color(String color) {
        this.color = color;
    }

    public void setColor(String color) {
        this.realmSet$color(color);
    }

    public String realmGet$codeType() {
        return this.codeType;
    }

    public String getCodeType() {
        return this.realmGet$codeType();
    }

    public void realmSet$codeType(String codeType) {
        this.codeType = codeType;
    }

    public void setCodeType(String codeType) {
        this.realmSet$codeType(codeType);
    }

    public String realmGet$mode() {
        return this.mode;
    }

    public String getMode() {
        return realmGet$mode();
    }

    public void realmSet$mode(String mode) {
        this.mode = mode;
    }

    public void setMode(String mode) {
        this.realmSet$mode(mode);
    }

    public boolean realmGet$visible() {
        return this.visible;
    }

    public boolean isVisible() {
        return this.realmGet$visible();
    }

    public void realmSet$visible(boolean visible) {
        this.visible = visible;
    }

    public void setVisible(boolean visible) {
        this.realmSet$visible(visible);
    }

    public String realmGet$text() {
        return text;
    }

    public String getText() {
        return realmGet$text();
    }

    public void realmSet$text(String text) {
        this.text = text;
    }

    public void setText(String text) {
        this.realmSet$text(text);
    }
}
