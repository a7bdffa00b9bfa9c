/*
 * Activity that inserts a proceedings row for a case file into a database over JDBC. onCreate
 * reads the user, place and file IDs and the file text from the launching intent, opens the shared
 * connection when the network check passes, and wires the type picker, the date picker and the
 * send actions. The chosen type returns through onActivityResult into proceedingsTypeId, and the
 * chosen date lands in formattedDate. SaveProceedingsTask combines these with the text fields to
 * insert one row. Both AsyncTasks read the same connection, which onDestroy closes.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Issues_Proceedings extends AppCompatActivity
{

	private EditText proceedingsNumInput;
	private EditText subjectInput;
	private EditText numDayInput;
	private EditText attentionInput;
	private EditText notesInput;

	String issuesData;
	/**
	 * Date parts shared by setTodayDate, onCreateDialog and dateSetListener. month is Calendar's
	 * zero-based index.
	 */
	private int year, month, dayOfMonth;
	private TextInputLayout proceedingsNumLayout;
	private TextInputLayout subjectLayout;
	private CoordinatorLayout coordinatorLayout;
	FloatingActionButton sendButton;
	TextView issuesTextView;
	TextView dayTextView;
	/**
	 * Date string written to the Issues_Proceedings_Day column. onCreate seeds it with the current
	 * date and time, so a record saved without picking a date keeps the time part.
	 */
	String formattedDate;

	//-------------------------------------------------------------------------------------
	//-------------------------------------------------------------------------------------
	Connection connection;
	Statement statement;
	ResultSet resultSet;
	ProgressDialog progressDialog;
	/**
	 * IDs taken from the intent extras. A zero placeId or issuesFilesId makes SaveProceedingsTask
	 * refuse to insert.
	 */
	int userId;
	int placeId;
	int issuesFilesId;
	/**
	 * Set only by the type search result. It stays 0 until a type is picked, which blocks saving.
	 */
	int proceedingsTypeId;
	final Context context = this;
	//-------------------------------------------------------------------------------------
	@SuppressLint("HardwareIds")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		setContentView(R.layout.issues_proceedings);

		Intent i = getIntent();
		// getExtras() is dereferenced directly, so the launching intent must carry extras.
		userId = i.getExtras().getInt("userID");
		placeId = i.getExtras().getInt("PlaceID");
		issuesFilesId = i.getExtras().getInt("Issues_FilesID");
		issuesData = i.getExtras().getString("Issues_data");

		//-------------------------------------------------------------------------------------
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		//-------------------------------------------------------------------------------------
		/*
		 * Connection  Network ...
		 *
		 */
		try
		{

			// The connection is opened on the main thread. When the network check fails,
			// connection stays null and both tasks report the missing access instead of querying.
			if (NetworkChecker.isConnected(context))
			{
				connection = DatabaseConnector.getConnection();
			} else
			{
				Toast toast = Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG);
				toast.show();
			}
		} catch (NullPointerException e)
		{
			e.getMessage();
			Toast toast = Toast.makeText(context, " خطأ فى الاتصال...", Toast.LENGTH_LONG);
			toast.show();
		}

		//-------------------------------------------------------------------------------------
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Please wait...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIcon(android.R.drawable.ic_media_pause);

		//-------------------------------------------------------------------------------------

		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setSubtitleTextColor(Color.BLUE);
		//-------------------------------------------------------------------------------------
		setSupportActionBar(toolbar);
		//-------------------------------------------------------------------------------------

		sendButton = (FloatingActionButton) findViewById(R.id.but_Send);

		dayTextView = (TextView) findViewById(R.id.ed_day);
		issuesTextView = (TextView) findViewById(R.id.tx_issues);

		issuesTextView.setText(issuesData);

		proceedingsNumLayout = (TextInputLayout) findViewById(R.id.input_Proceedings_Num);
		subjectLayout = (TextInputLayout) findViewById(R.id.input_subject);

		proceedingsNumInput = (EditText) findViewById(R.id.ed_Proceedings_Num);
		subjectInput = (EditText) findViewById(R.id.ed_subject);
		numDayInput = (EditText) findViewById(R.id.ed_Num_Day);
		attentionInput = (EditText) findViewById(R.id.ed_Attention);
		notesInput = (EditText) findViewById(R.id.ed_nots);

		proceedingsNumInput.addTextChangedListener(new FieldValidationWatcher(proceedingsNumInput));
		subjectInput.addTextChangedListener(new FieldValidationWatcher(subjectInput));
		numDayInput.addTextChangedListener(new FieldValidationWatcher(numDayInput));
		attentionInput.addTextChangedListener(new FieldValidationWatcher(attentionInput));
		notesInput.addTextChangedListener(new FieldValidationWatcher(notesInput));

		ConnectionCheckTask connectionCheckTask = new ConnectionCheckTask();
		// Only reports, through a Snackbar, whether connection was obtained above. It does not
		// retry.
		connectionCheckTask.execute();

		final Calendar c = Calendar.getInstance();
		// Includes the time, unlike the yyyy-MM-dd format used after a date is picked.
		SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		formattedDate = dateFormater.format(c.getTime());

		// Opens the proceedings type search
		issuesTextView = (TextView) findViewById(R.id.tx_city);
		issuesTextView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent1 = new Intent(getApplicationContext(), Searsh_Proceedings_Type.class);

				intent1.putExtra("userID", userId);
				// Request code 2 is the one that onActivityResult handles.
				startActivityForResult(intent1, 2);
				overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
			}
		});

		dayTextView = (TextView) findViewById(R.id.ed_day);
		dayTextView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Fills year, month and dayOfMonth before showDialog, because onCreateDialog reads
				// them when it builds the picker. A managed dialog is created only once, so later
				// openings reuse the first instance.
				setTodayDate();
				showDialog(100);
			}
		});

		sendButton = (FloatingActionButton) findViewById(R.id.but_Send);

       /*
	    *  Send button
	    */
		sendButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SaveProceedingsTask saveData = new SaveProceedingsTask();
				saveData.execute();

			}
		});

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Closes the connection opened in onCreate so that it does not outlive the activity.
		if (connection != null)
		{
			try
			{
				connection.close();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}


	//---------------------------------------------------------------------------------------
	public class ConnectionCheckTask extends AsyncTask<Void, String, String>
	{
		String message = "";
		/**
		 * doInBackground sets this, and onPostExecute reads it once the task has finished.
		 */
		Boolean connected = false;

		@Override
		protected void onPreExecute()
		{
		}

		@Override
		protected String doInBackground(Void... params)
		{
			try
			{
				// Only checks whether a connection object exists. It does not test whether the
				// connection is still usable.
				if (connection == null)
				{
					message = "Check Your Internet Access!";

				} else
				{
					message = "avosmis plus ...";
					connected = true;

				}
			} catch (Exception ex)
			{
				connected = false;
			}
			return message;
		}

		@Override
		protected void onPostExecute(String result)
		{
			Snackbar snackbar = Snackbar
					.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);
			snackbar.show();
			if (connected)
			{

			}
		}
	}

	//---------------------------------------------------------------------------------------
	// onActivityResult

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode)
		{
			case 1:
				break;
			case 2:

				try
				{
					// If the search returns without data, data is null and this throws. The empty
					// catch then leaves the label and proceedingsTypeId unchanged.
					String ProceedingsType = data.getStringExtra("ProceedingsName");
					// Defaults to 0 when the extra is absent, which keeps the save check failing.
					proceedingsTypeId = data.getIntExtra("ProceedingsType_ID", 0);
					issuesTextView.setText(ProceedingsType);
				} catch (Exception ex)
				{
				}
				break;
		}
	}
	//-------------------------------------------------------------------------------------

	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog result = null;
		switch (id)
		{
			case 100:
				// Id 100 matches showDialog(100) in the day view's click handler. Any other id
				// returns null.
				result = new DatePickerDialog(this, dateSetListener, year, month,
						dayOfMonth);
				break;
		}
		return result;
	}

	//---------------------------------------------------------------------------------------
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener()
	{

		@Override
		public void onDateSet(DatePicker datePicker, int year, int month,
							  int dayOfMonth)
		{
			Issues_Proceedings.this.year = year;
			Issues_Proceedings.this.month = month;
			Issues_Proceedings.this.dayOfMonth = dayOfMonth;
			// Builds unpadded text. For example, month index 2 and day 7 give "YYYY-3-7 ". It is
			// then trimmed, parsed and reformatted below to "YYYY-03-07".
			dayTextView.setText(new StringBuilder().append(Issues_Proceedings.this.year)
					.append("-").append(Issues_Proceedings.this.month + 1).append("-")
					.append(Issues_Proceedings.this.dayOfMonth).append(" ") );

			String getDateFromDayTextView = dayTextView.getText().toString().trim();

			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

			Calendar simpleCal = Calendar.getInstance();

			try
			{
				// If parsing fails, simpleCal keeps the current time, so formattedDate falls back
				// to today.
				simpleCal.setTime(simpleDateFormat.parse(getDateFromDayTextView));
			} catch (ParseException e)
			{
				e.printStackTrace();

			}
			formattedDate = simpleDateFormat.format(simpleCal.getTime());
			dayTextView.setText(formattedDate);

		}
	};

	//----------------------------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_opertion, menu);

		// Leaves only add, plus any items these lines don't hide, such as exit.
		menu.findItem(R.id.action_edit).setVisible(false);
		menu.findItem(R.id.action_view).setVisible(false);
		menu.findItem(R.id.action_search).setVisible(false);
		menu.findItem(R.id.action_delete).setVisible(false);
		menu.findItem(R.id.action_add).setVisible(true);

		return true;
	}

	//--------------------------------------------------------------------------------------
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		if (id == R.id.action_exit)
		{
			finish();
			overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
			return true;
		} else if (id == R.id.action_edit)
		{

			return true;
		} else if (id == R.id.action_add)
		{
			// The task copies the field texts when it is constructed, so clearing the form right
			// after execute does not empty the values being saved.
			SaveProceedingsTask saveData = new SaveProceedingsTask();
			saveData.execute();
			clearForm();

			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	//--------------------------------------------------------------------------------------
	/**
	 * Saves the entered proceedings record
	 */

	public class SaveProceedingsTask extends AsyncTask<Void, String, String>
	{
		String result = "";
		Boolean success = false;

		/**
		 * Field initializers run on the UI thread when the task is constructed. They capture the
		 * inputs before doInBackground runs off the main thread.
		 */
		String inProceedingsNum = proceedingsNumInput.getText().toString().trim();
		String inSubject = subjectInput.getText().toString().trim();
		String inNumDay = numDayInput.getText().toString().trim();
		String inAttention = attentionInput.getText().toString().trim();
		String inNotes = notesInput.getText().toString().trim();

		@Override
		protected void onPreExecute()
		{

		}

		@Override
		protected String doInBackground(Void... params)
		{

			// The proceedings number and all three IDs are required. On failure the message is
			// posted to the UI thread and success stays false, so onPostExecute does nothing.
			if (inProceedingsNum.trim().length() == 0 || (placeId == 0) || (issuesFilesId == 0) || (proceedingsTypeId == 0) )
			{
				result = "يجب ادخال البيانات ... ";
				runOnUiThread(() -> Snackbar.make(coordinatorLayout, result, Snackbar.LENGTH_LONG).show());
			}
			else
			{

				try
				{
					// Without a connection, result is set but success stays false, so no message
					// is shown.
					if (connection == null)

						result = "Check Your Internet Access!";
					else
					{
						// Optional fields get defaults. An empty day count becomes "5", an empty
						// attention value becomes "1", and an empty subject becomes a fixed text.
						if (inNumDay.trim().length() == 0)
						{
							inNumDay = "5";
						}
						if (inAttention.trim().length() == 0)
						{
							inAttention = "1";
						}
						if (inSubject.trim().length() == 0)
						{
							inSubject = "لم يتم التسجيل";
						}

						// The ten placeholders follow the column order. Each value is bound with
						// setString, including the numeric IDs.
						String queryUp = "INSERT INTO Issues_Proceedings (" +
								"Issues_Files_ID," +
								"Place_ID," +
								"Issues_Proceedings_Type_ID," +
								"Issues_Proceedings_Num," +
								"Issues_Proceedings_Subject," +
								"Issues_Proceedings_Day," +
								"Issues_Proceedings_Num_Day," +
								"Issues_Proceedings_Attention," +
								"Issues_Proceedings_Nots," +
								"Record_User" +
								")" +
								"VALUES(?,?,?,?,?,?,?,?,?,?);";

						PreparedStatement preparedStatement = connection.prepareStatement(queryUp);
						preparedStatement.setString(1, String.valueOf(issuesFilesId));
						preparedStatement.setString(2, String.valueOf(placeId));
						preparedStatement.setString(3, String.valueOf(proceedingsTypeId));
						preparedStatement.setString(4, inProceedingsNum);
						preparedStatement.setString(5, inSubject);
						// Whatever value formattedDate holds when the task runs, either the
						// onCreate timestamp or the picked date.
						preparedStatement.setString(6, String.valueOf(formattedDate));
						preparedStatement.setString(7, inNumDay);
						preparedStatement.setString(8, inAttention);
						preparedStatement.setString(9, inNotes);
						preparedStatement.setString(10, String.valueOf(userId));
						// Keeps the prepared statement in the shared field. Each save replaces it.
						statement = preparedStatement;

						int insertedRows = preparedStatement.executeUpdate();

						// A count of zero and any exception both produce "Invalid!", but neither
						// is shown, because onPostExecute reports only success.
						if (insertedRows > 0)
						{

							success = true;
							result = "successful";
						} else
						{

							success = false;
							result = "Invalid!";
						}
					}
				}
				catch (Exception ex) // any exception here is reported as failure
				{
					success = false;
					result = "Invalid!";
				}

			}

			return result;
		}

		@Override
		protected void onPostExecute(String message)
		{

			if (success)
			{
				Toast toast = Toast.makeText(Issues_Proceedings.this, result, Toast.LENGTH_SHORT);
				toast.show();
				// Resets the inputs only after a confirmed insert.
				clearForm();

			}
		}
	}

	//----------------------------------------------------------------

	/*
	 * Input validating
	 */

	private class FieldValidationWatcher implements TextWatcher
	{

		/**
		 * The EditText being watched. Its id selects which validation runs.
		 */
		private View view;

		private FieldValidationWatcher(View view)
		{
			this.view = view;
		}

		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
		{

		}

		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
		{

		}

		public void afterTextChanged(Editable editable)
		{
			// Only the proceedings number and the subject are validated. The other fields either
			// have an empty case or none at all.
			switch (view.getId())
			{
				case R.id.ed_Proceedings_Num:
					validateProceedingsNum();
					break;

				case R.id.ed_subject:
					validateSubject();
					break;
				case R.id.ed_Num_Day:
					break;
				case R.id.ed_nots:
					break;
			}
		}
	}

	private boolean validateProceedingsNum()
	{
		if (proceedingsNumInput.getText().toString().trim().isEmpty())
		{
			// Shows the error on the wrapping TextInputLayout. The else branch removes it once
			// text is entered.
			proceedingsNumLayout.setError(getString(R.string.Proce11));
			focusAndShowInput(proceedingsNumInput);
			return false;
		} else
		{
			proceedingsNumLayout.setErrorEnabled(false);
		}
		return true;
	}

	private boolean validateSubject()
	{
		if (subjectInput.getText().toString().trim().isEmpty())
		{
			subjectLayout.setError(getString(R.string.Proce22));
			focusAndShowInput(subjectInput);
			return false;
		} else
		{
			subjectLayout.setErrorEnabled(false);
		}

		return true;
	}


	/**
	 * Switches the soft input mode to always visible, overriding the hidden mode set in onCreate.
	 * It takes effect only when focus is granted.
	 */
	private void focusAndShowInput(View view)
	{
		if (view.requestFocus())
		{

			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}


	//----------------------------------------------------------
	public void setTodayDate()
	{
		dayTextView = (TextView) findViewById(R.id.ed_day);
		// get the current date
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
		dayTextView.setText(new StringBuilder().append(year).append("-")
				.append(month + 1).append("-")
				.append(dayOfMonth).append(" ") );

		String getDateFromDayTextView = dayTextView.getText().toString().trim();

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

		Calendar simpleCal = Calendar.getInstance();

		try
		{
			simpleCal.setTime(simpleDateFormat.parse(getDateFromDayTextView));
		} catch (ParseException e)
		{
			e.printStackTrace();

		}
		formattedDate = simpleDateFormat.format(simpleCal.getTime());
		dayTextView.setText(formattedDate);

	}
	//-----------------------------------------------------------------------------

	public void clearForm()
	{
		proceedingsNumInput.setText("");
		subjectInput.setText("");
		// Writes to tx_city because of the rebinding in onCreate. This resets the type label to
		// its prompt, but proceedingsTypeId keeps its last value.
		issuesTextView.setText("اختار مكتب قلم المحضرين .. إضغط");
		numDayInput.setText("");
		attentionInput.setText("");
		notesInput.setText("");
		// Restores the prompt text, but formattedDate keeps the last chosen date.
		dayTextView.setText("تاريخ وضع الاعلان ");

	}



}
