package app.model;

import com.dalrirex.shoppinglistshared.MyApplication;

import io.realm.RealmObject;
import io.realm.f0_2;
import io.realm.internal.RealmObjectProxy;

/**
 * Each new record takes the next value of the shared application counter, so ids rise by one per
 * construction within a process.
 */
public class SequencedRecord extends RealmObject implements f0_2 {
    private int sequenceId;
    private String label;

    public SequencedRecord() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // The id is taken even when the instance is built by Realm, so proxies also advance the
        // counter.
        b(MyApplication.recordIdCounter.incrementAndGet());
        Q(null);
    }

    public SequencedRecord(String label) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        b(MyApplication.recordIdCounter.incrementAndGet());
        Q(label);
    }

    public int a() {
        return sequenceId;
    }

    public void b(int sequenceId) {
        this.sequenceId = sequenceId;
    }

    public String i0() {
        return this.label;
    }

    public void Q(String label) {
        this.label = label;
    }
}
