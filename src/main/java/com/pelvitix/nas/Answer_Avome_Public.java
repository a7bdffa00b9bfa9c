/*
 * Screen for sending an answer to a question. It reads the question, user app, client and user ids
 * from the launching Intent, takes free text from an input field, and inserts one row into
 * Consultation_Answer_AvoMe over a JDBC connection. onCreate opens the shared connection only when
 * NetworkChecker reports a network, then runs AnswerPageConnectionCheckTask, which shows in a
 * Snackbar whether that connection exists. The send button builds an InsertAnswerTask that copies
 * the text when it is constructed, after which the field is cleared, and the task reports the
 * insert result as a toast. onDestroy closes the connection when one was opened.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class Answer_Avome_Public extends AppCompatActivity {

	/* declare field */
	Connection connection;
	Statement statement;
	ResultSet resultSet;
	/**
	 * Shows the fixed ser321 string resource, which is set in onCreate.
	 */
	TextView dataView;

	private CoordinatorLayout coordinatorLayout;
	protected final Context context = this;

	ProgressDialog progressDialog;
	/* declare Intent */
	int questionAvoMeId;
	/**
	 * Like questionAvoMeId, these ids are read from Intent extras in onCreate and bound as strings
	 * into the answer row.
	 */
	int userAppId;
	int clientsId;
	int userId;
	/* declare EditText */
	EditText answerEditText;
	/* declare button */
	FloatingActionButton sendButton;


	@SuppressLint("HardwareIds")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		setContentView(R.layout.answer_avome_public);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		try {

			// The connection is opened only when a network is reported; otherwise it stays null,
			// which both tasks read as having no internet access.
			if (NetworkChecker.isConnected(context)) {

				connection = DatabaseConnector.getConnection();

			} else {

				Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG)
						.show();
			}

		} catch (NullPointerException e) {

			// A NullPointerException during the check or connect gets the same toast as having no
			// network, and connection stays null.
			Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG)
					.show();
		}

		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Please wait...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIcon(android.R.drawable.ic_media_pause);

		/* get id of Intent */
		Intent intent = getIntent();
		// getExtras() returns null when the launching Intent has no extras, so callers must always
		// pass them; a missing key reads as 0.
		Bundle bundle = intent.getExtras();
		// userId is later bound to Question_AvoMe_User_App_ID, not to User_App_ID.
		userId = bundle.getInt("userID");
		questionAvoMeId = intent.getExtras().getInt("questionAvoMeID");
		userAppId = intent.getExtras().getInt("userAppID");
		clientsId = intent.getExtras().getInt("clientsID");


		Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Use Snackbar
		/* coordinatorLayout */ 
		coordinatorLayout = findViewById(R.id.coordinatorLayout);
		/* toolbar */
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setSubtitle("  استشارتى ..");
		toolbar.setSubtitleTextColor(Color.BLUE);
		setSupportActionBar(toolbar);

		/* widget id */
		dataView = findViewById(R.id.tx_data);
		dataView.setText(getResources().getString(R.string.ser321));
		answerEditText = findViewById(R.id.ed_Tasks_Office_Mission);

		// Its Snackbar is built in onPostExecute on the UI thread after onCreate returns, once
		// coordinatorLayout has been found.
		new AnswerPageConnectionCheckTask().execute();

		// max length check
		answerEditText.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {

			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			// A trimmed length of 250 or more sets an error (together the two tests mean length >
			// 249); a raw length under 250 does nothing; the focused branch runs only when the raw
			// text is 250 or more but trimmed is under 250, e.g. 248 letters plus two trailing
			// spaces. No remaining count is shown.
			public void onTextChanged(CharSequence dataSource, int start,
					int before, int count) {
				if (answerEditText.getText().toString().trim().length() == 250 || answerEditText.getText().toString().trim().length() > 249) {
					answerEditText.setError("أٌقصى عدد للحروف 350 حرفا !");
				} else if (answerEditText.getText().toString().length() < 250 ) {

				} else if (answerEditText.isFocused()) {
					answerEditText
							.setError("ادخل نص لا يزيد عن 150 حرفا !");
				}
			}
		});

		/* buttons id */
		sendButton = findViewById(R.id.but_Send);

		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The task constructor captures the trimmed text, so it must be created before
				// clearInput empties the field.
				new InsertAnswerTask().execute();
				clearInput();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when the network check failed, so only an opened connection is closed.
		if (connection != null) {
			try {
				connection.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void clearInput() {
		answerEditText.setText("");
	}

	/* menu */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_ax, menu);

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {


		// Back finishes with the close animation, and the event still goes on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.activity_close_enter,
					R.anim.activity_close_exit);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			// Exit closes the screen with the same animation as the back key.
			case R.id.action_exit:
				finish();
				overridePendingTransition(R.anim.activity_close_enter,
						R.anim.activity_close_exit);
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}

	}

	/* class Connection Task */
	@SuppressLint("StaticFieldLeak")
	public class AnswerPageConnectionCheckTask extends
			AsyncTask<Void, String, String> {
		String message = "";
		Boolean isSuccess = false;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Void... params) {

			try {

				// Only checks whether the connection field is non-null; nothing is sent to the
				// database.
				if (connection == null) {
					message = "Check Your Internet Access!";
					isSuccess = false;
				} else {
					message = "Avosmis plus ...";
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
			if (isSuccess) {

			}
		}

	}

	/* class Insert Answer Task */
	@SuppressLint("StaticFieldLeak")
	public class InsertAnswerTask extends AsyncTask<Void, String, String> {
		/**
		 * Trimmed snapshot of the field taken on the UI thread, so doInBackground never touches
		 * the view.
		 */
		String answerText;
		String resultMessage = "";
		Boolean isSuccess = false;

		public InsertAnswerTask() {
			answerText = answerEditText.getText().toString().trim();
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Void... params){

			// Blank input skips the database and only sets the message.
			if (answerText.trim().length() == 0){
				resultMessage = "يجب ادخال البيانات ... ";
			}else{
				try {
					if (connection == null) {
						resultMessage = "Check Your Internet Access!";
					} else {
						// All five columns are bound as parameters; the ids go in as strings, e.g.
						// questionAvoMeId 12 is bound as "12".
						String query = "INSERT INTO Consultation_Answer_AvoMe ("
								+ "Question_AvoMe_ID,"
								+ "User_App_ID,"
								+ "Clients_ID,"
								+ "Question_AvoMe_User_App_ID,"
								+ "Answer_AvoMe_Data)"
								+ "VALUES(?,?,?,?,?);";

						PreparedStatement preparedStatement = connection.prepareStatement(query);
						preparedStatement.setString(1, String.valueOf(questionAvoMeId));
						preparedStatement.setString(2, String.valueOf(userAppId));
						preparedStatement.setString(3, String.valueOf(clientsId));
						preparedStatement.setString(4, String.valueOf(userId));
						preparedStatement.setString(5, answerText);
						statement = preparedStatement;
						// A positive inserted row count counts as success; zero rows gives
						// "Invalid!".
						if (preparedStatement.executeUpdate() > 0) {
							resultMessage = "successful";
							isSuccess = true;
						} else {
							resultMessage = "Invalid!";
							isSuccess = false;

						}
					}

				} catch (Exception ex) {
					// Every exception maps to the same "Invalid!" message and drops the cause.
					isSuccess = false;
					resultMessage = "Invalid!";
				}
			}


			return resultMessage;
		}

		@Override
		protected void onPostExecute(String r) {
			// Shows the resultMessage field, which holds the same value as r.
			Toast.makeText(context,resultMessage, Toast.LENGTH_SHORT).show();
		}

	}

}
