/*
 * Holds one row of the app table as plain fields that AppTableDao fills from a query cursor and
 * writes back; appId is the row key that update matches on, and keywords keeps one entry per slot,
 * each closed by ';', so "post;letter;;" is three slots with the last one empty.
 */
package com.mellalor.app.voicelauncher;

/**
 * アプリテーブルの1行
 */
public class AppTable
{
	/** アプリID */
	private int appId;
	/** アプリ名 */
	private String appName;
	/** パッケージ名 */
	private String pkgName;
	/** クラス名 */
	private String className;
	/** キーワード("a;b;c;") */
	private String keywords;
	/** 起動回数 */
	private int useCount;

	public int getAppId()
	{
		return appId;
	}

	public void setAppId( int appId )
	{
		this.appId = appId;
	}

	public String getAppName()
	{
		return appName;
	}

	public void setAppName( String appName )
	{
		this.appName = appName;
	}

	public String getPkgName()
	{
		return pkgName;
	}

	public void setPkgName( String pkgName )
	{
		this.pkgName = pkgName;
	}

	public String getClassName()
	{
		return className;
	}

	public void setClassName( String className )
	{
		this.className = className;
	}

	public String getKeywords()
	{
		return keywords;
	}

	public void setKeywords( String keywords )
	{
		this.keywords = keywords;
	}

	public int getUseCount()
	{
		return useCount;
	}

	public void setUseCount( int useCount )
	{
		this.useCount = useCount;
	}
}
