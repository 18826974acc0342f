/*
 * Robolectric tests of PushNotificationService and the services around it. Each test posts
 * notifications by tag, with a text, a sound name and a delay in ms. It then checks what the
 * NotificationManager shows, the alarms set for delayed ones, the tag-to-id map in AppCache, and
 * the native calls, read as log entries under NativeSide.TAG. The app process is reported as being
 * in the background unless a test changes it, because a foreground game shows nothing.
 */
package com.lanlevel.hammerhead;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanlevel.bvb.R;
import com.lanlevel.bvb.RamActivity;
import com.lanlevel.nativeside.NativeSide;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private RamActivity app;

    @Before
    public void setUp() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.lanlevel.bvb");
        app = Robolectric.buildActivity(RamActivity.class, launch).setup().get();
        // m_instance is static and would carry over between tests, so it is cleared after the
        // launch.
        Field f = PushNotificationService.class.getDeclaredField("m_instance");
        f.setAccessible(true);
        f.set(null, null);
        // The service posts notifications only while the game is not in front, as the foreground
        // test shows.
        setForeground(false);
    }

    private void setForeground(boolean fg) {
        // Replaces the process list with this single entry, so its importance alone decides
        // foreground or background.
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo("com.lanlevel.bvb", 1, null);
        p.importance = fg ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND : ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(p));
    }

    private List<Notification> shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private static String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private static String tag(Notification n) {
        // The tag rides on the intent behind the notification's tap action, which is how a tapped
        // notification reports it later.
        return shadowOf(n.contentIntent).getSavedIntent().getStringExtra(PushNotificationService.PN_LAUNCH_TAG);
    }

    private List<String> nativeCalls() {
        return ShadowLog.getLogsForTag(NativeSide.TAG).stream().map(l -> l.msg).toList();
    }

    @Test
    public void immediateNotificationShowsMessageSoundAndTapIntent() {
        PushNotificationService.sendNotificationJNI("daily", "Come back!", "default", 0);
        Notification n = shown().get(0);
        assertEquals("Come back!", text(n));
        assertEquals(R.drawable.ic_launcher, n.getSmallIcon().getResId());
        assertEquals(Uri.parse("android.resource://com.lanlevel.bvb/" + R.raw.notification), n.sound);
        // Android vibration patterns alternate wait and buzz, so this is three 300 ms buzzes, each
        // after a 100 ms pause.
        assertArrayEquals(new long[]{100, 300, 100, 300, 100, 300}, n.vibrate);
        assertEquals("daily", tag(n));
    }

    @Test
    public void tappingNotificationReportsTagToNative() {
        PushNotificationService.sendNotificationJNI("daily", "Come back!", "default", 0);
        // Opening RamActivity with the saved tap intent stands for the user tapping the
        // notification.
        Robolectric.buildActivity(RamActivity.class, shadowOf(shown().get(0).contentIntent).getSavedIntent()).setup();
        assertTrue(nativeCalls().contains("nativeOnPushNotificationLaunched(daily)"));
    }

    @Test
    public void delayedNotificationIsShownWhenAlarmFires() throws Exception {
        long now = Calendar.getInstance().getTimeInMillis();
        PushNotificationService.sendNotificationJNI("energy", "Energy full", "default", 60000);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // A 60000 ms delay sets an alarm one minute out; the 1000 ms tolerance covers time spent
        // between the two clock reads.
        assertEquals(now + 60000, alarm.getTriggerAtMs(), 1000);
        assertTrue(shown().isEmpty());
        alarm.operation.send();
        // The alarm's operation is sent and the main looper drained, so the notification it
        // triggers is posted before the check.
        shadowOf(app.getMainLooper()).idle();
        assertEquals("Energy full", text(shown().get(0)));
        assertEquals("energy", tag(shown().get(0)));
    }

    @Test
    public void cancelRemovesNotificationAndAlarmAndForgetsTag() {
        PushNotificationService.sendNotificationJNI("daily", "now", "default", 0);
        PushNotificationService.sendNotificationJNI("daily", "later", "default", 5000);
        // Cancelling a tag removes both its shown notification and its pending alarm, and drops
        // its entry from AppCache.
        PushNotificationService.cancelNotif("daily");
        assertTrue(shown().isEmpty());
        assertNull(alarms().peekNextScheduledAlarm());
        assertFalse(AppCache.ContainsKey(app, "daily"));
        PushNotificationService.cancelNotif("nope");
        // An unknown tag only leaves a log line starting with this message.
        assertTrue(ShadowLog.getLogsForTag("PushNotificationService").stream().anyMatch(l -> l.msg.startsWith("Unrecognized notification Tag: nope")));
    }

    @Test
    public void cloudMessageIsShown() {
        // A cloud message arrives as extras on the start intent; the message extra becomes the
        // notification text.
        Intent push = new Intent().putExtra("from", "000000000000").putExtra("title", "BvB").putExtra("message", "New event").putExtra("tag", "event").putExtra("sound", "default");
        Robolectric.buildService(CloudListenerService.class, push).create().startCommand(0, 1);
        assertEquals("New event", text(shown().get(0)));
    }

    @Test
    public void startAndTokenRefreshSendTokenForSenderId() {
        String token = "nativeSendTokenToServer(com.lanlevel.bvb:" + app.getString(R.string.gcm_defaultSenderId) + ":GCM)";
        // The launch started RegistrationIntentService; running it sends the token, of the form
        // package:senderId:GCM, once.
        Robolectric.buildIntentService(RegistrationIntentService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        assertEquals(1, Collections.frequency(nativeCalls(), token));
        // A token refresh in IIDListenerService starts the registration service again, and running
        // it sends the token a second time.
        Robolectric.buildService(IIDListenerService.class).create().startCommand(0, 1);
        Robolectric.buildIntentService(RegistrationIntentService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        assertEquals(2, Collections.frequency(nativeCalls(), token));
    }

    @Test
    public void sameTagKeepsItsIdAndNewTagsGetNewIds() {
        PushNotificationService.sendNotificationJNI("a", "one", "default", 0);
        // AppCache maps each tag to its notification id. A repeated tag reuses the id, so "two"
        // replaces "one" instead of adding a notification.
        int id = AppCache.Get(app, "a");
        PushNotificationService.sendNotificationJNI("a", "two", "default", 0);
        assertEquals(id, AppCache.Get(app, "a"));
        assertEquals(Arrays.asList("two"), shown().stream().map(PushNotificationTest::text).toList());
        // A new tag gets a new id, so "b" is shown beside "a".
        PushNotificationService.sendNotificationJNI("b", "three", "default", 0);
        assertNotEquals(id, AppCache.Get(app, "b"));
        assertEquals(List.of("a", "b"), shown().stream().map(PushNotificationTest::tag).sorted().toList());
    }

    @Test
    public void foregroundGameShowsNothingAndCancelsTag() {
        PushNotificationService.sendNotificationJNI("a", "one", "default", 0);
        // Once the game is in the foreground, sending for tag a cancels its shown notification,
        // and b is not shown at all, leaving nothing shown.
        setForeground(true);
        PushNotificationService.sendNotificationJNI("a", "two", "default", 0);
        PushNotificationService.sendNotificationJNI("b", "three", "default", 0);
        assertTrue(shown().isEmpty());
    }

    @Test
    public void delayUnder1000MsShowsNowAndFromThenSetsAlarm() {
        // A delay below 1000 ms shows the notification at once and sets no alarm; from 1000 ms an
        // alarm is set and nothing new appears yet.
        PushNotificationService.sendNotificationJNI("a", "one", "default", 999);
        assertEquals(1, shown().size());
        assertNull(alarms().peekNextScheduledAlarm());
        PushNotificationService.sendNotificationJNI("b", "two", "default", 1000);
        assertEquals(1, shown().size());
        assertNotNull(alarms().peekNextScheduledAlarm());
    }
}
