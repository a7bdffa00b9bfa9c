/*
 * Shows the questions of one consultation type in a list, loading them straight from a database
 * over a JDBC connection. onCreate reads the user id, type id and type name from the launching
 * intent and opens the connection only when the network checker reports a link. It then queues
 * CheckConnectionTask and LoadQuestionsTask. The load task fills the shared questions list in the
 * background and, on success, wraps it in a QuestionAdapter whose rows show each question and
 * reveal its answer on tap. The options menu leads back to Consultation_Main with the same user
 * id, and onDestroy closes the connection.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.core.view.MenuItemCompat;

import com.google.android.material.snackbar.Snackbar;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class Consultation_Question extends AppCompatActivity {
    final Context context = this;
    /**
     * Opened once in onCreate. It stays null when the network check fails or the connector throws
     * a NullPointerException, and both tasks treat null as failure.
     */
    Connection connection;
    ProgressDialog progressDialog;
    ListView listView;
    QuestionAdapter adapter;
    private CoordinatorLayout rootLayout;
    int consulTypeId;
    String typeName;
    /**
     * Filled by LoadQuestionsTask on a worker thread, then handed by reference to QuestionAdapter,
     * so the adapter reads this same list object.
     */
    private ArrayList<QuestionItem> questions;
    TextView dataText;
    int userId;
    Menu optionsMenu;
    /**
     * Holds the latest non-empty search text; an empty query leaves the previous value in place.
     */
    String searchQuery;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consultation_question);
        questions = new ArrayList<>();
        Intent intent = getIntent();
        // getExtras() must be non-null, so the launching intent has to carry these extras; a
        // missing int key reads as 0 and a missing type name as null.
        userId = intent.getExtras().getInt("userID");
        consulTypeId = intent.getExtras().getInt("Consul_Type_ID");
        typeName = intent.getExtras().getString("ConsulTypename");

        rootLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitle(" ");
        toolbar.setSubtitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        try {
            // The connection is opened here on the main thread, before either task starts; an
            // offline device keeps connection null and only gets a toast.
            if (NetworkChecker.isConnected(context)) {
                connection = DatabaseConnector.getConnection();
            } else {
                Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException nullPointerException) {
            nullPointerException.getMessage();
            Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIcon(android.R.drawable.ic_media_pause);
        // AsyncTask runs queued tasks one after another by default, so the connection snackbar
        // comes first and the load follows. Both post results to the main thread, so no
        // onPostExecute can run before onCreate returns and has assigned listView below.
        new CheckConnectionTask().execute();
        new LoadQuestionsTask().execute();
        listView = (ListView) findViewById(R.id.lstcountry);
        dataText = (TextView) findViewById(R.id.tx_data);
        dataText.setText(typeName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no connection was opened; close failures are only logged.
        if (connection != null) {
            try {
                connection.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        this.optionsMenu = menu;
        // Add, view and search start hidden; only onQueryTextChange later shows the view action
        // again.
        this.optionsMenu.findItem(R.id.action_add).setVisible(false);
        this.optionsMenu.findItem(R.id.action_view).setVisible(false);
        this.optionsMenu.findItem(R.id.action_search).setVisible(false);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setQueryHint(getResources().getString(R.string.help_02));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String newText) {
                return true;
            }

            // Toggles the exit and view actions depending on whether a query is present
            public boolean onQueryTextChange(String query) {
                // Empty text brings back the exit action and hides view. For example, typing "a"
                // stores "a" in searchQuery, hides exit and shows view.
                if (TextUtils.isEmpty(query)) {
                    Consultation_Question.this.optionsMenu.findItem(R.id.action_exit).setVisible(true);
                    Consultation_Question.this.optionsMenu.findItem(R.id.action_view).setVisible(false);
                } else {
                    Consultation_Question.this.searchQuery = query.toString();
                    Consultation_Question.this.optionsMenu.findItem(R.id.action_exit).setVisible(false);
                    Consultation_Question.this.optionsMenu.findItem(R.id.action_view).setVisible(true);
                }
                return true;
            }
        });
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_exit) {
            // Finishes this screen and opens Consultation_Main, passing userId on so that screen
            // keeps the same user.
            this.context.stopService(new Intent(this.context, Consultation_Question.class));
            finish();
            Intent intent = new Intent(getApplicationContext(), Consultation_Main.class);
            intent.putExtra("userID", Consultation_Question.this.userId);
            startActivity(intent);
            return true;
        } else if (id == R.id.action_view || id == R.id.action_search) {
            // Consumed with no further action.
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @SuppressLint({"StaticFieldLeak"})
    public class CheckConnectionTask extends AsyncTask<Void, String, String> {
        Boolean isSuccess = false;
        String message = "";

        public CheckConnectionTask() {
        }

        protected void onPreExecute() {
        }

        // Returns null; the outcome travels in message, which onPostExecute shows in a snackbar.
        protected String doInBackground(Void... voids) {
            try {
                if (Consultation_Question.this.connection == null) {
                    this.message = "Check Your Internet Access!";
                    this.isSuccess = false;
                } else {
                    this.message = "Avosmis plus ...";
                    this.isSuccess = true;
                }
            } catch (Exception exception) {
                this.isSuccess = false;
            }
            return null;
        }

        protected void onPostExecute(String s) {
            Snackbar.make(Consultation_Question.this.rootLayout, this.message, Snackbar.LENGTH_LONG).show();
        }
    }

    @SuppressLint({"StaticFieldLeak"})
    private class LoadQuestionsTask extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        Boolean isSuccess = false;
        // Default text, kept and shown when the connection is null, because that branch sets no
        // message.
        String message = "Internet/DB_Credentials/Windows_FireWall_TurnOn Error, See Android Monitor in the bottom For details!";

        LoadQuestionsTask() {
        }

        protected void onPreExecute() {
            // Indeterminate dialog, shown on the main thread before the query and dismissed in
            // onPostExecute.
            this.dialog = ProgressDialog.show(Consultation_Question.this.context, "Synchronising", "Loading! Please Wait...", true);
        }

        protected String doInBackground(String... params) {
            // Clearing first makes a rerun replace the rows rather than append to them. This
            // happens on the worker thread, on the same list an earlier adapter may already hold.
            Consultation_Question.this.questions.clear();
            try {
                if (Consultation_Question.this.connection == null) {
                    this.isSuccess = false;
                } else {
                    // Rows are filtered by the type id from the intent; for example, type 4
                    // selects rows whose Consultation_Type_ID is '4'.
                    String query = "select Person_Name ,Consultation_Question_Name ,Cons , ConsuAnswer , cities_name ,Consultation_Question_ID , User_App_ID  from Get_Consultation_Question where Consultation_Type_ID = '" + Consultation_Question.this.consulTypeId + "' ";
                    Statement stmt = Consultation_Question.this.connection.createStatement();
                    ResultSet rs = stmt.executeQuery(query);
                    if (rs != null) {
                        while (rs.next()) {
                            try {
                                // Person name and city are joined with a newline into one field,
                                // so name N and city C display as "N\nC" on two lines. A row whose
                                // read throws is logged and skipped without stopping the loop.
                                Consultation_Question.this.questions.add(new QuestionItem(rs.getString("Person_Name") + "\n" + rs.getString("cities_name"), rs.getString("Consultation_Question_Name"), rs.getString("Cons"), rs.getString("ConsuAnswer"), rs.getString("Consultation_Question_ID")));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Success is reported whenever executeQuery returns a result set, even one
                        // with zero rows.
                        this.message = "Data found!";
                        this.isSuccess = true;
                    } else {
                        this.message = "No Data found!";
                        this.isSuccess = false;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any failure puts the full stack trace text into message, so it is shown in the
                // snackbar.
                StringWriter sw = new StringWriter();
                ex.printStackTrace(new PrintWriter(sw));
                this.message = sw.toString();
                this.isSuccess = false;
            }
            return this.message;
        }

        @SuppressLint({"SetTextI18n"})
        protected void onPostExecute(String message) {
            this.dialog.dismiss();
            Snackbar.make(Consultation_Question.this.rootLayout, message, Snackbar.LENGTH_LONG).show();
            // A new adapter is built over the loaded list only on success; on failure the list
            // view keeps whatever adapter it already had.
            if (this.isSuccess.booleanValue()) {
                try {
                    Consultation_Question.this.adapter = new QuestionAdapter(Consultation_Question.this.questions, Consultation_Question.this.context);
                    Consultation_Question.this.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    Consultation_Question.this.listView.setAdapter(Consultation_Question.this.adapter);
                } catch (Exception e) {
                }
            }
        }
    }

    public class QuestionAdapter extends BaseAdapter {
        public List<QuestionItem> questions;
        /**
         * Snapshot copy taken at construction, whereas questions is the activity's own list.
         */
        ArrayList<QuestionItem> allQuestions;

        public class QuestionViewHolder {
            TextView answerView;
            TextView countText;
            TextView dataAnswer;
            TextView lawyerView;
            TextView typeName;
            CharSequence lawyerDefaultText;
            CharSequence dataAnswerDefaultText;
            int dataAnswerDefaultVisibility;
        }

        private QuestionAdapter(List<QuestionItem> questions, Context context) {
            this.questions = questions;
            this.allQuestions = new ArrayList();
            this.allQuestions.addAll(this.questions);
        }

        public int getCount() {
            return this.questions.size();
        }

        public Object getItem(int arg0) {
            // Returns the position itself rather than the QuestionItem at that position.
            return Integer.valueOf(arg0);
        }

        public long getItemId(int arg0) {
            return arg0;
        }

        @SuppressLint({"SetTextI18n"})
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Final so the click listener created below can capture this row's holder.
            final QuestionViewHolder questionViewHolder;
            if (view == null) {
                view = Consultation_Question.this.getLayoutInflater().inflate(R.layout.consultation_card_02, viewGroup, false);
                questionViewHolder = new QuestionViewHolder();
                questionViewHolder.typeName = (TextView) view.findViewById(R.id.tx_Type_Name);
                questionViewHolder.countText = (TextView) view.findViewById(R.id.tx_CountQuestion);
                questionViewHolder.dataAnswer = (TextView) view.findViewById(R.id.tx_dataanswer);
                questionViewHolder.answerView = (TextView) view.findViewById(R.id.tx_ansr);
                questionViewHolder.lawyerView = (TextView) view.findViewById(R.id.tx_lawer);
                // Default text and visibility are captured from the freshly inflated layout so
                // that every later bind can restore them.
                questionViewHolder.lawyerDefaultText = questionViewHolder.lawyerView.getText();
                questionViewHolder.dataAnswerDefaultText = questionViewHolder.dataAnswer.getText();
                questionViewHolder.dataAnswerDefaultVisibility = questionViewHolder.dataAnswer.getVisibility();
                view.setTag(questionViewHolder);
            } else {
                questionViewHolder = (QuestionViewHolder) view.getTag();
            }
            // Restoring the defaults first stops a recycled row from still showing another
            // question's revealed answer and lawyer label.
            questionViewHolder.dataAnswer.setText(questionViewHolder.dataAnswerDefaultText);
            questionViewHolder.dataAnswer.setVisibility(questionViewHolder.dataAnswerDefaultVisibility);
            questionViewHolder.lawyerView.setText(questionViewHolder.lawyerDefaultText);
            questionViewHolder.typeName.setText(this.questions.get(position).getPersonName());
            questionViewHolder.countText.setText(this.questions.get(position).getQuestionName());
            String convertedcons = this.questions.get(position).getCons();
            // Integer.decode also accepts forms such as "0x1"; a null or non-numeric Cons throws
            // here. For example, "2" gives 2 and shows the answer button, while "0" hides it and
            // the lawyer label. A negative value matches neither branch and keeps the visibility
            // the recycled row had.
            int cons = Integer.decode(convertedcons).intValue();
            if (cons == 0) {
                questionViewHolder.lawyerView.setVisibility(View.INVISIBLE);
                questionViewHolder.answerView.setVisibility(View.INVISIBLE);
            } else if (cons > 0) {
                questionViewHolder.lawyerView.setVisibility(View.VISIBLE);
                questionViewHolder.answerView.setVisibility(View.VISIBLE);
                questionViewHolder.answerView.setText("عرض الإجابة");
            }
            // The listener captures this position and holder. A tap re-checks Cons and, if it is
            // positive, shows the answer text in dataAnswer and replaces the lawyer label with
            // fixed text.
            questionViewHolder.answerView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    String answer = QuestionAdapter.this.questions.get(position).getAnswer();
                    if (Integer.decode(QuestionAdapter.this.questions.get(position).getCons()).intValue() > 0) {
                        questionViewHolder.dataAnswer.setVisibility(View.VISIBLE);
                        questionViewHolder.dataAnswer.setText(answer);
                        questionViewHolder.lawyerView.setText("كريم سالم - المحامى");
                    }
                }
            });
            return view;
        }
    }
}
