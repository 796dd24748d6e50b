package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrirex.shoppinglistshared.MyApplication;

import io.realm.RealmObject;

/**
 * Realm-backed item that also passes through Android parcels; its id comes from a shared counter.
 */
public class ParcelableListItem extends RealmObject implements Parcelable {

    private String name;
    private int id;
    private int count;
    private boolean enabled;

    public ParcelableListItem() {
        // Each new instance advances the shared counter even if its id is later overwritten from a
        // parcel.
        b(MyApplication.listItemIdCounter.incrementAndGet());
        c(null);
        d1(0);
        t0(false);
    }

    public String getName() {
        return d();
    }

    public String d() {
        return name;
    }

    public void c(String name) {
        this.name = name;
    }

    public void setName(String name) {
        this.c(name);
    }

    public int getCount() {
        return T0();
    }

    public int T0() {
        return count;
    }

    public void d1(int count) {
        this.count = count;
    }

    public int getId() {
        return a();
    }

    public boolean isEnabled() {
        return S();
    }

    public boolean S() {
        return enabled;
    }

    public void t0(boolean enabled) {
        this.enabled = enabled;
    }

    public void b(int id) {
        this.id = id;
    }

    public int a() {
        return id;
    }

    public void setCount(int count) {
        this.d1(count);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Field order here must match the parcel constructor: id, name, count, then enabled as one
     * byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(a());
        dest.writeString(d());
        dest.writeInt(T0());
        // A parcel has no boolean writer here, so enabled is written as a byte 1 or 0.
        dest.writeByte((byte) (S() ? 1 : 0));
    }

    /**
     * Reads in the write order; the id comes from the parcel and the shared counter is not
     * touched.
     */
    protected ParcelableListItem(Parcel in) {
        b(in.readInt());
        c(in.readString());
        d1(in.readInt());
        // Any non-zero byte reads as true.
        t0(in.readByte() != 0);
    }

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
