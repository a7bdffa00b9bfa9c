/*
 * Lists the newspaper types for one legislation type, each with its count of issues, and opens
 * Legislation_EGY_2018 for the tapped entry. onCreate reads the type ID and name from the intent,
 * opens a JDBC connection only when the network is up, and sets up the toolbar, banner ad and list
 * click handler. It then starts CheckConnectionTask. Loading is chained: that task's onPostExecute
 * starts LoadNewspaperTypesTask only if a connection exists, so the query never runs without one.
 * Each list row's map keeps the type ID alongside the display text, and the click handler reads
 * both back to pass on as extras.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.snackbar.Snackbar;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("ALL")
public class Type_Newspaper extends AppCompatActivity {

	Connection connection;

	ResultSet resultSet=null;

	ListView listView;
	TextView tx_title;
	SimpleAdapter adapter=null;

	ProgressDialog pd;
	final Context context =this;

	private CoordinatorLayout coordinatorLayout;

	/**
	 * Taken from the "eg_bid" extra. It filters the query and is forwarded to the next screen.
	 */
	int Legislation_TypeID;
	String Legislation_TypeName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView (R.layout.lawes_main_b);

		Intent intent = getIntent();
		// The caller must supply "eg_bid" and "eg_bname".
		Legislation_TypeID = intent.getExtras().getInt("eg_bid");
		Legislation_TypeName = intent.getExtras().getString("eg_bname");

		try {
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

		pd = new ProgressDialog(context);
		pd.setMessage("Please wait...");
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setIcon(android.R.drawable.ic_media_pause);

		coordinatorLayout =  findViewById(R.id.coordinatorLayout);

		final Toolbar toolbar =  findViewById(R.id.toolbar);
		toolbar.setSubtitle("الموسوعة..");
		toolbar.setSubtitleTextColor(Color.BLUE);
		setSupportActionBar(toolbar);


		listView = findViewById(R.id.lstcountry);
		tx_title = findViewById(R.id.tx_data);
		tx_title.setText(Legislation_TypeName);

		new CheckConnectionTask().execute();

		// Google Ads Initialize إبتداء جوجل إعلانات
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		// Google any Ads إعلان جوجل أية
		final AdView adview = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);
		// Every ad lifecycle event shows a short toast.
		adview.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				Toast.makeText(context, "S", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onAdFailedToLoad(int i) {
				Toast.makeText(context, "F", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onAdLeftApplication() {
				Toast.makeText(context, " F", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onAdLoaded() {
				Toast.makeText(context, " L", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onAdOpened() {
				Toast.makeText(context, " O", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onAdClicked() {
				Toast.makeText(context, " C", Toast.LENGTH_LONG).show();
			}
		});

//----------- ListView on Click Event ----------
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItem returns the map that was added to rows. The cast holds because each row
				// map is created as a HashMap in LoadNewspaperTypesTask.
				HashMap<String, String> datanum = (HashMap<String, String>)adapter.getItem(position);

				// This text includes the count line added in LoadNewspaperTypesTask, so the next
				// screen gets the name, a newline and the count.
				String typeName = datanum.get("Type_Newspaper_Name");
				// Integer.decode reads a leading 0 as octal and 0x as hex, so "12" gives 12 but
				// "010" would give 8.
				int TypeNewspaperID  = Integer.decode(datanum.get("Type_Newspaper_ID"));

				stopService(new Intent(context, Type_Newspaper.class));

				Intent openMain = new Intent(getApplicationContext(),Legislation_EGY_2018.class);

				// The next screen receives the legislation type, the chosen newspaper type ID and
				// its display text.
				openMain.putExtra("Legislation_TypeID",Legislation_TypeID);
				openMain.putExtra("Type_Newspaper_ID", TypeNewspaperID);
				openMain.putExtra("Type_Newspaper_Name", typeName);

				startActivity(openMain);
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (connection != null) {
			try {
				connection.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("StaticFieldLeak")
	public class CheckConnectionTask extends AsyncTask<Void, String, String> {
		String status = "";
		Boolean connected = false;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Void... strings) {
			try {
				if (connection == null) {
					status = "Check Your Internet Access!";
				} else {
					status = "Juristo+ ...";
					connected = true;
				}
			} catch (Exception ex) {
				connected = false;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			Snackbar.make(coordinatorLayout, status, Snackbar.LENGTH_LONG).show();
			if (connected) {
				// This is the only place the list load is started, so without a connection the
				// list stays empty.
				new LoadNewspaperTypesTask().execute();
			}
		}
	}

	@SuppressLint("StaticFieldLeak")
	public class LoadNewspaperTypesTask extends AsyncTask<Void, String, String> {


		/**
		 * Built when the task object is created, after onCreate has set Legislation_TypeID. An ID
		 * of 5 produces "Legislation_Type_ID = '5'", and the year is fixed to 2018.
		 */
		String query = "select Type_Newspaper_ID , Type_Newspaper_Name , Legislation_EGY_Year , Count_Newspaper from Get_Type_Newspaper where Legislation_Type_ID = '" + Legislation_TypeID + "' and Legislation_EGY_Year = '2018'";
		Boolean success = false;

		List<Map<String, String>> rows = null;

		@Override
		protected String doInBackground(Void... strings) {

			try {

				final Statement statement = connection.createStatement();
				resultSet = statement.executeQuery(query);

				while (resultSet.next()) {

					Map<String, String> datanum = new HashMap<>();

					String typeId = resultSet.getString("Type_Newspaper_ID");
					datanum.put("Type_Newspaper_ID", typeId);

					String typeName = resultSet.getString("Type_Newspaper_Name");
					String count = resultSet.getString("Count_Newspaper");
					// The name and the issue count are joined into one entry because only one view
					// is bound per row.
					datanum.put("Type_Newspaper_Name", typeName + "\n" + "عدد الإصدارات  : -  " + count);

					rows.add(datanum);
				}

				String[] values = new String[]{

						"Type_Newspaper_Name"
				};

				// The single key maps to the single view tx_eg_a_name.
				int[] id_views = new int[]{
						// موضع طريقة العرض للترتيب
						R.id.tx_eg_a_name
				};

				// If an SQLException happens before this line, adapter stays null, so the list
				// shows nothing and item clicks would have no adapter to read.
				adapter = new SimpleAdapter(context, rows, R.layout.legal_encyclopedia_card, values, id_views);

				statement.cancel();
			}
			catch (SQLException ex) {
			}
			return null;

		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so rows exists before the loop adds to
			// it.
			rows = new ArrayList<>();

		}

		@Override
		protected void onProgressUpdate(String... text) {
		}

		@Override
		protected void onPostExecute(String result) {
			listView.setAdapter(adapter);

			if (success) {
			}
		}
	}

	/////////////////////// Menu ///////////////////////

	@Override
	public boolean onCreateOptionsMenu (Menu menu){

		// Inflates menu_main and hides add, view and search.
		getMenuInflater().inflate(R.menu.menu_main, menu);

		menu.findItem(R.id.action_add).setVisible(false);
		menu.findItem(R.id.action_view).setVisible(false);
		menu.findItem(R.id.action_search).setVisible(false);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected (MenuItem item){

		int id = item.getItemId();

		if (id == R.id.action_exit) {
			// Exit stops the service intent for this class and closes the screen.
			stopService(new Intent(context, Type_Newspaper.class));
			finish();
			return true;
		}

		// View is consumed without any further action.
		if (id == R.id.action_view) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	}
