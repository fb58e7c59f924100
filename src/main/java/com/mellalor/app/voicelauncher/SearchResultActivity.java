/*
 * Takes the app ids and the spoken phrases from the search step and acts on how many ids there
 * are. With several ids it opens a chooser dialog, with exactly one it launches that app, and with
 * none it shows a failure toast listing the phrases. Launching first raises the app's use count in
 * the app table, then starts it through a launcher intent. The map field, filled by showDialog and
 * read by the dialog's click listener, turns a chosen row position back into an app id.
 */
package com.mellalor.app.voicelauncher;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchResultActivity extends ListActivity {
	/**
	 * Keys are row positions counted only over the rows actually added, so an id with no resolving
	 * activity leaves no gap.
	 */
	private HashMap<Integer, Integer> map;
	private String inputKeywords;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		List<Integer> appIdList = intent.getIntegerArrayListExtra("id");
		inputKeywords = intent.getStringExtra("keywords");
		if(appIdList.size() > 1){
			showDialog(appIdList);
		}else if(appIdList.size() == 1){
			for(int id : appIdList){
				startApp(id);
				// The activity only dispatches, so it closes right after starting the app.
				finish();
			}
		}else{
			failMessage(inputKeywords);
			finish();
		}
	}
	
	private void failMessage(String keywords){
		StringBuffer message = new StringBuffer(getString(R.string.search_failed));
		// String.split drops trailing empty strings, so "map maps " yields "・map\n・maps\n" with no
		// blank bullet.
		for(String s : keywords.split(" ")) {
			message.append(String.format("・%s\n", s));
		}
		Toast.makeText(this,message, Toast.LENGTH_LONG).show();
	}
	
	private void startApp(int appId) {
		DatabaseHelper dbHelper = new DatabaseHelper(this);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		AppTableDao apDao = new AppTableDao(db);
		AppTable tmpApp = apDao.selectById(appId);
    	// The count is saved before the launch check, so it rises even when the component can no
    	// longer be resolved.
    	int useCount = tmpApp.getUseCount();
    	useCount++;
    	tmpApp.setUseCount(useCount);
    	apDao.update(tmpApp);
		Intent intent = new Intent(Intent.ACTION_MAIN,null);
	    intent.addCategory(Intent.CATEGORY_LAUNCHER);
	    intent.setClassName(tmpApp.getPkgName(), tmpApp.getClassName());
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    // An empty list means no activity answers this component with the default category, so the
	    // failure toast is shown instead of a launch.
	    List<ResolveInfo> rlist = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
	    if(rlist.size() == 0) {
	    	failMessage(inputKeywords);
	    	db.close();
	    }else{
	    	if(db != null) {
	    		db.close();
	    	}
	    	startActivity(intent);
	    }
	}
	
	private void showDialog(List<Integer> ids){
		DatabaseHelper dbHelper = new DatabaseHelper(this);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		AppTableDao apDao = new AppTableDao(db);
		
		List<IconTextArrayItem> items = new ArrayList<IconTextArrayItem>();
		ListAdapter listadapter = null;
		map = new HashMap<Integer, Integer>();
		int counter = 0;
		for(Integer id : ids){
			AppTable tmpApp = apDao.selectById(id);
			if(tmpApp != null) {
				PackageManager pac = this.getPackageManager();
				Intent intentMainLanucher = new Intent();
				intentMainLanucher.setClassName(tmpApp.getPkgName(), tmpApp.getClassName());
				intentMainLanucher.addCategory(Intent.CATEGORY_LAUNCHER);
				// One row is added per resolved activity, and an app with no resolving activity
				// gets no row.
				List<ResolveInfo> riList = pac.queryIntentActivities(intentMainLanucher, 0);
				for (ResolveInfo res : riList) {
					items.add(new IconTextArrayItem(res.activityInfo.loadIcon(pac), tmpApp.getAppName()));
					map.put(counter, tmpApp.getAppId());
					counter++;
				}
			}
		}
		listadapter = new IconTextArrayAdapter(this, R.layout.dialog, items);
		if(db != null) db.close();
		show(listadapter);
	}
	
	private void show(ListAdapter adapter){
		new AlertDialog.Builder(this)
		.setTitle(getString(R.string.some_app_find))
		.setAdapter(adapter, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the tapped row position, which map turns into the app id.
				startApp(map.get(which));
				finish();
			}
		})
		.setOnCancelListener(new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the chooser closes the activity without starting anything.
				finish();
			}
		})
		.show();
	}
}
