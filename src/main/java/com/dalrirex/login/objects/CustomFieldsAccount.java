/*
 * Pairs an icon string with a nested CustomEditText so the two travel together through an Android
 * Parcel. CREATOR rebuilds the object via the Parcel constructor, which reads the icon and then
 * the nested field in the order writeToParcel wrote them.
 */
package com.dalrirex.login.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A custom account field, made of a CustomEditText and an icon
 * representing the field.
 */
public class CustomFieldsAccount implements Parcelable {

    private String icon;
    private CustomEditText customEditText;

    public CustomFieldsAccount(){
        this.icon = null;
        this.customEditText =null;
    }

    public CustomFieldsAccount(String icon, CustomEditText customEditText) {
        this.icon = icon;
        this.customEditText = customEditText;
    }

    protected CustomFieldsAccount(Parcel in) {
        icon = in.readString();
        // The nested object is read with CustomEditText's class loader so that its own CREATOR can
        // be found. A null field, as the default constructor leaves it, is written as null and
        // comes back as null.
        customEditText = in.readParcelable(CustomEditText.class.getClassLoader());
    }

    public static final Creator<CustomFieldsAccount> CREATOR = new Creator<CustomFieldsAccount>() {
        @Override
        public CustomFieldsAccount createFromParcel(Parcel in) {
            return new CustomFieldsAccount(in);
        }

        @Override
        public CustomFieldsAccount[] newArray(int size) {
            return new CustomFieldsAccount[size];
        }
    };

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public CustomEditText getCustomEditText() {
        return customEditText;
    }

    public void setCustomEditText(CustomEditText customEditText) {
        this.customEditText = customEditText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(icon);
        parcel.writeParcelable(customEditText, i);
    }
}
