/*
 * Starts VoiceInputActivity for a result, takes the recognized phrases from its
 * "voice_search_result" extra and looks each one up in the app table. It then passes the combined
 * matching app ids and the space-joined phrases to SearchResultActivity. When the "precisionMode"
 * preference is "2", the candidates are narrowed to apps whose stored keyword list holds one of
 * the phrases exactly, ignoring case. The activity sets no layout and finishes once the result is
 * handled.
 */
package com.mellalor.app.voicelauncher;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SearchActivity extends Activity {
	/**
	 * onActivityResult checks this code so that it acts only on the voice input result.
	 */
	private static final int REQUEST_CODE = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Voice input is requested at once on creation, because this activity has nothing of its
		// own to display.
		search();
	}
	
	@Override
	protected void onStart() {
	    super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// finish() sits in finally so the activity closes after every result, including cancelled
		// or failed ones.
		try {
			if(requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
				try{
					ArrayList<String> results = data.getStringArrayListExtra("voice_search_result");
					query(results);
				}catch(Exception e) {
					// Any exception from reading the extra or querying, such as null data, ends in
					// this short toast instead of a crash.
					Toast.makeText(this, getString(R.string.search_failed_simple), Toast.LENGTH_SHORT).show();
				}
			}
		}finally {
			finish();
		}
	}
	
	private void search() {
		Intent tmpIntent = new Intent(this, VoiceInputActivity.class);
		startActivityForResult(tmpIntent, REQUEST_CODE);
	}
	
	private void query(List<String> keywords) {
		DatabaseHelper dbHelper = new DatabaseHelper(this);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		AppTableDao apDao = new AppTableDao(db);
		List<AppTable> resultList = null;
		// A set keeps each app once even when several phrases match it, e.g. "mail" and "email"
		// both hitting app 7 give {7}.
		Set<Integer> appIdList = new HashSet<Integer>();
		String words = new String();
		for(String keyword : keywords) {
			// Each phrase is appended with a trailing space, e.g. ["map","maps"] gives "map maps
			// ", which the result screen splits on spaces.
			words += String.format("%s ", keyword);
			resultList = apDao.selectByKeyword(keyword);
			for(AppTable tmpApp : resultList) {
				if(tmpApp != null) appIdList.add(tmpApp.getAppId());
			}
		}
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		// A missing preference counts as "1", which keeps every partial match.
		String precisionMode = pref.getString("precisionMode", "1");
		if(precisionMode.equals("2")) {
			comp_serach(keywords, appIdList, apDao);
		}
		// The database is closed only after comp_serach, because that method still reads through
		// apDao.
		if(db != null) db.close();
		show(appIdList, words);
	}
	
	// Keeps only the apps that have a keyword exactly matching one of the input words
	private void comp_serach(List<String> inputKeywords, Set<Integer> appIdList, AppTableDao apDao) {
		// Removal goes through the iterator because removing from the set during a for-each loop
		// throws ConcurrentModificationException.
		for(Iterator<Integer> itr = appIdList.iterator(); itr.hasNext(); ){
			int id = itr.next();
			boolean isHit = false;
		    AppTable tmpApp = apDao.selectById(id);
		    // Stored keywords form one semicolon-separated string, e.g. "mail;gmail;inbox" splits
		    // into three entries.
		    String[] keywords = tmpApp.getKeywords().split(";");
		    for(int cnt = 0; cnt < keywords.length; cnt++) {
				for(String inputWord : inputKeywords) {
					// Both words are lower-cased before the compare.
					if(inputWord.toLowerCase().equals(keywords[cnt].toLowerCase())) {
						isHit = true;
						break;
					}
				}
				if(isHit) break;
			}
		    if(isHit == false) {
		    	itr.remove();
		    }
		}
	}
	
	private void show(Set<Integer> appIdList, String keywords) {
		ArrayList<Integer> resultList = new ArrayList<Integer>(appIdList);
		Intent intent = new Intent(this, SearchResultActivity.class);
		// The set is copied into an ArrayList because the extra needs one, so the ids keep the
		// HashSet's iteration order.
		intent.putIntegerArrayListExtra("id", resultList);
		intent.putExtra("keywords", keywords);
		startActivity(intent);
		finish();
	}
}
