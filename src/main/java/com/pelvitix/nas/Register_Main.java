/*
 * A lawyer's sign-up screen. It fills the referral spinner and the cascading country, region and
 * city spinners from one JDBC connection opened in onCreate, and validates the form when the next
 * button is pressed. It then inserts a User_App row in the background, reads the stored
 * credentials back, shows them and mails them. dbConnection is opened in onCreate, shared by every
 * loader, task and lookup, and closed in onDestroy. The click handler copies the form into fields
 * that validateInputs and SubmitApplicationTask then read. onCreate loads the new user name and
 * the mail sender credentials before any submit can happen.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.snackbar.Snackbar;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

@SuppressWarnings("deprecation")
public class Register_Main extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
	/**
	 * selectedOption is 1 to 4 from the radio group and selectedToldYouId comes from the referral
	 * spinner; validateInputs treats 0 in either as nothing chosen.
	 */
	private int selectedOption, selectedToldYouId;
	int versionCode;
	ProgressBar progressBar ;
	CoordinatorLayout coordinatorLayout;
	String welcomeMessage;
	String closingText;
	String followUpText;
	TextView nextTextView, backTextView,followTextView,resultTextView;
	private EditText passwordField,phoneField,cvField,emailField,confirmPasswordField,lawyerNameField,addressField;
	TextView notesTextView;
	String welcomeName;
	/**
	 * userName and userPassword are read back by fetchUserAccount from the stored row; extraInfo
	 * and recipientEmail are aliases set in the click handler to the phone number and email for
	 * the welcome mail.
	 */
	String userName, userPassword, extraInfo, recipientEmail;
	String lawyerName, password, confirmPassword, emailAddress, lawyerAddress, phoneNumber, cvText;
	String deviceFingerprint;
	// Mail vars
	private String mailSenderName, mailSenderPassword;
	/**
	 * newUserName comes from loadNewUserName and is inserted as User_App_Name; androidId goes to
	 * User_App_Android; registrationDate is formatted yyyy-MM-dd and only used inside
	 * welcomeMessage.
	 */
	String newUserName, androidId, registrationDate;
	/**
	 * unionId is inserted as Unions_ID and is also a key when fetchUserAccount looks the new row
	 * up; cityId stays 0 until a city item is selected.
	 */
	int unionId = 246, cityId;

	/**
	 * Inserted as User_App_Membership.
	 */
	String membershipCode = "246";
	final Context appContext = this;
	// Email Validation pattern
	private static final Pattern EMAIL_PATTERN = Pattern.compile("^" + "([0-9a-zA-Z]([-\\.\\w]*[0-9a-zA-Z])*@([0-9a-zA-Z][-\\w]*[0-9a-zA-Z]\\.)+[a-zA-Z]{2,9})" + "$");

	Spinner countrySpinner,citySpinner,regionSpinner,toldYouSpinner;
	SimpleAdapter countryAdapter, cityAdapter, regionAdapter, whoToldYouAdapter;

	int selectedRegionId, selectedCountryId;
	Connection dbConnection;

	private boolean isValidEmail(String email) {
		return EMAIL_PATTERN.matcher(email).matches();
	}

	/**
	 * Sends on its own thread so the UI thread does not wait for the mail. The body is built from
	 * welcomeName, welcomeMessage, userName, userPassword, the phone number, followUpText,
	 * closingText and the txfloow1 string. Any failure is only logged under the tag "lexo+".
	 */
	private void sendWelcomeEmail() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					MailSender sender = new MailSender(mailSenderName, mailSenderPassword);
					// extraInfo and recipientEmail are set by the next-button handler before
					// submission, so they are non-null by the time fetchUserAccount calls this
					// method.
					sender.sendMail("EmailSender App", "اهلا بك :" + welcomeName + " فى اكاديمية ليكسو بلس" + "    \n\n" + welcomeMessage + "\n" + "أسم المستخدم" + "  :  " + userName + "\n" + "كلمة المرور" + " :  " + userPassword + "\n" + extraInfo.trim() + "\n " + followUpText + "\n" + closingText + "\n" + getResources().getString(R.string.txfloow1), mailSenderName, recipientEmail.trim());
				} catch (Exception e) {
					Log.e("lexo+", "Error: " + e.getMessage());
				}
			}
		});
		thread.start();
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, which gets the error text and
	 * focus; reordering changes which message the user sees first. Values were trimmed in the
	 * click handler, so whitespace-only input counts as empty.
	 */
	private boolean validateInputs() {
		if ("".equals(lawyerName)) {
			lawyerNameField.setError("ادخل الاسم..");
			lawyerNameField.requestFocus();
			return false;
		}
		if ("".equals(emailAddress)) {
			emailField.setError("يجب ادخال ايميل..");
			emailField.requestFocus();
			return false;
		}
		if ("".equals(phoneNumber)) {
			phoneField.setError("يجب ادخال رقم فون..");
			phoneField.requestFocus();
			return false;
		}
		if ("".equals(password)) {
			passwordField.setError("ادخل كلمة مرور..");
			passwordField.requestFocus();
			return false;
		}
		// password is non-empty here because of the previous check, so it can be compared directly
		// with the confirmation.
		if (!password.equals(confirmPassword)) {
			confirmPasswordField.setError("كلمة المرور غير متطابقة..");
			confirmPasswordField.requestFocus();
			return false;
		}
		if (!isValidEmail(emailAddress)) {
			emailField.setError("الايميل غير صحيح");
			emailField.requestFocus();
			return false;
		}
		if ("".equals(cvText)) {
			cvField.setError("أكتب نبذة عنك..");
			cvField.requestFocus();
			return false;
		}
		if ("".equals(lawyerAddress)) {
			addressField.setError("يجب ادخال العنوان بالتفصيل.");
			addressField.requestFocus();
			return false;
		}
		// The radio group and spinner have no setError, so these two rules report through a
		// snackbar instead.
		if (selectedOption == 0) {
			showSnackbar("حدد القيد");
			return false;
		}
		if (selectedToldYouId == 0) {
			showSnackbar("اجب ..كيف عرفت ليكسو ؟");
			return false;
		}

		return true;
	}

	/**
	 * Shows a long snackbar on coordinatorLayout; it is also called with each submit result
	 * message.
	 */
	public void showSnackbar(final String msg) {
		Snackbar snackbar = Snackbar.make(coordinatorLayout, msg, Snackbar.LENGTH_LONG);
		snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
		snackbar.show();
	}

	/**
	 * Runs synchronously on the caller's thread and puts the Messag column of the first
	 * GetChatingUser row into followTextView. No row leaves the text unchanged, and SQL errors are
	 * swallowed.
	 */
	public void loadChatMessage() {
		try {
			if (dbConnection == null) {
				Toast.makeText(appContext, "Error in connection ...  ", Toast.LENGTH_LONG).show();
			} else {
				Statement statement = dbConnection.createStatement();
				ResultSet resultSet = statement.executeQuery("select Messag From GetChatingUser");
				if (resultSet.next()) {
					String chatMessage = resultSet.getString("Messag");
					followTextView.setText(chatMessage);
					resultSet.next();
				}
				resultSet.close();
			}
		} catch (SQLException e) {
		}
	}

	@SuppressLint({ "HardwareIds", "SetTextI18n" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_main);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// connect to the dB
		try {
			// A connection is only attempted when NetworkChecker reports connectivity. Otherwise
			// dbConnection stays null, and each loader and task checks for null before using it.
			if (NetworkChecker.isConnected(appContext)) {
				dbConnection = DatabaseConnector.getConnection();
			} else {
				Toast.makeText(appContext, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
			}
		} catch (NullPointerException e) {
			e.getMessage();
			Toast.makeText(appContext, " خطأ فى الاتصال...", Toast.LENGTH_LONG).show();
		}


		try {
			// Stored later in the Version_NO column; the class-level suppression covers the
			// deprecated versionCode field.
			versionCode = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		Uri uri = Uri.parse("fb://page/100000000000000");

		// Info about the device
		deviceFingerprint = Build.FINGERPRINT;


		// Text Notes Info
		notesTextView = (TextView) findViewById(R.id.txt_nots);
		notesTextView.setText("مرحبا بك ...\n فى منظومة ليكسو للادارة مكتب محامى.. ");
		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
		phoneField = (EditText) findViewById(R.id.input_phone1);
		lawyerNameField = (EditText) findViewById(R.id.ed_Lawer_Name);
		addressField = (EditText) findViewById(R.id.ed_Address);
		emailField = (EditText) findViewById(R.id.EmailName);
		passwordField = (EditText) findViewById(R.id.inputEn_Pass);
		confirmPasswordField = (EditText) findViewById(R.id.etConfirmPassword);
		cvField = (EditText) findViewById(R.id.ed_cv);

		// ------------------------------spiner city country--------------------------------------------------------------//
		toldYouSpinner = findViewById(R.id.simpleSpinner);
		toldYouSpinner.setOnItemSelectedListener(this);
		regionSpinner = findViewById(R.id.cityallSpinner);
		regionSpinner.setOnItemSelectedListener(this);
		citySpinner = findViewById(R.id.citySpinner);
		citySpinner.setOnItemSelectedListener(this);
		countrySpinner = findViewById(R.id.contryspiner);
		countrySpinner.setOnItemSelectedListener(this);

		// progress ber
		progressBar = (ProgressBar) findViewById(R.id.pbbar);
		// Hidden until SubmitApplicationTask.onPreExecute shows it, and hidden again in its
		// onPostExecute.
		progressBar.setVisibility(View.GONE);

		// follow up text Info
		followTextView = (TextView) findViewById(R.id.tx_floow);

		// Radio Group section
		RadioGroup radioGroup = findViewById(R.id.myRadioGroup);
		final RadioButton radioOption01 = findViewById(R.id.ob_01);
		final RadioButton radioOption02 = findViewById(R.id.ob_02);
		final RadioButton radioOption03 = findViewById(R.id.ob_03);
		final RadioButton radioOption04 = findViewById(R.id.ob_04);

		resultTextView = (TextView) findViewById(R.id.tx_result);
		// Stays invisible until fetchUserAccount shows either the credentials or an error text.
		resultTextView.setVisibility(View.INVISIBLE);
		registrationDate = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		welcomeMessage = "أسعدنا تواجدك بيننا على أمل أن نحقق كل ما تتمناه معنا .\n" + "ولقد تم اشتراكك فى ليكسو بلس بتاريخ\n" + "  " + registrationDate;
		followUpText = "للمتابعة ادخل على صفحة التطبيق : -" + " \n" + "lexoapp" + "@";
		closingText = "وننتظر مشاركاتك وتفاعلك فمرحباً بك بين أخواتك" + "\n" + "ونسأل الله لك التوفيق والنجاح والتميز" + "\n" + "شعارنا" + " \n" + "مكتبك فى ايدك" + "\n";

		// execute Tasks Information
		loadNewUserName();
		// These queries finish before onCreate returns, so newUserName and the mail credentials
		// are set before the user can submit. The two tasks below fill their spinner adapters in
		// the background instead.
		loadMailSender();
		loadChatMessage();
		new WhoToldYouTask().execute();
		// Once the country adapter is set, the spinner reports its first item through
		// onItemSelected, which starts the region load and, after that, the city load.
		new CountryLoadTask().execute();

		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		AdRequest targettedAdRequest = adRequestBuilder.build();
		mAdView.loadAd(targettedAdRequest);

		//* Length Password validatation ///////////////////////////////////////////////////////////
		passwordField.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				// Only lengths of five characters or fewer set the error. For example "abc12" (5)
				// is flagged and "abc123" (6) is not.
				if (passwordField.getText().toString().length() > 5) {

				} else {
					if (passwordField.getText().toString().length() < 6)
						passwordField.setError("كلمة المرور لا تقل عن 6 و لا تزيد على 8");
					else if (passwordField.getText().toString().length() == 0) {
						passwordField.setError("كلمة المرور لا تقل عن 6  و لا تزيد على 8");
					}
				}
			}
		});

		emailField.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every keystroke, so a partly typed address keeps showing the error until
				// it matches the full pattern.
				if (!isValidEmail(s.toString().trim())) {
					emailField.setError("الايميل غير صحيح");
				}
			}
		});
		// radio button order Level
		radioGroup.setOnCheckedChangeListener((group, checkedId) -> {

			// Maps the four buttons to 1 to 4, which is stored as User_Data_case. An id matching
			// none of them leaves the previous value.
			if (checkedId == radioOption01.getId()) {
				selectedOption = 1;
			} else if (checkedId == radioOption02.getId()) {
				selectedOption = 2;
			} else if (checkedId == radioOption03.getId()) {
				selectedOption = 3;
			} else if (checkedId == radioOption04.getId()) {
				selectedOption = 4;
			}

		});

		// back button
		backTextView = (TextView) findViewById(R.id.tx_back);
		// Closes the screen with the close animation pair.
		backTextView.setOnClickListener(v -> {
			finish();
			overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
		});
		// Next Button
		nextTextView = (TextView) findViewById(R.id.tx_next);
		// Copies every field into the shared strings. welcomeName, recipientEmail and extraInfo
		// are chained so the welcome mail sees the same values, and the name is lowercased before
		// storage. Submission only starts when validateInputs passes.
		nextTextView.setOnClickListener(view1 -> {
			// Get data From the registration filed
			welcomeName = lawyerName = lawyerNameField.getText().toString().toLowerCase().trim();
			password = passwordField.getText().toString().trim();
			confirmPassword = confirmPasswordField.getText().toString().trim();
			recipientEmail = emailAddress = emailField.getText().toString().trim();
			lawyerAddress = addressField.getText().toString().trim();
			extraInfo = phoneNumber = phoneField.getText().toString().trim();
			cvText = cvField.getText().toString().trim();

			if (validateInputs()) {
				new SubmitApplicationTask().execute("");
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the single shared connection that every loader and task borrows.
		if (dbConnection != null) {
			try {
				dbConnection.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		// Dispatches on the id of the spinner that fired. Each adapter item is a HashMap, and the
		// id under that spinner's key is parsed with Integer.decode, so "12" becomes 12 and a
		// value with a leading zero such as "010" is read as octal 8.
		int idViewItem = parent.getId();
		switch (idViewItem) {
		case R.id.simpleSpinner:
			HashMap<String, String> whoToldYouItem = (HashMap<String, String>) whoToldYouAdapter.getItem(position);
			selectedToldYouId = Integer.decode(whoToldYouItem.get("toldyouid"));
			break;
		case R.id.cityallSpinner:
			HashMap<String, String> regionItem = (HashMap<String, String>) regionAdapter.getItem(position);
			selectedRegionId = Integer.decode(regionItem.get("citiesid"));
			// CityLoadTask builds its query from selectedRegionId when it is constructed, so the
			// id must be assigned first and a fresh task is needed for every selection.
			new CityLoadTask().execute();
			break;
		case R.id.citySpinner:
			HashMap<String, String> cityItem = (HashMap<String, String>) cityAdapter.getItem(position);
			cityId = Integer.decode(cityItem.get("cityid"));

			break;
		case R.id.contryspiner:
			HashMap<String, String> countryItem = (HashMap<String, String>) countryAdapter.getItem(position);
			selectedCountryId = Integer.decode(countryItem.get("contryID"));
			// Same ordering rule: RegionLoadTask reads selectedCountryId at construction time.
			new RegionLoadTask().execute();
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}

	/**
	 * Takes the first row of Get_Mail_Sender_Andriod. If there is no row or the query fails, both
	 * sender fields stay null and sendWelcomeEmail later builds MailSender with nulls.
	 */
	public void loadMailSender() {
		try {
			if (dbConnection == null) {
				Toast.makeText(appContext, "Error in connection ...  ", Toast.LENGTH_LONG).show();
			} else {
				String sql = "select Mail_Sender_Name , Mail_Sender_Password From Get_Mail_Sender_Andriod";
				Statement stmt = dbConnection.createStatement();
				ResultSet rs = stmt.executeQuery(sql);

				if (rs.next()) {
					mailSenderName = rs.getString("Mail_Sender_Name");
					mailSenderPassword = rs.getString("Mail_Sender_Password");
					rs.next();
				}
				rs.close();
			}
		} catch (SQLException e) {

		}

	}

	/**
	 * Takes the first row's New_User_Name. With no row or an SQL error, newUserName stays null and
	 * is later bound into the insert as the text "null".
	 */
	public void loadNewUserName() {
		try {
			if (dbConnection == null) {
				Toast.makeText(appContext, "Error in connection ...  ", Toast.LENGTH_LONG).show();
			} else {
				Statement stmt = dbConnection.createStatement();
				String sql = "select New_User_Name From VA_NewUserName ";
				ResultSet rs = stmt.executeQuery(sql);
				if (rs.next()) {
					newUserName = rs.getString("New_User_Name");
				}
				rs.next();
				rs.close();
			}
		} catch (SQLException e) {

		}
	}

	// user Account method to fetch .. User method
	@SuppressLint("SetTextI18n")
	public void fetchUserAccount() {
		// Finds the row just inserted by unionId, phone and email, using only the first match. The
		// credentials are shown in resultTextView, and the welcome mail is sent unless both are
		// null. With no match, an error text and a toast ask the user to register again.
		String sql = "select User_App_Name , User_App_Password From User_App where Unions_ID  = ? and Lawer_Phon1  = ? and Lawer_Mail  = ?";
		try {
			if (dbConnection == null) {
				Toast.makeText(appContext, "Error in connection ...  ", Toast.LENGTH_LONG).show();
			} else {
				PreparedStatement statement = dbConnection.prepareStatement(sql);
				statement.setString(1, String.valueOf(unionId));
				statement.setString(2, String.valueOf(phoneNumber));
				statement.setString(3, String.valueOf(emailAddress));
				ResultSet resultSet = statement.executeQuery();
				if (resultSet.next()) {
					userName = resultSet.getString("User_App_Name");
					userPassword = resultSet.getString("User_App_Password");
					resultTextView.setVisibility(View.VISIBLE);
					resultTextView.setText("اسم المستخدم :  " + userName + "\n" + "كلمة المرور :  " + userPassword);
					// This test runs after the text has already been displayed, so a row with null
					// credentials still shows "null" values.
					if (userName == null && userPassword == null) {
						Toast.makeText(appContext, "e  يرجى اعادة انشاء الحساب \n" + " تأكد من ادخال كل البيانات صحيحية", Toast.LENGTH_LONG).show();
					} else {
						sendWelcomeEmail();
					}

				} else {
					resultTextView.setVisibility(View.VISIBLE);
					resultTextView.setText(" هناك خطأ ما");
					Toast.makeText(appContext, "e  يرجى اعادة انشاء الحساب \n" + " تأكد من ادخال كل البيانات صحيحية", Toast.LENGTH_LONG).show();
				}
				resultSet.next();
			}
		} catch (SQLException e) {

		}

	}

	/**
	 * Loads the referral choices. Each row becomes a map of toldyouid to IDD and clientsname to
	 * Namee, and the adapter binds clientsname into tx_eg_a_name of the card layout. The adapter
	 * is built in doInBackground and attached on the UI thread in onPostExecute. With no
	 * connection or a failed query, the adapter is null when attached.
	 */
	@SuppressLint("StaticFieldLeak")
	@SuppressWarnings("deprecation")
	public class WhoToldYouTask extends AsyncTask<Void, String, String> {
		String whoToldYouQuery = "select IDD , Namee from VA_WhoToldYou ";
		Boolean isLoaded = false;
		List<Map<String, String>> whoToldYouItems = null;

		@Override
		protected void onPreExecute() {
			// A fresh list per execution, so rerunning the task never appends to older rows.
			whoToldYouItems = new ArrayList<>();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			Connection con = dbConnection;
			if (con != null) {
				try {
					Statement stmt = con.createStatement();
					ResultSet rs = stmt.executeQuery(whoToldYouQuery);
					while (rs.next()) {
						Map<String, String> whoToldYouItemsMap = new HashMap<String, String>();
						whoToldYouItemsMap.put("toldyouid", rs.getString("IDD"));
						whoToldYouItemsMap.put("clientsname", rs.getString("Namee"));
						whoToldYouItems.add(whoToldYouItemsMap);

					}
					String[] fromColumns = { "clientsname" };
					int[] toLayoutIds = { R.id.tx_eg_a_name };
					whoToldYouAdapter = new SimpleAdapter(appContext, whoToldYouItems, R.layout.lawes_main_card_01, fromColumns, toLayoutIds);

					stmt.cancel();
				} catch (SQLException e) {
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... text) {

		}

		@Override
		protected void onPostExecute(String result) {
			toldYouSpinner.setAdapter(whoToldYouAdapter);
			if (isLoaded) {
			}
		}

	}

	/**
	 * Loads the cities whose upperid equals the selected region. The query text is fixed when the
	 * task is created, and rows are keyed cityid for onItemSelected.
	 */
	@SuppressLint("StaticFieldLeak")
	@SuppressWarnings("deprecation")
	public class CityLoadTask extends AsyncTask<Void, String, String> {
		String cityQuery = "select * from cities where upperid  = '" + selectedRegionId + "'";
		Boolean isLoaded = false;
		List<Map<String, String>> cityItems = null;

		@Override
		protected void onPreExecute() {
			cityItems = new ArrayList<>();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			Connection con = dbConnection;
			if (con != null) {
				try {
					Statement stmt = con.createStatement();
					ResultSet rs = stmt.executeQuery(cityQuery);
					while (rs.next()) {

						Map<String, String> cityItemsMap = new HashMap<String, String>();
						cityItemsMap.put("cityid", rs.getString("cities_id"));
						cityItemsMap.put("clientsname", rs.getString("cities_name"));
						cityItems.add(cityItemsMap);

					}
					String[] fromColumns = { "clientsname" };
					int[] toLayoutIds = { R.id.tx_eg_a_name };
					cityAdapter = new SimpleAdapter(appContext, cityItems, R.layout.lawes_main_card_01, fromColumns, toLayoutIds);

					stmt.cancel();
				} catch (SQLException e) {
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... text) {

		}

		@Override
		protected void onPostExecute(String result) {
			// Replacing the adapter makes the city spinner report its first item again, which
			// updates cityId to the first city of the new region.
			citySpinner.setAdapter(cityAdapter);
			if (isLoaded) {
			}
		}
	}

	/**
	 * Regions come from the same cities table filtered by upperid equal to the chosen country,
	 * keyed citiesid so onItemSelected can start the city load.
	 */
	@SuppressLint("StaticFieldLeak")
	@SuppressWarnings("deprecation")
	public class RegionLoadTask extends AsyncTask<Void, String, String> {
		String regionQuery = "select * from cities where upperid  = '" + selectedCountryId + "'";
		Boolean isLoaded = false;
		List<Map<String, String>> regionItems = null;

		@Override
		protected void onPreExecute() {
			regionItems = new ArrayList<>();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			Connection con = dbConnection;
			if (con != null) {
				try {
					Statement stmt = con.createStatement();
					ResultSet rs = stmt.executeQuery(regionQuery);
					while (rs.next()) {
						Map<String, String> regionItemsMap = new HashMap<String, String>();
						regionItemsMap.put("citiesid", rs.getString("cities_id"));
						regionItemsMap.put("clientsname", rs.getString("cities_name"));
						regionItems.add(regionItemsMap);

					}
					String[] fromColumns = { "clientsname" };
					int[] toLayoutIds = { R.id.tx_eg_a_name };
					regionAdapter = new SimpleAdapter(appContext, regionItems, R.layout.lawes_main_card_01, fromColumns, toLayoutIds);

					stmt.cancel();
				} catch (SQLException e) {
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... text) {
		}

		@Override
		protected void onPostExecute(String result) {
			regionSpinner.setAdapter(regionAdapter);
			if (isLoaded) {
			}
		}

	}

	/**
	 * Top-level entries are the Get_Country rows with ContryID '0'. Their cities_id is stored
	 * under contryID, which onItemSelected reads for the region query.
	 */
	@SuppressLint("StaticFieldLeak")
	@SuppressWarnings("deprecation")
	public class CountryLoadTask extends AsyncTask<Void, String, String> {
		String countryQuery = "select * from Get_Country where ContryID  = '0'";
		Boolean isLoaded = false;
		List<Map<String, String>> countryItems = null;

		@Override
		protected void onPreExecute() {
			countryItems = new ArrayList<>();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			Connection con = dbConnection;
			if (con != null) {
				try {
					Statement stmt = con.createStatement();
					ResultSet rs = stmt.executeQuery(countryQuery);
					while (rs.next()) {

						Map<String, String> countryItemsMap = new HashMap<String, String>();
						countryItemsMap.put("contryID", rs.getString("cities_id"));
						countryItemsMap.put("clientsname", rs.getString("cities_name"));
						countryItems.add(countryItemsMap);

					}
					String[] fromColumns = { "clientsname" };
					int[] toLayoutIds = { R.id.tx_eg_a_name };
					countryAdapter = new SimpleAdapter(appContext, countryItems, R.layout.lawes_main_card_01, fromColumns, toLayoutIds);

					stmt.cancel();
				} catch (SQLException e) {
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... text) {

		}

		@Override
		protected void onPostExecute(String result) {
			countrySpinner.setAdapter(countryAdapter);
			if (isLoaded) {
			}

		}

	}

	/**
	 * onPreExecute shows the progress bar and doInBackground inserts the account and returns a
	 * message. onPostExecute shows that message, hides the progress bar and reacts only to the
	 * exact success text.
	 */
	@SuppressLint("StaticFieldLeak")
	private class SubmitApplicationTask extends AsyncTask<String, Void, String> {

		String statusMessage;

		@Override
		protected String doInBackground(String... strings) {

			String resultMessage;
			try {
				// A null connection, an SQL failure and any other exception each produce a
				// different message string, and none of them equals the success text.
				if (dbConnection == null) // Test the connection to connect With Internet
				{
					statusMessage = "Check Your Internet Access!";
					showSnackbar(statusMessage);
					resultMessage = statusMessage;
				} else {
					/*
					 * SQL INSERT INTO User_app - Insert into User_app table
					 */
					String insertNewSignUpRowQuery = "INSERT INTO User_App (upperid,User_App_Num,cities_id,Person_Name,Unions_ID,User_App_Membership,User_App_Name,User_App_Password,Lawer_Phon1,Lawer_Address,User_App_Type,Lawer_Mail,User_App_Android,Lawer_Type,User_App_Stutas,Version_NO,User_Told_You,User_Data_case,User_App_CV,Device_info)VALUES('0','11',?,?,?,?,?,?,?,?,'1',?,?,'11','1',?,?,?,?,?);";
					PreparedStatement preparedStatement = dbConnection.prepareStatement(insertNewSignUpRowQuery);
					// Every value is bound as a string: int fields become decimal text such as
					// "246" for unionId, and a null String field becomes "null".
					preparedStatement.setString(1, String.valueOf(cityId));
					preparedStatement.setString(2, String.valueOf(lawyerName));
					preparedStatement.setString(3, String.valueOf(unionId));
					preparedStatement.setString(4, String.valueOf(membershipCode));
					preparedStatement.setString(5, String.valueOf(newUserName));
					preparedStatement.setString(6, String.valueOf(password));
					preparedStatement.setString(7, String.valueOf(phoneNumber));
					preparedStatement.setString(8, String.valueOf(lawyerAddress));
					preparedStatement.setString(9, String.valueOf(emailAddress));
					preparedStatement.setString(10, String.valueOf(androidId));
					preparedStatement.setString(11, String.valueOf(versionCode));
					preparedStatement.setString(12, String.valueOf(selectedToldYouId));
					preparedStatement.setString(13, String.valueOf(selectedOption));
					preparedStatement.setString(14, String.valueOf(cvText));
					preparedStatement.setString(15, String.valueOf(deviceFingerprint));
					preparedStatement.executeUpdate();
					preparedStatement.close();
					resultMessage = "Added successfully";
				}
			} catch (SQLException e) {
				resultMessage = e.getMessage();
				e.printStackTrace();
				return resultMessage;
			} catch (Exception e3) {
				resultMessage = "Exception. Please check your Internet.";
			}
			return resultMessage;
		}

		@Override
		protected void onPostExecute(String result) {
			showSnackbar(result);
			progressBar.setVisibility(View.GONE);
			// Comparison is against the exact literal set in doInBackground. On success the
			// account is read back and mailed, and the next button is hidden so the same form
			// cannot be inserted twice from this screen.
			if (result.equals("Added successfully")) {
				// fetch the new account and send the welcome email
				fetchUserAccount();
				// hide the next button
				nextTextView.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}
	}
}
