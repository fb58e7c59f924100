/*
 * Creates the single app_table schema that AppTableDao reads, with app_id assigned by
 * AUTOINCREMENT; SQLiteOpenHelper calls onUpgrade when DB_VERSION rises above the stored version.
 */
package com.mellalor.app.voicelauncher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * データベースの生成・更新
 */
public class DatabaseHelper extends SQLiteOpenHelper
{
	/** データベース名 */
	private static final String DB_NAME = "voicelauncher.db";
	/** データベースのバージョン */
	private static final int DB_VERSION = 1;

	public DatabaseHelper( Context context )
	{
		super( context, DB_NAME, null, DB_VERSION );
	}

	/**
	 * テーブル生成
	 */
	@Override
	public void onCreate( SQLiteDatabase db )
	{
		db.execSQL( "CREATE TABLE " + AppTableDao.TABLE_NAME + " ("
				+ "app_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "app_name TEXT, "
				+ "pkg_name TEXT, "
				+ "class_name TEXT, "
				+ "keywords TEXT, "
				+ "use_count INTEGER )" );
	}

	/**
	 * テーブルの廃棄と再生成
	 */
	@Override
	public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion )
	{
		// Dropping the table discards every stored keyword and use count; the recreated table
		// starts empty.
		db.execSQL( "DROP TABLE IF EXISTS " + AppTableDao.TABLE_NAME );
		onCreate( db );
	}
}
