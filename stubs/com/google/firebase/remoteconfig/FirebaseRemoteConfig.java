// Stand-in for Firebase Remote Config (firebase-config): FirebaseRemoteConfig. The parameters that the
// app's maker would set on the console come from the backend stand-in (<root>api/v1/remoteconfig, set with
// BackendServer.setRemoteConfig), the root read from the system property "shoppinglist.server" as the
// app's clients read it. fetchAndActivate asks at once and makes the answer the active values (a failed
// fetch keeps the last ones); a parameter that is not set reads "".
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private volatile Map<String, String> active = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** True when the fetched values differ from the ones that were active. */
    public Task<Boolean> fetchAndActivate() {
        String root = System.getProperty("shoppinglist.server");
        if (root == null)
            return Tasks.forException(new IllegalStateException("No server root"));
        // This fetches on each call and blocks. Firebase works in the background and reuses a
        // fetch within its minimum fetch interval.
        try (InputStream in = new URL(root + "api/v1/remoteconfig").openStream()) {
            JSONObject values = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("Result");
            Map<String, String> fetched = new HashMap<>();
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                fetched.put(key, values.getString(key));
            }
            boolean changed = !fetched.equals(active);
            active = fetched;
            return Tasks.forResult(changed);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public String getString(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }
}
