package app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

/**
 * Serializable Realm-backed settings for a generated code; string fields default to empty rather
 * than null so callers can read them without null checks.
 */
public class QrCodeSettings extends RealmObject implements Serializable {

    @PrimaryKey
    private String id;
    private String hint;
    private String content;
    private String text;
    private String color;
    private String footer;
    private String codeType;
    private String mode;
    private boolean enabled;
    private boolean visible;

    /**
     * Title is the only string not given a default here, so it stays null until set.
     */
    public QrCodeSettings() {
        // Mode starts as the string "0" through its short setter, set before the other defaults.
        U0("0");
        setContent("");
        setText("");
        setColor("");
        setFooter("");
        setHint("");
        // The code type is stored as a string; "QR_CODE" is the default when nothing else is
        // chosen.
        setCodeType("QR_CODE");
        // Both flags start false, so a fresh settings object is disabled and hidden.
        setEnabled(false);
        setVisible(false);
    }

    public boolean r0() {
        return enabled;
    }

    public boolean isEnabled() {
        return this.r0();
    }

    public void M(boolean enabled) {
        this.enabled = enabled;
    }

    public void setEnabled(boolean enabled) {
        this.M(enabled);
    }

    public String a() {
        return id;
    }

    public String getTitle() {
        return this.a();
    }

    public void h(String title) {
        this.id = title;
    }

    public void setTitle(String title) {
        this.h(title);
    }

    public String y() {
        return hint;
    }

    public void s(String hint) {
        this.hint = hint;
    }

    public void setHint(String hint) {
        this.s(hint);
    }

    public String e() {
        return content;
    }

    public String getContent() {
        return this.e();
    }

    public void i(String content) {
        this.content = content;
    }

    public void setContent(String content) {
        this.i(content);
    }

    public String k1() {
        return footer;
    }

    public String getFooter() {
        return this.k1();
    }

    public void V0(String footer) {
        this.footer = footer;
    }

    public void setFooter(String footer) {
        this.V0(footer);
    }

    public String m() {
        return color;
    }

    public String getColor() {
        return this.m();
    }

    public void k(String color) {
        this.color = color;
    }

    public void setColor(String color) {
        this.k(color);
    }

    public String g0() {
        return this.codeType;
    }

    public String getCodeType() {
        return this.g0();
    }

    public void w0(String codeType) {
        this.codeType = codeType;
    }

    public void setCodeType(String codeType) {
        this.w0(codeType);
    }

    public String h0() {
        return this.mode;
    }

    public String getMode() {
        return h0();
    }

    public void U0(String mode) {
        this.mode = mode;
    }

    public void setMode(String mode) {
        this.U0(mode);
    }

    public boolean U() {
        return this.visible;
    }

    public boolean isVisible() {
        return this.U();
    }

    public void e0(boolean visible) {
        this.visible = visible;
    }

    public void setVisible(boolean visible) {
        this.e0(visible);
    }

    public String A0() {
        return text;
    }

    public String getText() {
        return A0();
    }

    public void n0(String text) {
        this.text = text;
    }

    public void setText(String text) {
        this.n0(text);
    }
}
