/*
 * Bridges Facebook login, profile and friend lookup, and app invites to native code through JNI
 * callbacks. One shared instance is created by the first getInstance call that supplies an
 * activity, and the static entry points later reach it with getInstance(null). onCreate must run
 * before login so the callback manager exists, and the host activity must forward onActivityResult
 * to it. A successful login starts a batched Graph request for the profile and friends, and only
 * when that batch completes is nativeOnFacebookLoginDone called. A cancelled or failed login and
 * an explicit logout each report nativeOnFacebookLogoutDone.
 */
package com.lanlevel.bvb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookSocial {
    private static final String TAG = "FacebookSocial";

    /**
     * Used as the host for the login flow and the invite dialog.
     */
    private Activity activity;
    /**
     * This field and userId are overwritten only by a successful me request, so a failed fetch
     * leaves values from an earlier login.
     */
    private String userName = null;
    private String userId = null;
    private boolean isLogin = false;
    private CallbackManager callbackManager;
    /**
     * Friend IDs from the last friends response; cleared each time that response arrives.
     */
    private ArrayList<String> friends = new ArrayList<String>();

    /**
     * Base link for invites; a referral ID is appended under APPLINK_REFERAL_QUERY_KEY.
     */
    public final static String APPLINK = "http://applinks.studio.example/bvb/fb";
    public final static String APPLINK_REFERAL_QUERY_HOST = "invite_from_fb";
    public final static String APPLINK_REFERAL_QUERY_KEY = "rfid";
    public static String referralId = null;
    private static final String PREVIEW_IMAGE_URL = "http://applinks.studio.example/bvb_logo.jpg";

    private static FacebookSocial m_instance = null;

    protected FacebookSocial(Activity activity) {
        this.activity = activity;
    }

    /**
     * The activity is used only on the first call; later calls ignore the argument, so a first
     * call with null yields an instance without an activity.
     */
    public static FacebookSocial getInstance(Activity activity) {
        if (m_instance == null) {
            m_instance = new FacebookSocial(activity);
        }

        return m_instance;
    }

    /**
     * Initializes the SDK with the application context and registers the login callback;
     * onActivityResult and the login result depend on this having run.
     */
    public void onCreate(Bundle savedInstanceState) {
        Log.i("FacebookSocial: ", "onCreate()!");

        FacebookSdk.sdkInitialize(this.activity.getApplicationContext());
        this.callbackManager = CallbackManager.Factory.create();

        // Callback registration
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.i("FacebookSocial", "login success!");
                // Native code is not told of the login yet; that waits until the profile and
                // friends batch completes.
                fetchUserData();
            }

            @Override
            public void onCancel() {
                Log.i("FacebookSocial", "cancel login!");
                // A cancelled login is reported to native code the same way as a logout.
                isLogin = false;
                nativeOnFacebookLogoutDone();
            }

            @Override
            public void onError(FacebookException exception) {
                Log.i("FacebookSocial", "login error!");
                // Errors are reported to native code as a logout, like a cancel.
                isLogin = false;
                nativeOnFacebookLogoutDone();
            }
        });

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Delivers the login result to the callback registered in onCreate.
        this.callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void logout() {
        Log.i("FacebookSocial", "signOut()!");
        // Native code is notified at once; isLogin is not changed here.
        LoginManager.getInstance().logOut();
        nativeOnFacebookLogoutDone();
    }

    public void login() {
        Log.i("FacebookSocial", "signIn()!");
        // Asynchronous: the outcome arrives through the callback registered in onCreate once the
        // activity result is forwarded.
        LoginManager.getInstance().logInWithReadPermissions(this.activity, Arrays.asList("public_profile", "user_friends"));
    }

    private void fetchUserData() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // With no current token nothing is sent and native code gets no callback.
        if (accessToken == null) {
            Log.d("FacebookSocial", "access token is null while fectch user data with graph api!!");
        } else {
            GraphRequest meRequest = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject object, GraphResponse response) {
                    // A null object means the request failed; the previous name and ID stay.
                    if (object == null) {
                        Log.i("FacebookSocial", "me request failed!");
                        return;
                    }
                    try {
                        Log.i("FacebookSocial", object.toString());
                        userId = object.getString("id");
                        userName = object.getString("name");
                    } catch (JSONException e) {
                        Log.i("FacebookSocial", "me request, response json parsing error!");
                    }
                }
            });

            GraphRequest friendsRequest = GraphRequest.newMyFriendsRequest(accessToken,
                    new GraphRequest.GraphJSONArrayCallback() {
                        @Override
                        public void onCompleted( JSONArray objects, GraphResponse response) {
                            // Cleared before the null check, so a failed request reports an empty
                            // list.
                            friends.clear();
                            if (objects == null) {
                                Log.i("FacebookSocial", "friend request failed!");
                                return;
                            }
                            try {
                                Log.i("FacebookSocial", objects.toString());
                                int size = objects.length();
                                // A parsing error stops the loop, keeping the IDs added before it.
                                for (int i = 0; i < size; i++) {
                                    JSONObject obj = objects.optJSONObject(i);
                                    friends.add(obj.getString("id"));
                                }
                            } catch (JSONException e) {
                                Log.i("FacebookSocial", "friend request request, response json parsing error!");
                            }
                        }
                    });

            // Batching makes the completion callback run once, after both responses have been
            // handled.
            GraphRequestBatch requestBatch = new GraphRequestBatch(meRequest, friendsRequest);
            requestBatch.addCallback(new GraphRequestBatch.Callback() {
                @Override
                public void onBatchCompleted(GraphRequestBatch graphRequests) {
                    // Runs even when either request failed, so the ID and name can be null or
                    // stale and the list empty.
                    isLogin = true;
                    nativeOnFacebookLoginDone(userId, userName, friends);
                }
            });
            requestBatch.executeAsync();
        }
    }

    /**
     * Static entry that returns 1 after starting the login; it relies on an instance created
     * earlier with an activity.
     */
    public static long signalLogin() {
        Log.i("FacebookSocial: ", "signalLogin()!");
        FacebookSocial facebookSocial = FacebookSocial.getInstance(null);
        assert(facebookSocial != null);
        assert(facebookSocial.activity != null);

        facebookSocial.login();
        return 1;
    }

    /**
     * Static entry that logs out and returns 1; the logout callback reaches native code
     * synchronously.
     */
    public static long signalLogout(){
        Log.i("FacebookSocial: ", "signalLogout() !");
        FacebookSocial facebookSocial = FacebookSocial.getInstance(null);
        facebookSocial.logout();
        return 1;
    }

    /**
     * The parameter shadows the static referralId field. For example, referral ID abc gives
     * APPLINK followed by ?rfid=abc, while null or empty leaves the base link.
     */
    public static void inviteFriendsInstallApp(String referralId) {
        Log.i("FacebookSocial: ", "inviteFriendsInstallApp");

        String url = APPLINK;

        if (referralId != null && !referralId.isEmpty()) {
            url += "?" + APPLINK_REFERAL_QUERY_KEY + "=" + referralId;
        }

        Log.i("FacebookSocial: ", "URL = " + url);

        // When the dialog cannot be shown nothing happens and no callback follows.
        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(url)
                    .setPreviewImageUrl(PREVIEW_IMAGE_URL)
                    .build();
            AppInviteDialog.show(FacebookSocial.getInstance(null).activity, content);
        }
    }

    /**
     * Native methods whose bodies are supplied through JNI; the login callback receives the
     * fetched ID, name and friend list.
     */
    public static native void nativeOnFacebookLoginDone(String userId, String username, ArrayList<String> friendIds);
    public static native void nativeOnFacebookLogoutDone();
    public static native void nativeOnAppLinkReferal(String referralId);

}
