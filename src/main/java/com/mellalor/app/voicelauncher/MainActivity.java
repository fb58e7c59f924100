/*
 * Settings screen that controls the voice launcher service and, on first run or on request, scans
 * every launcher activity into the app table. onCreate loads the preferences, wires two change
 * listeners that enable or disable dependent preferences, and calls init while the "isInit" flag
 * is unset. init shows a horizontal progress dialog and starts a thread running run(). run inserts
 * apps not already stored by class name and posts a running count to handler, which advances the
 * dialog on the UI thread, dismisses it at the total and records "isInit". The menu can wipe the
 * tables and repeat the scan.
 */
package com.mellalor.app.voicelauncher;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.List;

/**
 * Top画面クラス
 */
public class MainActivity extends PreferenceActivity implements Runnable
{
	/** データベースへのスレッド */
	private Thread thread;
	/** Initializationの進捗表示 */
	private ProgressDialog progressDialog;
	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		try {
			super.onCreate( savedInstanceState );
			addPreferencesFromResource( R.xml.pref );

			Context context = getApplicationContext();
			// Becomes the handler for any thread that has none of its own, including the scan
			// thread started by init.
			Thread.setDefaultUncaughtExceptionHandler( new CsUncaughtExceptionHandler( context ));
			showAd();                                                                    //広告表示
			
			CheckBoxPreference checkBoxPreference
				= ( CheckBoxPreference ) findPreference( "serviceStatus" );
			checkBoxPreference.setOnPreferenceChangeListener( checkBoxPreference_OnPreferenceChangeListener );
			ListPreference launcherType
				= ( ListPreference ) findPreference( "launcherType" );
			launcherType.setOnPreferenceChangeListener( listPreference_OnPreferenceChangeListener );
			// The launcher type list is editable only while the service checkbox is off, the same
			// rule the checkbox listener applies on change.
			if ( checkBoxPreference.isChecked() ) {
				launcherType.setEnabled( false );
			} else {
				launcherType.setEnabled( true );
			}
			ListPreference precisionMode
				= ( ListPreference ) findPreference( "precisionMode" );
			// Launcher type value "2" disables the precision mode setting and any other value
			// enables it, matching listPreference_OnPreferenceChange.
			if ( launcherType.getValue().equals( "2" ) ) {
				precisionMode.setEnabled( false );
			} else {
				precisionMode.setEnabled( true );
			}
	
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences( this );
			// isInit defaults to false, so a fresh install starts the initial scan.
			boolean isInit = sp.getBoolean( "isInit", false );
			if ( ! isInit ) {
				init( getString( R.string.first_installed ));
			}
		} catch ( Exception e ) {
		}
	}

	/**
	 * 広告表示
	 */
	private void showAd()
	{
		AdView adView = null ;
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID") ;
		adView.setVisibility( View.VISIBLE ) ;
		adView.requestFocus() ;
		adView.loadAd(new AdRequest()) ;
		// レイアウトのサイズ指定
		ViewGroup.LayoutParams adLayoutParams ;
		adLayoutParams = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, 
			ViewGroup.LayoutParams.WRAP_CONTENT
		) ;
		adView.setLayoutParams(adLayoutParams) ;
		// アドビュー生成
		LinearLayout linearlayout = new LinearLayout(this) ;
		linearlayout.addView(adView) ;
		linearlayout.setGravity(Gravity.BOTTOM) ;
		// レイアウトへアドビューを付加する
		ViewGroup.LayoutParams layoutParams ;
		layoutParams = new LinearLayout.LayoutParams (
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.FILL_PARENT
		) ;
		this.addContentView( linearlayout, layoutParams ) ;
	}

	/**
	 * Initializationのスレッドの起動
	 * @param message - 表示用メッセージ
	 */
	private void init( String message )
	{
		// progressDialog is shared with run() and handler: run sets its maximum to the number of
		// launcher activities and handler advances it, so it must exist before the thread starts.
		progressDialog = new ProgressDialog( MainActivity.this );
		progressDialog.setTitle( getString( R.string.now_init ));
		progressDialog.setMessage( message );
		progressDialog.setIndeterminate( false );
		progressDialog.setProgressStyle( ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.show();
		thread = new Thread( this );
		thread.start();
	}

	/**
	 * データベースのテーブルの廃棄
	 */
	private void deleteTable()
	{
		DatabaseHelper dbHelper = new DatabaseHelper( this );
		// Calls onUpgrade with versions 1 and 2 to run DatabaseHelper's upgrade path on the open
		// database; appInitialize calls this before init rescans.
		dbHelper.onUpgrade( dbHelper.getWritableDatabase(), 1, 2 );
		dbHelper.close();
	}
	
	/**
	 * Voiceサービスのスタート・ストップ
	 */
	private Preference.OnPreferenceChangeListener checkBoxPreference_OnPreferenceChangeListener
	= new Preference.OnPreferenceChangeListener() {
		public boolean onPreferenceChange( Preference preference, Object newValue ) {
			return checkBoxPreference_OnPreferenceChange( preference, newValue );
		}
	};
	private boolean checkBoxPreference_OnPreferenceChange( Preference preference, Object newValue )
	{
        // newValue is the checkbox's proposed state as a Boolean. Checking starts
        // VoiceLauncherService and locks the launcher type list; unchecking stops the service and
        // unlocks the list.
        boolean checked = ( ( Boolean )newValue ).booleanValue();
		ListPreference launcherType
			= ( ListPreference ) findPreference( "launcherType" );
		if ( checked ) {
			launcherType.setEnabled( false );
			startService( new Intent( this, VoiceLauncherService.class ));
        } else {
        	launcherType.setEnabled( true );
	    	stopService( new Intent( this, VoiceLauncherService.class ));
        }

        CheckBoxPreference cbp = ( CheckBoxPreference ) preference;
        cbp.setChecked( checked );
        // Returning true lets the framework store the new value as well.
        return true;
    }

	/**
	 * 起動タイプ変更時の精度モードの有効・無効切替
	 */
	private Preference.OnPreferenceChangeListener listPreference_OnPreferenceChangeListener
	= new Preference.OnPreferenceChangeListener() {
		public boolean onPreferenceChange( Preference preference, Object newValue ) {
			return listPreference_OnPreferenceChange( preference, newValue );
		}
	};
	private boolean listPreference_OnPreferenceChange( Preference preference, Object newValue )
	{
		ListPreference precisionMode
			= ( ListPreference ) findPreference( "precisionMode" );
		// newValue is the value string of the newly chosen list entry, compared with "2".
		if ( newValue.equals( "2" )) {
			precisionMode.setEnabled( false );
		} else {
			precisionMode.setEnabled( true );
		}
        return true;
    }

	/** 進捗カウンターのHandler */
	private Handler handler = new Handler( ) {
		public void handleMessage( Message msg )
		{
			// Runs on the thread that created the activity, so the dialog and toast can be touched
			// here even though the counts come from the worker thread.
			Bundle b = msg.getData();
			int pkgCount = b.getInt( "pkgCount" );
			progressDialog.setProgress( pkgCount );
			// Example: with 40 launcher activities, the dialog closes and the toast appears on the
			// message carrying count 40.
			if ( pkgCount == progressDialog.getMax() ) {
				progressDialog.dismiss();
				Toast.makeText( MainActivity.this, getString( R.string.init_finish ), Toast.LENGTH_SHORT ).show();
			}

			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences( MainActivity.this );
			SharedPreferences.Editor editor = sp.edit();
			// The flag is written on every progress message, so it becomes true as soon as the
			// first app is processed.
			editor.putBoolean( "isInit", true );
			editor.commit();
		}
	};

	/**
	 * 画面出現メニュー作成
	 * @param menu 生成Menuアドレス
	 */
	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		super.onCreateOptionsMenu( menu );
		// Ids 0 and 1 map to finish and appInitialize in onMenuItemSelected.
		menu.add( 0, 0, 0, getString( R.string.app_finish )).setIcon( R.drawable.finish );
		menu.add( 0, 1, 0, getString( R.string.db_init )).setIcon( R.drawable.init );
		
		return true;
	}

	/**
	 * メニュー選択イベント
	 * @param featureId Activity識別子
	 * @param item MenuItem識別子
	 */
	@Override
	public boolean onMenuItemSelected( int featureId, MenuItem item )
	{
		super.onMenuItemSelected( featureId, item );
		switch ( item.getItemId() ) {
			case 0:
				finish();
				break;
			case 1:
				appInitialize();
				break;
		}
		return true;
	}

	/**
	 * データベースのInitialization
	 */
	private boolean appInitialize() {
		// Confirming drops the tables and restarts the scan with a different progress message; the
		// negative button only closes the dialog.
		final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(getString( R.string.db_init ))
				.setMessage(getString( R.string.del_info ))
				.setPositiveButton( getString( R.string.yes ), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface di, int whichButton) {
						deleteTable();
						init( getString( R.string.please_wait ));
						}
				})
				.setNegativeButton( getString( R.string.no ), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface di, int whichButton) { 
						}
				})
				.create();
		dialog.show();

		return true;
	}
	
	/**
	 * Initializationのスレッド
	 */
	public void run()
	{
		// Runs on the worker thread started by init, with its own database connection.
		DatabaseHelper dbHelper = new DatabaseHelper( this );
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		AppTableDao appTableDao = new AppTableDao( db );

		Intent intent = new Intent( Intent.ACTION_MAIN, null );
		intent.addCategory( Intent.CATEGORY_LAUNCHER );
		PackageManager packageManager = this.getPackageManager();
		// Matches every ACTION_MAIN activity in CATEGORY_LAUNCHER, the set a home screen lists.
		List< ResolveInfo > appInfo = packageManager.queryIntentActivities( intent, 0 );
		progressDialog.setMax( appInfo.size() );
		int pkgCount = 0;
		for ( ResolveInfo app : appInfo ) {
			String appName = app.loadLabel( packageManager ).toString();
			AppTable newApp = new AppTable();
			// The display name has line breaks removed and is trimmed, while the default keyword
			// uses the raw label with only semicolons removed, followed by three separators; e.g.
			// the label "Mail;Box" gives the keywords "MailBox;;;".
			newApp.setAppName( appName.replace( "\n", "" ).trim());
			newApp.setPkgName( app.activityInfo.packageName );
			newApp.setClassName( app.activityInfo.name );
			newApp.setKeywords( String.format( "%s;;;", appName.replaceAll( ";", "" )));
			newApp.setUseCount( 0 );
			// Existing rows are matched by activity class name and left untouched, so a rescan
			// keeps edited keywords and use counts.
			AppTable oldApp = appTableDao.selectByClass( newApp.getClassName() );
			if ( oldApp == null ) {
				appTableDao.insert( newApp );
			}

			Message m = new Message();
			Bundle b = new Bundle();
			// The count rises for every activity, inserted or skipped, so the last message equals
			// the dialog maximum.
			b.putInt( "pkgCount", ++ pkgCount );
			m.setData( b );
			//MessageがHandlerを通じてキューに入れられる
			handler.sendMessage( m );
		}

		if ( db != null ) {
			try {
				db.close();
			} catch ( Exception e ) {
			}
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, after the exception handler is installed in onCreate.
		CsUncaughtExceptionHandler.SendBugReport( this );
	}
	/**
	 * Activity廃棄
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
