/*
 * Binds IconTextArrayItem rows to a row layout that must contain an ImageView with id ImageView01
 * and a TextView with id TextView, refilling recycled row views instead of inflating new ones.
 */
package com.mellalor.app.voicelauncher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * アイコンとテキストを並べるAdapter
 */
public class IconTextArrayAdapter extends ArrayAdapter< IconTextArrayItem >
{
	/** 1行のレイアウト */
	private int resourceId;
	private LayoutInflater inflater;

	public IconTextArrayAdapter( Context context, int resourceId, List< IconTextArrayItem > items )
	{
		super( context, resourceId, items );
		this.resourceId = resourceId;
		inflater = LayoutInflater.from( context );
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		View view = convertView;
		if ( view == null ) {
			// attachToRoot is false because the ListView attaches the row itself.
			view = inflater.inflate( resourceId, parent, false );
		}
		IconTextArrayItem item = getItem( position );
		ImageView imageView = ( ImageView ) view.findViewById( R.id.ImageView01 );
		// An iconId of -1 marks an item built from a Drawable, so the drawable is shown instead of
		// a resource.
		if ( item.getIconId() != -1 ) {
			imageView.setImageResource( item.getIconId() );
		} else {
			imageView.setImageDrawable( item.getIcon() );
		}
		TextView textView = ( TextView ) view.findViewById( R.id.TextView );
		textView.setText( item.getText() );
		return view;
	}
}
