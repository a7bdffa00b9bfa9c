/*
 * Shows job listings from a SQL database in one ListView and switches between two datasets when
 * the user asks. onCreate opens a JDBC connection if the network checker reports connectivity,
 * wires the views, requests a banner ad and sets the click handlers. Tapping office_order runs
 * JobAdLoadTask and tapping law_order runs LawyerLoadTask. Each task queries a database view in
 * the background, builds display strings for each row, then in onPostExecute puts a new adapter on
 * lstall and writes the row count into txtitle. Both tasks share the activity's connection,
 * lstall, Count and item lists, so the last task to finish decides what the list shows.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import com.tooltip.Tooltip;

public class Show_Detail_Job_Ad extends AppCompatActivity {

    /**
     * Loaded by anime(). animIn and animOut play when the two extra buttons appear and disappear,
     * and animRotate spins fab on every toggle.
     */
    Animation  animIn, animOut,animRotate;
    FloatingActionButton fab ;
    String tooltipText;
    /**
     * Configured in onCreate with a spinner style, but the load tasks create and show their own
     * dialogs instead of this one.
     */
    ProgressDialog progressDialog;
    /**
     * Opened once in onCreate and shared by every background task. It stays null when the device
     * is offline or the connector throws a NullPointerException, and then the load tasks return
     * without querying. onDestroy closes it.
     */
    Connection connection;
    final Context context = this;
    /**
     * Rows for the lawyer-request view. LawyerLoadTask replaces this with a new list on each run
     * and hands it to a new LawyerAdapter.
     */
    private ArrayList<CaseJobItem> LawyerEntries ;
    /**
     * Rows for the office job-ad view. JobAdLoadTask replaces this on each run and wraps it in a
     * new JobAdAdapter.
     */
    private ArrayList<JobAdItem> JobAds ;
    ListView lstall ;
    /**
     * userId comes from the launching intent and is forwarded to every screen started here. Count
     * holds the size of whichever adapter was set last.
     */
    int userId , Count;
    LawyerAdapter lawyerAdapter ;
    JobAdAdapter jobAdapter ;
    /**
     * True while the next fab tap should show but_03 and but_04. Each tap flips it.
     */
    boolean menuOpen = true ;
    TextView txtitle , law_order ,Office_order;
    Button but_03 , but_04 ;

    /**
     * The order of steps matters here: anime() runs before fab.bringToFront() because anime() is
     * the first place fab is assigned. If the two were swapped, fab would still be null at that
     * call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_detail_job_ad);

        JobAds = new ArrayList<>();
        LawyerEntries = new ArrayList<>() ;

        try {
            // A connection is tried only when NetworkChecker reports connectivity. Otherwise a
            // toast is shown and connection stays null for the life of the activity, so both load
            // tasks later end with isSuccess false and leave the list unchanged.
            if (NetworkChecker.isConnected(context)){
                connection = DatabaseConnector.getConnection() ;
            }else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        }catch (NullPointerException ne){
            // A NullPointerException from the connector is handled like being offline: the same
            // toast is shown and connection is left null.
            ne.getMessage() ;
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        //----------------------------------------------------   to get The User Code    -----------------------------------------
        Bundle Data = getIntent().getExtras();
        // Precondition: the launching intent must carry extras. Without them Data is null and this
        // line throws. If the extras exist but have no "userID" key, getInt returns 0.
        userId = Data.getInt("userID");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle(" وظائف شاغرة .."  );
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);

        txtitle = findViewById(R.id.tx_data) ;
        Office_order = findViewById(R.id.office_order);
        law_order = findViewById(R.id.law_order);

        tooltipText = "يعمل الريحان على تقديم هذه الخدمة مساهمة لحل بعض مشكلات المحامى \n " ;
        lstall = findViewById(R.id.lstcountry);

        // The tooltip is anchored to txtitle, shown once when the screen opens, and closes when it
        // is tapped.
        Tooltip.Builder builder = new Tooltip.Builder(txtitle, R.style.Tooltip2);
        builder.setCancelable(true);
        builder.setDismissOnClick(true);
        builder.setCornerRadius(10f);
        builder.setGravity(Gravity.BOTTOM);
        builder.setText(tooltipText);
        builder.show();

        // Runs after the connection attempt above, so it sees that attempt's outcome. It records
        // in its own isSuccess field whether connection is non-null.
        new ConnectionCheckTask().execute() ;

        anime();

        but_03 = findViewById(R.id.but_03);
        but_04 = findViewById(R.id.but_04);
        fab.bringToFront();

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Initialization Complete.
            }
        });
        // The ad request is sent right after MobileAds.initialize is called. It does not wait for
        // the completion callback, whose body is empty.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);

        //------------------ Show All Details ---------------------------------------
        Office_order = findViewById(R.id.office_order);

        // Each tap starts a new JobAdLoadTask, which reloads the office ads from the database and
        // replaces the list's adapter.
        Office_order.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new JobAdLoadTask().execute();
            }
        });

        law_order = findViewById(R.id.law_order);
        // Each tap starts a new LawyerLoadTask. Both tasks set lstall's adapter, so the list shows
        // whichever task finished last.
        law_order.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new LawyerLoadTask().execute();
            }
        });
        //-------------------------    Go to Create_ADS     ----------------------------
        but_03 = findViewById(R.id.but_03);
        // Both floating-menu buttons pass the current userId under "userID", the same key this
        // activity reads at start, and then play the close transition.
        but_03.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent i = new Intent(getApplicationContext(), Create_ADS.class);
                i.putExtra("userID", userId );
                startActivity(i);
                overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            }
        });

        but_04 = findViewById(R.id.but_04);
        but_04.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent i = new Intent(getApplicationContext(), Create_Detail_Job_Ad.class);
                i.putExtra("userID", userId );
                startActivity(i);
                overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            }
        });

        fab = findViewById(R.id.but_control);
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // When showing, the buttons are made visible before animIn starts so the animation
                // can be seen. When hiding, animOut is started and the views are set INVISIBLE
                // right after.
                if (menuOpen) {
                    // show the two buttons
                    menuOpen = false;
                    fab.startAnimation(animRotate);

                    but_03.setVisibility(View.VISIBLE);
                    but_04.setVisibility(View.VISIBLE);

                    but_03.startAnimation(animIn);
                    but_04.startAnimation(animIn);
                }
                else {
                    // hide the two buttons
                    menuOpen = true ;
                    fab.startAnimation(animRotate);

                    but_03.startAnimation(animOut);
                    but_04.startAnimation(animOut);

                    but_03.setVisibility(View.INVISIBLE);
                    but_04.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // connection can be null when the device was offline at start. Errors while closing are
        // only printed, since the activity is being destroyed.
        if (connection != null) {
            try {
                connection.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks in the background whether onCreate got a connection: isSuccess becomes true only for
     * a non-null connection. doInBackground returns null, and onPostExecute shows nothing to the
     * user.
     */
    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, String, String> {
        Boolean isSuccess=false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... strings) {
            try {
                if (connection == null) {
                    isSuccess=false;
                }
                else {
                    isSuccess = true;
                }
            }
            catch (Exception  ex) {
                isSuccess = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            isSuccess.booleanValue();
        }
    }


    /**
     * Binds CaseJobItem rows to show_job_ad_card views for lstall. It keeps the list reference it
     * was given, so when a later task assigns a new list to LawyerEntries, an adapter that is
     * already set is not affected.
     */
    public class LawyerAdapter extends BaseAdapter {
        public List<CaseJobItem> lawyers;
        /**
         * Filled with the same items at construction. getCount and getView read lawyers, not this
         * copy.
         */
        ArrayList<CaseJobItem> LawyerCopy ;

        private LawyerAdapter(List<CaseJobItem> lawyers, Context context) {
            this.lawyers = lawyers;
            LawyerCopy = new ArrayList<>();
            LawyerCopy.addAll(lawyers);
        }

        @Override
        public int getCount() {
            return lawyers.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, boxed as an Integer, not the CaseJobItem. To get the
            // item, index lawyers directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressLint("SetTextI18n")
        public View getView(int index, View convertView, ViewGroup viewGroup) {
            try {
                LawyerViewHolder holder = null;

                // Views are recycled. A null convertView is inflated once and its six TextViews
                // are cached in a holder stored as the tag. A reused view gets its holder back
                // from the tag, so the lookups are skipped.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.show_job_ad_card, viewGroup, false);
                    holder = new LawyerViewHolder();

                    holder.z22 = convertView.findViewById(R.id.txz22);
                    holder.z23 = convertView.findViewById(R.id.txz23);
                    holder.z24 = convertView.findViewById(R.id.txz24);
                    holder.z25 = convertView.findViewById(R.id.txz25);
                    holder.z26 = convertView.findViewById(R.id.txz26);
                    holder.z27 = convertView.findViewById(R.id.txz27);
                    convertView.setTag(holder);
                }
                else {

                    holder = (LawyerViewHolder) convertView.getTag();
                }

                // Every field is set on each call because a recycled view still shows the previous
                // row's text. z24 receives the three phone lines that LawyerLoadTask joined with
                // newlines.
                holder.z22.setText(lawyers.get(index).getPublisher());
                holder.z23.setText(lawyers.get(index).getMail());
                holder.z24.setText(lawyers.get(index).getPhones());
                holder.z25.setText(lawyers.get(index).getDate());
                holder.z26.setText(lawyers.get(index).getEndDate());
                holder.z27.setText(lawyers.get(index).getJobType());

                holder.equals(lawyers.get(index).getUserId());
                holder.equals(lawyers.get(index).getCityId());
            }
            catch (NullPointerException ne){ ne.getMessage() ;}
            // A NullPointerException while binding is caught and ignored, and convertView is
            // returned with whatever was set before the exception.
            return convertView;
        }

        /**
         * Caches the six TextViews of one card so getView looks them up only once per inflated
         * view.
         */
        public class LawyerViewHolder {
            TextView z22, z23,z24,z25 ,z26,z27 ;
        }
    }

    /**
     * Binds JobAdItem rows to show_detail_job_ad_card views. It recycles views the same way
     * LawyerAdapter does, and it also reveals a per-row action on the current user's own ads.
     */
    public class JobAdAdapter extends BaseAdapter {
        public List<JobAdItem> jobs;
        ArrayList<JobAdItem> JobCopy ;

        private JobAdAdapter(List<JobAdItem> jobs, Context context) {
            this.jobs = jobs;
            JobCopy = new ArrayList<>();
            JobCopy.addAll(jobs);
        }

        @Override
        public int getCount() {
            return jobs.size();
        }

        @Override
        public Object getItem(int position) {
            // Like LawyerAdapter, this returns the index rather than the JobAdItem.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressLint("SetTextI18n")
        public View getView(int index, View convertView, ViewGroup viewGroup) {
            try {
                JobAdViewHolder holder = null;

                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.show_detail_job_ad_card, viewGroup, false);
                    holder = new JobAdViewHolder();
                    holder.z22 = convertView.findViewById(R.id.txz22);
                    holder.z23 = convertView.findViewById(R.id.txz23);
                    holder.z24 = convertView.findViewById(R.id.txz24);
                    holder.z25 = convertView.findViewById(R.id.txz25);
                    holder.z11 = convertView.findViewById(R.id.txz11);
                    holder.z12 = convertView.findViewById(R.id.txz12);
                    holder.z13 = convertView.findViewById(R.id.txz13);
                    holder. z1 = convertView.findViewById(R.id.txz1);
                    holder. z2 = convertView.findViewById(R.id.txz2);
                    holder. z3 = convertView.findViewById(R.id.txz3);

                    holder. join_to_all= convertView.findViewById(R.id.txajoball);

                    convertView.setTag(holder);
                } else {
                    holder = (JobAdViewHolder) convertView.getTag();
                }

                // z1 and z2 show the place id and ad id as text. The same strings are decoded to
                // ints below for the click extras.
                holder.z22.setText(jobs.get(index).getPublisher());
                holder.z23.setText(jobs.get(index).getStartDate());
                holder.z24.setText(jobs.get(index).getDuration());
                holder.z25.setText(jobs.get(index).getEndDate());
                holder.z11.setText(jobs.get(index).getJobName());
                holder.z12. setText(jobs.get(index).getGender());
                holder.z13.setText(jobs.get(index).getJobType());
                holder. z1.setText(jobs.get(index).getPlaceId());
                holder. z2.setText(jobs.get(index).getAdId());
                holder. z3.setText(jobs.get(index).getAddress());

                holder.equals(jobs.get(index).getJobName());
                holder.equals(jobs.get(index).getGender());
                holder.equals(jobs.get(index).getJobType());
                holder.equals(jobs.get(index).getPhone());
                holder.equals(jobs.get(index).getUserId());
                holder.equals(jobs.get(index).getMail());
                // Integer.decode turns the row's User_App_ID string into an int, so "42" gives 42.
                // join_to_all is shown only when that value equals the signed-in userId, so only
                // the ad's publisher sees it. INVISIBLE keeps the view's space in the card.
                if (Integer.decode(jobs.get(index).getUserId()) == userId){
                    holder.join_to_all.setVisibility(View.VISIBLE);
                }
                else{
                    holder.join_to_all.setVisibility(View.INVISIBLE);
                }
                // join_to_all opens the applicants to this ad
                final JobAdItem job = jobs.get(index);
                // job is captured as a final local so the listener opens the ad of the row it was
                // bound for. A recycled view gets a new listener on each bind, which replaces the
                // old one.
                holder.join_to_all.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent i = new Intent(getApplicationContext(), Show_Case_Job_Ad.class);
                        i.putExtra("userID", userId);
                        // Show_Case_Job_Ad receives the user plus the ad and place ids as ints,
                        // decoded from the strings the query returned.
                        i.putExtra("DetailJobAdID", Integer.decode(job.getAdId()));
                        i.putExtra("placejob", Integer.decode(job.getPlaceId()));
                        startActivity(i);
                    }
                });
            }
            catch (NullPointerException ne){ ne.getMessage() ;}
            return convertView;
        }

        /**
         * Caches the eleven views of one job-ad card, including the join_to_all view that gets a
         * click listener.
         */
        public class JobAdViewHolder {
            TextView z22, z23,z24,z25,z11, z12,z13,z1 ,z2,z3,join_to_all;
        }
    }

    //-------------------------------------      Fill the CaseJobItem List To The LawyerAdapter ListView        ---------------------------------------------
    @SuppressLint("StaticFieldLeak")
    private class LawyerLoadTask extends AsyncTask<String,String,String> {
        /**
         * Reads every row of Get_Detail_Job_Ad_03 with no filter. The two time columns are cast to
         * date, so only the day part reaches the strings built below.
         */
        String Query = "select  cities_id ,Jop_Type_Name , Job_Ad_Nots , cast(Job_Ad_Time as date ) as Job_Ad_Time ," +
                "cast(Ad_EndDay as date ) as Ad_EndDay , Person_Name , cities_name  ," +
                "Lawer_Mail, Lawer_Phon1 , Lawer_Phon2 , Lawer_Phon3 ,User_App_ID   From Get_Detail_Job_Ad_03 ";

        /**
         * Returned unchanged when connection is null, because the branch that overwrites it never
         * runs. On an exception it is replaced by the stack trace text.
         */
        String message = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        Boolean isSuccess=false;
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            // Shown on the UI thread before the query and dismissed first thing in onPostExecute,
            // whether or not the load succeeded. It is indeterminate, so it shows no progress
            // count.
            progress = ProgressDialog.show(context, "Synchronising", "Loading! Please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings) {

            // The shared list is replaced with a fresh one at the start of every load. Repeated taps on law_order
            // replace the rows rather than appending to them.
            LawyerEntries = new ArrayList<>();

            try {
                // With no connection the task ends here with isSuccess false. onPostExecute then
                // only dismisses the dialog, and the list keeps its previous adapter.
                if (connection == null){
                    isSuccess=false;
                }
                else {
                    Statement stmt = connection.createStatement();
                    ResultSet ResultList = stmt.executeQuery(Query);
                    if (ResultList != null) {

                        String Publisher , Public_Address,T1, T2, T3,Date,endDate,jobType,User_ID , City_ID;

                        while (ResultList.next()) {

                            try {
                                // Example: Person_Name "A", cities_name "B" and Job_Ad_Nots "C"
                                // give the three-line publisher text "A\nB\nC". A SQL NULL comes
                                // back from getString as null and is concatenated as the text
                                // "null".
                                Publisher = ResultList.getString ("Person_Name") + "\n" +
                                        ResultList.getString ("cities_name") +
                                        "\n" + ResultList.getString ("Job_Ad_Nots") ;
                                Public_Address =  ResultList.getString("Lawer_Mail") ;
                                // Each phone is labelled, and the three are joined into one value
                                // for CaseJobItem, for example "t1 :X\nt2 :Y\nt3 :Z".
                                T1 =   "t1 :" + ResultList.getString("Lawer_Phon1") ;
                                T2 = "t2 :" + ResultList.getString ("Lawer_Phon2") ;
                                T3 = "t3 :" + ResultList.getString ("Lawer_Phon3") ;
                                Date =   "تاريخ الاعلان: " + ResultList.getString("Job_Ad_Time") ;
                                endDate =  "انتهاء الاعلان: " + ResultList.getString ("Ad_EndDay");
                                jobType =  " مطلوب : " + ResultList.getString ("Jop_Type_Name");
                                User_ID = ResultList.getString ("User_App_ID") ;
                                City_ID = ResultList.getString ("cities_id");

                                LawyerEntries.add(new CaseJobItem(Publisher,Public_Address,T1 + "\n" + T2 +"\n"+ T3,
                                        Date,endDate,jobType, User_ID, City_ID));
                            }
                            catch (Exception ex)  {
                                // If reading one row fails, the error is printed and that row is
                                // skipped. The loop goes on with the next row, so a partial list
                                // still counts as success.
                                ex.printStackTrace();
                            }
                        }
                        stmt.cancel();
                        message = "Data found!";
                        // isSuccess is set true even when the loop found no rows. That gives an
                        // empty list and a count of 0 in the title.
                        isSuccess = true;
                    }
                    else {
                        message = "No Data found!";
                        isSuccess = false;
                    }
                }
            }
            catch (Exception ex)  {
                // Any failure while creating the statement or running the query leaves isSuccess
                // false and replaces message with the full stack trace text. onPostExecute does
                // not display it.
                ex.printStackTrace();
                StringWriter errors = new StringWriter();
                ex.printStackTrace(new PrintWriter(errors));
                message = errors.toString();
                isSuccess = false;
            }
            return message;
        }
        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String s) {
            progress.dismiss();
            if(isSuccess) {
                try {
                    // Runs on the UI thread after the background work, so touching lstall and
                    // txtitle is allowed here. A new adapter is built each time from the newly
                    // assigned LawyerEntries, and Count is read from it before the title shows it.
                    lawyerAdapter = new LawyerAdapter(LawyerEntries, context);
                    lstall.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    Count = lawyerAdapter.getCount();
                    lstall.setAdapter(lawyerAdapter);

                    txtitle.setText("   طلبات محامين : -  ( " + Count + " )");
                }catch (Exception ne){}
            }
        }
    }

    //--------------------------------------      Fill the JobAdItem List To The ListView        ---------------------------------------------
    @SuppressLint("StaticFieldLeak")
    private class JobAdLoadTask extends AsyncTask<String,String,String> {
        /**
         * Reads every row of Get_Detail_Job_Ad_01. Count_Ad and Detail_Job_Ad_EmpNum are folded
         * into the end-date and job-type strings instead of being kept as separate fields.
         */
        String Query = "select  Job_Name ,GenderName ,Jop_Type_Name , Detail_Job_Ad_EmpNum , cast(Detail_Job_Ad_StartDay as date ) as Detail_Job_Ad_StartDay ," +
                "cast(Ad_EndDay as date ) as Ad_EndDay , Detail_Job_Ad_NumDay ,   Person_Name , Lawer_Office_Name ,cities_name ,Place_Disc " +
                ",Place_Address_Disc ,Lawer_Mail, Lawer_Phon1 ,User_App_ID , Detail_Job_Ad_ID ,Place_ID , Count_Ad  " +
                "From Get_Detail_Job_Ad_01 ";

        String message = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";

        Boolean isSuccess=false;
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(context, "Synchronising", "Loading! Please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings) {

            // The shared list is replaced with a fresh one on each run. Tapping Office_order again reloads the rows
            // instead of adding duplicates.
            JobAds = new ArrayList<>();

            try {
                if (connection == null){
                    isSuccess=false;
                }
                else {
                    Statement stmt = connection.createStatement();
                    ResultSet ResultList = stmt.executeQuery(Query);
                    if (ResultList != null) {

                        String Office,Office_Address,Job,Publish_Day;
                        String phone, mail, Date,endDate,Sex_Name;
                        String Type_Name, Place_Id, US_Id , Ad_Id;

                        while (ResultList.next()) {

                            try {
                                // Builds three-line office text: person name, office name and
                                // place description, separated by newlines.
                                Office = ResultList.getString ("Person_Name") + "\n"
                                        + ResultList.getString ("Lawer_Office_Name") + "\n"
                                        + ResultList.getString ("Place_Disc")
                                        ;

                                Office_Address = ResultList.getString("cities_name") + "\n"
                                        + ResultList.getString ("Place_Address_Disc");
                                phone = "t1 :" + ResultList.getString ("Lawer_Phon1") ;
                                mail = ResultList.getString ("Lawer_Mail") ;
                                Date =  "تاريخ الاعلان: " +  ResultList.getString ("Detail_Job_Ad_StartDay");
                                Publish_Day =  "ايام الاعلان: " +  ResultList.getString ("Detail_Job_Ad_NumDay");
                                // Example: Ad_EndDay "D" and Count_Ad "3" give the labelled end
                                // date, then a second line with the count in parentheses, "( 3 )".
                                endDate =  "انتهاء الاعلان: " +  ResultList.getString ("Ad_EndDay") +
                                        "\nعدد الطلبات :  ( " + ResultList.getString ("Count_Ad") + " ) ";
                                Job =  ResultList.getString ("Job_Name");
                                Sex_Name = " مطلوب : " + ResultList.getString ("GenderName");
                                Type_Name = "طبيعة الوظيفة : " +  ResultList.getString ("Jop_Type_Name") +
                                        "\nمطلوب :  ( " + ResultList.getString ("Detail_Job_Ad_EmpNum") + " ) ";
                                // Place_ID, User_App_ID and Detail_Job_Ad_ID are kept as raw
                                // strings. JobAdAdapter decodes them to ints when comparing with
                                // userId and when building the click extras.
                                Place_Id = ResultList.getString ("Place_ID") ;
                                US_Id = ResultList.getString ("User_App_ID");
                                Ad_Id = ResultList.getString ("Detail_Job_Ad_ID");

                                // Thirteen values are passed to JobAdItem in this order. getView
                                // reads them back through the getters, and it puts neither phone
                                // nor mail on any TextView.
                                JobAds.add(new JobAdItem(
                                        Office ,Office_Address,phone,mail,Date,Publish_Day,endDate,Job,
                                        Sex_Name,Type_Name,Place_Id,US_Id,Ad_Id ));

                            }
                            catch (Exception ex)  {
                                ex.printStackTrace();
                            }
                        }
                        stmt.cancel();
                        message = "Data found!";
                        // As in LawyerLoadTask, an empty result still counts as success and shows
                        // a count of 0.
                        isSuccess = true;
                    }
                    else {
                        message = "No Data found!";
                        isSuccess = false;
                    }
                }
            }
            catch (Exception ex)  {
                ex.printStackTrace();
                StringWriter errors = new StringWriter();
                ex.printStackTrace(new PrintWriter(errors));
                message = errors.toString();
                isSuccess = false;
            }
            return message;
        }
        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String s) {
            progress.dismiss();
            if(isSuccess) {
                try {
                    // The new adapter replaces whatever was on lstall, including a LawyerAdapter,
                    // and the title switches to the office count.
                    jobAdapter = new JobAdAdapter(JobAds, context);
                    lstall.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    Count = jobAdapter.getCount();
                    lstall.setAdapter(jobAdapter);

                    txtitle.setText("     طلبات مكاتب : -  ( " + Count + " )");
                }catch (Exception ne){}
            }
        }
    }

    /**
     * Loads the three animations from resources and assigns fab. onCreate calls this before fab is
     * first used.
     */
    private void anime(){

    // load the button animations and find the toggle button
    animIn = AnimationUtils.loadAnimation(Show_Detail_Job_Ad.this, R.anim.train_m);
    animOut = AnimationUtils.loadAnimation(Show_Detail_Job_Ad.this, R.anim.train_out);
    animRotate = AnimationUtils.loadAnimation(Show_Detail_Job_Ad.this, R.anim.rotat);
    fab = findViewById(R.id.but_control);

    }

    // ----------------------------------------     Menu and Click Back Button    ------------------------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_where_tomorrow , menu);
        // These four items are hidden here. onOptionsItemSelected takes real action only for
        // action_exit.
        menu.findItem(R.id.action_add).setVisible(false) ;
        menu.findItem(R.id.action_edit).setVisible(false) ;
        menu.findItem(R.id.action_delete).setVisible(false) ;
        menu.findItem(R.id.action_view).setVisible(false) ;
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back finishes the activity with the close transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishes with the close transition, and the key event is still passed to the
            // superclass afterwards.
            context.stopService(new Intent(context, Show_Detail_Job_Ad.class ));
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        int id = item.getItemId();
        // action_exit finishes the activity the same way Back does. action_add and action_view are
        // consumed with no action and are hidden anyway. Any other id falls through to the
        // superclass.
        if (id == R.id.action_exit) {
            context.stopService(new Intent(context, Show_Detail_Job_Ad.class ));
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            finish();
            return true;
        }
        else
            if (id == R.id.action_add) {
                return true;
            }
        else
            if (id == R.id.action_view) {
                return true;
            }
        return super.onOptionsItemSelected(item);
    }

}
