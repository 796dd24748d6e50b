// Stand-in for Google Sign-In (play-services-auth): GoogleSignIn. Sign-in is never completed here:
// the result of the sign-in intent gives a task failed with ApiException SIGN_IN_CANCELLED (12501).
// Only a test's own result intent carrying a GoogleSignInAccount under EXTRA_ACCOUNT hands an account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";
    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null : (GoogleSignInAccount) data.getSerializableExtra(EXTRA_ACCOUNT);
        if (account != null)
            return Tasks.forResult(account);
        return Tasks.forException(new ApiException(SIGN_IN_CANCELLED, "Sign in action cancelled"));
    }
}
