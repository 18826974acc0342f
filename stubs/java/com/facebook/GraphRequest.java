package com.facebook;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's Graph API request: answers from what the access token's login
 * carried. Like a real request, it fails, its callback getting null, when the device has no network.
 */
public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private final Runnable call;

    private GraphRequest(Runnable call) {
        this.call = call;
    }

    /** Answers {"id":..,"name":..} of the token's user; a missing value is left out. */
    public static GraphRequest newMeRequest(final AccessToken token, final GraphJSONObjectCallback callback) {
        return new GraphRequest(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> me = new HashMap<String, String>();
                me.put("id", token.userId);
                me.put("name", token.userName);
                callback.onCompleted(FacebookSdk.isOnline() ? new JSONObject(me) : null, new GraphResponse());
            }
        });
    }

    public static GraphRequest newMyFriendsRequest(final AccessToken token, final GraphJSONArrayCallback callback) {
        return new GraphRequest(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(FacebookSdk.isOnline() ? token.friends : null, new GraphResponse());
            }
        });
    }

    void execute() {
        call.run();
    }
}
