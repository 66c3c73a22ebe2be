package com.facebook;

import org.json.JSONObject;

/** Stand-in for the Facebook SDK (a sign-in service): signed out until a test sets a token with a profile. */
public class AccessToken {
    private static AccessToken current;
    final JSONObject profile;

    public AccessToken(JSONObject profile) {
        this.profile = profile;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }
}
