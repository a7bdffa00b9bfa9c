/*
 * Shows the task records for one user on one date, read from a SQL database. onCreate opens a JDBC
 * connection only when the network checker reports a connection, then starts ConnectionCheckTask
 * to report whether a connection exists. It then reads userID and TaskDay from the intent and
 * starts TaskLoadTask, which queries with those two values on a background thread. TaskLoadTask
 * turns each row into a map, wraps the maps in a SimpleAdapter, and attaches it to the list on the
 * UI thread. Both tasks share the connection field, and onDestroy closes it.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("ALL")
public class Tasks_Office_Answer_Return extends AppCompatActivity {

	/**
	 * Date text from the "TaskDay" extra, bound as the second query parameter and shown in the
	 * title.
	 */
	String TaskDay;
	/**
	 * Value of the "userID" extra, matched against the Tasks_Office_Order column.
	 */
	int userID;

	ProgressDialog progressDialog;
	final Context context =this;
	Connection connection;
	private CoordinatorLayout coordinatorLayout;

	ListView listView;

	ResultSet resultSet=null;

	TextView tx_title_data;

	SimpleAdapter adapter=null;

	@SuppressLint("SetTextI18n")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tasks_office_answer_return);
		try {
			// When the network is down, connection stays null, and both background tasks check for
			// that.
			if(NetworkChecker.isConnected(context))
			{
				connection =DatabaseConnector.getConnection();
			}
			else {
				Toast toast = Toast.makeText(context," خطأ فى الاتصال...", Toast.LENGTH_LONG);
				toast.show();
			}
		}
		catch (NullPointerException e) {
			e.getMessage();
			Toast toast = Toast.makeText(context," خطأ فى الاتصال...", Toast.LENGTH_LONG);
			toast.show();
		}
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Please wait...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIcon(android.R.drawable.ic_media_pause);

		ConnectionCheckTask connectionCheckTask = new ConnectionCheckTask();
		// AsyncTask.execute runs tasks one after another on a shared executor, so this check
		// finishes before TaskLoadTask starts.
		connectionCheckTask.execute();

		final Intent intent = getIntent();
		// The caller must supply both extras, and they must be read before TaskLoadTask.execute,
		// because its doInBackground reads these fields.
		userID = intent.getExtras().getInt("userID");
		TaskDay = intent.getExtras().getString("TaskDay");

		coordinatorLayout = findViewById(R.id.coordinatorLayout);

		final Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setSubtitle("الرد على المهام... ");
		toolbar.setSubtitleTextColor(Color.BLUE);
		setSupportActionBar(toolbar);

		tx_title_data = findViewById(R.id.tx_Issues_data);
		tx_title_data.setText("مهام تاريخ : -  " + TaskDay);

		listView = findViewById(R.id.lstcountry);

		TaskLoadTask taskLoadTask = new TaskLoadTask();
		taskLoadTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Close failures are only printed, so the activity still finishes its teardown.
		if (connection != null) {
			try {
				connection.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}


	@SuppressLint("StaticFieldLeak")
	public class TaskLoadTask extends AsyncTask<Void, String, String> {

		String query = "select Tasks_Office_Order , " +
				"cast(Tasks_Office_Day as date ) as Tasks_Office_Day ," +
				"Emp_Name, " +
				"Tasks_Office_Mission , " +
				"Case_Return , " +
				"Tasks_Office_Mission_Return_Time " +
				" from Get_Tasks_Office " +
				"where  Tasks_Office_Order  = ? and Tasks_Office_Day  = ?";

		Boolean isSuccess = false;

		List<Map<String, String>> rows = null;


		@Override
		protected String doInBackground(Void... strings) {

			// no connection was made in onCreate
			if (connection == null) {
				// The adapter stays null, so onPostExecute sets a null adapter and the list shows
				// nothing.
				return null;
			}

			try {

				final PreparedStatement statement = connection.prepareStatement(query);
				// The user ID is bound as text, so userID 7 is sent as "7".
				statement.setString(1, String.valueOf(userID));
				statement.setString(2, TaskDay);
				resultSet = statement.executeQuery();

				// Each row becomes one map keyed by the same names listed in values below, which
				// is how SimpleAdapter finds each field.
				while (resultSet.next()) {

					Map<String, String> datanum = new HashMap<>();

					String day = resultSet.getString("Tasks_Office_Day");
					datanum.put("TasksOffice_Day", day);

					String personName = resultSet.getString("Emp_Name");
					datanum.put("PersonName", personName);


					String mission = resultSet.getString("Tasks_Office_Mission");
					datanum.put("TasksOffice_Mission", mission);

					String missionReturn = resultSet.getString("Case_Return");
					datanum.put("Mission_Return", missionReturn);


					String missionReturnTime = resultSet.getString("Tasks_Office_Mission_Return_Time");
					datanum.put("Mission_Return_Time", missionReturnTime);



					rows.add(datanum);
				}

				// values[i] is shown in id_views[i]: for example, "PersonName" goes into tx_d2 and
				// "Mission_Return_Time" into tx_d5.
				String[] values = new String[]{

						"TasksOffice_Day", "PersonName", "TasksOffice_Mission", "Mission_Return" , "Mission_Return_Time"
				};

				int[] id_views = new int[]{

						R.id.tx_d1, R.id.tx_d2, R.id.tx_d3, R.id.tx_d4, R.id.tx_d5
				};

				// Built on the background thread but only attached in onPostExecute. If an
				// SQLException happens before this line, adapter stays null and the list is left
				// empty.
				adapter = new SimpleAdapter(context, rows, R.layout.show_tasks_office_card_01, values, id_views);

				statement.cancel();
			}
			catch (SQLException ex) {
			}
			return null;

		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so rows is non-null when the loop adds
			// to it.
			rows = new ArrayList<>();

		}

		@Override
		protected void onProgressUpdate(String... text) {
		}

		@Override
		protected void onPostExecute(String result) {
			listView.setAdapter(adapter);

			if (isSuccess) {
			}
		}
	}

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
				if (connection == null) {

					message = "Check Your Internet Access!";

				} else {
					message = "Juristo+ ...";

					isSuccess = true;
				}
			} catch (Exception ex) {
				isSuccess = false;
			}
			return message;
		}

		@Override
		protected void onPostExecute(String result) {
			// The message returned from doInBackground arrives here as result and is shown both as
			// a Snackbar and as a Toast.
			Snackbar.make(coordinatorLayout, result, Snackbar.LENGTH_LONG).show();
			Toast.makeText(context,result, Toast.LENGTH_SHORT).show();
			if(isSuccess)
			{
			}
		}
	}

	// open close ربط قائمة الإعدادات البسيطة طبقا لقوائم
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_xsae, menu);

		// These six items are hidden, and items this method does not hide stay in the action bar.
		menu.findItem (R.id.action_edit).setVisible (false);
		menu.findItem (R.id.action_close).setVisible (false);
		menu.findItem (R.id.action_open).setVisible (false);
		menu.findItem (R.id.action_delete).setVisible (false);
		menu.findItem (R.id.action_search).setVisible (false);
		menu.findItem (R.id.action_add).setVisible (false);
		return true;
	}

	//Menu Selection إجرائية إختيار عملية
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		// Both exit and add close the screen. Other ids go to the superclass.
		if (id == R.id.action_exit) {
			finish();
			return true;
		}

		if (id == R.id.action_add) {
			finish();
			return true;
		}


		return super.onOptionsItemSelected(item);
	}

}
