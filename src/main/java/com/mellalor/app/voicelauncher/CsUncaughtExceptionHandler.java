/*
 * Writes the stack trace of an uncaught exception to a private file, then hands the exception on
 * to the handler that was the default when this one was built. On a later start, SendBugReport
 * reads that file, deletes it and shows a dialog offering to send its text in an ACTION_SEND mail
 * intent.
 */
package com.mellalor.app.voicelauncher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;

/**
 * 未処理例外を保存し、次回起動時に送信を促す
 */
public class CsUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler
{
	/** バグレポートのファイル名 */
	private static final String BUG_REPORT_FILE = "bug_report.txt";
	private Context context;
	/** 以前の既定のハンドラ */
	private Thread.UncaughtExceptionHandler defaultHandler;

	public CsUncaughtExceptionHandler( Context context )
	{
		this.context = context;
		// Read here, so the handler must be constructed before it is installed as the default;
		// built afterwards it would chain to itself.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	/**
	 * スタックトレースを保存して既定のハンドラへ渡す
	 */
	public void uncaughtException( Thread thread, Throwable ex )
	{
		try {
			// MODE_PRIVATE replaces any earlier report, so only the latest crash is kept; write
			// errors are ignored so the hand-off below still runs.
			PrintWriter writer = new PrintWriter( context.openFileOutput( BUG_REPORT_FILE, Context.MODE_PRIVATE ));
			ex.printStackTrace( writer );
			writer.close();
		} catch ( Exception e ) {
		}
		if ( defaultHandler != null ) {
			// Passing the exception on lets the previous handler finish the crash as usual.
			defaultHandler.uncaughtException( thread, ex );
		}
	}

	/**
	 * 保存されたバグレポートの送信ダイアログ表示
	 * @param activity 表示するActivity
	 */
	public static void SendBugReport( final Activity activity )
	{
		File file = activity.getFileStreamPath( BUG_REPORT_FILE );
		if ( ! file.exists() ) {
			return;
		}
		byte[] data = new byte[ ( int ) file.length() ];
		try {
			FileInputStream in = new FileInputStream( file );
			in.read( data );
			in.close();
		} catch ( Exception e ) {
		}
		// 一度だけ送信を促す
		file.delete();
		final String report = new String( data );
		new AlertDialog.Builder( activity )
				.setTitle( R.string.error )
				.setMessage( R.string.error_report )
				.setPositiveButton( activity.getString( R.string.post ), new DialogInterface.OnClickListener() {
					public void onClick( DialogInterface dialog, int which ) {
						Intent intent = new Intent( Intent.ACTION_SEND );
						intent.setType( "message/rfc822" );
						intent.putExtra( Intent.EXTRA_SUBJECT, activity.getString( R.string.error ));
						intent.putExtra( Intent.EXTRA_TEXT, report );
						activity.startActivity( intent );
					}
				})
				.setNegativeButton( activity.getString( R.string.cancel ), null )
				.show();
	}
}
