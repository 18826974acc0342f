/*
 * Robolectric tests of FacebookSocial driven through RamActivity. Login starts an activity for
 * result, the test answers it, and the native calls that follow are read as log entries under
 * NativeSide.TAG. Cases cover a good login, missing token or bad friend data, no network, cancel
 * or error, the invite link and preview, and an incoming invite link carrying a referral id.
 */
package com.lanlevel.bvb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.facebook.share.widget.AppInviteDialog;
import com.lanlevel.nativeside.NativeSide;

import java.lang.reflect.Field;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FacebookSocialTest {
    private RamActivity activity;

    @Before
    public void setUp() throws Exception {
        // m_instance is static and outlives a single test, so it is reset before the launch sets
        // it again.
        Field instance = FacebookSocial.class.getDeclaredField("m_instance");
        instance.setAccessible(true);
        instance.set(null, null);
        activity = launch(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.lanlevel.bvb"));
    }

    private static RamActivity launch(Intent intent) {
        return Robolectric.buildActivity(RamActivity.class, intent).setup().get();
    }

    /** The native calls made while job runs. */
    private static String calls(Runnable job) {
        // Only entries logged after this count are returned, as a list string such as
        // "[nativeOnFacebookLoginDone(u1, Ann, [f1, f2])]", so calls from setUp or earlier steps
        // are left out.
        int from = ShadowLog.getLogsForTag(NativeSide.TAG).size();
        job.run();
        return ShadowLog.getLogsForTag(NativeSide.TAG).stream().skip(from).map(i -> i.msg).collect(Collectors.toList()).toString();
    }

    /** Signs in, the login activity answering with resultCode and data. */
    private String login(int resultCode, Intent data) {
        return calls(() -> {
            FacebookSocial.signalLogin();
            ShadowActivity shadow = shadowOf(activity);
            // Answers the activity that FacebookSocial started for result, which drives its result
            // handling as on a device.
            shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, resultCode, data);
        });
    }

    private static Intent user(String friends) {
        // The friends extra is a JSON array string of objects, each with an id.
        return new Intent().putExtra("id", "u1").putExtra("name", "Ann").putExtra("friends", friends);
    }

    @Test
    public void loginSuccessReportsUserAndFriends() {
        assertEquals("[nativeOnFacebookLoginDone(u1, Ann, [f1, f2])]", login(Activity.RESULT_OK, user("[{\"id\":\"f1\"},{\"id\":\"f2\"}]")));
    }

    @Test
    public void loginWithoutTokenOrWithBadFriend() {
        // An empty result intent leads to no native call at all.
        assertEquals("[]", login(Activity.RESULT_OK, new Intent()));
        // Parsing stops at the first friend without an id, so f3, which comes after it, is dropped
        // too and only f1 is reported.
        assertEquals("[nativeOnFacebookLoginDone(u1, Ann, [f1])]", login(Activity.RESULT_OK, user("[{\"id\":\"f1\"},{\"x\":2},{\"id\":\"f3\"}]")));
    }

    @Test
    public void loginWithoutNetworkReportsNoUserOrFriends() {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network the login still reports done, with a null id and name and no
        // friends.
        assertEquals("[nativeOnFacebookLoginDone(null, null, [])]", login(Activity.RESULT_OK, user("[{\"id\":\"f1\"}]")));
    }

    @Test
    public void cancelErrorAndLogoutReportLogout() {
        // A cancelled result, an error extra and an explicit logout each end in exactly one logout
        // call.
        assertEquals("[nativeOnFacebookLogoutDone()]", login(Activity.RESULT_CANCELED, null));
        assertEquals("[nativeOnFacebookLogoutDone()]", login(Activity.RESULT_OK, new Intent().putExtra("error", "denied")));
        assertEquals("[nativeOnFacebookLogoutDone()]", calls(FacebookSocial::signalLogout));
    }

    @Test
    public void inviteCarriesReferralLinkAndPreview() {
        String[] ids = {"abc", null, ""};
        // A non-empty id appends ?rfid= and the id to APPLINK; null and the empty string both give
        // the bare link.
        String[] links = {FacebookSocial.APPLINK + "?rfid=abc", FacebookSocial.APPLINK, FacebookSocial.APPLINK};
        for (int i = 0; i < ids.length; i++) {
            FacebookSocial.inviteFriendsInstallApp(ids[i]);
            Intent dialog = shadowOf(activity).getNextStartedActivity();
            assertEquals(links[i], dialog.getStringExtra(AppInviteDialog.EXTRA_APPLINK_URL));
            assertEquals("http://applinks.studio.example/bvb_logo.jpg", dialog.getStringExtra(AppInviteDialog.EXTRA_PREVIEW_IMAGE_URL));
        }
    }

    @Test
    public void inviteLinkOpensAppWithReferral() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("bvb://invite_from_fb?rfid=r42"));
        // The invite URI must resolve to RamActivity through the manifest before launching with it
        // means anything.
        assertEquals(RamActivity.class.getName(), activity.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        assertEquals("[nativeOnAppLinkReferal(r42)]", calls(() -> launch(view)));
        // Launching with the link reports the referral once and keeps it in the static referralId.
        assertEquals("r42", FacebookSocial.referralId);
    }
}
