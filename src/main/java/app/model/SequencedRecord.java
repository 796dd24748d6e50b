package app.model;

import com.dalrirex.shoppinglistshared.MyApplication;

import io.realm.RealmObject;

/**
 * Each new record takes the next value of the shared application counter, so ids rise by one per
 * construction within a process. The notifications the app shows are kept as records: the title
 * as label, with their text and the time they were shown.
 */
public class SequencedRecord extends RealmObject {
    private int sequenceId;
    private String label;
    private String text;
    private String time;

    public SequencedRecord() {
        // The id is taken even when the instance is built by Realm, so proxies also advance the
        // counter.
        realmSet$sequenceId(MyApplication.recordIdCounter.incrementAndGet());
        realmSet$label(null);
    }

    public SequencedRecord(String label) {
        realmSet$sequenceId(MyApplication.recordIdCounter.incrementAndGet());
        realmSet$label(label);
    }

    public SequencedRecord(String label, String text, String time) {
        this(label);
        this.text = text;
        this.time = time;
    }

    public int realmGet$sequenceId() {
        return sequenceId;
    }

    public void realmSet$sequenceId(int sequenceId) {
        this.sequenceId = sequenceId;
    }

    public String realmGet$label() {
        return this.label;
    }

    public void realmSet$label(String label) {
        this.label = label;
    }

    public String getText() {
        return text;
    }

    public String getTime() {
        return time;
    }
}
