/*
 * Realm-persisted list entry with a name, count and enabled flag that can also travel between
 * Android components as a Parcel. The no-argument constructor draws its id from
 * MyApplication.listItemIdCounter. The Parcel constructor instead restores the id written by
 * writeToParcel, so a parceled copy keeps the sender's id and does not advance the counter.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrirex.shoppinglistshared.MyApplication;

import io.realm.RealmObject;

public class ParcelableListItem extends RealmObject implements Parcelable {

    private String name;
    private int id;
    private int count;
    private boolean enabled;

    public ParcelableListItem() {
        realmSet$id(MyApplication.listItemIdCounter.incrementAndGet());
        realmSet$name(null);
        realmSet$count(0);
        realmSet$enabled(false);
    }

    public String getName() {
        return realmGet$name();
    }

    public String realmGet$name() {
        return name;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public void setName(String name) {
        this.realmSet$name(name);
    }

    public int getCount() {
        return realmGet$count();
    }

    public int realmGet$count() {
        return count;
    }

    public void realmSet$count(int count) {
        this.count = count;
    }

    public int getId() {
        return realmGet$id();
    }

    public boolean isEnabled() {
        return realmGet$enabled();
    }

    public boolean realmGet$enabled() {
        return enabled;
    }

    public void realmSet$enabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    public int realmGet$id() {
        return id;
    }

    public void setCount(int count) {
        this.realmSet$count(count);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as id, name, count, enabled; the Parcel constructor must read them in
        // this same order and with the same types, or values shift into the wrong fields.
        dest.writeInt(realmGet$id());
        dest.writeString(realmGet$name());
        dest.writeInt(realmGet$count());
        // The boolean goes out as one byte, 1 or 0, because it is read back with readByte and
        // compared to 0.
        dest.writeByte((byte) (realmGet$enabled() ? 1 : 0));
    }

    protected ParcelableListItem(Parcel in) {
        realmSet$id(in.readInt());
        realmSet$name(in.readString());
        realmSet$count(in.readInt());
        realmSet$enabled(in.readByte() != 0);
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel and to allocate typed arrays;
     * newArray returns an array of nulls of the given size.
     */
    public static final Creator<ParcelableListItem> CREATOR = new Creator<ParcelableListItem>() {
        @Override
        public ParcelableListItem createFromParcel(Parcel in) {
            return new ParcelableListItem(in);
        }

        @Override
        public ParcelableListItem[] newArray(int size) {
            return new ParcelableListItem[size];
        }
    };


}
