/*
 * Describes one text input field and moves it through an Android Parcel. The field holds a hint,
 * an input type as an InputType int, a current value, and the flags required, pass, rpass and
 * enabled. A field is built with a constructor and its value filled in later through setValue.
 * writeToParcel writes the whole state, value included, and the Parcel constructor that CREATOR
 * calls rebuilds it in the same order.
 */
package com.dalrirex.login.objects;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputType;

public class CustomEditText implements Parcelable {
    private String hintEditText;
    private int typeEditText;
    private String value;
    private boolean required;
    private boolean pass;
    private boolean rpass;
    private boolean enabled;

    /**
     * Defaults to a sentence-capitalising input type and enabled, with no hint or value and every
     * other flag false.
     */
    public CustomEditText(){
        this.hintEditText = null;
        this.typeEditText = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
        this.value = null;
        this.required = false;
        this.pass=false;
        this.rpass=false;
        this.enabled=true;
    }

    /**
     * The value always starts as null here; only setValue or a Parcel read fills it.
     */
    public CustomEditText(String hintEditText, int typeEditText, boolean required, boolean pass, boolean rpass, boolean enabled) {
        this.hintEditText = hintEditText;
        this.typeEditText = typeEditText;
        this.required = required;
        this.value = null;
        this.pass=pass;
        this.rpass=rpass;
        this.enabled=enabled;
    }

    /**
     * The read order (string, int, string, then four bytes) has to match writeToParcel exactly, or
     * later fields pick up the wrong data. A nonzero byte means true.
     */
    protected CustomEditText(Parcel in) {
        hintEditText = in.readString();
        typeEditText = in.readInt();
        value = in.readString();
        required = in.readByte() != 0;
        pass = in.readByte() != 0;
        rpass = in.readByte() != 0;
        enabled = in.readByte() != 0;
    }

    public String getHintEditText() {
        return hintEditText;
    }

    public void setHintEditText(String hintEditText) {
        this.hintEditText = hintEditText;
    }

    public int getTypeEditText() {
        return typeEditText;
    }

    public void setTypeEditText(int typeEditText) {
        this.typeEditText = typeEditText;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isPass() {
        return pass;
    }

    public void setPass(boolean pass) {
        this.pass = pass;
    }

    public boolean isRpass() {
        return rpass;
    }

    public void setRpass(boolean rpass) {
        this.rpass = rpass;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public static final Creator<CustomEditText> CREATOR = new Creator<CustomEditText>() {
        @Override
        public CustomEditText createFromParcel(Parcel in) {
            return new CustomEditText(in);
        }

        @Override
        public CustomEditText[] newArray(int size) {
            return new CustomEditText[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(hintEditText);
        parcel.writeInt(typeEditText);
        // The value is written even when it is null, so whatever was entered survives the round
        // trip through the Parcel.
        parcel.writeString(value);
        parcel.writeByte((byte) (required ? 1 : 0));
        parcel.writeByte((byte) (pass ? 1 : 0));
        parcel.writeByte((byte) (rpass ? 1 : 0));
        parcel.writeByte((byte) (enabled ? 1 : 0));
    }
}
