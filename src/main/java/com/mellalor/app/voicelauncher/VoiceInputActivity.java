/*
 * Has no UI of its own: on create it starts the platform speech recognizer for free-form speech,
 * and when that answers it returns the candidate list to its caller under "voice_search_result"
 * and finishes.
 */
package com.mellalor.app.voicelauncher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.widget.Toast;

/**
 * 音声認識を呼び出し、候補を"voice_search_result"で呼出し元へ返す
 */
public class VoiceInputActivity extends Activity
{
	/** 音声認識の呼出しの識別子 */
	private static final int REQUEST_CODE = 0;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		Intent intent = new Intent( RecognizerIntent.ACTION_RECOGNIZE_SPEECH );
		intent.putExtra( RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM );
		try {
			startActivityForResult( intent, REQUEST_CODE );
		} catch ( ActivityNotFoundException e ) {
			// No recognizer can take the intent, so the caller gets RESULT_CANCELED right away
			// instead of waiting.
			Toast.makeText( this, getString( R.string.no_voice_api ), Toast.LENGTH_LONG ).show();
			setResult( RESULT_CANCELED );
			finish();
		}
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		// A cancel or any other request code gives RESULT_CANCELED; data is read only on
		// RESULT_OK.
		if ( requestCode == REQUEST_CODE && resultCode == RESULT_OK ) {
			Intent result = new Intent();
			result.putStringArrayListExtra( "voice_search_result",
					data.getStringArrayListExtra( RecognizerIntent.EXTRA_RESULTS ));
			setResult( RESULT_OK, result );
		} else {
			setResult( RESULT_CANCELED );
		}
		finish();
	}
}
