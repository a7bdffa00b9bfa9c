/*
 * Shows the entries under one detail heading of the legal encyclopedia and lets the user copy or
 * share any entry's text. onCreate reads three IDs and the heading name from the launching intent
 * and, when the network check passes, opens the database connection held in a field. Each onStart
 * runs DetailConnectionCheckTask, which starts DetailLoadTask only if that connection exists; the
 * load queries the rows matching all three IDs and hands them to a new DetailAdapter. Tapping a
 * row's share view stores its text in selectedText before opening showShareDialog, which reads it
 * back. onDestroy closes the connection.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MenuItemCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.snackbar.Snackbar;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class Legal_Encyclopedia_Detail_View extends AppCompatActivity {
    /**
     * IDs copied from the launching intent; together they select which rows DetailLoadTask
     * queries.
     */
    int detailIndexId, encyclopediaTypeId, encyclopediaIndexId;
    TextView dataView;
    /**
     * Heading shown in tx_data and put before the entry text in every copy or share.
     */
    String detailIndexName;



    ProgressDialog progressDialog;
    private CoordinatorLayout coordinatorLayout;
    final Context context = this;
    /**
     * Opened in onCreate only when the network check passes, so it stays null offline; the check
     * task tests it before any load, and onDestroy closes it.
     */
    Connection connection;
    /**
     * Rows currently bound to the list; each successful load replaces the whole list rather than
     * appending to it.
     */
    private ArrayList<IssueRecord> detailItems;
    DetailAdapter adapter;
    ListView listView;

    /**
     * Puts the text on the clipboard as plain text under the label "Copied Text" and confirms with
     * a short toast offset 50 px from the bottom-right corner.
     */
    private void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);
        Toast toast = Toast.makeText(getApplicationContext(), "Copied Text", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.RIGHT, 50, 50);
        toast.show();
    }

    /**
     * selectedText is written by a row's share click just before showShareDialog runs, so the
     * dialog acts on the row whose share view was tapped last.
     */
    String selectedText, shareUrl;

    /**
     * Hands the text to whichever app handles a plain-text ACTION_SEND; no chooser is wrapped
     * around the intent.
     */
    public void shareText(String shareText) {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        sharingIntent.setType("text/plain");
        startActivity(sharingIntent);
    }
    public void showShareDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.ic_menu_manage);
        String[] options = {"Copy ..", "share .."};

        // Option index 0 copies and 1 shares; both send the heading and the selected entry
        // separated by a newline.
        builder.setItems(options, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case 0:
                        copyToClipboard(context,  detailIndexName + "\n" + selectedText);
                        break;
                    case 1:
                        shareUrl = "http://play.google.com/store/apps/details?id=com.pelvitix.nas";
                        // The shared text is a fixed escaped prefix, the store link, a dashed
                        // separator, then the heading and the entry, each on its own line.
                        shareText("\u0645\u0646 \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u0623\u0641\u0648\u0633\u0645\u064a\u0633 \u0628\u0644\u0633 .. \u0627\u0644\u0645\u062a\u0648\u0641\u0631 \u0639\u0644\u0649 \u0645\u062a\u062c\u0631 \u0628\u0644\u0627\u0649" + "\n" + shareUrl + "\n" + "-------------------------------" + "\n" + " " + detailIndexName + "\n" + selectedText);

                        break;
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lawes_main_b);
        final Intent myIntent = getIntent();
        // getExtras() must be non-null here; a missing int key reads as 0, and that 0 then goes
        // into the query.
        detailIndexId = myIntent.getExtras().getInt("DetailindexID");
        encyclopediaTypeId = myIntent.getExtras().getInt("EncyclopediaTypeID");
        encyclopediaIndexId = myIntent.getExtras().getInt("EncyclopediaindexID");
        detailIndexName = myIntent.getExtras().getString("DetailindexName");
        // A NullPointerException from the check or the connection setup ends in the same error
        // toast and leaves connection null, so the later check task reports it and no load starts.
        try {
            if (!NetworkChecker.isConnected(context)) {

                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();

            } else {
                connection = DatabaseConnector.getConnection();
            }
        } catch (NullPointerException npe) {
            npe.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);

        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        // Starts empty; the load chained from onStart replaces it once rows arrive.
        detailItems = new ArrayList<IssueRecord>();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle("الموسوعة..");
        toolbar.setSubtitleTextColor(Color.BLUE);
        setSupportActionBar(toolbar);
        listView = findViewById(R.id.lstcountry);
        dataView = findViewById(R.id.tx_data);
        dataView.setText(detailIndexName);
        // The ads SDK is started with an empty completion callback, and the banner request below
        // is sent without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus unused) {
            }
        });

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connection != null) {
            try {
                connection.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_clinets_create, menu);

        // Eight of the shared menu's items are hidden on this screen, search included; exit is
        // handled in onOptionsItemSelected.
        MenuItem item_edit = menu.findItem(R.id.action_edit);
        item_edit.setVisible(false);
        MenuItem item_delete = menu.findItem(R.id.action_delete);
        item_delete.setVisible(false);
        MenuItem item_add = menu.findItem(R.id.action_add);
        item_add.setVisible(false);
        MenuItem item_view = menu.findItem(R.id.action_view);
        item_view.setVisible(false);
        MenuItem item_act1 = menu.findItem(R.id.act1);
        item_act1.setVisible(false);
        MenuItem item_act2 = menu.findItem(R.id.act2);
        item_act2.setVisible(false);
        MenuItem item_act3 = menu.findItem(R.id.act3);
        item_act3.setVisible(false);
        MenuItem item_search = menu.findItem(R.id.action_search);
        item_search.setVisible(false);
        // The search item must have an action view in the menu resource, otherwise the next line
        // throws on a null SearchView.
        SearchView searchView =
                (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setBackgroundColor(getResources().getColor(R.color.blue));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true for a non-empty query marks the submit as handled; an empty query
                // returns false and falls through to SearchView's default handling.
                return !TextUtils.isEmpty(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return true;


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // exit button
        if (item.getItemId() == R.id.action_exit) {
            Intent myIntent = new Intent(context,
                    Legal_Encyclopedia_Detail_View.class);
            context.stopService(myIntent);
            // finish() ends only this activity; returning true marks the item as consumed.
            finish();
            return true;

        }
        else if (item.getItemId() == R.id.action_search) {
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The list is loaded once each time the screen is shown.
        new DetailConnectionCheckTask().execute();
    }
    /**
     * Decides on a worker thread whether a load can start: it only tests the connection field,
     * reports the outcome in a Snackbar and chains DetailLoadTask when the connection is non-null.
     */
    @SuppressLint("StaticFieldLeak")
    public class DetailConnectionCheckTask extends AsyncTask<Void, String, String> {

        String statusMessage = "";
        Boolean connected = false;


        @Override
        protected void onPreExecute() {


        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                if (connection == null) {

                    statusMessage = "Check Your Internet Access!";

                } else {

                    statusMessage = "Avosmis plus ...";
                    connected = true;


                }
            } catch (Exception e) {
                connected = false;

            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Snackbar.make(coordinatorLayout, statusMessage, Snackbar.LENGTH_LONG).show();

            if (connected == true) {
                new DetailLoadTask().execute();
            }
        }

    }
    /**
     * Reads the entries for the current three IDs into rows on a worker thread and moves them onto
     * the list on the UI thread; nothing on screen changes unless the load sets loaded.
     */
    @SuppressLint("StaticFieldLeak")
    private class DetailLoadTask extends AsyncTask<String, String, String> {

        String resultMessage = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";
        private boolean loaded = false;
        private final ArrayList<IssueRecord> rows = new ArrayList<IssueRecord>();
        /**
         * Built when the task is constructed, from the ID fields at that moment; e.g. index 3,
         * type 1 and detail 7 give "... where Legal_Encyclopedia_index_ID = '3' and
         * Legal_Encyclopedia_Type_ID = '1' and Legal_Encyclopedia_Detail_index_ID = '7'".
         */
        String query = "select Legal_Encyclopedia_Detail_View_ID , Legal_Encyclopedia_Detail_index_ID , Legal_Encyclopedia_Type_ID , Legal_Encyclopedia_index_ID , Legal_Encyclopedia_Detail_View_Name from Get_Legal_Encyclopedia_Detail_View where Legal_Encyclopedia_index_ID = '" + encyclopediaIndexId + "' and Legal_Encyclopedia_Type_ID = '" + encyclopediaTypeId + "' and Legal_Encyclopedia_Detail_index_ID = '" + detailIndexId +"'";

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            // Rows are read into this task's own list; the list on screen is replaced in
            // onPostExecute.
            try {

                if (connection != null) {

                    Statement stmt = connection.createStatement();
                    ResultSet rs = stmt.executeQuery(query);

                    if (rs != null) {
                        while (rs.next()) {

                            try {
                                // Each row becomes one IssueRecord of name and view ID; a row that
                                // throws while being read is logged and skipped, so the remaining
                                // rows still load.
                                rows.add(new IssueRecord(rs.getString("Legal_Encyclopedia_Detail_View_Name"),
                                        rs.getString("Legal_Encyclopedia_Detail_View_ID"))
                                );

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                        stmt.cancel();
                        // This is reached even when the result set had no rows, so an empty result
                        // still counts as loaded and empties the list.
                        resultMessage = "Data Found";
                        loaded = true;

                    } else {

                        resultMessage = "No Data found!";

                        loaded = false;

                    }
                } else {

                    loaded = false;
                }
            } catch (Exception ex) {

                // On any exception the full stack trace becomes the result message and loaded
                // stays false, so the list keeps what it showed before.
                loaded = false;
                ex.printStackTrace();
                StringWriter writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                ex.printStackTrace(printWriter);
                resultMessage = writer.toString();

            }


            return resultMessage;
        }


        @Override
        @SuppressLint("SetTextI18n")
        protected void onPostExecute(String result) {

            if (loaded) {
                try {
                    // Binding errors are swallowed below, leaving the previous adapter in place.
                    detailItems = rows;
                    adapter = new DetailAdapter(detailItems, context);
                    listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(adapter);
                } catch (Exception ignored) {
                }




            }
        }

    }
    /**
     * Binds each IssueRecord's name to a card with a share control; a row's position serves as
     * both its item value and its ID.
     */
    public class DetailAdapter extends BaseAdapter {


        public List<IssueRecord> items;

        ArrayList<IssueRecord> itemsCopy;
        /**
         * itemsCopy is a snapshot taken at construction, while items is the list that the
         * load task fills.
         */
        private DetailAdapter(List<IssueRecord> items, Context context) {

            this.items = items;
            itemsCopy = new ArrayList<>();
            itemsCopy.addAll(items);

        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Returns the position itself, not the record; code that needs the record must index
         * items.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            try {


                DetailViewHolder holder;

                // A card is inflated only when no recycled view is offered; a recycled card
                // carries its DetailViewHolder in its tag, so findViewById runs once per card.
                if (convertView == null) {

                    convertView = getLayoutInflater().inflate(R.layout.legal_encyclopedia_view_card, parent, false);
                    holder = new DetailViewHolder();
                    holder.nameView = convertView.findViewById(R.id.tx_eg_a_name);

                    holder.shareView = convertView.findViewById(R.id.tx_share);

                    convertView.setTag(holder);

                } else {
                    holder = (DetailViewHolder) convertView.getTag();
                }


                holder.nameView.setText(items.get(position).getName());


                // A new listener is set on every bind, so the share control of a recycled card
                // refers to the row it now shows, not the row it was created for.
                holder.shareView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        selectedText = items.get(position).getName();
                        showShareDialog();
                    }
                });

            } catch (NullPointerException npe) {

                // A NullPointerException while binding leaves the card as it was, so it may show
                // another row's text or none.
                npe.getMessage();
            }

            return convertView;
        }
        public class DetailViewHolder
        {

            TextView nameView;

            TextView shareView;
        }
    }
}
