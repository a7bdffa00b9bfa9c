/*
 * Shows the lawyers of one city, read from a SQL database over JDBC, as a list of cards that can
 * open the dialer or a mail chooser. onCreate opens the connection only when the network check
 * passes, then starts ConnectionCheckTask. That task starts LawyersLoadTask only when the
 * connection field is non-null. LawyersLoadTask fills the shared lawyers list on a background
 * thread, then on the UI thread wraps it in a LawyersAdapter bound to the ListView. The connection
 * and the list are activity fields shared by both tasks and the adapter, and onDestroy closes the
 * connection and empties the cache directory.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.core.view.MenuItemCompat;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class Show_LawersData extends androidx.appcompat.app.AppCompatActivity {

	final Context context = this;
	private CoordinatorLayout coordinatorLayout;
	ListView listView;
	Connection connection;
	LawyersAdapter adapter;
	ProgressDialog progressDialog;
	int cityId;
	TextView infoText;
	String town;
	private ArrayList<LawyerData> lawyers;

	/**
	 * Deletes depth first, because File.delete fails on a directory that still has entries; a
	 * plain file skips the loop and is deleted directly. The first failed child delete returns
	 * false at once, so the parent and any remaining siblings are left in place.
	 */
	public static boolean deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory != null && fileOrDirectory.isDirectory())
			for (String child : fileOrDirectory.list()) {
				boolean isDeleted = deleteRecursive(new File(fileOrDirectory, child));
				if (!isDeleted) {
					return false;
				}
			}
		return fileOrDirectory.delete();
	}

	/**
	 * Lists the top-level entries of the app's cache directory and hands each one, except "lib",
	 * to deleteRecursive.
	 */
	public void deleteAppFiles() {
		String path =  getCacheDir().getPath();
		path.getClass();
		File directory = new File(path);

		if (directory.exists()) {
			String[] files = directory.list();
			// Only top-level entries are checked against "lib"; everything else in the cache is
			// removed. A failed delete is ignored, and the "DELETED" line is logged anyway.
			for (String file : files) {
				if (!file.equals("lib")) {
					File fileToDelete = new File(directory, file);
					deleteRecursive(fileToDelete);
					Log.i("EEEEEERRRRRROOOOOOORRRR", "**************** File " +
							"/data/data/APP_PACKAGE/" + file + " DELETED *******************");
				}
			}
		}
	}

	/**
	 * The launching Intent must carry extras: "citiesid" as an int, which reads as 0 when absent,
	 * and "Town" as a string, which shows as "null" in infoText when absent.
	 */
	@SuppressLint("SetTextI18n")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lawes_main);
		lawyers = new ArrayList<>();

		try {
			// When offline the connection field stays null; ConnectionCheckTask later turns that
			// null into its "Check Your Internet Access!" message.
			if(NetworkChecker.isConnected(context)){
				connection = DatabaseConnector.getConnection();
			}else
			{
				Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
			}
		}catch (NullPointerException npe){
			Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
		}
		// Only built here; ConnectionCheckTask shows it in onPreExecute and hides it in
		// onPostExecute.
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Please wait...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIcon(android.R.drawable.ic_media_pause);

		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		Intent myIntent = getIntent();
		cityId = myIntent.getExtras().getInt("citiesid");
		town =myIntent.getExtras().getString("Town");
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setSubtitle("السادة المحامين ..");
		toolbar.setSubtitleTextColor(Color.BLUE);
		setSupportActionBar(toolbar);

		infoText = (TextView) findViewById(R.id.tx_per_data);
		infoText.setText("محامين :  "+town+"\nيمكنك اجراء اتصال مباشر او ارسال ايميل..");

		listView = (ListView) findViewById(R.id.lstcountry);

		// Starts the chain: the connection check, and then on success the lawyers load.
		new ConnectionCheckTask().execute();
	}


	/**
	 * Runs no query; it only tests whether onCreate obtained a connection. The result travels
	 * through the message and success fields, which onPostExecute reads on the UI thread; the null
	 * return value is not used.
	 */
	@SuppressLint("StaticFieldLeak")
	public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
		String message = "";
		Boolean success = false;

		@Override
		protected String doInBackground(Void... params) {
			try {
				if (connection == null) {
					message = "Check Your Internet Access!";
				} else {
					message = "avosmis plus ...";
					success = true;
				}
			} catch (Exception ex) {
				success = false;
				message = ex.getMessage();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			// The message is shown whether or not the check passed, but the load task starts only
			// when success is true.
			Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
			progressDialog.hide();
			if (success) {
				new LawyersLoadTask().execute();
			}
		}
	}

	/**
	 * Has its own progressDialog field, created in onPreExecute and dismissed in onPostExecute,
	 * separate from the activity's dialog used by the check task.
	 */
	@SuppressLint("StaticFieldLeak")
	private class LawyersLoadTask extends AsyncTask<String, String, String> {
		String message = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
		Boolean success = false;
		ProgressDialog progressDialog;

		@Override
		protected String doInBackground(String... params) {
			// Emptied before refilling, so running the load again does not duplicate rows; the
			// adapter is created only after this fill completes.
			lawyers.clear();
			try {
				if (connection == null) {
					success = false;
				} else {
					// cityId comes from the "citiesid" extra and is compared as a quoted string.
					String query = "select * from V_LawerData where cityid = '"+ cityId+"'";
					Statement stmt = connection.createStatement();
					ResultSet rs = stmt.executeQuery(query);

					if (rs != null)
					{
						while (rs.next()) {
							// Each row has its own try, so a row whose column read throws is
							// logged and skipped while the other rows are still added.
							try {
								LawyerData objLawyer = null;

								// The address field combines a label, the city name and the
								// address on two lines; the rest-day and working-hours fields get
								// Arabic label prefixes before their values.
								objLawyer = new LawyerData(
									    rs.getString("Lawer_Name"),
										rs.getString("Lawer_Office_Name"),
										rs.getString("Lawer_Disc"),
										"العنوان : -" +rs.getString("cities_name") +"\n"+rs.getString("Lawer_Address"),
										rs.getString("Lawer_Phon1"),
										rs.getString("Lawer_Phon2"),
										rs.getString("Lawer_Phon3"),
										"أيــام الراحة: -    " + rs.getString("Lawer_DayofWeek"),
										"مواعيد العمل : -    " + rs.getString("Lawer_Times"),
										rs.getString("Lawer_Mail"),
										rs.getString("Lawer_ID")
										);

								lawyers.add(objLawyer);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Zero matching rows still reach this point, giving "Data found!", success
						// true and an empty list.
						message = "Data found!";
						success = true;
					}
					else {
						message = "No Data found!";
						success = false;
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				// The full stack trace text becomes the message, so the snackbar shows the trace
				// rather than the default message.
				StringWriter errors = new StringWriter();
				ex.printStackTrace(new PrintWriter(errors));
				message = errors.toString();
				success = false;
			}
			// The returned message arrives as result in onPostExecute.
			return message;
		}

		@SuppressLint("SetTextI18n")
		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			Snackbar snackbars = Snackbar.make(coordinatorLayout, result, Snackbar.LENGTH_LONG);
			snackbars.show();
			if (success) {
				// Set up custom adapter
				try {
					// The adapter's items is the same list object as lawyers; only itemsCopy is a
					// separate snapshot.
					adapter = new LawyersAdapter(lawyers, context);
					listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
					listView.setAdapter(adapter);
				} catch (Exception ignored) {
				}
			}
		}

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(context, "Synchronising", "Loading! Please Wait...", true);
		}
	}

	/**
	 * Binds each LawyerData in items to an inflated lawer_card view and wires taps on the phone
	 * and email fields to dial and send-mail intents.
	 */
	public class LawyersAdapter extends BaseAdapter {
		public List<LawyerData> items;
		ArrayList<LawyerData> itemsCopy;
		public Context context;

		private LawyersAdapter(List<LawyerData> c_items, Context c_context) {
			items = c_items;
			context = c_context;
			// Keep a copy of the original list.
			itemsCopy = new ArrayList<>();
			itemsCopy.addAll(items);
		}


		@Override
		public int getCount() { return items.size(); }
		@Override
		public Object getItem(int position) { return position; }

		@Override
		public long getItemId(int position) { return position; }


		@SuppressLint("SetTextI18n")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
					LayoutInflater layoutInflater = getLayoutInflater();
					convertView = layoutInflater.inflate(R.layout.lawer_card, parent, false);

					holder = new LawyersAdapter.ViewHolder();

					holder.name = (TextView) convertView.findViewById(R.id.tx_Lawer_Name);
					holder.officeName = (TextView) convertView.findViewById(R.id.tx_Lawer_Office_Name);
					holder.description = (TextView) convertView.findViewById(R.id.tx_Lawer_Disc);
					holder.citiesName = (TextView) convertView.findViewById(R.id.tx_cities_name);
					holder.phone1 = (TextView) convertView.findViewById(R.id.tx_Lawer_Phons);
					holder.phone2 = (TextView) convertView.findViewById(R.id.tx_Lawer_Phons2);
					holder.phone3 = (TextView) convertView.findViewById(R.id.tx_Lawer_Phons3);

					holder.dayOfWeek = (TextView) convertView.findViewById(R.id.tx_Lawer_DayofWeek);
					holder.times = (TextView) convertView.findViewById(R.id.tx_Lawer_Times);
					holder.email = (TextView) convertView.findViewById(R.id.tx_Lawer_Mail);

					convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.name.setText(items.get(position).getName());
			holder.officeName.setText(items.get(position).getOfficeName());
			holder.description.setText(items.get(position).getDescription());
			// The citiesName view receives getAddress, the combined label, city and address text
			// built in LawyersLoadTask.
			holder.citiesName.setText(items.get(position).getAddress());
			holder.phone1.setText(items.get(position).getPhone1());
			holder.phone2.setText(items.get(position).getPhone2());
			holder.phone3.setText(items.get(position).getPhone3());

			holder.dayOfWeek.setText(items.get(position).getDayOfWeek());
			holder.times.setText(items.get(position).getTimes());
			holder.email.setText(items.get(position).getMail());

			// A number that is "0" or empty hides its view with INVISIBLE, which keeps the card's
			// layout space. The else branches set VISIBLE explicitly because a recycled view may
			// still carry INVISIBLE from an earlier row.
			String PhoneCall1 =  items.get(position).getPhone1();
			String PhoneCall2 =  items.get(position).getPhone2();
			String PhoneCall3 =  items.get(position).getPhone3();

			if(PhoneCall1.equals("0") || PhoneCall1.length() == 0) {
				holder.phone1.setVisibility(View.INVISIBLE);
			}else{
				holder.phone1.setVisibility(View.VISIBLE);
			}

			if(PhoneCall2.equals("0") || PhoneCall2.length() == 0) {
				holder.phone2.setVisibility(View.INVISIBLE);
			}else{
				holder.phone2.setVisibility(View.VISIBLE);
			}

			if(PhoneCall3.equals("0") || PhoneCall3.length() == 0) {
				holder.phone3.setVisibility(View.INVISIBLE);
			}else{
				holder.phone3.setVisibility(View.VISIBLE);
			}

			// Listeners are set again on every bind so a recycled view acts on the current row;
			// position is final and captured by each anonymous class.
			holder.phone1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String phoneNumber = items.get(position).getPhone1();
					// ACTION_DIAL opens the dialer with the number filled in and does not place
					// the call. Uri.encode escapes characters that are not allowed raw in a tel:
					// URI.
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:"+Uri.encode(phoneNumber)));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			});

			holder.phone2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String phoneNumber = items.get(position).getPhone2();
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:"+Uri.encode(phoneNumber)));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			});

			holder.phone3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String phoneNumber = items.get(position).getPhone3();
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:"+Uri.encode(phoneNumber)));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			});

			holder.email.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("IntentReset")
				@Override
				public void onClick(View view) {
					String EmailAddressTo = items.get(position).getMail();

					// The recipient travels in EXTRA_EMAIL as a one-element array, and the chooser
					// lists apps that accept text/plain.
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setData(Uri.parse("mailto:"));
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_EMAIL, new String[]{EmailAddressTo});

					// A chooser that starts also closes this screen through finish(); when no
					// activity can handle the intent, the toast shows and the screen stays open.
					try {
						startActivity(Intent.createChooser(intent, "Send mail..."));
						finish();
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(context, "There is no email client installed.", Toast.LENGTH_SHORT).show();
					}
				}
			});

			return convertView;
		}


		/**
		 * Caches the TextViews of one inflated card, stored in the view's tag.
		 */
		public class ViewHolder {
			TextView name;
			TextView officeName;
			TextView description;
			TextView citiesName;
			TextView phone1;
			TextView phone2;
			TextView phone3;
			TextView dayOfWeek;
			TextView times;
			TextView email;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_clinets_create, menu);
		// Every item looked up here, search included, is hidden on this screen.
		menu.findItem(R.id.action_edit).setVisible(false);
		menu.findItem(R.id.action_delete).setVisible(false);
		menu.findItem(R.id.action_add).setVisible(false);
		menu.findItem(R.id.action_view).setVisible(false);
		menu.findItem(R.id.act1).setVisible(false);
		menu.findItem(R.id.act2).setVisible(false);
		menu.findItem(R.id.act3).setVisible(false);
		menu.findItem(R.id.action_search).setVisible(false);

		MenuItem item = menu.findItem(R.id.action_search);
		// Even with the item hidden, a listener is still attached to its SearchView.
		final SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String s) {
				// Returning false leaves submit handling to the SearchView's default behaviour,
				// while returning true from onQueryTextChange marks changes as handled.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				TextUtils.isEmpty(newText);
				return true;
			}

		});

		return true;
	}

	/**
	 * Closing the connection first ends the JDBC session that both tasks used; a failure while
	 * closing is only logged.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (connection != null) {
			try {
				connection.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs after super.onDestroy(), so every run empties the app's cache directory whenever this
		// screen is destroyed.
		deleteAppFiles();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only Back finishes the screen with the closing animation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returns super.onKeyDown afterward, so the framework's default Back handling still
			// receives the event.
			overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
			finish();
			stopService(new Intent(context, Show_LawersData.class));
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * action_exit closes with the same animation as Back. action_search and act2 are consumed by
	 * returning true with no further action, and any other item goes to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		//noinspection SimplifiableIfStatement

		if (id == R.id.action_exit) {
			overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
			finish();
			return true;
		}

		if (id == R.id.action_search) {
			return true;
		}

		if (id == R.id.act2) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
