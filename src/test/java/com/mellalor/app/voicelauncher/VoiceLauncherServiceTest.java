/*
 * Checks the notification that VoiceLauncherService posts on create, under id
 * R.string.activity_app_name, for two values of the launcherType preference. "2" gives an ongoing
 * touch-mode notification that opens TouchModeActivity sorted by use. "1" gives a voice-mode
 * notification that opens SearchActivity.
 */
package com.mellalor.app.voicelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class VoiceLauncherServiceTest {
    /**
     * Both tests share the Robolectric application, so each one sets launcherType before it
     * creates the service.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void touchTypeNotificationOpensTouchModeByUseAndGoesWithTheService() {
        // commit writes synchronously, so the value is in place before create runs.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("launcherType", "2").commit();
        ServiceController<VoiceLauncherService> service = Robolectric.buildService(VoiceLauncherService.class).create();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(R.string.activity_app_name);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(app.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.launchar_mode_touch), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved intent is the one the PendingIntent was built from, and its extras carry the
        // sort option.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TouchModeActivity.class.getName(), opens.getComponent().getClassName());
        // With a default of 0, a missing extra fails this check unless SORT_BY_USED is itself 0.
        assertEquals(TouchModeActivity.SORT_BY_USED, opens.getIntExtra("sortOption", 0));
        // An empty intent is enough to get the binder.
        assertTrue(service.get().onBind(new Intent()) instanceof IVoiceLauncherService.Stub);
        service.destroy();
        // Destroying the service must cancel the notification under the same id.
        assertNull(shadowOf(manager).getNotification(R.string.activity_app_name));
    }

    @Test
    public void voiceTypeNotificationOpensSearch() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("launcherType", "1").commit();
        Robolectric.buildService(VoiceLauncherService.class).create();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(R.string.activity_app_name);
        // Only the text and the target are checked here, since the touch test covers the title and
        // the flags.
        assertEquals(app.getString(R.string.launchar_mode_voice), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SearchActivity.class.getName(), opens.getComponent().getClassName());
    }
}
