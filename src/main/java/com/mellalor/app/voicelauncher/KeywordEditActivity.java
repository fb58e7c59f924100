/*
 * Lets the user view and change up to three launch keywords for one app row, stored together as a
 * single semicolon-separated string. onCreate loads the row named by the "id" extra, shows the
 * app's launcher icon and name, and fills the three text fields. The microphone buttons open
 * VoiceInputActivity, whose candidate list comes back through onActivityResult into a picker
 * dialog that writes the chosen word into the field recorded in keyword_id. onSave joins the three
 * fields back into the string and updates the row, and the options menu either closes the screen
 * or resets the fields to the app name.
 */
package com.mellalor.app.voicelauncher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * キーワードを編集するActivity
 */

public class KeywordEditActivity extends Activity
{
	/** キーワード入力画面の呼出しの識別子 */
	private final static int REQUEST_CODE = 0;
	/** 検索経由で単語を取得したTextViewの識別子 */
	private int keyword_id = 0;
	/** 編集対象のアプリテーブル */
	private AppTable app;
	/** 初期アプリ名 */
	private String defaultKeyword;

	/**
	 * Activity生成時に呼ばれる
	 */
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.keyword );
		
		// showAd runs right after setContentView so the ad layer is added over the keyword layout.
		showAd();                                                                    //広告表示

		// The database is opened only to read the row and is closed at the end of onCreate; the
		// loaded AppTable object stays in the app field for onSave, which opens its own
		// connection.
		DatabaseHelper dbHelper = new DatabaseHelper( this );
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		AppTableDao appTableDao = new AppTableDao( db );

		Intent intent = getIntent();
		// A missing "id" extra falls back to id 0.
		int appId = intent.getIntExtra( "id", 0 );
		app = appTableDao.selectById( appId );
		PackageManager packageManager = getPackageManager();
		// Targets the exact package and class stored in the row, so the query returns that
		// launcher activity when it is installed; the icon, the name label and defaultKeyword are
		// set only when it is found.
		Intent intent2 = new Intent();
		intent2.setClassName( app.getPkgName(), app.getClassName() );
		intent2.addCategory( Intent.CATEGORY_LAUNCHER ) ;
		List< ResolveInfo > intentActivities = packageManager.queryIntentActivities( intent2, 0 );
		for ( ResolveInfo res : intentActivities ) {
			ImageView imageView = ( ImageView ) findViewById( R.id.keyword_icon );
			imageView.setImageDrawable( res.activityInfo.loadIcon( packageManager ) );
			TextView textView = ( TextView ) findViewById( R.id.keyword_app );
			textView.setText( app.getAppName() );
			// Semicolons are removed because they separate keywords in the stored string; a name
			// such as "A;B" would otherwise read back as two keywords.
			defaultKeyword = app.getAppName().replaceAll( ";", "" );
		}
		TextView textViews[] = new TextView [3];
		textViews[0] = ( TextView ) findViewById( R.id.keyword_1 );
		textViews[1] = ( TextView ) findViewById( R.id.keyword_2 );
		textViews[2] = ( TextView ) findViewById( R.id.keyword_3 );
		String keywords[] ;
		// String.split drops trailing empty strings, so a stored "Camera;;;" yields just
		// ["Camera"]; only the first field is filled and the others keep their layout text.
		keywords = app.getKeywords().split( ";" );
		for ( int cnt = 0; cnt < keywords.length; cnt ++ ) {
			textViews[cnt].setText( keywords[cnt] );
		}
		final ImageButton microPhone1 = ( ImageButton ) findViewById( R.id.micro_phone_button1 );
		// Swaps the button background between the pressed and released images, loading each
		// drawable once on first use and caching it in the listener. Returning false leaves the
		// event unconsumed, so the button's normal click handling still runs.
		microPhone1.setOnTouchListener( new View.OnTouchListener() {
			Resources res = getResources();
		    Drawable microPhoneOn;
		    Drawable microPhoneOff;
			@Override
			public boolean onTouch( View v, MotionEvent event ) {
				ImageButton microPhone = ( ImageButton ) findViewById( R.id.micro_phone_button1 );
				if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
					if ( microPhoneOn == null ) {
						microPhoneOn = res.getDrawable( R.drawable.micro_phone_on );
					}
					microPhone.setBackgroundDrawable( microPhoneOn );
				} else if ( event.getAction() == MotionEvent.ACTION_UP ) {
					if ( microPhoneOff == null ) {
						microPhoneOff = res.getDrawable( R.drawable.micro_phone_off );
					}
					microPhone.setBackgroundDrawable( microPhoneOff );
				}
				return false;
			}
		} );
		// Same pressed/released image swap as the first microphone button, applied to the second.
		final ImageButton microPhone2 = ( ImageButton ) findViewById( R.id.micro_phone_button2 );
		microPhone2.setOnTouchListener( new View.OnTouchListener() {
			Resources res = getResources();
		    Drawable microPhoneOn;
		    Drawable microPhoneOff;
			@Override
			public boolean onTouch( View v, MotionEvent event ) {
				ImageButton microPhone = ( ImageButton ) findViewById( R.id.micro_phone_button2 );
				if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
					if ( microPhoneOn == null ) {
						microPhoneOn = res.getDrawable( R.drawable.micro_phone_on );
					}
					microPhone.setBackgroundDrawable( microPhoneOn );
				} else if ( event.getAction() == MotionEvent.ACTION_UP ) {
					if ( microPhoneOff == null ) {
						microPhoneOff = res.getDrawable( R.drawable.micro_phone_off );
					}
					microPhone.setBackgroundDrawable( microPhoneOff );
				}
				return false;
			}
		} );
		// Same pressed/released image swap, applied to the third microphone button.
		final ImageButton microPhone3 = ( ImageButton ) findViewById( R.id.micro_phone_button3 );
		microPhone3.setOnTouchListener( new View.OnTouchListener() {
			Resources res = getResources();
		    Drawable microPhoneOn;
		    Drawable microPhoneOff;
			@Override
			public boolean onTouch( View v, MotionEvent event ) {
				ImageButton microPhone = ( ImageButton ) findViewById( R.id.micro_phone_button3 );
				if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
					if ( microPhoneOn == null ) {
						microPhoneOn = res.getDrawable( R.drawable.micro_phone_on );
					}
					microPhone.setBackgroundDrawable( microPhoneOn );
				} else if ( event.getAction() == MotionEvent.ACTION_UP ) {
					if ( microPhoneOff == null ) {
						microPhoneOff = res.getDrawable( R.drawable.micro_phone_off );
					}
					microPhone.setBackgroundDrawable( microPhoneOff );
				}
				return false;
			}
		} );
		final ImageButton saveButton = ( ImageButton ) findViewById( R.id.save_button );
		// Same pattern for the save button, using the save_on and save_off images.
		saveButton.setOnTouchListener( new View.OnTouchListener() {
			Resources res = getResources();
		    Drawable saveOn;
		    Drawable saveOff;
			@Override
			public boolean onTouch( View v, MotionEvent event ) {
				ImageButton saveButton = ( ImageButton ) findViewById( R.id.save_button );
				if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
					if ( saveOn == null ) {
						saveOn = res.getDrawable( R.drawable.save_on );
					}
					saveButton.setBackgroundDrawable( saveOn );
				} else if ( event.getAction() == MotionEvent.ACTION_UP ) {
					if ( saveOff == null ) {
						saveOff = res.getDrawable( R.drawable.save_off );
					}
					saveButton.setBackgroundDrawable( saveOff );
				}
				return false;
			}
		} );

		// Closes the connection opened above; later reads and writes go through new DatabaseHelper
		// instances.
		if ( db != null ) {
			db.close();
		}
	}

	/**
	 * 広告表示
	 */
	private void showAd()
	{
		// Builds a banner ad and wraps it in a full-screen LinearLayout whose bottom gravity pins
		// the banner to the foot of the screen; addContentView layers it over the existing content
		// instead of replacing it.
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
											ViewGroup.LayoutParams.FILL_PARENT,
											ViewGroup.LayoutParams.FILL_PARENT
										) ;
		addContentView( linearlayout, layoutParams ) ;
	}

	/**
	 * セーブボタン押下
	 * @param View
	 */
	public void onSave( View v )
	{
		// Example: fields "Camera", "" and "Photo" become "Camera;;Photo;", the same three-slot
		// shape as the "%s;;;" default built in MainActivity.run.
		DatabaseHelper dbHelper = new DatabaseHelper( this );
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		AppTableDao appTableDao = new AppTableDao( db );

		StringBuffer newKeywords = new StringBuffer();
		TextView textView = ( TextView ) findViewById( R.id.keyword_1 );
		newKeywords.append( String.format( "%s;", textView.getText()));
		textView = ( TextView ) findViewById( R.id.keyword_2 );
		newKeywords.append( String.format( "%s;", textView.getText()));
		textView = ( TextView ) findViewById( R.id.keyword_3 );
		newKeywords.append( String.format( "%s;", textView.getText()));
		// The in-memory row loaded in onCreate is what gets updated, so its other columns keep the
		// values read then.
		app.setKeywords( newKeywords.toString() );
		appTableDao.update( app );

		if ( db != null ) {
			db.close();
		}
		Toast.makeText( this, getString( R.string.keyword_update ), Toast.LENGTH_SHORT ).show();
	}

	/**
	 * デフォルトメニュー選択
	 */
	public void onDefault()
	{
		// Restores the app name with separators removed (defaultKeyword) and clears the other two
		// fields; nothing is stored until onSave runs.
		TextView textView = ( TextView ) findViewById( R.id.keyword_1 );
		textView.setText( defaultKeyword );
		clearKeyword( R.id.keyword_2 );
		clearKeyword( R.id.keyword_3 );
	}

	/**
	 * キーワードのクリア
	 * @param キー識別子
	 */
	private void clearKeyword( int id )
	{
		TextView textView = ( TextView ) findViewById( id );
		textView.setText( "" );
	}

	/**
	 * キーワード消去ボタン
	 * @param View
	 */
	public void clearKeyword1( View v )
	{
		clearKeyword( R.id.keyword_1 );
	}

	/**
	 * キーワード消去ボタン
	 * @param View
	 */
	public void clearKeyword2( View v )
	{
		clearKeyword( R.id.keyword_2 );
	}

	/**
	 * キーワード消去ボタン
	 * @param View
	 */
	public void clearKeyword3( View v )
	{
		clearKeyword( R.id.keyword_3 );
	}

	/**
	 * 音声入力呼び出し
	 * @param View
	 */
	public void inputKeyword1( View v )
	{
		// keyword_id records which field the next voice result fills. It must be set before
		// search(), because onActivityResult and the picker dialog read it later.
		keyword_id = R.id.keyword_1;
		search();
	}

	/**
	 * 音声入力呼び出し
	 * @param View
	 */
	public void inputKeyword2( View v )
	{
		// Targets the second field for the coming voice result.
		keyword_id = R.id.keyword_2;
		search();
	}

	/**
	 * 音声入力呼び出し
	 * @param View
	 */
	public void inputKeyword3( View v )
	{
		// Targets the third field for the coming voice result.
		keyword_id = R.id.keyword_3;
		search();
	}

	/**
	 * 音声入力Activity呼び出し
	 */
	private void search()
	{
		// REQUEST_CODE lets onActivityResult recognize this result.
		Intent intent = new Intent( this, VoiceInputActivity.class) ;
		startActivityForResult( intent, REQUEST_CODE );
	}

	/**
	 * 音声入力Activityから単語を受け取る
	 * @param requestCode 上げたキーと同じかどうか
	 * @param resultCode 検索成功
	 * @param data 受け取ったデータ
	 */
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		// Only a successful result with the matching code is handled; a cancelled result leaves
		// the fields untouched. The candidates are read from the "voice_search_result" extra.
		if ( requestCode == REQUEST_CODE && resultCode == RESULT_OK ) {
			ArrayList< String > results
				= data.getStringArrayListExtra( "voice_search_result" );
			show( results );
		}
	}

	/**
	 * 音声入力の候補から単語を選ぶダイアログ表示
	 * @param list 認識結果の候補
	 */
	private void show( final ArrayList< String > list )
	{
		// The array is final so the click listener can index it by the tapped position; e.g.
		// tapping the second candidate writes items[1] into the field whose id is in keyword_id.
		final String[] items = list.toArray( new String[0] );
		new AlertDialog.Builder( this )
				.setTitle( getString( R.string.if_ ))
				.setItems( items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which ) {
						TextView textView = ( TextView ) findViewById( keyword_id );
						textView.setText( items[which] );
					}
				})
				.setPositiveButton( getString( R.string.cancel ), new DialogInterface.OnClickListener() {
			        // The cancel button only closes the dialog, leaving the field unchanged.
			        @Override
			        public void onClick( DialogInterface dialog, int which ) { //キャンセルボタンを押したとき
			        }
				})
				.show();
	}

	/**
	 * 画面出現メニュー作成
	 * @param menu 生成Menuアドレス
	 */
	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		super.onCreateOptionsMenu( menu );
		// Item ids 0 and 1 are the cases in onMenuItemSelected: 0 closes the screen and 1 restores
		// the default keywords.
		menu.add( 0, 0, 0, getString( R.string.back )).setIcon( R.drawable.back );
		menu.add( 0, 1, 0, getString( R.string.init_keyword )).setIcon( R.drawable.keyword_init );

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
				onDefault();
				break;
		}
		return true;
	}
}
