package com.facebook;

import org.json.JSONArray;

/**
 * Stand-in for the Facebook SDK's access token: made by a login from what its result carried (the
 * signed-in user and the friends), which the Graph requests then answer from.
 */
public class AccessToken {
    private static AccessToken current;

    final String userId;
    final String userName;
    final JSONArray friends;

    public AccessToken(String userId, String userName, JSONArray friends) {
        this.userId = userId;
        this.userName = userName;
        this.friends = friends;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
