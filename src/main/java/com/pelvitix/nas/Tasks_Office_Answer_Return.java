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

	String TaskDay;
	int userID;

	ProgressDialog pd;
	final Context c =this;
	Connection con;
	private CoordinatorLayout coordinatorLayout;

	ListView l1;

	ResultSet rs1=null;

	TextView tx_title_data;

	SimpleAdapter ADA=null;

	@SuppressLint("SetTextI18n")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tasks_office_answer_return);
		try {
			if(NetworkChecker.isConnected(c))
			{
				con =DatabaseConnector.getConnection();
			}
			else {
				Toast x = Toast.makeText(c," خطأ فى الاتصال...", Toast.LENGTH_LONG);
				x.show();
			}
		}
		catch (NullPointerException e) {
			e.getMessage();
			Toast x = Toast.makeText(c," خطأ فى الاتصال...", Toast.LENGTH_LONG);
			x.show();
		}
		pd = new ProgressDialog(c);
		pd.setMessage("Please wait...");
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setIcon(android.R.drawable.ic_media_pause);

		ChkCon chkCon = new ChkCon();
		chkCon.execute();

		final Intent intent = getIntent();
		userID = intent.getExtras().getInt("userID");
		TaskDay = intent.getExtras().getString("TaskDay");

		coordinatorLayout = findViewById(R.id.coordinatorLayout);

		final Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setSubtitle("الرد على المهام... ");
		toolbar.setSubtitleTextColor(Color.BLUE);
		setSupportActionBar(toolbar);

		tx_title_data = findViewById(R.id.tx_Issues_data);
		tx_title_data.setText("مهام تاريخ : -  " + TaskDay);

		l1 = findViewById(R.id.lstcountry);

		MyTask myTask = new MyTask();
		myTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (con != null) {
			try {
				con.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}


	@SuppressLint("StaticFieldLeak")
	public class MyTask extends AsyncTask<Void, String, String> {

		String query = "select Tasks_Office_Order , " +
				"cast(Tasks_Office_Day as date ) as Tasks_Office_Day ," +
				"Emp_Name, " +
				"Tasks_Office_Mission , " +
				"Case_Return , " +
				"Tasks_Office_Mission_Return_Time " +
				" from Get_Tasks_Office " +
				"where  Tasks_Office_Order  = ? and Tasks_Office_Day  = ?";

		Boolean isSuccess = false;

		List<Map<String, String>> prolist = null;


		@Override
		protected String doInBackground(Void... strings) {

			// no connection was made in onCreate
			if (con == null) {
				return null;
			}

			try {

				final PreparedStatement statement = con.prepareStatement(query);
				statement.setString(1, String.valueOf(userID));
				statement.setString(2, TaskDay);
				rs1 = statement.executeQuery();

				while (rs1.next()) {

					Map<String, String> datanum = new HashMap<>();

					String xE_TasksOffice_Day = rs1.getString("Tasks_Office_Day");
					datanum.put("TasksOffice_Day", xE_TasksOffice_Day);

					String xPO_PersonName = rs1.getString("Emp_Name");
					datanum.put("PersonName", xPO_PersonName);


					String xE_TasksOffice_Mission = rs1.getString("Tasks_Office_Mission");
					datanum.put("TasksOffice_Mission", xE_TasksOffice_Mission);

					String xE_Mission_Return = rs1.getString("Case_Return");
					datanum.put("Mission_Return", xE_Mission_Return);


					String xE_Mission_Return_Time = rs1.getString("Tasks_Office_Mission_Return_Time");
					datanum.put("Mission_Return_Time", xE_Mission_Return_Time);



					prolist.add(datanum);
				}

				String[] values = new String[]{

						"TasksOffice_Day", "PersonName", "TasksOffice_Mission", "Mission_Return" , "Mission_Return_Time"
				};

				int[] id_views = new int[]{

						R.id.tx_d1, R.id.tx_d2, R.id.tx_d3, R.id.tx_d4, R.id.tx_d5
				};

				ADA = new SimpleAdapter(c, prolist, R.layout.show_tasks_office_card_01, values, id_views);

				statement.cancel();
			}
			catch (SQLException ex) {
			}
			return null;

		}

		@Override
		protected void onPreExecute() {
			prolist = new ArrayList<>();

		}

		@Override
		protected void onProgressUpdate(String... text) {
		}

		@Override
		protected void onPostExecute(String result) {
			l1.setAdapter(ADA);

			if (isSuccess) {
			}
		}
	}

	@SuppressLint("StaticFieldLeak")
	public class ChkCon extends AsyncTask<Void, String, String> {
		String z = "";
		Boolean isSuccess = false;



		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(Void... params) {


			try {
				String r;
				if (con == null) {

					z = "Check Your Internet Access!";
					r= z;

				} else {
					z = "Juristo+ ...";

					r= z;

					isSuccess = true;
				}
			} catch (Exception ex) {
				isSuccess = false;
			}
			return z;
		}

		@Override
		protected void onPostExecute(String r) {
			Snackbar.make(coordinatorLayout, r, Snackbar.LENGTH_LONG).show();
			Toast.makeText(c,r, Toast.LENGTH_SHORT).show();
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
