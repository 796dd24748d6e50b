/*
 * Holds the settings of one check box (its display text, the title to use in an error, and whether
 * it is required and clickable) and carries them through an Android Parcel. writeToParcel and the
 * Parcel constructor that CREATOR calls must keep the same field order, or values land in the
 * wrong fields.
 */
package com.dalrirex.login.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomCheckBox implements Parcelable {

    private String textToShow;
    private String titleToShowInError;
    private boolean required;
    private boolean clickable;

    public CustomCheckBox(String textToShow, String titleToShowInError, boolean required, boolean clickable) {
        this.textToShow = textToShow;
        this.titleToShowInError = titleToShowInError;
        this.required = required;
        this.clickable = clickable;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A byte of 0 becomes false
     * and any other value true, so the 1 written for true comes back as true.
     */
    protected CustomCheckBox(Parcel in) {
        textToShow = in.readString();
        titleToShowInError = in.readString();
        required = in.readByte() != 0;
        clickable = in.readByte() != 0;
    }

    public static final Creator<CustomCheckBox> CREATOR = new Creator<CustomCheckBox>() {
        @Override
        public CustomCheckBox createFromParcel(Parcel in) {
            return new CustomCheckBox(in);
        }

        @Override
        public CustomCheckBox[] newArray(int size) {
            return new CustomCheckBox[size];
        }
    };

    public String getTextToShow() {
        return textToShow;
    }

    public void setTextToShow(String textToShow) {
        this.textToShow = textToShow;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public String getTitleToShowInError() {
        return titleToShowInError;
    }

    public void setTitleToShowInError(String titleToShowInError) {
        this.titleToShowInError = titleToShowInError;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(textToShow);
        parcel.writeString(titleToShowInError);
        // Each boolean goes out as one byte, 1 for true and 0 for false, to match the byte reads
        // in the Parcel constructor.
        parcel.writeByte((byte) (required ? 1 : 0));
        parcel.writeByte((byte) (clickable ? 1 : 0));
    }
}
