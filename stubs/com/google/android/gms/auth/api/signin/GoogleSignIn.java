// Stand-in for Google sign-in: no account service runs here, so signing in always gives one local
// account whose token the Drive replacement accepts.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public final class GoogleSignIn {
    private final String email;

    private GoogleSignIn(String email) {
        this.email = email;
    }

    public static GoogleSignIn signIn(Context context) {
        return new GoogleSignIn("player@localhost");
    }

    public String getToken() {
        return "local-" + email;
    }
}
