/*
 * Posts an ongoing notification while the service runs. Tapping it opens the voice search or the
 * touch list, depending on the "launcherType" preference read in onCreate. The notification is
 * posted and cancelled under the same id, R.string.activity_app_name, so onDestroy removes the one
 * onCreate posted. Binding returns the IVoiceLauncherService stub.
 */
package com.mellalor.app.voicelauncher;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

public class VoiceLauncherService extends Service {
	public static final String SHORT_CLASS_NAME = ".VoiceLauncherService";
	private IVoiceLauncherService.Stub interfaceImpl_ = new IVoiceLauncherService.Stub() {
		@Override
		public void saveServiceStatus() {
		}
	};
	@Override
	public void onCreate() {
		super.onCreate();
		createNotification();
	}

	@Override
	public void onDestroy() {
		NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(R.string.activity_app_name);
		super.onDestroy();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return interfaceImpl_;
    }
	
	private void createNotification(){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		String mode = null;
		Intent intent = null;
		// The default "1" and any number other than 2 choose voice mode; a non-numeric value makes
		// parseInt throw NumberFormatException.
		int use = Integer.parseInt(pref.getString("launcherType", "1"));
		if(use == 2){
			mode = getString(R.string.launchar_mode_touch);
			intent = new Intent(this, TouchModeActivity.class);
			intent.putExtra("sortOption", TouchModeActivity.SORT_BY_USED);
		}else{
			mode = getString(R.string.launchar_mode_voice);
			intent = new Intent(this, SearchActivity.class);
		}
		NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.micro_phon_off, String.format("%s %s", this.getString(R.string.app_name), mode), System.currentTimeMillis());
		// The target is fixed when the service is created, so a changed preference takes effect
		// only once the service is created again.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
		// An ongoing notification cannot be dismissed by the user and stays until onDestroy
		// cancels it.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.setLatestEventInfo(getApplicationContext(), this.getString(R.string.app_name), mode, contentIntent);
		notificationManager.notify(R.string.activity_app_name, notification);
	}

}
