/*
 * Screen where a user types one free-text question and sends it as a new row of the User_Questions
 * table over a JDBC connection opened in onCreate. onCreate opens the shared connection only when
 * NetworkChecker reports a network, then starts ConnectionCheckTask, which reports in a Snackbar
 * whether that connection exists. The add menu item builds an InsertQuestionTask, which copies the
 * text when it is constructed, and then the field is cleared. The task inserts the text with the
 * device's ANDROID_ID and the app version code and shows the outcome as a toast. The connection
 * field is shared by both tasks and is closed in onDestroy.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class Add_User_Questions_Free extends AppCompatActivity {

	/* declare field */
	Connection connection;
	Statement statement;
	ResultSet resultSet;

	protected final Context context = this;

	ProgressDialog progressDialog;
	private CoordinatorLayout coordinatorLayout;

	/**
	 * Filled from PackageInfo in onCreate and stored as the Version_NO column; it stays 0 if the
	 * package lookup throws.
	 */
	int versionCode;
	/**
	 * Device ANDROID_ID read in onCreate and bound as the User_android_id column of each inserted
	 * question.
	 */
	String androidId;
	/* declare EditText */
	EditText missionEditText;


	@SuppressLint("HardwareIds")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add_user_questions);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		try {

			// The connection is opened only when a network is reported; otherwise it stays null,
			// and both tasks below treat null as having no internet access.
			if (NetworkChecker.isConnected(context)) {

				connection = DatabaseConnector.getConnection();

			} else {

				Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG)
						.show();
			}

		} catch (NullPointerException e) {

			// A NullPointerException from the check or the connector gets the same toast as having
			// no network, and connection stays null.
			Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG)
					.show();
		}

		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Please wait...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIcon(android.R.drawable.ic_media_pause);

		// onPostExecute runs on the UI thread after onCreate returns, so coordinatorLayout is
		// already assigned when this task builds its Snackbar.
		new ConnectionCheckTask().execute();

		androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			// If getPackageInfo throws, this assignment is skipped and versionCode keeps its
			// default of 0.
			versionCode = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Use Snackbar
		 coordinatorLayout = findViewById(R.id.coordinatorLayout);
		/* tool bar */
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setSubtitle(" خدمة العملاء  ..");
		toolbar.setSubtitleTextColor(Color.BLUE);
		// Registering the toolbar as the action bar is what routes the menu callbacks below to
		// this toolbar.
		setSupportActionBar(toolbar);

		/* widgets id */
		missionEditText = findViewById(R.id.ed_Tasks_Office_Mission);

		// max length with remaining character count
		missionEditText.addTextChangedListener(new TextWatcher() {

			int counter ;
			public void afterTextChanged(Editable s) {

			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			// Checks run in order: a trimmed length of 150 or more sets an error; otherwise a raw
			// length under 150 shows the remaining count, e.g. 140 characters gives counter 10 and
			// the hint "10 /150"; the last branch runs only when the raw text is 150 or more but
			// trimming brings it under 150, i.e. when the text has edge whitespace.
			public void onTextChanged(CharSequence dataSource, int start,
									  int before, int count) {
				// remaining characters
				if (missionEditText.getText().toString().trim().length() == 150 || missionEditText.getText().toString().trim().length() > 150) {
					missionEditText.setError("أٌقصى عدد للحروف 350 حرفا !");
				} else if (missionEditText.getText().toString().length() < 150) {
					// dataSource holds the same text as the field, so the count includes spaces.
					counter = (150 - dataSource.toString().length());
					missionEditText.setError(counter + " /150");
				} else if (missionEditText.isFocused()) {
					missionEditText
							.setError("ادخل نص لا يزيد عن 150 حرفا !");
				}
			}
		});


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// connection is null when the network check failed, so it is closed only when one was
		// opened.
		if (connection != null) {
			try {
				connection.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void clearInput() {
		missionEditText.setText("");
	}

	/* menu */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_xsae, menu);

		// The shared menu_xsae menu is reused and these items are hidden; add and exit are the
		// actions handled below.
		menu.findItem(R.id.action_edit).setVisible(false); // set false

		menu.findItem(R.id.action_close).setVisible(false); // set false

		menu.findItem(R.id.action_open).setVisible(false); // set false

		menu.findItem(R.id.action_delete).setVisible(false); // set false

		menu.findItem(R.id.action_search).setVisible(false); // set false

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes with the close animation, and the key event is still passed on to super
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(context, Add_User_Questions_Free.class);
			context.stopService(intent);

			finish();
			overridePendingTransition(R.anim.activity_close_enter,
					R.anim.activity_close_exit);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			case R.id.action_add:
				// The task constructor reads the field before clearInput empties it, so the order
				// must stay; swapping the two lines would insert nothing and report the
				// empty-input message instead.
				new InsertQuestionTask().execute();
				clearInput();
				return true;

			case R.id.action_exit:
				finish();
				overridePendingTransition(R.anim.activity_close_enter,
						R.anim.activity_close_exit);
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}

	}

	/* class Insert Question Task */
	@SuppressLint("StaticFieldLeak")
	public class InsertQuestionTask extends AsyncTask<Void, String, String> {
		/**
		 * Trimmed snapshot of the field taken on the UI thread, so doInBackground never reads the
		 * view.
		 */
		String questionText;
		String resultMessage = "";
		Boolean isSuccess = false;

		public InsertQuestionTask() {
			questionText = missionEditText.getText().toString().trim();
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(Void... params) {

			// Empty or whitespace-only input skips the database entirely and only sets the
			// message.
			if (questionText.trim().length() == 0){
				resultMessage = "يجب ادخال البيانات ... ";
			}else{
				try {

					if (connection == null) {
						resultMessage = "Check Your Internet Access!";
					} else {

						// The question, device id and version are bound as parameters; User_Case
						// and AndPcType are fixed literals, '2' and '1', inside the SQL.
						String query = "INSERT INTO User_Questions ("
								+ "User_Questions_Name,"
								+ "User_android_id,"
								+ "Version_NO,"
								+ "User_Case,"
								+ "AndPcType)"
								+ "VALUES(?,?,?,'"
								+ "2" + "','" // case
								+ "1');";

						PreparedStatement preparedStatement = connection.prepareStatement(query);
						preparedStatement.setString(1, questionText);
						preparedStatement.setString(2, androidId);
						preparedStatement.setString(3, String.valueOf(versionCode));
						statement = preparedStatement;
						// executeUpdate returns the inserted row count; any count above zero is
						// treated as success.
						int rows = preparedStatement.executeUpdate();
						if (rows > 0) {
							resultMessage = "successful";
							isSuccess = true;
						} else {
							resultMessage = "Invalid!";
							isSuccess = false;

						}
					}
				} catch (Exception ex) {
					// Any SQL or driver exception collapses into the same "Invalid!" message,
					// without the cause.
					isSuccess = false;
					resultMessage = "Invalid!";

				}
			}


			return resultMessage;
		}

		@Override
		protected void onPostExecute(String r) {
			// Shows the resultMessage field, which holds the same value as r.
			Toast.makeText(context, resultMessage, Toast.LENGTH_SHORT).show();
		}

	}

	/* class Connection Task */
	@SuppressLint("StaticFieldLeak")
	public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
		String message = "";
		Boolean isSuccess = false;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Void... params) {

			try {

				// Only checks whether the connection field is non-null; no query is sent.
				if (connection == null) {
					message = "Check Your Internet Access!";
					isSuccess = false;
				} else {
					message = "avosmis plus ...";
					isSuccess = true;
				}

			} catch (Exception ex) {
				isSuccess = false;
				message = ex.getMessage();
			}
			return null;

		}

		@Override
		protected void onPostExecute(String r) {

			// Use Snackbar
			Snackbar snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);
			snackbar.show();

			if(isSuccess){
			}
		}

	}


}
