/*
 * List row pairing a label with either an icon resource id or a Drawable; iconId stays -1 for the
 * Drawable constructor, which IconTextArrayAdapter reads as "show the Drawable".
 */
package com.mellalor.app.voicelauncher;

import android.graphics.drawable.Drawable;

/**
 * アイコンとテキストの1行
 */
public class IconTextArrayItem
{
	/** アイコン */
	private Drawable icon;
	/** アイコンのリソースID(-1はアイコンなし) */
	private int iconId = -1;
	/** テキスト */
	private String text;

	public IconTextArrayItem( Drawable icon, String text )
	{
		this.icon = icon;
		this.text = text;
	}

	public IconTextArrayItem( int iconId, String text )
	{
		this.iconId = iconId;
		this.text = text;
	}

	public Drawable getIcon()
	{
		return icon;
	}

	public int getIconId()
	{
		return iconId;
	}

	public String getText()
	{
		return text;
	}
}
