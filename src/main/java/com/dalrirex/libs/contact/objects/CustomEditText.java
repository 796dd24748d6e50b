/*
 * Describes one input field of the contact form: hint text, Android input type, entered value, and
 * whether the field is required. It implements Parcelable so a list of these can travel in an
 * Intent. writeToParcel writes the four values, and the Parcel constructor reads them back in the
 * same order.
 */
package com.dalrirex.libs.contact.objects;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputType;

public class CustomEditText implements Parcelable {
    private String hintEditText = null;
    /**
     * Default used by the no-argument constructor: plain text with the first letter of each
     * sentence capitalised.
     */
    private int typeEditText = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
    private String value = null;
    private boolean required = false;

    public CustomEditText(){
    }

    public CustomEditText(String hintEditText, int typeEditText, boolean required){
        this.hintEditText = hintEditText;
        this.typeEditText = typeEditText;
        this.required = required;
        this.value = null;
    }

    /**
     * Reads in exactly the order writeToParcel writes: hint, type, value, required. Changing one
     * side without the other misreads every later field.
     */
    protected CustomEditText(Parcel in) {
        hintEditText = in.readString();
        typeEditText = in.readInt();
        value = in.readString();
        required = in.readByte() != 0;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hintEditText);
        dest.writeInt(typeEditText);
        dest.writeString(value);
        // required travels as a byte, 1 for true and 0 for false, and any non-zero byte reads back
        // as true.
        dest.writeByte((byte) (required ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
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
}
