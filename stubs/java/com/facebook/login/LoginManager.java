package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Stand-in for the Facebook SDK's LoginManager. A login starts, for result, an activity with this
 * stand-in's own action, the permissions as an extra. Its result comes back through the
 * CallbackManager: an EXTRA_ERROR gives onError; RESULT_OK gives onSuccess, and the signed-in
 * user (EXTRA_USER_ID, EXTRA_USER_NAME) and friends (EXTRA_FRIENDS, a JSON array of {"id":..})
 * it carried become the current access token (none when it names no user); anything else gives
 * onCancel.
 */
public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.standin.LOGIN";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_USER_ID = "id";
    public static final String EXTRA_USER_NAME = "name";
    public static final String EXTRA_FRIENDS = "friends";
    public static final String EXTRA_ERROR = "error";
    public static final int REQUEST_CODE = 0xFB01;

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, new CallbackManager.Handler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                onLoginResult(resultCode, data, callback);
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent login = new Intent(ACTION_LOGIN).putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<String>(permissions));
        activity.startActivityForResult(login, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private void onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        if (error != null) {
            callback.onError(new FacebookException(error));
        } else if (resultCode != Activity.RESULT_OK) {
            callback.onCancel();
        } else {
            AccessToken token = null;
            String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
            if (userId != null) {
                String friends = data.getStringExtra(EXTRA_FRIENDS);
                try {
                    token = new AccessToken(userId, data.getStringExtra(EXTRA_USER_NAME), new JSONArray(friends == null ? "[]" : friends));
                } catch (JSONException e) {
                    callback.onError(new FacebookException("friends: " + e.getMessage()));
                    return;
                }
            }
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult());
        }
    }
}
