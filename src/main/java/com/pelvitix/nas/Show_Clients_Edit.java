/*
 * Lists the clients for one user and one city from a database view, and opens an edit screen for
 * the client the user taps. onCreate opens a JDBC connection when the network checker reports
 * connectivity and reads the user, checked-user and city ids from the launching intent. It then
 * starts two background tasks: one reports whether a connection exists, and the other runs the
 * query and builds a SimpleAdapter that is attached to the list when it finishes. Both tasks share
 * the activity's connection, progress dialog and adapter fields, and onDestroy closes the
 * connection.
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

import com.google.android.material.snackbar.Snackbar;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Show_Clients_Edit extends AppCompatActivity
{
	final Context context = this;
	/**
	 * Holds the incoming "clientsid" extra, which the query matches against cities_id. A list tap
	 * later overwrites it with that row's clients_id.
	 */
	int clientId;
	int clientCount = 0;
	ProgressDialog progressDialog;
	private CoordinatorLayout coordinatorLayout;
	SimpleAdapter clientsAdapter;

	ListView clientsList;	
	TextView issuesLabel;
    
    /**
     * resolvedUserId is the id the query filters on: the checked user when positive, otherwise
     * userId.
     */
    int userId,userCheckId,resolvedUserId;
    
	/**
	 * Shared by both tasks and onDestroy. It stays null when offline, and the tasks take null to
	 * mean no database access.
	 */
	Connection connection;
    ResultSet resultSet;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.show_clients);
		
		try 
		{
			// Both failure paths show the same toast and leave connection null.
			if (NetworkChecker.isConnected(context)) 
			{			
			    connection = DatabaseConnector.getConnection();
			} 
			else 
			{	
				  Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();  
		    }
	    }
		catch (NullPointerException e) 
		{
	    	Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();		  
	    }   
		
	  progressDialog = new ProgressDialog(context);
	  progressDialog.setMessage("Please wait...");
	  progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	  progressDialog.setIcon(android.R.drawable.ic_media_pause);
	
	  // The task only reads connection, which was set synchronously above, so it can start before
	  // the intent is read.
	  new CheckConnectionTask().execute();
	  
		Intent intent = getIntent();
		
		// Bundle.getInt returns 0 for a missing key, so an absent "user_chackID" selects userId
		// below.
		userId = intent.getExtras().getInt("userID");
		userCheckId = intent.getExtras().getInt("user_chackID");
		clientId = intent.getExtras().getInt("clientsid");
			
		// Use the checked user's id when one was passed
		if(userCheckId== 0)
		    {
		    	resolvedUserId = userId;    	
		    }

	    else if(userCheckId>0)
			{
	    		resolvedUserId = userCheckId;
	    	}
		
