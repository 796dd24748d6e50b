package com.dalrirex.shoppinglistshared.objects;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm-persisted user that is also Parcelable, so it can travel between components; the parcel
 * read and write orders must match field for field.
 */
public class ObjectUser extends RealmObject implements Parcelable{

    @PrimaryKey
    private String iduser;

    private String userName;
    private String nameLastName;
    private String email;
    private String pass;
    private String phone;
    private String street;
    private String city;
    private String zipCode;
    private String idFBOrGoogle;
    private int color;
    private boolean userLogged, loginFacebookGoogle, hideAds,userGhost;

    /**
     * Address fields and the social id start as empty strings, while id, names, email and pass
     * start null; code reading the latter must allow for null.
     */
    public ObjectUser() {
        iduser = null;
        userName = null;
        nameLastName = null;
        email = null;
        pass = null;
        phone="";
        street="";
        city="";
        zipCode="";
        loginFacebookGoogle=false;
        idFBOrGoogle="";
        color=0;
        hideAds = false;
        userGhost=false;
    }

    public String getNameLastName() {
        return nameLastName;
    }

    public void setNameLastName(String nameLastName) {
        // Apostrophes are swapped for an acute accent before storing; a null argument throws here
        // instead of clearing the field.
        this.nameLastName = nameLastName.replace("'","´");
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isLoginFacebookGoogle() {
        return loginFacebookGoogle;
    }

    public void setLoginFacebookGoogle(boolean loginFacebookGoogle) {
        this.loginFacebookGoogle = loginFacebookGoogle;
    }

    public String getIduser() {
        return iduser;
    }

    public void setIduser(String iduser) {
        this.iduser = iduser;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        // Same apostrophe swap as the name setters; a null street throws.
        this.street = street.replace("'","´");
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        // Same apostrophe swap; a null city throws.
        this.city = city.replace("'","´");
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        // Same apostrophe swap; a null user name throws.
        this.userName = userName.replace("'","´");
    }

    public String getIdFBOrGoogle() {
        return idFBOrGoogle;
    }

    public void setIdFBOrGoogle(String idFBOrGoogle) {
        this.idFBOrGoogle = idFBOrGoogle;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isHideAds() {
        return hideAds;
    }

    public void setHideAds(boolean hideAds) {
        this.hideAds = hideAds;
    }

    /**
     * Reads in exactly the order writeToParcel writes: nine strings, a flag byte, one string, an
     * int, then three flag bytes. Reordering either side shifts every later field.
     */
    protected ObjectUser(Parcel in) {
        iduser = in.readString();
        userName = in.readString();
        nameLastName = in.readString();
        email = in.readString();
        pass = in.readString();
        phone = in.readString();
        street = in.readString();
        city = in.readString();
        zipCode = in.readString();
        // Booleans travel as one byte each, 1 for true and 0 for false.
        loginFacebookGoogle = in.readByte() != 0;
        idFBOrGoogle = in.readString();
        color = in.readInt();
        hideAds = in.readByte() != 0;
        userLogged = in.readByte() != 0;
        userGhost = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iduser);
        dest.writeString(userName);
        dest.writeString(nameLastName);
        dest.writeString(email);
        dest.writeString(pass);
        dest.writeString(phone);
        dest.writeString(street);
        dest.writeString(city);
        dest.writeString(zipCode);
        // This flag sits between zipCode and idFBOrGoogle, not with the other flags at the end,
        // and the reader expects it there.
        dest.writeByte((byte) (loginFacebookGoogle ? 1 : 0));
        dest.writeString(idFBOrGoogle);
        dest.writeInt(color);
        dest.writeByte((byte) (hideAds ? 1 : 0));
        dest.writeByte((byte) (userLogged ? 1 : 0));
        dest.writeByte((byte) (userGhost ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<ObjectUser> CREATOR = new Creator<ObjectUser>() {
        @Override
        public ObjectUser createFromParcel(Parcel in) {
            return new ObjectUser(in);
        }

        @Override
        public ObjectUser[] newArray(int size) {
            return new ObjectUser[size];
        }
    };

    public boolean isUserLogged() {
        return userLogged;
    }

    public void setUserLogged(boolean userLogged) {
        this.userLogged = userLogged;
    }

    public boolean isUserGhost() {
        return userGhost;
    }

    public void setUserGhost(boolean userGhost) {
        this.userGhost = userGhost;
    }


}
