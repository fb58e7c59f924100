/*
 * Handles package broadcasts on a new thread: onReceive keeps the context and intent in fields and
 * starts run(), which acts only on PACKAGE_ADDED. For that action it stores each launcher activity
 * of the added package that is not yet in the app table, with default keywords built from its
 * label. It then opens PackageInstalledActivity for each newly inserted activity.
 */
package com.mellalor.app.voicelauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * パッケージ変更Receiver
 */
public class PackageStatusReciever extends BroadcastReceiver implements Runnable
{
	private Thread thread = null;
	private Context context = null;
	private Intent receivedIntent = null;

	private DatabaseHelper dbHelper = null;
	private SQLiteDatabase db = null;
	private AppTableDao appTableDao = null;
	private Handler handler = new Handler( ) {
		public void handleMessage( Message msg )
		{
		}
	};
	
	/**
	 * パッケージ変更イベント
	 */
	@Override
	public void onReceive( Context context, Intent intent )
	{
		this.context = context;
		this.receivedIntent = intent;
		
		thread = new Thread( this );
		thread.start();
	}

	/**
	 * パッケージ変更スレッド
	 */
	public void run()
	{
		// Any other action goes straight to the message sent to the handler, which does nothing
		// with it.
		if ( receivedIntent.getAction().equals( "android.intent.action.PACKAGE_ADDED" ) ) {
			addPackage();
		}
		
		handler.sendMessage( new Message() );
	}
	
	/**
	 * インストールされたパッケージの追加
	 */
	private void addPackage()
	{
		dbHelper = new DatabaseHelper( context );
		db = dbHelper.getWritableDatabase();
		appTableDao = new AppTableDao( db );

		PackageManager packageManager = context.getPackageManager();
		// The data string has the form "package:<name>", so index 1 is the package name; e.g.
		// "package:org.sample.notes" gives "org.sample.notes".
		String[] value = receivedIntent.getDataString().split( ":" );

		Intent intent = new Intent( Intent.ACTION_MAIN, null );
		// setPackage limits the launcher query to the activities of the added package.
		intent.setPackage( value[ 1 ]);
		intent.addCategory( Intent.CATEGORY_LAUNCHER );
		List< ResolveInfo > appInfo = packageManager.queryIntentActivities( intent, 0 );
		if ( appInfo != null ) {
			for ( ResolveInfo app : appInfo ) {
				String appName = app.loadLabel( packageManager ).toString();
				AppTable newApp = new AppTable();
				newApp.setAppName( appName.replace( "\n", "" ).trim() );
				newApp.setPkgName( app.activityInfo.packageName );
				newApp.setClassName( app.activityInfo.name );
				newApp.setKeywords( String.format( "%s;;;", appName.replaceAll( ";", "" ) ) );
				newApp.setUseCount( 0 );
				// Activities already stored under the same class name are skipped and get no
				// dialog.
				AppTable oldApp = appTableDao.selectByClass( newApp.getClassName() );
				if ( oldApp == null ) {
					appTableDao.insert( newApp );
					// Tells the new app's launch keyword.
					Intent installedIntent = new Intent( context, PackageInstalledActivity.class );
					installedIntent.putExtra( "className", newApp.getClassName() );
					// Required because a receiver's context is not an Activity, and starting an
					// activity from such a context needs a new task.
					installedIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
					context.startActivity( installedIntent );
				}
			}
		}
		db.close();
	}
}