//Initial Tool bar ...

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		
		toolbar.setSubtitleTextColor(Color.BLUE);
		
    	setSupportActionBar(toolbar);

        issuesLabel = (TextView) findViewById(R.id.tx_Issues_data);
		
		clientsList  = (ListView) findViewById(R.id.lstcountry);
		 
     	coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
	    
	    // Must run after resolvedUserId and clientId are set, because the task's query string is a
	    // field initializer that is built when the task object is constructed.
	    new LoadClientsEditTask().execute();
	    
	    clientsList.setOnItemClickListener(new AdapterView.OnItemClickListener()
 	   { 
 		   
 		   @Override
 		   public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
 		   {
 			   
 			// Each item is a HashMap built in LoadClientsEditTask, so these keys must match the
 			// keys used there.
 			String clientsname = ((String) ((HashMap) clientsAdapter.getItem(position)).get("clientsname")); 

 			String Clientsphone1 = ((String) ((HashMap) clientsAdapter.getItem(position)).get("Clientsphone1")); 
 			String Clientsphone2 = ((String) ((HashMap) clientsAdapter.getItem(position)).get("Clientsphone2")); 
 			String PersonalNumber = ((String) ((HashMap) clientsAdapter.getItem(position)).get("PersonalNumber")); 
			String Personal_ExpDate = ((String) ((HashMap) clientsAdapter.getItem(position)).get("Personal_ExpDate")); 
 			String ClientsAddress = ((String) ((HashMap) clientsAdapter.getItem(position)).get("ClientsAddress")); 
 			
 			// Integer.decode reads a leading 0 as octal and "0x" or "#" as hex, so "010" gives 8.
 			// A null or non-numeric id throws.
 			clientId = Integer.decode(((String) ((HashMap) clientsAdapter.getItem(position)).get("clientsid")));
					
     		Toast.makeText(context, "clientsid 1111 : - "+clientId  , Toast.LENGTH_SHORT).show();  
					
			final Intent edit_Intent = new Intent(getApplicationContext(), Create_Clients_Data_Edit.class);
		
			edit_Intent.putExtra("userID", userId);
			edit_Intent.putExtra("clientsid", clientId);			
			edit_Intent.putExtra("clientsname",clientsname);
			edit_Intent.putExtra("Clientsphone1",Clientsphone1);
			edit_Intent.putExtra("Clientsphone2",Clientsphone2);
			edit_Intent.putExtra("PersonalNumber",PersonalNumber);
			edit_Intent.putExtra("ClientsAddress",ClientsAddress );
			edit_Intent.putExtra("Personal_ExpDate",Personal_ExpDate);
			
			startActivity(edit_Intent);
			
		}
		
 		   
 	   });		
		
		
    }

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// connection is null when onCreate found no network, so close is only attempted on a real
		// connection.
		if (connection != null)
		{
			try
			{
				connection.close();
			}
			catch (SQLException e)
			{
				e.printStackTrace();
			}
		}
	}

 @Override
 public  boolean onCreateOptionsMenu(Menu menu)
		{
			// Inflate the menu; this adds items to the action bar if it is present.	
			getMenuInflater().inflate(R.menu.menu_clinets_create, menu);
			
			// Hides these toolbar items, so only the entries not listed here, such as action_exit,
			// stay visible.
			menu.findItem(R.id.action_edit).setVisible(false);
			
			menu.findItem(R.id.action_search).setVisible(false);
			menu.findItem(R.id.action_delete).setVisible(false);
			menu.findItem(R.id.action_add).setVisible(false);
			menu.findItem(R.id.action_view).setVisible(false);
			
			menu.findItem(R.id.act1).setVisible(false);
			menu.findItem(R.id.act2).setVisible(false);
			menu.findItem(R.id.act3).setVisible(false);
			
			return true;
		}
		
		   @Override
		   public boolean onKeyDown(int keyCode, KeyEvent event) 
		   {
				
				Context context = this.context;
				
				// Finishes the activity on back, then still passes the key to the superclass.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					context.stopService(new Intent(context, Show_Clients_Edit.class));
					finish();
				}
				
				return super.onKeyDown(keyCode, event);
			}
		
		@Override
		public boolean onOptionsItemSelected(MenuItem item)
		{

			int id = item.getItemId();
			
			// finish() removes this screen from the back stack. The city picker still starts, and
			// it receives both user ids.
			if (id == R.id.action_exit) 
			{
			finish();
			
			final Intent Get_City_Intent= new Intent(getApplicationContext(), Get_Clients_City.class);
			Get_City_Intent.putExtra("userID", userId);
			Get_City_Intent.putExtra("user_chackID", userCheckId);
			startActivity(Get_City_Intent);
				
				return true;
			}
			return super.onOptionsItemSelected(item);
		}

 	   @SuppressLint("StaticFieldLeak") 
 		public class CheckConnectionTask extends AsyncTask<Void,String,String>
 		   {
 			   
 		    /**
 		     * Shown in the snackbar. It stays empty if an exception is caught.
 		     */
 		    String message = "";
 		    Boolean success = false;
 		    
 	 	   
 		   @Override
 		   protected void onPreExecute() 
 		   {
 			   progressDialog.show();// Display Progress Dialog
 		   }
 		   
 	       @Override
 	    	protected  String doInBackground(Void... params) 
 	    	{
 	    		try
 	    		{
 	    	  		// Only tests for null. It does not check whether an existing connection is
 	    	  		// still usable.
 	    	  		if(connection== null)
 	    	  		{
 	    	  			message = "Check Your Internet Access!";
 	    	  					
 	    	  		}
 	    	  		else
 	    	  		{
 	    	  			success = true;
 	    	  			message = "Avosmis+ ...";
 	    	  		}
 	    		}
 	    		catch(Exception ex)
 	    		{
 	    			success = false;
 	    		}
 		      return null;
 			}
 		 @Override
 		   protected void onPostExecute(String r) 
 		    {
 			 // Runs on the main thread after onCreate has returned, so coordinatorLayout, which is
 			 // assigned after execute(), is already set.
 			 Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
 			 progressDialog.hide();
 			 if(success){}
 		    }
 		}
    
     @SuppressLint("StaticFieldLeak") 
    public class LoadClientsEditTask extends AsyncTask<Void, String, String>
    {
    	
    	Boolean loaded = false;
  		
 		/**
 		 * The ids are concatenated into quoted literals when the task is constructed, so later
 		 * changes to clientId do not affect this instance. The expiry date is cast to a date.
 		 */
 		String query = "select clients_id , cities_id , Clients_Type_ID , clients_name , clients_type ," 
 		+ "Clients_phone1 , Clients_phone2 , Clients_Personal_Number , cast(Clients_Personal_Exp_Date as date ) as  Clients_Personal_Exp_Date , " 
 		+ "Clients_Address , cities_name , Clients_Address From V_AND_Clients_Data " 
 		+"where User_App_ID = '"+resolvedUserId+"' and  cities_id = '"+clientId+"'"; 

         List<Map<String,String>> clientsData = null;
 		
		@Override
	    protected void onPreExecute()
         {
       	    // Gives each run a fresh list, so rows from a previous run are not carried over.
       	    clientsData = new ArrayList<>();
         }
 	  
    	 
        @Override
        protected String doInBackground(Void... voids)
        {
        	// Without a connection there is nothing to load
        	if (connection == null)
        		return "Show Data .. ";

        	try
			{
				Statement stmt =connection.createStatement();
			    resultSet = stmt.executeQuery(query);

			    while (resultSet.next())
			    {

			    	Map<String,String> datanum = new HashMap<String,String>();
			    	datanum.put("clientsid",resultSet.getString("clients_id"));
			    	datanum.put("citiesid",resultSet.getString("cities_id"));
			    	datanum.put("ClientsTypeID",resultSet.getString("Clients_Type_ID")); 	
			    	datanum.put("clientsname",resultSet.getString("clients_name"));
			    	datanum.put("clientstype",resultSet.getString("clients_type"));
			    	// Joins both phones, for example "0100 /  0122". A null phone appears as the
			    	// text "null" because of string concatenation.
			    	datanum.put("Clientsphoneall",resultSet.getString("Clients_phone1") + " /  "+resultSet.getString("Clients_phone2")); 	
			    	datanum.put("Clientsphone1",resultSet.getString("Clients_phone1"));
			    	datanum.put("Clientsphone2",resultSet.getString("Clients_phone2"));
			    	datanum.put("PersonalNumber",resultSet.getString("Clients_Personal_Number")); 	
			    	datanum.put("Personal_ExpDate",resultSet.getString("Clients_Personal_Exp_Date")); 	
			    	datanum.put("ClientsAddress",resultSet.getString("Clients_Address")); 
			    	// Puts the city name and the address on two lines of one field.
			    	datanum.put("citiesname",resultSet.getString("cities_name") + "\n" + resultSet.getString("Clients_Address")); 
			    	clientsData.add(datanum);
			    }
				
		        // from and views pair by position, so clientsname fills tx_client_sname and
		        // Personal_ExpDate fills tx_3.
		        String[] from = {"clientsname","clientstype","citiesname","Clientsphoneall","PersonalNumber","Personal_ExpDate"};

                int[] views = {R.id.tx_client_sname,R.id.tx_clients_type,R.id.tx_cities_name,R.id.tx_1,R.id.tx_2,R.id.tx_3};

                // Built on the background thread but only attached to the ListView in
                // onPostExecute on the UI thread.
                clientsAdapter = new SimpleAdapter( context, clientsData, R.layout.client_card_edit , from, views);

				stmt.cancel();
	    	}
			catch (SQLException ex) 
			{}
        	
			return "Show Data .. ";
	     }
      
        @SuppressLint("SetTextI18n")
		@Override
        protected void onPostExecute(String result)
        {
        	// Null when there was no connection or the SQLException came before the adapter was
        	// built. The dialog is hidden and the list stays empty.
        	if (clientsAdapter == null)
        	{
        		progressDialog.hide();
        		return;
        	}

        	// Equals the number of rows read, and is shown in the label as the client count.
        	clientCount = clientsAdapter.getCount();

		clientsList.setAdapter(clientsAdapter);
		
		issuesLabel.setText("عدد الموكلين : - "+" ("+clientCount+") ");
 
        	progressDialog.hide();
        	if(loaded){}

        }
        
       }

}
