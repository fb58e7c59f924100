/*
 * Shows a dialog with a newly stored app's name and launch keywords; PackageStatusReciever opens
 * it with the activity's class name. OK ends the screen, and the other button opens
 * KeywordEditActivity for that app's id and then ends this one.
 */
package com.mellalor.app.voicelauncher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

/**
 * パッケージインストール時の動作クラス
 */
public class PackageInstalledActivity extends Activity
{
	
	/** データベースのテーブル */
	AppTable app;
	
	@Override
	public void onCreate( Bundle savedInstanceState ) 
	{
		super.onCreate(savedInstanceState);

		Intent receivedIntent = getIntent();
		String className = receivedIntent.getStringExtra( "className" );

		DatabaseHelper dbHelper = new DatabaseHelper( this );
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		AppTableDao appTableDao = new AppTableDao( db );
		// The row is found by activity class name, and the database is closed at once because only
		// the in-memory app object is used afterwards.
		app = appTableDao.selectByClass( className );
		db.close();

		show();
	}
	
	/**
	 * パッケージインストール時表示
	 */
	private void show() {
		new AlertDialog.Builder( this )
    	.setTitle( app.getAppName() )
    	.setMessage( String.format( "起動キーワードは[%s]です", app.getKeywords().replaceAll( ";", "" )))
        .setPositiveButton( "OK", new DialogInterface.OnClickListener() {
            public void onClick( DialogInterface dialog, int which ) {
            	finish();
            }
        })
        .setNegativeButton( "変更", new DialogInterface.OnClickListener() {
            public void onClick( DialogInterface dialog, int which ) {
            	keywordEdit();
            	// Finishing after starting the editor keeps this dialog screen from reappearing
            	// when the editor closes.
            	finish();
            }
        })
        .show();
	}

	/**
     * キーワード編集
     */
    private void keywordEdit()
    {
		Intent keywordIntent = new Intent( this, KeywordEditActivity.class );
		keywordIntent.putExtra( "id", app.getAppId() );
		startActivity( keywordIntent );
    }
}
