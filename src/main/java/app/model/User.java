/*
 * Holds one user's account data as a Realm object keyed by iduser and lets it pass between Android
 * components as a Parcelable. The Parcel constructor reads fields back in exactly the order
 * writeToParcel writes them, so the two must change together. Many accessors are aliases over one
 * backing field, so a write through one is seen through all of them. The name and address setters
 * swap each ASCII apostrophe for an acute accent before storing.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class User extends RealmObject implements Parcelable{

    /**
     * Realm keys stored users by this value, so two cannot share it; setIduser, setId and
     * setUserId all write it.
     */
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
    /**
     * userLogged is not set in the constructor, so it starts at Java's default of false.
     */
    private boolean userLogged, loginFacebookGoogle, hideAds,userGhost;

    /**
     * Id, names, email and password start as null, while phone, address and social id start as
     * empty strings, so readers must check the first group for null.
     */
    public User() {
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
        // A null argument throws NullPointerException from replace; O'Neil is stored as O´Neil.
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
        // Same apostrophe swap and the same NullPointerException on null as setNameLastName;
        // setCity and setUserName behave alike.
        this.street = street.replace("'","´");
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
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
     * Reads values in the order writeToParcel wrote them, so any reordering shifts every later
     * field. accessToken is not read and stays null in the copy.
     */
    protected User(Parcel in) {
        iduser = in.readString();
        userName = in.readString();
        nameLastName = in.readString();
        email = in.readString();
        pass = in.readString();
        phone = in.readString();
        street = in.readString();
        city = in.readString();
        zipCode = in.readString();
        // Any nonzero byte reads back as true.
        loginFacebookGoogle = in.readByte() != 0;
        idFBOrGoogle = in.readString();
        color = in.readInt();
        hideAds = in.readByte() != 0;
        userLogged = in.readByte() != 0;
        userGhost = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // loginFacebookGoogle sits between zipCode and idFBOrGoogle, not with the other flags; the
        // constructor above expects exactly this order.
        dest.writeString(iduser);
        dest.writeString(userName);
        dest.writeString(nameLastName);
        dest.writeString(email);
        dest.writeString(pass);
        dest.writeString(phone);
        dest.writeString(street);
        dest.writeString(city);
        dest.writeString(zipCode);
        // Each boolean goes out as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (loginFacebookGoogle ? 1 : 0));
        dest.writeString(idFBOrGoogle);
        dest.writeInt(color);
        dest.writeByte((byte) (hideAds ? 1 : 0));
        dest.writeByte((byte) (userLogged ? 1 : 0));
        dest.writeByte((byte) (userGhost ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Android rebuilds users through this, calling the protected Parcel constructor.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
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

    /**
     * The server's user id, the primary key; getUserId and getId read the same value.
     */
    public String getId() {
        return iduser;
    }

    public void setId(String id) {
        this.iduser = id;
    }

    public String getUserId() {
        return iduser;
    }

    public void setUserId(String userId) {
        this.iduser = userId;
    }

    /**
     * The name is kept as name and last name, with the same apostrophe swap.
     */
    public String getName() {
        return nameLastName;
    }

    public void setName(String name) {
        setNameLastName(name);
    }

    public String getFullName() {
        return nameLastName;
    }

    /**
     * Lists of users show the email under the name.
     */
    public String getDescription() {
        return email;
    }

    public String getPassword() {
        return pass;
    }

    /**
     * getPass, setPass, getPassword, setPassword and getToken all share the pass field.
     */
    public void setPassword(String password) {
        this.pass = password;
    }

    /**
     * A social log-in gets its password from the server, and that is the token it signs in with.
     */
    public String getToken() {
        return pass;
    }

    public String getTelephone() {
        return phone;
    }

    /**
     * Writes the same field as setPhone.
     */
    public void setTelephone(String telephone) {
        this.phone = telephone;
    }

    /**
     * Friends get a random avatar colour through this setter.
     */
    public void setImageUrl(int color) {
        // Writes the same field as setColor, so getColor returns the value passed here.
        this.color = color;
    }

    public String getSocialId() {
        return idFBOrGoogle;
    }

    /**
     * Writes the flag that isLoginFacebookGoogle and isPasswordless read.
     */
    public void setSocialAccount(boolean socialAccount) {
        this.loginFacebookGoogle = socialAccount;
    }

    /**
     * Facebook and Google accounts are created without a password.
     */
    public boolean isPasswordless() {
        return loginFacebookGoogle;
    }

    /**
     * Paying to hide the ads is what makes a user premium.
     */
    public boolean isPremium() {
        return hideAds;
    }

    /**
     * A ghost (guest) account is one the app made without a registration; it is kept out of the
     * friends features.
     */
    public boolean isGhost() {
        return userGhost;
    }

    public boolean isGuest() {
        return userGhost;
    }

    /**
     * isUserGhost, isGhost, isGuest and isLocked all return the same userGhost flag.
     */
    public boolean isLocked() {
        return userGhost;
    }

    /**
     * The access token the server issues at log-in.
     */
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * The access token is not written by writeToParcel, so a user passed through a Parcel loses
     * it.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
