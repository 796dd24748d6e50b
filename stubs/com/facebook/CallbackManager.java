// Stand-in for the Facebook SDK (facebook-core): CallbackManager. No Facebook activity runs here,
// so there is never a result for it to hand on (see login.LoginManager).
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    private CallbackManager() {
    }

    /**
     * Always false here; the SDK returns true when it handled the result.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
