// Stand-in for the ad SDK's banner view: the ad service is not rebuilt, so this view shows nothing.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View
{
	/**
	 * Size and ad unit id are dropped; the real view uses both.
	 */
	public AdView( Activity activity, AdSize adSize, String adUnitId )
	{
		super( activity );
	}

	/** Loads nothing. */
	public void loadAd( AdRequest request )
	{
	}
}
