// Stand-in for Play services' GoogleSignIn. The account comes from the result Intent of the sign-in
// screen, which carries the account's id token as the String extra EXTRA_ID_TOKEN; a result
// without it is a cancelled sign-in.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    /**
     * The extra of the sign-in result that holds the id token (what a test hands back).
     */
    public static final String EXTRA_ID_TOKEN = "googleSignInIdToken";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        if (idToken == null) {
            return Tasks.forException(new ApiException(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
        }
        return Tasks.forResult(new GoogleSignInAccount(idToken));
    }
}
