/*
 * Shows the places linked to the signed-in user, read from a SQL database through a JDBC
 * connection that is opened in onCreate and closed in onDestroy. After the network check and
 * connection attempt, CheckConnectionTask reports the outcome in a snackbar and, only when a
 * connection exists, starts LoadPlacesTask. That task refills the shared places list off the UI
 * thread, and its onPostExecute binds the list through PlacesAdapter to the list view. Each card
 * has four action views, and each one opens another screen with the user id, the user check id and
 * the tapped place's id as extras.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

//my_office

	public class My_Office_Work extends AppCompatActivity {
		/**
		 * Shared by both background tasks and closed in onDestroy; it stays null when the device
		 * is offline, and each task tests it before querying.
		 */
		Connection connection;
		ResultSet resultSet;
		/**
		 * Created only after a load succeeds, so it stays null until then.
		 */
		My_Office_Work.PlacesAdapter adapter;
		/**
		 * Written on the background thread by LoadPlacesTask and read in its onPostExecute to
		 * decide whether to bind the adapter.
		 */
		private boolean hasData = false;
		final Context context = this;
		/**
		 * userId and userCheckId come from the launching intent; userCheckId chooses the query,
		 * with 0 giving the place view and values above 0 giving the employee view. placeId holds
		 * the id of the last tapped card.
		 */
		int userId,userCheckId, placeId;
		ProgressDialog progressDialog;
		ListView listView;
		/**
		 * The same list object is handed to the adapter, so clearing or refilling it here changes
		 * what the adapter reports.
		 */
		private ArrayList<CaseRecord> places;

        //Setup On Create
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.my_office);
			// Created before any task runs, because LoadPlacesTask clears it first thing.
			places = new ArrayList<CaseRecord>();

			//Snackebar
			coordinator = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

			//ProgressBar
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("Please wait...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIcon(android.R.drawable.ic_media_pause);

			Intent intent = getIntent();
			android.os.Bundle b = intent.getExtras();
			// Bundle.getInt returns 0 for an absent key, so a launch without user_chackID falls
			// into the place query below.
			userId = b.getInt("userID");
			userCheckId = intent.getExtras().getInt("user_chackID");
			if(userCheckId==0){
			}else if(userCheckId>0){}

			//Actionbar
			final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			toolbar.setSubtitle(" مكتبى ..");
			toolbar.setSubtitleTextColor(Color.BLUE);
			setSupportActionBar(toolbar);

            //List
			listView = (ListView) findViewById(R.id.lstcountry);

			//checkconnection
			try {
				// The connection is requested only when the network checker reports connectivity;
				// a NullPointerException here shows the same toast as the offline branch.
				if(NetworkChecker.isConnected(context)){
					connection = DatabaseConnector.getConnection();
					// Started after the connection attempt because the task only reads the
					// connection field and opens nothing itself.
					new CheckConnectionTask().execute();

				}else {
					Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
				}
			}catch (NullPointerException e){
				e.getMessage();
				Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();

			}
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Null when offline; closing here releases the connection that both tasks used.
			if (connection != null) {
				try {
					connection.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

        //check connection
		@SuppressLint("StaticFieldLeak")
		public class CheckConnectionTask extends AsyncTask<Void, String, String> {

			/**
			 * Both are set in doInBackground and read back in onPostExecute on the UI thread.
			 */
			String message = "";
			Boolean connected = false;

			@Override
			protected void onPreExecute() {
			}
			@Override
			protected String doInBackground(Void... voids) {
				try {
					// No network call happens here; the outcome depends only on whether onCreate
					// obtained a connection.
					if (connection == null) {
						message = "Check Your Internet Access!";
					} else {
						connected = true;
						message = "avosmis plus ...";
					}
				} catch (Exception exc) {
					connected = false;
					message = exc.getMessage();
				}
				return message;
			}
			@Override
			protected void onPostExecute(String message) {
				Snackbar.make(coordinator, message, Snackbar.LENGTH_LONG).show();
				// Chaining the load here means it never starts without a non-null connection.
				if (connected){
					new My_Office_Work.LoadPlacesTask().execute("");
				}
			}
		}

		//Load data
		@SuppressLint("StaticFieldLeak")
		private class LoadPlacesTask extends AsyncTask<String, String, String> {

			//create a string to save the Result
			String result = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
			String query;

			@Override
			protected void onPreExecute() {
			}
			@Override
			protected String doInBackground(String... strings) {
				// Cleared first so that a repeated load replaces rows instead of appending
				// duplicates to the list the adapter shows.
				places.clear();
				try {
					if (connection == null) {
						hasData = false;
					} else {
						// Example: with userId 12, userCheckId 0 queries V_AND_Place where
						// User_App_ID is '12', and userCheckId 5 queries V_AND_Place_Emp where
						// Emp_ID is '12'.
						if(userCheckId==0){
							query = "select Place_ID,Place_Name ,Place_Disc , cities_name ,Place_Address_Disc ,Place_Num_Creation  From V_AND_Place where User_App_ID = '"+ userId +"'";
						}else if(userCheckId>0){
							query ="select Emp_ID , Place_ID,Place_Name ,Place_Disc , cities_name ,Place_Address_Disc ,Place_Num_Creation  From V_AND_Place_Emp where Emp_ID = '"+ userId + "'";
						}
						Statement stmt = connection.createStatement();
						resultSet = stmt.executeQuery(query);
						if (resultSet != null) {
							while (resultSet.next()) {
								// The per-row try lets one unreadable row be logged and skipped
								// while the remaining rows still load.
								try {
									places.add(new CaseRecord(resultSet.getString("Place_Name"),resultSet.getString("Place_Disc"),resultSet.getString("cities_name"),resultSet.getString("Place_Address_Disc"),resultSet.getString("Place_Num_Creation"),resultSet.getString("Place_ID")));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// Any non-null result set counts as success, so zero rows still gives
							// "Data Found" and binds an empty list.
							stmt.cancel();
							result = "Data Found";
							hasData = true;
						} else {
							result = "No Data found!";
							hasData = false;

						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					// The full stack trace becomes the returned result in place of the default
					// message; onPostExecute does not display it.
					StringWriter writer = new StringWriter();
					ex.printStackTrace(new PrintWriter(writer));
					result = writer.toString();
					hasData = false;

				}
				return result;
			}
			@Override
			protected void onPostExecute(String r) {
				// Only a successful load builds a new adapter; after a failure the list keeps
				// whatever it showed before.
				if (hasData) {
					try {
						adapter = new My_Office_Work.PlacesAdapter(places, context);
						listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
						listView.setAdapter(adapter);
					} catch (Exception e) {

					}
				}
			}
		}

		//create Adapter PlacesAdapter
		public class PlacesAdapter extends BaseAdapter {
			/**
			 * The activity's own list, not a copy, so getCount follows every later clear and
			 * reload.
			 */
			public List<CaseRecord> places;
			ArrayList<CaseRecord> placesCopy;
			private PlacesAdapter(List<CaseRecord> result, Context context) {
				places = result;
				placesCopy = new ArrayList<CaseRecord>();
				placesCopy.addAll(places);
			}
			@Override
			public int getCount() {
				return places.size();
			}
			@Override
			public Object getItem(int position) {
				return position;
			}
			@Override
			public long getItemId(int position) {
				return position;
			}
			/**
			 * Caches the card's views in the row tag so recycled rows skip the findViewById
			 * lookups.
			 */
			public class PlaceViewHolder {

				TextView placeName;
				TextView placeDesc;
				TextView cities;
                TextView placeCreation;
                TextView placeNumCreation;
				TextView moveIssuesView;
				TextView issuesView;
                TextView addIssuesView;
                TextView legalWarningsView;
			}
			@Override
			public View getView(int position,View listItem, ViewGroup parent) {
				PlaceViewHolder viewHolder;
				try {
					// A null listItem means no recycled row is available; a new card is inflated
					// and tagged, otherwise the holder is read back from the tag.
					if (listItem == null) {
						LayoutInflater inflater = getLayoutInflater();
						listItem = inflater.inflate(R.layout.create_office_card, parent, false);
						viewHolder = new PlaceViewHolder();
						viewHolder.placeName = (TextView) listItem.findViewById(R.id.PlaceName);
						viewHolder.placeDesc = (TextView) listItem.findViewById(R.id.Place_Disc);
						viewHolder.cities = (TextView) listItem.findViewById(R.id.citiesname);
                        viewHolder.placeCreation = (TextView) listItem.findViewById(R.id.PlaceCreation);
                        viewHolder.placeNumCreation = (TextView) listItem.findViewById(R.id.Place_NumCreation);
                        viewHolder.moveIssuesView = (TextView) listItem.findViewById(R.id.tx1);
						viewHolder.issuesView = (TextView) listItem.findViewById(R.id.tx2);
                        viewHolder.addIssuesView = (TextView) listItem.findViewById(R.id.tx3);
                        viewHolder.legalWarningsView = (TextView) listItem.findViewById(R.id.tx4);
						listItem.setTag(viewHolder);

					} else {
						viewHolder = (PlaceViewHolder) listItem.getTag();
					}


					//Set Data
					viewHolder.placeName.setText(places.get(position).getPlaceName());
					viewHolder.placeDesc.setText(places.get(position).getPlaceDesc());
					viewHolder.cities.setText(places.get(position).getCities());
                    // The placeCreation view shows the address description, and the creation
                    // number goes to placeNumCreation.
                    viewHolder.placeCreation.setText(places.get(position).getAddressDesc());
                    viewHolder.placeNumCreation.setText(places.get(position).getPlaceNumCreation());
					if (!viewHolder.equals(places.get(position).getPlaceId())) {

					}
					//On click

					viewHolder.moveIssuesView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Integer.decode parses the string id and also accepts hex and octal
							// forms, so "0x1A" gives 26 and "012" gives 10.
							placeId = Integer.decode(places.get(position).getPlaceId());
							// Name and description are joined with a newline and passed on as one
							// extra.
							String placeNameData = places.get(position).getPlaceName() + "\n" +
									places.get(position).getPlaceDesc();
							Intent i = new Intent(getApplicationContext(), Move_Issues_01.class);
							i.putExtra("userID", userId);
                            i.putExtra("user_chackID", userCheckId);
                            i.putExtra("PlaceID", placeId);

							i.putExtra("PlaceNamedata", placeNameData);
							startActivity(i);
							overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
						}
					});

					viewHolder.issuesView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							placeId = Integer.decode(places.get(position).getPlaceId());
							Intent i = new Intent(getApplicationContext(), Issues_OPen.class);
							i.putExtra("userID", userId);
                            i.putExtra("user_chackID", userCheckId);
                            i.putExtra("PlaceID", placeId);
							startActivity(i);
							overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
						}
					});


					viewHolder.addIssuesView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							placeId = Integer.decode(places.get(position).getPlaceId());
							Intent i = new Intent(getApplicationContext(), Add_Issues_To_Place.class);
							i.putExtra("userID", userId);
                            i.putExtra("user_chackID", userCheckId);
                            i.putExtra("PlaceID", placeId);
							i.putExtra("li_case", 1);
							startActivity(i);
							overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
						}
					});

					viewHolder.legalWarningsView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
                            placeId = Integer.decode(places.get(position).getPlaceId());
							Intent i = new Intent(getApplicationContext(), Legal_Warnings.class);
							i.putExtra("userID", userId);
                            i.putExtra("user_chackID", userCheckId);
                            i.putExtra("PlaceID", placeId);
							startActivity(i);
							overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
						}
					});


				}
				catch (final NullPointerException e)
				{
					e.getMessage();

				}
				return listItem;
			} }

        //Actionbar
		private CoordinatorLayout coordinator;
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			getMenuInflater().inflate(R.menu.menu_aex, menu);

			// Edit and add are hidden, so exit, handled in onOptionsItemSelected, is the only
			// action left.
			menu.findItem(R.id.action_edit).setVisible(false);
			menu.findItem(R.id.action_add).setVisible(false);

			return true;
		}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back finishes with the closing animation and then still passes the key to the
			// default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
			}
			return super.onKeyDown(keyCode, event);
		}
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			int id = item.getItemId();
			if (id == R.id.action_exit) {
				finish();
				overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
				return true;
			}
			return super.onOptionsItemSelected(item);
		} }
