/*
 * Shows the clients linked to one procuration that are not yet checked, and lets the user add one
 * of them to that procuration. onCreate reads the user and procuration ids from the intent extras
 * and opens a JDBC connection. It then runs ConnectionCheckTask, which starts LoadClientsTask only
 * when the connection exists; that task fills clientRecords, and its completion step hands the
 * list to ClientsAdapter. Tapping a row's add view stores the client id and runs
 * InsertProcurationClientTask. It then opens Procurations_Clients with the same extras and
 * finishes. The connection and the id fields are shared by both tasks, and onDestroy closes the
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class Show_Clients extends AppCompatActivity
{
	  final Context context = this;
	  int clientCount = 0;
	  
	  ClientsAdapter clientsAdapter;

	  ProgressDialog    progressDialog;

	  /**
	   * Filled on a background thread by LoadClientsTask; ClientsAdapter is given this same list
	   * reference, not a copy.
	   */
	  private ArrayList<ClientItem> clientRecords;
	  
	  ListView     	    clientsList;
	 		
	  TextView          helpLabel,issuesLabel,countLabel;

	  /**
	   * resolvedUserId is the user both the query and the insert run as; it stays 0 when
	   * userCheckId is negative.
	   */
	  int userId,userCheckId,resolvedUserId, procurationsId;
	  
	  /**
	   * Set by a row click and read by InsertProcurationClientTask; 0 means no client was chosen,
	   * so the insert is skipped.
	   */
	  int selectedClientId;
	  
	  String issuesData;
		  	
	  /**
	   * Opened once in onCreate and reused by both tasks; it stays null when offline, which each
	   * task checks before use.
	   */
	  Connection connection;
	  ResultSet resultSet;
	  
	@SuppressLint("SetTextI18n")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.show_clients);
		  
		clientRecords = new ArrayList<>();
	
		try 
		{
			if (NetworkChecker.isConnected(context)) 
			{			
			    connection = DatabaseConnector.getConnection();
			} 
			else 
			{	
				  Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();  
		    }
	    }
		catch (NullPointerException nlx) 
		{
	    	Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();		  
	    }   
	  
      progressDialog = new ProgressDialog(context);
	  progressDialog.setMessage("Please wait...");
	  progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	  progressDialog.setIcon(android.R.drawable.ic_media_pause);
		 
	   
	    Intent intent = getIntent();
	    
	    // getExtras() must be non-null here; an absent int key reads as 0 and an absent string as
	    // null. For example, userID 7 with user_chackID 0 gives resolvedUserId 7, while
	    // user_chackID 12 gives 12.
	    userId = intent.getExtras().getInt("userID");
	    userCheckId = intent.getExtras().getInt("user_chackID");
	    procurationsId = intent.getExtras().getInt("ProcurationsID");
	    issuesData = intent.getExtras().getString("Issues_data");
	
	    // Use the checked user's id when one was passed
	    if (userCheckId == 0)
	    	resolvedUserId = userId;
	    else if(userCheckId > 0)
			resolvedUserId = userCheckId;
			 
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		
		toolbar.setSubtitle("الموكلين...");
		toolbar.setSubtitleTextColor(Color.WHITE);
		
    	setSupportActionBar(toolbar);
    	
	//-----------------Ads----------------------------------------------
				
		MobileAds.initialize(this, new OnInitializationCompleteListener()
		{
					
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) 
			{
			}
		});
		
		AdView mAdView = (AdView) findViewById(R.id.adView);
				
		AdRequest adRequest = new AdRequest.Builder().build();
		
		mAdView.loadAd(adRequest);

        issuesLabel = (TextView) findViewById(R.id.tx_Issues_data);
        // A missing Issues_data extra is shown as the text "null".
        issuesLabel.setText("بيانات التوكيل ..\n"+ issuesData );
		
		countLabel = (TextView) findViewById(R.id.tx_per_data);
		helpLabel = (TextView) findViewById(R.id.tx_help);
		helpLabel.setText(getResources().getString(R.string.he1));
		
		clientsList  = (ListView) findViewById(R.id.lstcountry);
		
		// Must run after clientsList and countLabel are found, because LoadClientsTask's
		// completion step writes to both.
		new ConnectionCheckTask().execute();

	 }

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Ends the shared connection's use; the tasks test it only for null.
		if (connection != null)
		{
			try
			{
				connection.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
     
    /**
     * Only tests, off the main thread, whether onCreate got a connection; if not, connected stays
     * false, nothing loads and no message appears.
     */
    @SuppressLint("StaticFieldLeak") 
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> 
    {
   	
	 	Boolean connected = false;
	    
	    @Override
	    protected void onPreExecute() 
	    {
		}
		
		@Override
		protected String doInBackground(Void... voids) 
		{
			try
			{
			if (connection!=null)
				connected=true;
			}
			catch(Exception e)
			{
				connected=true;
			}
			return null;

		}

		@Override
		protected void onPostExecute(String r) 
		{
	
			// The only path that starts loading the list.
			if(connected)
			{
				 new LoadClientsTask().execute();
			}

		}
	 
      }
    
	   private class LoadClientsTask extends AsyncTask<String, String, String>
       {
   	
		String status = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
   	    boolean loaded = false;
	    
 		/**
 		 * Built when the task object is created, so it uses the ids as onCreate resolved them.
 		 * Only rows with Check_Clients '0' are returned, and four of the eight selected columns
 		 * are read.
 		 */
 		String query = "select Clients_ID ,clients_name , Clients_Type_Name "
		+ ", cities_name , Clients_Address ,Clients_phone1 ,Clients_phone2 , "
		+ "Procurations_Type_ID "
		+ "From Get_Procurations_Client where User_App_ID  = '"+ resolvedUserId+"'"
		+" and Procurations_ID  = '"+ procurationsId+"'"
		+" and Check_Clients  = '0'";
		
	  @Override
	  protected void onPreExecute() 
	  {
		}
		
		@Override
		protected String doInBackground(String... strings) 
		{
			// Cleared first so that running the load again does not duplicate rows.
			clientRecords.clear();

			try
			{
				if(connection !=null)
				{
					Statement stmt = connection.createStatement();
				    ResultSet rs = stmt.executeQuery(query);

				    if (rs != null)
				    {	       
				 	    while(rs.next())
				 	    {
				 	    	try 
				 	    	{

				 	    		// Phones are merged into one display string; phone1 "0100" and a
				 	    		// null phone2 give "t1 : 0100 \n t2 : null", since Java
				 	    		// concatenates null as "null".
				 	    		clientRecords.add(new ClientItem(
									rs.getString("clients_name"),
									rs.getString("Clients_Type_Name"),
				 		  			"t1 : " + rs.getString("Clients_phone1")+" \n t2 : " + rs.getString("Clients_phone2"),
									rs.getString("clients_id")
								));
				 		  
				 	    	}
				 	    	catch (Exception e) 
				 	    	{
				   			 
				 	    		// A row that fails to read is dropped and the loop goes on to the
				 	    		// next one.
				 	    		e.printStackTrace();
				 	    		    				   
				 	    	}
				 	    		
				 		}
				 	  stmt.cancel(); 
				 	  // Set even when no rows matched, so an empty list still counts as loaded and
				 	  // shows a count of 0.
				 	  status = "Data Found";
				 	  loaded = true;
				    }
				    else
				    {
				    	status = "No Data found!";
				    	loaded = false;
				    }
				}
				else
				{
					loaded = false;
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				StringWriter sw = new StringWriter();
				ex.printStackTrace(new PrintWriter(sw));
				// The full stack trace becomes the task's result, but onPostExecute acts only on
				// loaded, so this text is never shown.
				status = sw.toString();
				loaded = false;
			}
		  return status;
	    }
	   @SuppressLint("SetTextI18n")
	   @Override
	   protected void onPostExecute(String r) 
	   {
		 if (loaded)
	     {
			 try 
			 {
				 clientsAdapter = new ClientsAdapter(clientRecords, context);
	
				 // Rows are not highlighted through selection; the add view in each row does the
				 // work.
				 clientsList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				 clientCount = clientsAdapter.getCount();
				 
				 clientsList.setAdapter(clientsAdapter);
				 // clientCount here equals clientRecords.size() at load time.
				 countLabel.setText("عدد التوكيلات : -  (" + clientCount + ") ");
			 }
			 catch (Exception ignored)
			 { }
	    	 
	   }
	      
	}
		 
	}
	
	@Override
	public  boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.	
		getMenuInflater().inflate(R.menu.menu_aex, menu);
		
		// Only exit is handled below; edit and add stay hidden on this screen.
		menu.findItem(R.id.action_edit).setVisible(false);
		menu.findItem(R.id.action_add).setVisible(false);
			
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		int id = item.getItemId();
		
		if (id == R.id.action_exit) 
		{
			finish();
	           	
			// Called after finish() so the closing animation replaces the default one.
			overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
		  	  
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	public class ClientsAdapter extends BaseAdapter 
	{
		public List<ClientItem> clients;

		ArrayList<ClientItem> clientsCopy;
	
		private ClientsAdapter(List<ClientItem> clients, Context context) 
		{
			this.clients = clients;
		
			// A separate list holding the same items at construction; later changes to clients do
			// not reach it.
			clientsCopy = new ArrayList<>();
			clientsCopy.addAll(clients);
		}
	
		@Override
		public int getCount() 
		{
			return clients.size();
		}
	
		@Override
		public Object getItem(int position) 
		{
			// Returns the position, not the ClientItem, so callers must index clients themselves.
			return position;
		}
	
		@Override
		public long getItemId(int position) 
		{
			return position;
		}
	
		public class ClientViewHolder 
		{
			TextView nameView;
			TextView typeView;
			TextView phonesView;
		    TextView addButton;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			ClientViewHolder holder;
	
			// A recycled row already carries its holder in its tag, so the view lookups run only
			// once per inflated row.
			if (convertView == null) 
			{
				convertView = getLayoutInflater().inflate(R.layout.client_card, parent, false);

				holder = new ClientViewHolder();
			
				holder.nameView = (TextView) convertView.findViewById(R.id.tx_client_sname);
			    holder.typeView = (TextView) convertView.findViewById(R.id.tx_clients_type);
			    // This view shows the merged phone text, whatever its id suggests.
			    holder.phonesView = (TextView) convertView.findViewById(R.id.tx_cities_name);
			    holder.addButton = (TextView) convertView.findViewById(R.id.tx_01);
			
				convertView.setTag(holder);
			}
			else
			{
				holder = (ClientViewHolder) convertView.getTag();
			}
		
			holder.nameView.setText(clients.get(position).getName());
			holder.typeView.setText(clients.get(position).getType());
			holder.phonesView.setText(clients.get(position).getPhones());
		
			holder.equals(clients.get(position).getName());
			holder.equals(clients.get(position).getType());
			holder.equals(clients.get(position).getPhones());
			holder.equals(clients.get(position).getId());
		
			// Set again on each bind, replacing the listener of the row's earlier position, so a
			// click always uses the current position.
			holder.addButton.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{

					// Integer.decode parses "12" as 12 but "010" as 8 (octal); a null id throws
					// NullPointerException and a non-numeric id throws NumberFormatException.
					selectedClientId = Integer.decode(clients.get(position).getId());
					
					// The insert runs in the background while this screen moves on; nothing waits
					// for its result.
					new InsertProcurationClientTask().execute();
					
					// Forwards the four incoming extras unchanged, so the next screen gets the
					// same user and procuration.
					Intent intent = new Intent(getApplicationContext(), Procurations_Clients.class);
					intent.putExtra("userID", userId);
					intent.putExtra("user_chackID", userCheckId);
					intent.putExtra("ProcurationsID", procurationsId);
					intent.putExtra("Issues_data",issuesData );
					startActivity(intent);
				 	finish();
					
					overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
				}
					
			});		
	
			return convertView;
		}
	
	}
	
	@SuppressLint("StaticFieldLeak") 
	public  class InsertProcurationClientTask extends AsyncTask<Void,String,String>
	{
	
		String resultMessage="";	
	    Boolean inserted = false;
	
		@Override
		protected void onPreExecute() 
		{
		}
	
		@Override
		protected String doInBackground(Void... params) 
		{
			 // A 0 for either id means "not supplied", so no query is sent.
			 if (procurationsId != 0 && selectedClientId != 0)
		     {
	    	     try 
	    	     {		    	   
	    	    	 
	    	    	// Record_User takes userId while User_App_ID takes resolvedUserId; userId 7
	    	    	// with userCheckId 12 stores 12 and 7.
	    	    	String procurationClientsSubmitQuery = "INSERT INTO Procurations_Clients "
	    					+ "(Procurations_ID,User_App_ID,Clients_ID,Record_User)"
	    					+ "VALUES('"+procurationsId+"','"+resolvedUserId+"','"+selectedClientId+"',"
	    					+"'"+userId+"');";
					 		
					if (connection!=null)
					{
						Statement stmt = connection.createStatement();
					    // executeUpdate returns the affected row count, so any positive count
					    // counts as a successful insert.
					    if(stmt.executeUpdate(procurationClientsSubmitQuery) > 0)
					    {
					    	resultMessage = "successful";
					    	inserted = true;
					    }
					    else
					    {
					    	resultMessage = "Invalid!";
					    	inserted = false;
					    }
					}
					else
					{
						resultMessage = "Check Your Internet Access!";
					}

					
				}
	    	    catch (Exception ex)
	    	    {
	    	    	// Any SQL or driver failure ends up as the same "Invalid!" message as a
	    	    	// zero-row insert.
	    	    	inserted = false;
	    	    	resultMessage = "Invalid!" ; 
	    	    }
	    	    
		     }
			 else
			 {
				 resultMessage= "يجب ادخال البيانات ... ";
			 }
	    
	    	// The message is returned, but onPostExecute does not show it, so the user sees no
	    	// outcome.
	    	return resultMessage;
	    	
		}
	
		@Override
		protected void onPostExecute(String r)
		{
			if(inserted){}
		}
		 
	 }
	
}
