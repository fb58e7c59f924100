/*
 * Maps AppTable objects to and from app_table rows through one SQLiteDatabase supplied by the
 * caller. Writes go through toValues, which leaves out app_id, so insert lets SQLite pick the key
 * and update uses it only in the WHERE clause. Every read goes through select, which copies each
 * cursor row into a new AppTable by column position. Single-row lookups take the first item, or
 * null when nothing matched.
 */
package com.mellalor.app.voicelauncher;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * アプリテーブルへのアクセス
 */
public class AppTableDao
{
	/** テーブル名 */
	public static final String TABLE_NAME = "app_table";
	/** 取得する列 */
	private static final String[] COLUMNS
		= { "app_id", "app_name", "pkg_name", "class_name", "keywords", "use_count" };

	private SQLiteDatabase db;

	public AppTableDao( SQLiteDatabase db )
	{
		this.db = db;
	}

	/**
	 * 行の追加
	 */
	public long insert( AppTable app )
	{
		// Returns the new row id from SQLiteDatabase.insert, or -1 if the insert failed; the appId
		// inside app is not changed by this call.
		return db.insert( TABLE_NAME, null, toValues( app ));
	}

	/**
	 * IDで見つけた行の更新
	 */
	public int update( AppTable app )
	{
		// Rewrites every other column from app, so a null field becomes NULL in the row; returns
		// the number of rows changed, which is 0 when no row has that id.
		return db.update( TABLE_NAME, toValues( app ), "app_id = ?",
				new String[] { String.valueOf( app.getAppId() ) } );
	}

	public AppTable selectById( int appId )
	{
		return first( select( "app_id = ?", new String[] { String.valueOf( appId ) }, null ));
	}

	public AppTable selectByClass( String className )
	{
		return first( select( "class_name = ?", new String[] { className }, null ));
	}

	/**
	 * キーワードの部分一致
	 */
	public List< AppTable > selectByKeyword( String keyword )
	{
		// The keyword stays a bound argument; SQLite's LIKE ignores ASCII case, so "mail" matches
		// "Mail;;;", and any '%' or '_' inside keyword acts as a wildcard.
		return select( "keywords LIKE '%' || ? || '%'", new String[] { keyword }, null );
	}

	/**
	 * 起動回数の多い順
	 */
	public List< AppTable > selectAllByUsed()
	{
		return select( null, null, "use_count DESC" );
	}

	/**
	 * アプリ名順
	 */
	public List< AppTable > selectAllByName()
	{
		return select( null, null, "app_name" );
	}

	private ContentValues toValues( AppTable app )
	{
		ContentValues values = new ContentValues();
		values.put( "app_name", app.getAppName() );
		values.put( "pkg_name", app.getPkgName() );
		values.put( "class_name", app.getClassName() );
		values.put( "keywords", app.getKeywords() );
		values.put( "use_count", app.getUseCount() );
		return values;
	}

	private List< AppTable > select( String selection, String[] args, String orderBy )
	{
		List< AppTable > list = new ArrayList< AppTable >();
		// Column indexes read below follow the order of COLUMNS.
		Cursor cursor = db.query( TABLE_NAME, COLUMNS, selection, args, null, null, orderBy );
		while ( cursor.moveToNext() ) {
			AppTable app = new AppTable();
			app.setAppId( cursor.getInt( 0 ));
			app.setAppName( cursor.getString( 1 ));
			app.setPkgName( cursor.getString( 2 ));
			app.setClassName( cursor.getString( 3 ));
			app.setKeywords( cursor.getString( 4 ));
			app.setUseCount( cursor.getInt( 5 ));
			list.add( app );
		}
		cursor.close();
		return list;
	}

	private AppTable first( List< AppTable > list )
	{
		return list.isEmpty() ? null : list.get( 0 );
	}
}
