/*
 * Splash screen that records the device's Android ID, app version code and build fingerprint in a
 * log table, then opens Open_Login after 4.5 seconds and finishes. onCreate gathers these values
 * and tries to connect before starting InsertLogTask, which reads them from the fields. A
 * TextToSpeech engine uses this activity as its init listener; the welcome phrase is spoken once
 * initialization succeeds with US English, and it is also requested from onStart. onDestroy stops
 * the speech engine and closes the connection.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Locale;

//open_main_one
	public class Open_Main_one extends AppCompatActivity implements TextToSpeech.OnInitListener {
		Connection connection;
		Statement statement;
		ResultSet resultSet;
		final Context context = this;
		private TextToSpeech tts;
		ProgressDialog progressDialog;
		/**
		 * All three are set in onCreate before InsertLogTask starts, because the task reads them
		 * from these fields.
		 */
		String androidId;
		int versionCode;
		String fingerprint;
		@SuppressLint("StaticFieldLeak")
		public class InsertLogTask extends AsyncTask<Void, String, String> {
			public InsertLogTask() {
			}

			@Override
			protected void onPreExecute() {

			}

			@Override
			protected String doInBackground(Void... voids) {
				String insert_stat = "";
				// An empty Android ID skips the insert, and a row is written only when a
				// connection exists.
				if (!androidId.isEmpty()) {
					try {
						if (null != connection) {
							// The device values are bound as parameters; the user id and type are
							// fixed literals in the SQL.
							insert_stat = "INSERT INTO Log_Free (User_ID,AndPcID,AndPcType,Version_NO,Device_info)VALUES('99',?,'1',?,?);";
							PreparedStatement preparedStatement = connection.prepareStatement(insert_stat);
							preparedStatement.setString(1, androidId);
							preparedStatement.setString(2, String.valueOf(versionCode));
							preparedStatement.setString(3, fingerprint);
							statement = preparedStatement;
							if (preparedStatement.executeUpdate() > 0) {
								Boolean sucess_connected = true;
							} else {
								Boolean sucess_connected = false;
							}
						}
					} catch (Exception e) {
					}
				}
				return null;
			}
			@Override
			protected void onPostExecute(String message) {
			}
		}

		//----------------------------------------onCreate
		@SuppressLint("HardwareIds")
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.open_main_one);

			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("Please wait...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIcon(android.R.drawable.ic_media_pause);

			androidId = Settings.Secure.getString(
					context.getContentResolver(), Settings.Secure.ANDROID_ID);
			try {
				PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				// versionCode stays 0 if the package lookup fails.
				versionCode = pInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			fingerprint = Build.FINGERPRINT;
			// Initialization completes asynchronously in onInit, and speech only starts from
			// there.
			tts = new TextToSpeech(this, this);
			try {
				if (NetworkChecker.isConnected(context)) {
					connection = DatabaseConnector.getConnection();
				} else {
					Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
				}
			} catch (NullPointerException e) {
				e.getMessage();
				Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
			}

			// Started after the connection attempt because the task reads the connection field.
			new InsertLogTask().execute();
			openLoginDelayed();
		}

		@Override
		protected void onDestroy() {
			// The engine is stopped and shut down before super.onDestroy so it is released along
			// with the activity.
			if (tts != null) {
				tts.stop();
				tts.shutdown();
			}
			if (connection != null) {
				try {
					connection.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.onDestroy();
		}

		@Override    // method called when TTS is initialized
		public void onInit(int status) {
			if (status == TextToSpeech.SUCCESS) {
				// Missing or unsupported language data is logged and nothing is spoken.
				int result = tts.setLanguage(Locale.US);  // change to whatever language you want
				if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
					Log.e("TTS", "This Language is not supported");
				} else {
					speakWelcome();   // method defined below that will say the welcome message

				}
			} else {
				Log.e("TTS", "Initilization Failed!");
			}
		}

		private void speakWelcome() {
			String welcome_msg = "welcome to avosmis plus";   // the message we want to speak
			// QUEUE_FLUSH drops any queued speech, so calls from onInit and onStart replace each
			// other instead of stacking.
			tts.speak(welcome_msg, TextToSpeech.QUEUE_FLUSH, null);  //tts.speak(string text, queue mode, parameters)
			// see official documentations for queue mode and parameters
		}

		@Override
		public void onStart() {    //method called when activity starts
			super.onStart();

			speakWelcome();    // method that says welcome message

		}
		protected void openLoginDelayed() {
			// The no-argument Handler posts to the main thread; after 4500 ms it opens the login
			// screen, and finish removes the splash from the back stack.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Start Login Activity
					Intent i = new Intent(getApplicationContext(), Open_Login.class);
					startActivity(i);
					overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
					finish();

				}
			}, 4500);
		} }
