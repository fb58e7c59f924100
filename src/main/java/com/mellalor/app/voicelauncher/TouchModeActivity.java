/*
 * Lists the apps from the app table with their icons, sorted by use count or by name, and launches
 * the one tapped. show() puts up a spinner and starts a worker thread running run(). run() reads
 * the database, resolves each stored component through PackageManager, builds the adapter and the
 * row-to-id map, then messages the handler. The handler installs the adapter on the UI thread and
 * dismisses the spinner. The options menu either finishes the activity or reloads the list in the
 * other order, and an ad banner sits at the bottom over the list layout.
 */
package com.mellalor.app.voicelauncher;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TouchModeActivity extends ListActivity implements Runnable{
	/**
	 * These values come in through the "sortOption" extra, and VoiceLauncherService sends
	 * SORT_BY_USED.
	 */
	public static final int SORT_BY_NAME = 1;
	public static final int SORT_BY_USED = 2;
	
	private ListAdapter adapter;
	/**
	 * Maps each list position to an app id, rebuilt on every load so it lines up with the current
	 * adapter.
	 */
	private HashMap<Integer, Integer> map;
	private ProgressDialog progressDialog;
	private Thread thread;
	private List<IconTextArrayItem> items;
	private int sortOption;
	
	/**
	 * The handler is created with the activity on the UI thread, so handleMessage runs there,
	 * where setListAdapter and dismiss belong.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			setListAdapter(adapter);
			progressDialog.dismiss();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applist);
		
		showAd();
		Intent intent = getIntent();
		// Without the extra the list is ordered by use.
		sortOption = intent.getIntExtra("sortOption", SORT_BY_USED);
		show();
		
	}
	
	private void showAd(){
		
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		adView.setVisibility(AdView.VISIBLE);
		adView.requestFocus();
		adView.loadAd(new AdRequest());
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		adView.setLayoutParams(params);
		
		LinearLayout linearlayout = new LinearLayout(this);
		linearlayout.addView(adView);
		// The wrapper fills the whole screen and is added over the applist layout, and bottom
		// gravity places the banner at the bottom edge.
		linearlayout.setGravity(Gravity.BOTTOM);
		ViewGroup.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		addContentView(linearlayout, params2);
	
	}
	
	private void show() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getString(R.string.loading));
		progressDialog.setMessage(getString(R.string.please_wait));
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
		
		thread = new Thread(this);
		thread.start();
		
	}

	@Override
	public void run() {
		DatabaseHelper dbHelper = new DatabaseHelper(this);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		AppTableDao apDao = new AppTableDao(db);
		items = new ArrayList<IconTextArrayItem>();
		int counter = 0;
		map = new HashMap<Integer, Integer>();
		
		List<AppTable> addList;
		// Any value other than SORT_BY_USED gives name order.
		if(sortOption == SORT_BY_USED){
			addList = apDao.selectAllByUsed();
		}else {
			addList = apDao.selectAllByName();
		}
		
		for(AppTable tmpApp: addList) {
			PackageManager pac = this.getPackageManager();
			Intent intentMainLanucher = new Intent();
			intentMainLanucher.setClassName(tmpApp.getPkgName(), tmpApp.getClassName());
			intentMainLanucher.addCategory(Intent.CATEGORY_LAUNCHER);
			List<ResolveInfo> riList = pac.queryIntentActivities(intentMainLanucher, 0);
			// counter advances only when a row is added, so map keys match the adapter positions
			// exactly.
			for (ResolveInfo res : riList) {
				items.add(new IconTextArrayItem(res.activityInfo.loadIcon(pac), String.format("%s", tmpApp.getAppName())));
				map.put(counter, tmpApp.getAppId());
				counter++;
			}
		}
		if(db != null) db.close();
		// The closing blank row has no map entry, so onListItemClick ignores taps on it.
		items.add(new IconTextArrayItem(-1, ""));
		adapter = new IconTextArrayAdapter(this, R.layout.applist_row, items);
		handler.sendEmptyMessage(0);
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// A null here marks a position without an app id, such as the final blank row.
		if(map.get(position) != null){
			startApp(map.get(position));
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuItem item;
		item = menu.add(0, 0, 0, getString(R.string.app_finish));
		item.setIcon(R.drawable.finish);
		item = menu.add(0, 1, 0, getString(R.string.sort_by_name));
		item.setIcon(R.drawable.sort);
		item = menu.add(0, 2, 0, getString(R.string.sort_by_used));
		item.setIcon(R.drawable.sort);
		return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		// The ids 0, 1 and 2 are the ones given to the items in onCreateOptionsMenu.
		switch (item.getItemId()) {
			case 0:
				finish();
			break;
			case 1:
				sortOption = SORT_BY_NAME;
				// Re-running show() starts a new spinner and thread, which replace items, map and
				// adapter.
				show();
			break;
			case 2:
				sortOption = SORT_BY_USED;
				show();
			break;
		}
		return true;
	}
	
	private void startApp(int appId) {
		DatabaseHelper dbHelper = new DatabaseHelper(this);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		AppTableDao apDao = new AppTableDao(db);
		AppTable tmpApp = apDao.selectById(appId);
    	// The count is raised before the launch, so this app moves up in SORT_BY_USED order on the
    	// next load.
    	int useCount = tmpApp.getUseCount();
    	useCount++;
    	tmpApp.setUseCount(useCount);
    	apDao.update(tmpApp);
    	if(db != null) {
    		db.close();
    	}
		Intent intent = new Intent(Intent.ACTION_MAIN,null);
	    intent.addCategory(Intent.CATEGORY_LAUNCHER);
	    intent.setClassName(tmpApp.getPkgName(), tmpApp.getClassName());
	    // FLAG_ACTIVITY_NEW_TASK starts the chosen app in its own task, apart from this list.
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivity(intent);
	}
}
