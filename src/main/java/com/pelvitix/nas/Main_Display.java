/*
 * Drives the app's home screen. On creation it reads the signed-in user from the launching intent,
 * opens one JDBC connection that the queries share, fills the greeting and statistics views, and
 * wires many buttons that either start another screen or open a nested dialog. Routing mostly
 * depends on two fields: userCheckId (zero for the account owner, positive for an employee) and
 * chackPlace (zero or one), which onStart and onRestart reload from the database. Inner AsyncTask
 * classes write the online status and Log_SYS rows in the background and read logTableName and
 * other fields when they run. Place-picking dialogs need pendingAction or selectedAction set
 * first, and need LoadPlacesTask to fill the shared spinner.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tooltip.Tooltip;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Main_Display extends AppCompatActivity {
    /**
     * Holds the most recent result set. The background tasks and several main-thread loaders all
     * overwrite this one field, so its rows mean something only right after the assignment that
     * produced them.
     */
    ResultSet resultSet;
    /**
     * The single connection, obtained in onCreate and closed in onDestroy. It stays null when the
     * connectivity check fails or throws. Most click handlers test it for null and show an error
     * toast instead of navigating.
     */
    Connection connection;
    /**
     * The activity itself, used as the context for toasts, dialogs, the tooltip library and the
     * places adapter.
     */
    final Context context = this;
    Spinner spinner;
    SimpleAdapter placesAdapter;

    /**
     * placeId is the place last reported by a spinner. chackPlace is 0 or 1 and is set by the
     * place lookups. versionCode comes from this package's info and is stored with feedback rows.
     */
    int placeId, userAppId, chackPlace, versionCode;
    /**
     * These come from intent extras. Bundle.getInt yields 0 for a missing key, so a launch without
     * NumDay counts as zero days left and shows the expiry tooltip.
     */
    int loginCase, loginCaseTrue, daysLeft;
    /**
     * selectedDate holds the next-day text in yyyy-MM-dd form that the three count queries compare
     * against. androidId is the device's Settings.Secure.ANDROID_ID.
     */
    String selectedDate, androidId;
    /**
     * Filled by TomorrowDialog from the current Calendar. The month is kept zero-based, as
     * Calendar returns it.
     */
    int year, month, dayOfMonth;
    /**
     * Counts shown in the next-day dialog, each filled by its matching load method. When the
     * connection is null, each keeps its previous value.
     */
    int issuesCount, contractProCount, attentionCount;
    /**
     * activeUserId is the id that the places query and two of the move counts filter on. It is
     * userAppId for an owner and userCheckId for an employee, and stays 0 for a negative
     * userCheckId. selectedAction picks the open (1) or closed (2) list in IssueStatusDialog.
     */
    int userCheckId, activeUserId, selectedAction;

    /**
     * logTableName is read by ActivityLogTask when its background work runs, so callers assign it
     * right before execute(). ipAddress comes from the IPAndriod extra and is compared with
     * androidId to decide on the keep-login prompt.
     */
    String ipAddress, personName, expiryDate, batchNumber, logTableName;

    TextView shareText, nameText;
    TextView officesCountText, lawyersCountText, filesCountText, accountCountText, loginCountText;
    TextView cardOneText, worksCardText, informationCardText, documentsCardText, lawsCardText, consultationCardText;
    TextView clientsButton, tasksButton, tasksOfficeButton, caseDetailsButton, createCaseButton, editCaseButton, editSaveCaseButton;
    TextView administrativeRulesButton, createLegalDocsButton, usersButton, questionsButton, appointmentsButton, encyclopediaButton;
    FloatingActionButton customerServiceButton, createLawyerAdButton, shareButton, whatsAppShareButton;
    FloatingActionButton facebookButton, contactsButton, rateButton, storeButton;
    TextView personalStatusLink, rulingsLink, judicialFeesLink, lawyerRightsLink, proceduresLink;


    @Override
    @SuppressLint({"HardwareIds", "SetTextI18n"})
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.main_display);

            // A connection is requested only when the connectivity check passes. Otherwise
            // connection stays null and a connection-error toast appears. A NullPointerException
            // from either call gets the same toast and also leaves connection null.
            try {
                if (NetworkChecker.isConnected(context)) {
                    connection = DatabaseConnector.getConnection();
                } else {
                    Toast.makeText(context, " خطأ فى الاتصال..." , Toast.LENGTH_LONG).show();
                }
            } catch (NullPointerException exception){
                exception.getMessage();
                Toast.makeText(context, " خطأ فى الاتصال..." , Toast.LENGTH_LONG).show();
            }
                // Keeps the soft keyboard hidden when the screen first shows.
                getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // This device id is used three ways: in the login comparison below, as the value
        // UpdateLoginTask writes for the user, and as the device key in feedback rows.
        androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        try {
            // Reads this app's own version code once. If the lookup throws, versionCode stays 0.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        // get user id from intent
        Intent cus = getIntent();
        // Extras set by the launching screen. For any absent key, getInt returns 0 and getString
        // returns null.
        Bundle extras = cus.getExtras();
        userAppId = extras.getInt("User_App_ID");


        // A value of 0 marks the account owner and a positive value an employee. Nearly every
        // routing branch below tests this split together with chackPlace.
        userCheckId  = cus.getExtras().getInt("user_chack_id");


        personName   = cus.getExtras().getString("PersonName");

        // login case and ip address
        loginCase  = cus.getExtras().getInt("Login_case");
        // loginCaseTrue is used only in the last term of the keep-login condition further down.
        loginCaseTrue = cus.getExtras().getInt("Login_case_true");
        ipAddress   = cus.getExtras().getString("IPAndriod");

        // ExpDate Expired days
        daysLeft  = cus.getExtras().getInt("NumDay");
        // Shown in the greeting and the expiry tooltip. When the extra is missing, the text reads
        // null.
        expiryDate   = cus.getExtras().getString("ExpDate");
        batchNumber  = cus.getExtras().getString("BatchNumber");

        cardOneText = findViewById(R.id.b1);
        worksCardText = findViewById(R.id.b2);
        informationCardText = findViewById(R.id.b3);
        documentsCardText =  findViewById(R.id.b4);
        lawsCardText = findViewById(R.id.b5);
        consultationCardText = findViewById(R.id.b6);

        officesCountText = findViewById(R.id.txinfo1);
        lawyersCountText = findViewById(R.id.txinfo2);
        filesCountText = findViewById(R.id.txinfo3);

        accountCountText = findViewById(R.id.txinfo4);
        loginCountText = findViewById(R.id.txinfo5);

        shareText = findViewById(R.id.tx_share);
        nameText = findViewById(R.id.tx_name);

        // Owners within 15 days of expiry see days left and the expiry date. Everyone else sees
        // only the greeting and batch number. Example: an owner with daysLeft 10 gets the long
        // text, while an employee with daysLeft 10 gets the short one.
        if (userCheckId==0  & daysLeft<=15) {
            nameText.setText("مرحبا...  " +personName +"\nأيام الصلاحية : "+daysLeft +"\nانتهاء الصلاحية : "+expiryDate +"\n"+batchNumber);
        } else {
            nameText.setText("مرحبا...  " +personName  +"\n"+batchNumber);
        }

         // At 3 days or fewer, this overwrites whatever text the branch above set, for owners and
         // employees alike, and also shows a tooltip. Example: an employee with daysLeft 2 first
         // gets the short text, then this block replaces it with the long one.
         if (daysLeft<=3) {
            nameText.setText("مرحبا...  " +personName  +"\nأيام الصلاحية : "+daysLeft +"\nانتهاء الصلاحية : "+expiryDate +"\n"+batchNumber);

             // The tooltip is anchored to the share text view. It can be cancelled and is
             // dismissed by a tap. checkLawyerType may later anchor a second tooltip to the same
             // view.
             Tooltip.Builder expiryTooltip = new Tooltip.Builder(shareText, R.style.Tooltip3);
             expiryTooltip.setCancelable(true);
             expiryTooltip.setDismissOnClick(true);
             expiryTooltip.setCornerRadius(5.0F);
             expiryTooltip.setGravity(Gravity.BOTTOM);
             expiryTooltip.setText("انتهاء صلاحية حسابكم يوم -\n" + expiryDate + "\n" +
                             "يرجى تجديد الحساب \n" + "يرجى التواصل على واتساب رقم : 01000000000");
             expiryTooltip.show();
        }

        // check login user to android ip or andrid id to phone
        try {
            // Prompts to keep the login when any term holds. The terms are: case 0 with equal ids;
            // case 0 or 1 with ipAddress sorting before androidId; or loginCaseTrue 1 with case 0
            // and ipAddress sorting after. The single & and | operators evaluate every operand, so
            // a null ipAddress throws on the first equals call and the catch skips the prompt.
            // Example: loginCase 1 with equal ids gives compareTo 0, so no term is true.
            if (((loginCase == 0) & (ipAddress.equals(androidId)))
                    | ((loginCase == 0) & (ipAddress.compareTo(androidId) < 0))
                    | ((loginCase == 1) & (ipAddress.compareTo(androidId) < 0))
                    | ((loginCaseTrue == 1) & (loginCase == 0) & (ipAddress.compareTo(androidId) > 0))) {
                showSaveLoginDialog();
            }
        }catch (NullPointerException nullPointerException){
            nullPointerException.getMessage();

        }

        // users or user into user_app_id to add users
        if (userCheckId == 0) {
            // Owners' data is keyed by their app id and employees' by their check id. A negative
            // userCheckId matches neither branch and leaves activeUserId at its default of 0.
            activeUserId = userAppId;
        } else if (userCheckId > 0) {
            activeUserId = userCheckId;
        }

        // check user online offline
        new OnlineStatusTask().execute();

        // load Administrative statistic
        loadOfficeStats(userAppId);

        // Queries the lawyer type and may anchor a tooltip to the share text.
        checkLawyerType(userAppId);

        // Initializes the ads SDK with an empty completion callback, then loads one banner request
        // into the layout's AdView.
        MobileAds.initialize(this, initializationStatus -> {
        });
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        customerServiceButton = (FloatingActionButton) findViewById(R.id.float_01);
        // Tests the shared connection before navigating. When it is null, only a toast is shown
        // and no screen opens.
        customerServiceButton.setOnClickListener(view -> {
                if (connection == null) {
                    Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(getApplicationContext(), Customer_Service.class);
                    intent.putExtra("userID",userAppId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                }
        });

        createLawyerAdButton = (FloatingActionButton) findViewById(R.id.float_02);
        createLawyerAdButton.setOnClickListener(view -> {
            if (connection == null) {
                Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(getApplicationContext(), Create_Lawers_Ad.class);
                intent.putExtra("userID",userAppId);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            }
        });

        shareButton = (FloatingActionButton) findViewById(R.id.float_03);
        // Opens the page in the installed app when present, otherwise in a browser.
        shareButton.setOnClickListener(view -> openFacebookPage());

        whatsAppShareButton = (FloatingActionButton) findViewById(R.id.float_04);
        whatsAppShareButton.setOnClickListener(view -> {
            // getPackageInfo throws NameNotFoundException when com.whatsapp is absent, which jumps
            // straight to the toast. When it is present, the send intent is pinned to that package
            // and wrapped in a chooser.
            PackageManager pm = getPackageManager();

            try {

                Intent waIntent = new Intent(Intent.ACTION_SEND);
                waIntent.setType("text/plain");

                PackageInfo info = pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                //Check if package exists or not. If not then code
                //in catch block will be called
                waIntent.setPackage("com.whatsapp");

                waIntent.putExtra(Intent.EXTRA_TEXT, "YOUR TEXT HERE");
                startActivity(Intent.createChooser(waIntent, "Share with"));

            } catch (PackageManager.NameNotFoundException e) {
                Toast  .makeText(context, "WhatsApp not Installed", Toast.LENGTH_LONG)
                        .show();
            }

        });

        facebookButton = (FloatingActionButton) findViewById(R.id.float_05);
        // openApp launches the package when installed, otherwise it opens its market listing.
        facebookButton.setOnClickListener(view -> openApp("com.facebook.katana"));

        contactsButton = (FloatingActionButton) findViewById(R.id.float_06);
        // Targets an explicit contacts component. When that component does not exist,
        // startActivity throws ActivityNotFoundException, which is only logged, so the tap has no
        // visible effect.
        contactsButton.setOnClickListener(view -> {
            try {
                final Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.android.contacts",
                        "com.android.contacts.DialtactsContactsEntryActivity"));
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        });

        rateButton = (FloatingActionButton) findViewById(R.id.float_07);
        // Shares the store link as plain text through any ACTION_SEND handler instead of opening
        // the store.
        rateButton.setOnClickListener(view ->
                shareByText("http://play.google.com/store/apps/details?id=com.pelvitix.nas"));

        storeButton = (FloatingActionButton) findViewById(R.id.float_08);
        // First tries the market scheme pinned to the store package. If no activity handles it,
        // the catch opens the HTTPS store page with whatever handles web links.
        storeButton.setOnClickListener(view -> {
            try {
               Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "market://details?id=com.pelvitix.nas"));
                intent.setPackage("com.android.vending");
                startActivity(intent);
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "https://play.google.com/store/apps/details?id=com.pelvitix.nas"))
                );
            }
        });

        // go to activity index
        personalStatusLink = findViewById(R.id.lw_1);
        // The encyclopedia links pick a section through eg_aid and eg_aname, or eg_aid, eg_bid and
        // eg_bname for the detail index. Only some of them also pass user ids.
        personalStatusLink.setOnClickListener(view -> {
            if (connection == null) {
                Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(getApplicationContext(), Legal_Encyclopedia_index.class);
                intent.putExtra("eg_aid", 1);
                intent.putExtra("eg_aname", "ملف الاحوال الشخصية");

                startActivity(intent);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            }
        });

       // go to activity index
        rulingsLink = findViewById(R.id.lw_2);
        rulingsLink.setOnClickListener(view -> {
            if (connection == null) {
                Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(getApplicationContext(), Legal_Encyclopedia_index.class);
                intent.putExtra("userID",userAppId);
                intent.putExtra("user_chackID",userCheckId);
                intent.putExtra("eg_aid", 19);
                intent.putExtra("eg_aname", "أحكام النقض");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            }
        });

        // go to activity Detail index
        judicialFeesLink = findViewById(R.id.lw_3);
        judicialFeesLink.setOnClickListener(view -> {
            if (connection == null) {
                Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(getApplicationContext(), Legal_Encyclopedia_Detail_index.class);
                intent.putExtra("eg_aid", 8);
                intent.putExtra("eg_bid", 86);
                intent.putExtra("eg_bname", "الرسوم القضائية");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            }
        });

        // go to activity index
        lawyerRightsLink = findViewById(R.id.lw_4);
        lawyerRightsLink.setOnClickListener(view -> {
            if (connection == null) {
                Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(getApplicationContext(), Legal_Encyclopedia_index_UserApp.class);
                intent.putExtra("userID",userAppId);
                intent.putExtra("eg_aid", 10);
                intent.putExtra("eg_aname", "خواطر محاماه ");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            }
        });

        // go to activity index
        proceduresLink = findViewById(R.id.lw_5);
        proceduresLink.setOnClickListener(view -> {
            if (connection == null) {
                Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(getApplicationContext(), Legal_Encyclopedia_index.class);
                intent.putExtra("eg_aid", 6);
                intent.putExtra("eg_aname", "المواعيد الإجرائية");

                startActivity(intent);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            }
        });

        clientsButton = findViewById(R.id.b7);
        // Owners and employees with a place open the clients screen, and owners without a place
        // are sent to create an office. Employees without a place get no response. logTableName is
        // assigned here, but this handler starts no log task.
        clientsButton.setOnClickListener(view -> {
            if (connection == null) {
                Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
            } else {
                logTableName = "بيانات الموكلين";
                if (userCheckId == 0& chackPlace ==1) {
                    Intent intent = new Intent(getApplicationContext(), Get_Clients_City.class);
                    intent.putExtra("userID",userAppId);
                    intent.putExtra("user_chackID",userCheckId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                } else if (userCheckId == 0 & chackPlace ==0) {
                    Intent intent = new Intent(getApplicationContext(), Create_Office.class);
                    intent.putExtra("User_App_ID",userAppId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                } else if (userCheckId > 0 & chackPlace ==1) {
                                Intent intent = new Intent(getApplicationContext(), Get_Clients_City.class);
                                intent.putExtra("userID",userAppId);
                                intent.putExtra("user_chackID",userCheckId);
                                startActivity(intent);
                    }
            }
        });

        tasksButton = findViewById(R.id.b8);
        // Anyone with a place opens the schedule screen with their ids. Without a place, owners
        // get message 2 and employees message 3.
        tasksButton.setOnClickListener(view -> {
            if (connection == null) {
                Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
            } else {

                if (userCheckId  == 0 & chackPlace ==1) {
                    Intent intent = new Intent(getApplicationContext(), Progrem_Sys.class);
                    intent.putExtra("userID",userAppId);
                    intent.putExtra("user_chack_id",userCheckId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                } else if (userCheckId  == 0 & chackPlace==0) {
                    showSelectionMessage(2);
                } else if (userCheckId > 0 & chackPlace==0) {
                    showSelectionMessage(3);
                } else if (userCheckId > 0 & chackPlace==1) {
                    Intent intent = new Intent(getApplicationContext(), Progrem_Sys.class);
                    intent.putExtra("userID",userAppId);
                    intent.putExtra("user_chack_id",userCheckId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                }
            }
        });

        tasksOfficeButton = findViewById(R.id.b9);
        tasksOfficeButton.setOnClickListener(view -> {
            if (connection == null) {
                    Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
            } else {
                // The visit is logged before the routing below, whichever branch is then taken.
                new TasksOfficeLogTask().execute();
                if (userCheckId  == 0 & chackPlace ==1) {
                Intent intent = new Intent(getApplicationContext(), Show_Tasks_Office.class);
                intent.putExtra("userID",userAppId);
                intent.putExtra("user_chack_id",userCheckId);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                } else if (userCheckId  == 0 & chackPlace==0) {
                showSelectionMessage(2);
                } else if (userCheckId > 0 & chackPlace==0) {
                showSelectionMessage(3);
                } else if (userCheckId > 0 & chackPlace==1) {
                Intent intent = new Intent(getApplicationContext(), Show_Tasks_Office.class);
                intent.putExtra("userID",userAppId);
                intent.putExtra("user_chack_id",userCheckId);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                }
            }
        });

        cardOneText = findViewById(R.id.b1);
        // Opens the first grouped menu. Its options repeat the owner/employee routing used by the
        // buttons here.
        cardOneText.setOnClickListener(view -> {
            if (connection == null) {
                Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
            } else {
                new MainOneDialog().showMainOneDialog(Main_Display.this);
                }
        });

        worksCardText = findViewById(R.id.b2);
        worksCardText.setOnClickListener(view -> {
            if (connection == null) {
                Toast.makeText(context, "لايوجد نت", Toast.LENGTH_LONG).show();
            } else {
                // Set before logging. MainTowDialog's employee branch logs again later without
                // reassigning it, so that second row also carries this value.
                logTableName = "الاعمال";
                new ActivityLogTask().execute();
                new MainTowDialog().showMainTowDialog(Main_Display.this);
            }
        });

        informationCardText = findViewById(R.id.b3);
        informationCardText.setOnClickListener(view -> {
            if (connection == null) {
                    Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
            } else {
                logTableName = "معلومات";
                new ActivityLogTask().execute();
                Intent intent = new Intent(getApplicationContext(), Information.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            }
        });

        documentsCardText = findViewById(R.id.b4);
        documentsCardText.setOnClickListener(view -> {
            if (connection == null) {
                    Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
            } else {
                logTableName = "وظائف";
                new ActivityLogTask().execute();
                Intent intent = new Intent(getApplicationContext(), Show_Detail_Job_Ad.class);
                intent.putExtra("userID",userAppId);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            }
        });

        lawsCardText = findViewById(R.id.b5);
        // There is no connection check here. The log task skips itself when connection is null,
        // and the laws screen opens either way.
        lawsCardText.setOnClickListener(view -> {
            logTableName = "مجموعة قوانين";
            new ActivityLogTask().execute();
            Intent intent = new Intent(getApplicationContext(), Lawes_Main.class);
            intent.putExtra("userID",userAppId);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
        });

        consultationCardText = findViewById(R.id.b6);
        consultationCardText.setOnClickListener(view -> {
            if (connection == null) {
                    Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(getApplicationContext(), Consultation_Main.class);
                intent.putExtra("userID",userAppId);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            }
        });

        appointmentsButton = findViewById(R.id.maimt11111);
        appointmentsButton.setOnClickListener(view -> {
            if (connection == null) {
                Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
            } else {
                logTableName = "مكتبك غدا";
                new ActivityLogTask().execute();
                // TomorrowDialog runs its three count queries synchronously while it builds the
                // dialog.
                new TomorrowDialog().showTomorrowDialog(Main_Display.this);
            }
        });

        encyclopediaButton = findViewById(R.id.maimt111111);
        encyclopediaButton.setOnClickListener(view -> {
            if (connection == null) {
                Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(getApplicationContext(), Legal_Encyclopedia_Type.class);
                intent.putExtra("userID",userAppId);
                intent.putExtra("user_chack_id",userCheckId);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            }
        });

        shareText = findViewById(R.id.tx_share);
        // Also unguarded by a connection check: the visit is logged when possible and the family
        // screen always opens.
        shareText.setOnClickListener(view ->  {
            logTableName = "User_Famliy";
            new ActivityLogTask().execute();
            Intent intent = new Intent(getApplicationContext(), User_Famliy.class);
            intent.putExtra("userID",userAppId);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
        });


        questionsButton = findViewById(R.id.maimt33);
        questionsButton.setOnClickListener(view -> {
            if (connection == null) {
                Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
            } else {
                logTableName = "avome";
                new ActivityLogTask().execute();
                Intent intent = new Intent(getApplicationContext(), Question_Avome.class);
                intent.putExtra("userID",userAppId);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            }
        });

        createCaseButton = findViewById(R.id.t12);
        createCaseButton.setOnClickListener(view -> {
            if (connection == null) {
                Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
            } else {
                logTableName = "انشاء دعوى";
                new ActivityLogTask().execute();
                // This condition is the negation of "owner with chackPlace not 0, or employee with
                // chackPlace 1", so those users fall to the else branch and pick a place. Inside
                // the if branch, owners with chackPlace 0 are sent to create an office, and
                // employees without a place get no response. Example: userCheckId 0 with
                // chackPlace 1 makes the first clause false, so the place dialog opens.
                if ((userCheckId != 0 || chackPlace == 0) && (userCheckId <= 0 || chackPlace != 1)) {
                    if (userCheckId == 0 && chackPlace == 0) {
                        Intent intent = new Intent(getApplicationContext(), Create_Office.class);
                        intent.putExtra("User_App_ID",userAppId);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                    }
                } else {
                    // The order matters: start the places task, set pendingAction, then show the
                    // dialog. onPostExecute runs on the main thread only after this handler
                    // returns, and by then spinner points at the new dialog's spinner.
                    // pendingAction 1 sends the dialog's next button to the case-creation screen.
                    new LoadPlacesTask().execute();
                    pendingAction = 1;
                    new AddPlaceDialog().showAddPlaceDialog(Main_Display.this);
                }
            }
        });

        caseDetailsButton = findViewById(R.id.t11);
        caseDetailsButton.setOnClickListener(view -> {
            if (connection == null) {
                Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
            } else {
                logTableName = "تفاصيل الدعوى";
                new ActivityLogTask().execute();
                if ((userCheckId != 0 || chackPlace == 0) && (userCheckId <= 0 || chackPlace != 1)) {
                    if (userCheckId == 0 && chackPlace == 0) {
                        Intent intent = new Intent(getApplicationContext(), Create_Office.class);
                        intent.putExtra("User_App_ID",userAppId);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                    }
                } else {
                    new LoadPlacesTask().execute();
                    // pendingAction 2 makes the place dialog continue to Move_Issues_01 with an
                    // empty Issues_data extra.
                    pendingAction = 2;
                    new AddPlaceDialog().showAddPlaceDialog(Main_Display.this);
                }
            }
        });

        editCaseButton = findViewById(R.id.t10);
        editCaseButton.setOnClickListener(view -> {
            if (connection == null) {
                Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
            } else {
                logTableName = "تعديل فى بيانات دعوى";
                new ActivityLogTask().execute();
                if ((userCheckId != 0 || chackPlace == 0) && (userCheckId <= 0 || chackPlace != 1)) {
                    if (userCheckId == 0 && chackPlace == 0) {
                        Intent intent = new Intent(getApplicationContext(), Create_Office.class);
                        intent.putExtra("User_App_ID",userAppId);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                    }
                } else {
                    new LoadPlacesTask().execute();
                    // pendingAction 6 makes the place dialog continue to the case search screen.
                    pendingAction = 6;
                    new AddPlaceDialog().showAddPlaceDialog(Main_Display.this);
                }
            }
        });

        editSaveCaseButton = findViewById(R.id.t15);
        editSaveCaseButton.setOnClickListener(view -> {
            if (connection == null) {
                Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
            } else {
                logTableName = "تعديل حفظ الدعاوى";
                new ActivityLogTask().execute();
                if ((userCheckId != 0 || chackPlace == 0) && (userCheckId <= 0 || chackPlace != 1)) {
                    if (userCheckId == 0 && chackPlace == 0) {
                        Intent intent = new Intent(getApplicationContext(), Create_Office.class);
                        intent.putExtra("User_App_ID",userAppId);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                    }
                } else {
                    new LoadPlacesTask().execute();
                    // pendingAction 5 makes the place dialog continue to Add_Issues_To_Place with
                    // li_case 1.
                    pendingAction = 5;
                    new AddPlaceDialog().showAddPlaceDialog(Main_Display.this);
                }
            }
        });

        administrativeRulesButton = findViewById(R.id.t20);
        administrativeRulesButton.setOnClickListener(view -> {
            logTableName = "متاخرات ادارية";
            new ActivityLogTask().execute();
            // Uses the same eligibility test as the case buttons, but eligible users go straight
            // to Slide_Chamber_05_Smart without choosing a place. This handler makes no connection
            // check.
            if ((userCheckId != 0 || chackPlace == 0) && (userCheckId <= 0 || chackPlace != 1)) {
                if (userCheckId == 0 && chackPlace == 0) {
                    Intent intent = new Intent(getApplicationContext(), Create_Office.class);
                    intent.putExtra("User_App_ID",userAppId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                }
            } else {
                Intent intent = new Intent(getApplicationContext(), Slide_Chamber_05_Smart.class);
                intent.putExtra("userID",userAppId);
                intent.putExtra("user_chack_id",userCheckId);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            }
        });

        createLegalDocsButton = findViewById(R.id.t21);
        createLegalDocsButton.setOnClickListener(view -> {
            if (connection == null) {
                Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
            } else {
                logTableName = "انشاء انذارات قانونية";
                new ActivityLogTask().execute();
                if ((userCheckId != 0 || chackPlace == 0) && (userCheckId <= 0 || chackPlace != 1)) {
                    if (userCheckId == 0 && chackPlace == 0) {
                        Intent intent = new Intent(getApplicationContext(), Create_Office.class);
                        intent.putExtra("User_App_ID",userAppId);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                    }
                } else {
                    new LoadPlacesTask().execute();
                        // pendingAction 4 makes the place dialog continue to the legal warnings
                        // screen.
                        pendingAction = 4;
                        new AddPlaceDialog().showAddPlaceDialog(Main_Display.this);
                }
            }
        });

        usersButton = findViewById(R.id.tx_Users);
        usersButton.setOnClickListener(view -> {
            // Logs a Get_User_Phones row and opens the phone list without testing the connection.
            new UserPhonesLogTask().execute();
            Intent intent = new Intent(getApplicationContext(), Get_User_Phones.class);
            intent.putExtra("userID",userAppId);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the shared connection when the activity is destroyed. A close failure is only
        // logged.
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class OnlineStatusTask extends AsyncTask<Void, String, String> {
        String onlineResult = "";
        Boolean onlineSuccess = false;
        /**
         * Built when the task object is created. The user id is embedded in the SQL as quoted
         * text.
         */
        String onlineQuery = "UPDATE User_App SET  User_App_OnOffLine = '1'" + "WHERE User_App_ID  = '" + userAppId + "'";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            // A user id of 0 means no signed-in user, so nothing is sent and only the message text
            // is set.
            if (userAppId == 0) {
                onlineResult = "يجب ادخال البيانات ... ";
            } else {
                try {
                    if (connection == null) {
                        onlineResult = "Check Your Internet Access!";
                    } else {
                        Statement updateStatement = connection.createStatement();
                        resultSet = updateStatement.executeQuery(onlineQuery);
                        // Success is recorded only when the statement yields a row. Any exception
                        // leaves onlineSuccess false.
                        if (resultSet.next()) {
                            onlineResult = "تم تسجيل الدخول";
                            onlineSuccess = true;
                        } else {
                            onlineResult = "Invalid!";
                            onlineSuccess = false;
                        }
                        updateStatement.close();
                    }
                } catch (Exception ex) {
                    onlineSuccess = false;
                }
            }
            return onlineResult;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }


    // update login android id
    @SuppressLint("StaticFieldLeak")
    public class UpdateLoginTask extends AsyncTask<Void, String, String> {
        /**
         * Writes androidId and login case 1 for the user. It is started only from the positive
         * button of the keep-login dialog.
         */
        Boolean updateResult = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            // Skipped entirely for user id 0 or a null connection, returning null either way.
            if (userAppId != 0) {
                try {
                    if (connection != null) {
                        String query =
                                "UPDATE User_App SET  User_App_Android  = '"+androidId+"'" +" ,User_Login_case   = '1'" + "WHERE User_App_ID  = '"+userAppId+"'";
                        Statement updateStatement = connection.createStatement();
                        resultSet = updateStatement.executeQuery(query);
                        if (resultSet.next()) {
                            updateResult = true;
                        } else {
                            updateResult = false;
                        }
                        updateStatement.cancel();
                    }
                } catch (Exception exception) {
                    updateResult = true;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String updateValue) {
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadPlacesTask extends AsyncTask<Void, String, String> {
        Boolean placeLoaded = false;
        /**
         * activeUserId is captured when the task object is constructed, not when the query runs.
         */
        String placesQuery = "select * from Get_My_Places where User_App_ID  = '" + activeUserId + "'";
        List<Map<String, String>> places = null;

        @Override
        protected void onPreExecute() {
            // A fresh list is created on the main thread before the background query, so earlier
            // runs' places never carry over.
            places = new ArrayList<Map<String, String>>();
        }

        @Override
        protected String doInBackground(final Void... params) {
            try {
                Statement placesStatement = connection.createStatement();
                resultSet = placesStatement.executeQuery(placesQuery);

                // Each row becomes a map with PlaID and UnionsName. The adapter binds UnionsName
                // to tx_eg_a_name, and PlaID stays in the map for onItemSelected to decode.
                while (resultSet.next()) {
                    Map<String, String> place = new HashMap<>();
                    place.put("PlaID", resultSet.getString("Place_ID"));
                    place.put("UnionsName", resultSet.getString("Place_Name"));
                    places.add(place);
                }

                String[] pFrom = {"UnionsName"};
                int[] pTo = {R.id.tx_eg_a_name};

                // The adapter is built in the background but attached only in onPostExecute. If
                // the query throws first, placesAdapter keeps whatever an earlier run built, or
                // null.
                placesAdapter = new SimpleAdapter(context, places, R.layout.lawes_main_card_01, pFrom, pTo);
                placesStatement.close();
            } catch (SQLException sqLe) {
                sqLe.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the main thread after the launching click handler has returned, so spinner
            // is the one assigned by the dialog shown in that handler.
            spinner.setAdapter(placesAdapter);
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }
    }

    /**
     * Reads the owner's place flag. A value of 0 stays 0 and any positive value becomes 1; a
     * negative value or a missing row leaves chackPlace unchanged. Example: Chack_Place 3 gives
     * chackPlace 1. Only the first row is used, and it runs on the main thread from onStart or
     * onRestart.
     */
    public void loadAdminPlaceCheck(int iUserAppId) {
        String query = "select  Chack_Place from Get_Chack_Admin_Place where User_App_ID = '" + iUserAppId + "'";
        try {
            if (connection == null) {
                Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            } else {

                int checkPlace;
                Statement statement = connection.createStatement();
                ResultSet resultSet = statement.executeQuery(query);
                if (resultSet != null) {
                    if (resultSet.next()) {
                        checkPlace = resultSet.getInt("Chack_Place");
                        if (checkPlace == 0) {
                            chackPlace = 0;
                        } else if (checkPlace > 0) {
                            chackPlace = 1;
                        }
                        resultSet.next();
                    }
                }
                statement.close();
            }
        } catch (SQLException sqLe) {
            sqLe.printStackTrace();
        }
    }

    /**
     * The employee counterpart of the owner check, with the same 0 and 1 mapping against the
     * employee view. SQL errors are swallowed and leave chackPlace unchanged.
     */
    public void loadEmployeePlaceCheck(int iUserAppId) {
        String query = "select  Chack_Place from Get_Chack_Emp_Place where User_App_ID = '" + iUserAppId + "'";
        try {
            if (connection == null) {
                Toast.makeText(context, "Error in connection ...  ", Toast.LENGTH_LONG).show();
            } else {

                int checkPlace;
                Statement statement = connection.createStatement();
                ResultSet resultSet = statement.executeQuery(query);
                if (resultSet != null) {
                    if (resultSet.next()) {
                        checkPlace = resultSet.getInt("Chack_Place");
                        if (checkPlace == 0) {
                            chackPlace = 0;
                        } else if (checkPlace > 0) {
                            chackPlace = 1;
                        }
                        resultSet.next();
                    }
                }
                statement.close();
            }
        } catch (SQLException sqLe) {

        }
    }

    @SuppressLint("StaticFieldLeak")
    public class ActivityLogTask extends AsyncTask<Void, String, String> {
        Boolean activityLogged = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            if (userAppId != 0) {
                try {
                    if (connection != null) {
                        // Log_Nots always gets the same fixed text.
                        String query = "INSERT INTO Log_SYS (User_ID,Log_Tabel_Name,Log_Nots)VALUES('"+userAppId+"','"+logTableName+"','لايوجد');";
                        Statement statement = connection.createStatement();
                        resultSet = statement.executeQuery(query);
                        if (resultSet.next()) {
                            activityLogged = true;
                        } else {
                            activityLogged = false;
                        }
                        statement.close();
                    }
                } catch (Exception exception) {
                    activityLogged = false;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }


    @SuppressLint("StaticFieldLeak")
    public class TasksOfficeLogTask extends AsyncTask<Void, String, String> {
        Boolean taskLogged = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            if (userAppId != 0) {
                try {
                    if (connection != null) {
                        String query = "INSERT INTO Log_SYS (User_ID,Log_Tabel_Name,Log_Nots)VALUES('"+userAppId+"','Tasks_Office','لايوجد');";
                        Statement taskStatement = connection.createStatement();
                        resultSet = taskStatement.executeQuery(query );
                        if (resultSet.next()) {
                            taskLogged = true;
                        } else {
                            taskLogged = false;
                        }
                        taskStatement.close();
                    }
                } catch (Exception exception) {
                    taskLogged = false;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class UserPhonesLogTask extends AsyncTask<Void, String, String> {
        Boolean userPhonesLogged = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            if (userAppId != 0) {
                try {
                    if (connection != null) {
                        String query = "INSERT INTO Log_SYS (User_ID,Log_Tabel_Name,Log_Nots)VALUES('"+userAppId+"','Get_User_Phones','لايوجد');";
                        Statement userPhonesStatement = connection.createStatement();
                        resultSet = userPhonesStatement.executeQuery(query );
                        if (resultSet.next()) {
                            userPhonesLogged = true;
                        } else {
                            userPhonesLogged = false;
                        }
                        userPhonesStatement.close();
                    }
                } catch (Exception exception) {
                    userPhonesLogged = false;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }


    /**
     * Uses the app page URI when the package is installed. getPackageInfo throws
     * NameNotFoundException otherwise, and the web page opens instead.
     */
    private void openFacebookPage(){
        try {
            // This lookup acts as the presence check. Its version code shadows the field of the
            // same name and is not read.
            int versionCode = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo("com.facebook.katana", 0).versionCode;

            Uri uri = Uri.parse("fb://page/"
                    +"000000000000000");

            Intent facebookIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(facebookIntent);

        } catch (PackageManager.NameNotFoundException e) {
            Uri uri = Uri.parse("https://www.facebook.com/examplepage/");
            Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(webIntent);
        }
    }


  // set shared for social
  public void shareByText(String item) {
      // Sends plain text to any ACTION_SEND handler directly, without a chooser.
      Intent shareIntent = new Intent();
      shareIntent.setAction(Intent.ACTION_SEND);
      shareIntent.putExtra(Intent.EXTRA_TEXT, item);
      shareIntent.setType("text/plain");
      startActivity(shareIntent);
  }

  protected void shareToMessenger(String item) {
    // The send is restricted to the com.facebook.orca package. When that package cannot handle it,
    // ActivityNotFoundException is caught and a toast asks for an install.
    Intent sendIntent = new Intent();
    sendIntent.setAction(Intent.ACTION_SEND);
    sendIntent.putExtra(Intent.EXTRA_TEXT, item);
    sendIntent.setType("text/plain");
    sendIntent.setPackage("com.facebook.orca");
    try {
      startActivity(sendIntent);
    } catch (ActivityNotFoundException ex) {
      Toast.makeText(context, "Please install facebook messenger.", Toast.LENGTH_LONG).show();
    }
  }

  // launch an installed app, or open its store page when it is missing
  public void openApp(String packageName) {
    // getLaunchIntentForPackage returns null when the package has no launch activity. A market
    // details intent is then built instead, and FLAG_ACTIVITY_NEW_TASK is added in both branches.
    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
    if (launchIntent != null) {
      launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    } else {
      launchIntent = new Intent(Intent.ACTION_VIEW);
      launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      launchIntent.setData(Uri.parse("market://details?id=" + packageName));
    }
    startActivity(launchIntent);
  }

    @SuppressLint("StaticFieldLeak")
    public class LogoutTask extends AsyncTask<Void, String, String> {
        String logoutResult = "";
        Boolean isLoggedOut = false;
        String  logoutQuery = "UPDATE User_App SET  User_App_OnOffLine = '2'" + "WHERE User_App_ID  = '" + userAppId + "'";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            // As with the online task, user id 0 skips the update and only the message is set.
            if (userAppId == 0) {
                logoutResult = "يجب ادخال البيانات ... ";
            } else {
                try {
                    if (connection == null) {
                        logoutResult = "Check Your Internet Access!";
                    } else {
                        Statement updateStatement = connection.createStatement();
                        resultSet = updateStatement.executeQuery(logoutQuery);
                        if (resultSet.next()) {
                            logoutResult = "تم تسجيل الخروج";
                            isLoggedOut = true;
                        } else {
                            logoutResult = "Invalid!";
                            isLoggedOut = false;
                        }
                        updateStatement.close();

                    }
                } catch (Exception ex) {
                    isLoggedOut = false;
                }
            }
            return logoutResult;
        }

        @Override
        protected void onPostExecute(String result) {
            logoutResult = "تم تسجيل الخروج";
            if (isLoggedOut)
                ;
            else
                ;
        }
    }

    // show message
public void showSelectionMessage(int messageCase) {
    // The three checks are separate if statements, but the values exclude one another, so at most
    // one toast shows and other values show none. Message 1 comes from MainOneDialog for
    // employees. Message 2 is for owners without a place and message 3 for employees without a
    // place.
    if (messageCase==1) {
        Toast.makeText(context, "  عفوا ... \n  لابد من انشاء حساب جديد.. "
                + " ", Toast.LENGTH_LONG).show();

    } if (messageCase==2) {
        Toast.makeText(context, "  عفوا ... \n  لابد من انشاء مكتب.. "
                + " ", Toast.LENGTH_LONG).show();

    }  if (messageCase==3) {
        Toast.makeText(context, "  عفوا ... \n  ربما كنت منضم لمكتب ", Toast.LENGTH_LONG).show();

    }
  }

  /**
   * Exit menu shown by the back key. It offers store rating, feedback, invites through two
   * messengers, staying, and logging out.
   */
  public class ExitDialog {
    public void showExitDialog(AppCompatActivity activity){
      try {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Non-cancelable, so only its own buttons close it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.costuom_exit_app);
        dialog.getWindow().setBackgroundDrawableResource(
            android.R.color.transparent);
        TextView no = (TextView) dialog.findViewById(R.id.txd);
        no.setOnClickListener(view -> {
          // Same store fallback as the store button: the market scheme pinned to the store package
          // first, then the HTTPS page.
          try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "market://details?id=com.pelvitix.nas"));
            intent.setPackage("com.android.vending");
            startActivity(intent);
          } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://play.google.com/store/apps/details?id=com.pelvitix.nas"))
            );
          }
          dialog.dismiss();
        });
        TextView feelingView = (TextView) dialog.findViewById(R.id.txc);
        // Opens a feedback prompt and dismisses the exit menu right after showing it.
        feelingView.setOnClickListener(view -> {
          LayoutInflater inflater = LayoutInflater.from(context);
          View promptsView = inflater.inflate(R.layout.prompts_feeling_avosmis, null);

          AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
          alertDialogBuilder.setView(promptsView);
          final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
          alertDialogBuilder.setCancelable(false);
          alertDialogBuilder
                  .setPositiveButton("OK",
                          (dialogInterface, id) -> {
                             // A blank or whitespace-only entry shows a toast and stores nothing.
                             if (userInput.getText().toString().trim().length() == 0) {
                                  Toast toast = Toast.makeText(getApplicationContext(), "يجب ادخال رايك ... ",
                                    Toast.LENGTH_SHORT);
                                  // getView() can return null for text toasts, so the background
                                  // is styled only when a view exists.
                                  if (toast.getView() != null) toast.getView().setBackgroundResource(R.drawable.cell_shape);
                                  toast.show();
                                } else {
                                  String userFeeling = userInput.getText().toString().trim();

                                  // Like-case and type are fixed at 1. The three placeholders take
                                  // androidId, versionCode as text and the trimmed feedback.
                                  String feelingQuery = "INSERT INTO User_Feeling (User_Feeling_LikeCase,AndPcID,Version_NO,UserFeeling,AndPcType)VALUES('1',?,?,?,'1');";
                                  try {
                                    // With no connection the feedback is dropped without notice,
                                    // and insert errors are swallowed.
                                    if (connection == null) {
                                    } else {
                                      PreparedStatement feelingStatement = connection
                                          .prepareStatement(feelingQuery);
                                      feelingStatement.setString(1, androidId);
                                      feelingStatement.setString(2, String.valueOf(versionCode));
                                      feelingStatement.setString(3, userFeeling);
                                      resultSet = feelingStatement
                                          .executeQuery();
                                    }
                                  } catch (Exception exception) {
                                  }
                                }
                              });
          alertDialogBuilder.setNegativeButton("Cancel",
                  (dialogInterface, id) -> dialogInterface.cancel());
          AlertDialog alertDialog = alertDialogBuilder.create();
          alertDialog.show();
          dialog.dismiss();
        });
        FloatingActionButton messengerInviteButton = (FloatingActionButton) dialog.findViewById(R.id.b_facebook);
        messengerInviteButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Logs the messenger invite in the background, then shares the invite text through the
            // messenger-only send.
            new FacebookLogTask().execute();
            String link = "مرحبا... \n"
                + "ادعوكم ..." +
                "\nللعمل  على التطبيق :  \n  افوسميس بلس لادارة مكتب محاماه \n"
                + "الموجود على متجر بلاى " + "\n" +"http://play.google.com/store/apps/details?id=com.pelvitix.nas"
                +"\n" +"للتواصل على الواتساب" + "\nhttps://chat.whatsapp.com/INVITE_CODE" + "\nمعنا نرتقى سويا..";
            shareToMessenger(link);

            dialog.dismiss();
          }
        });
        FloatingActionButton whatsAppInviteButton = (FloatingActionButton) dialog.findViewById(R.id.b_whats);
        whatsAppInviteButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Dismisses first, then logs and shares the same invite text to com.whatsapp through a
            // chooser. Install status is again tested through getPackageInfo.
            dialog.dismiss();
            new WhatsAppLogTask().execute();
            String link = "مرحبا... \n"
                + "ادعوكم ..." +
                "\nللعمل  على التطبيق :  \n  افوسميس بلس لادارة مكتب محاماه \n"
                + "الموجود على متجر بلاى " + "\n" + "http://play.google.com/store/apps/details?id=com.pelvitix.nas"
                + "\n" + "للتواصل على الواتساب" + "\nhttps://chat.whatsapp.com/INVITE_CODE" + "\nمعنا نرتقى سويا..";

            PackageManager pm = getPackageManager();

            try {

              Intent waIntent = new Intent(Intent.ACTION_SEND);
              waIntent.setType("text/plain");

              PackageInfo info = pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
              //Check if package exists or not. If not then code
              //in catch block will be called
              waIntent.setPackage("com.whatsapp");

              waIntent.putExtra(Intent.EXTRA_TEXT, link);
              startActivity(Intent.createChooser(waIntent, "Share with"));

            } catch (PackageManager.NameNotFoundException e) {
              Toast.makeText(context, "Please install WhatApp.", Toast.LENGTH_LONG)
                  .show();
            }

          }
        });
        TextView no1 = (TextView) dialog.findViewById(R.id.txb);
        // Closes the menu and leaves the home screen as it is.
        no1.setOnClickListener(view -> dialog.cancel());
        TextView yes1 = (TextView) dialog.findViewById(R.id.txa);
        // Starts the offline update in the background, then finish() ends this screen.
        yes1.setOnClickListener(view -> {
          new LogoutTask().execute();
          finish();
          overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
          dialog.dismiss();
        });
        dialog.show();
      }catch (NullPointerException exception){
        exception.getMessage();
      }
    }
  }


	@SuppressLint("StaticFieldLeak")
	public class FacebookLogTask extends AsyncTask<Void, String, String> {
		/**
		 * Logs the fixed name FaceBook when the messenger invite is used.
		 */
		Boolean facebookLogged = false;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Void... params) {
			if (userAppId != 0) {
				try {
					if (connection != null) {
						String query = "INSERT INTO Log_SYS (User_ID,Log_Tabel_Name,Log_Nots)VALUES('"+userAppId+"','FaceBook','لايوجد');";
						Statement facebookStatement = connection.createStatement();
						resultSet = facebookStatement.executeQuery(query);
						if (resultSet.next()) {
							facebookLogged = true;
						} else {
							facebookLogged = false;
						}
						facebookStatement.close();
					}
				} catch (Exception exception) {
					facebookLogged = false;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (facebookLogged)
				;
			else
				;
		}
	}

	@SuppressLint("StaticFieldLeak")
	public class WhatsAppLogTask extends AsyncTask<Void, String, String> {
		/**
		 * Logs the fixed name WhatsUP when the messaging invite is used.
		 */
		Boolean whatsAppLogged = false;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Void... params) {
			if (userAppId != 0) {
				try {
					if (connection != null) {
						String query ="INSERT INTO Log_SYS (User_ID,Log_Tabel_Name,Log_Nots)VALUES('"+userAppId+"','WhatsUP','لايوجد');";
						Statement whatsStatement = connection.createStatement();
						resultSet = whatsStatement.executeQuery(query);
						if (resultSet.next()) {
							whatsAppLogged = true;
						} else {
							whatsAppLogged = false;
						}
						whatsStatement.close();
					}
				} catch (Exception ex) {
					whatsAppLogged = false;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}

  /**
   * Reads one row from VR_Administrator and writes the five statistic views. When no row comes
   * back, the views keep their layout text; SQL errors are swallowed.
   */
  public void loadOfficeStats(int userApp_id){
      String myOfficeQueryString = "select CountPlace ,CountEmp , CountFiles , CountLogAndroid , CreationMonth ,CreationYear from VR_Administrator where User_App_ID = '"
              + userApp_id+ "'" ;
      try {
        if (connection == null) {
          Toast.makeText(context, "Error in connection ...  "
                  , Toast.LENGTH_LONG).show();
        } else {
          int countPlace, countEmp, countFiles, countLog, countMonth, countYear;

          Statement statement = connection.createStatement();
          resultSet = statement.executeQuery(myOfficeQueryString);
          if (resultSet.next()) {

            countPlace  = resultSet.getInt("CountPlace");
            countEmp    = resultSet.getInt("CountEmp");
            countFiles   = resultSet.getInt("CountFiles");
            countLog = resultSet.getInt("CountLogAndroid");
            countMonth  = resultSet.getInt("CreationMonth");
            countYear = resultSet.getInt("CreationYear");

            officesCountText.setText("مكاتب"+"\n"+countPlace);
            lawyersCountText.setText("محامين"+"\n"+countEmp);
            filesCountText.setText("ملفات"+"\n"+countFiles);
            // The account line joins month and year with a hyphen and no zero padding. Example:
            // month 3 and year value Y show as "3-Y".
            accountCountText.setText("الحساب"+"\n"+countMonth+"-"+countYear);
            loginCountText.setText("دخول"+"\n"+countLog);

          }
          statement.close();
        }
      } catch (SQLException ex) {

      }
  }

    /**
     * Asks whether to keep the login on this device. The negative button does nothing, and the
     * positive one starts UpdateLoginTask.
     */
    public void showSaveLoginDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(" avosmis plus ..");
        alertDialogBuilder.setMessage("هل ترغب الاحتفاظ باسم المستخدم وكلمة المرور على هذا الموبايل ؟");
        alertDialogBuilder.setNegativeButton(" لا ارغب", (dialog, which) -> {
        });
        alertDialogBuilder.setPositiveButton("نعم أرغب ", (dialog, which) -> {
            new UpdateLoginTask().execute();
        });
        alertDialogBuilder.show();
    }


  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Consumes the back key and returns true, so the default finish does not happen and the exit
    // menu decides. Other keys go to the superclass.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      new ExitDialog().showExitDialog(this);
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onRestart() {
    // Returning to a stopped screen runs onRestart and then onStart, so the place flag is read
    // twice then. On first launch, only onStart runs, after onCreate.
    super.onRestart();
    if (userCheckId == 0) {
      loadAdminPlaceCheck(userAppId);
    } else if (userCheckId > 0) {
      loadEmployeePlaceCheck(userAppId);
    }
  }

  @Override
  public void onStart() {
    // Refreshes chackPlace each time the screen becomes visible, so routing reflects an office
    // created on another screen. A negative userCheckId queries neither view.
    super.onStart();
    if (userCheckId == 0) {
      loadAdminPlaceCheck(userAppId);
    } else if (userCheckId > 0) {
      loadEmployeePlaceCheck(userAppId);
    }
  }


/**
 * Place picker for the open or closed case lists. Before it is shown, the caller starts
 * LoadPlacesTask and sets selectedAction.
 */
public class IssueStatusDialog implements AdapterView.OnItemSelectedListener {
    public void showIssueStatusDialog(AppCompatActivity activity){
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.costuom_open_close_isseus);
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);

            // Reassigns the shared spinner, so the pending LoadPlacesTask attaches its adapter to
            // this dialog's spinner.
            spinner = (Spinner) dialog.findViewById(R.id.issuesmainSpinner);
            spinner.setOnItemSelectedListener(this);
            TextView no = (TextView) dialog.findViewById(R.id.txa);
            no.setOnClickListener(view -> dialog.cancel());
            TextView yes = (TextView) dialog.findViewById(R.id.txb);
            yes.setOnClickListener(view -> {

                Intent moveIntent;
               // selectedAction 1 opens Move_Issues_02 with li_OpenClose 1, and 2 with
               // li_OpenClose 2. Any other value just closes the dialog. placeId is whatever the
               // spinner last reported.
               if (selectedAction == 1) {
                    moveIntent = new Intent(getApplicationContext(), Move_Issues_02.class);
                   moveIntent.putExtra("userID",userAppId);
                   moveIntent.putExtra("user_chackID",userCheckId);
                   moveIntent.putExtra("PlaceID",placeId);
                   moveIntent.putExtra("li_OpenClose",1);
                    startActivity(moveIntent);
                    overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                   dialog.cancel();
                } else if (selectedAction == 2) {
                   moveIntent = new Intent(getApplicationContext(), Move_Issues_02.class);
                   moveIntent.putExtra("userID",userAppId);
                   moveIntent.putExtra("user_chackID",userCheckId);
                   moveIntent.putExtra("PlaceID",placeId);
                   moveIntent.putExtra("li_OpenClose",2);
                   startActivity(moveIntent);
                   overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                   dialog.cancel();
               } else {
                   dialog.cancel();
               }
            });
            dialog.show();
        }catch (NullPointerException exception){
        }
    }

    @Override

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item is the HashMap built by LoadPlacesTask. Integer.decode parses its PlaID
        // text, so "12" gives 12, and placeId then feeds the next button.
        HashMap<String, String> map = (HashMap<String, String>) placesAdapter.getItem(position);
        int selectedPlaceId = Integer.decode(map.get("PlaID"));
        placeId = selectedPlaceId;
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }
}

    /**
     * Set by the case buttons just before AddPlaceDialog is shown. It picks both the next button's
     * label and its destination.
     */
    int pendingAction;


    /**
     * First grouped menu: create office, my office, schedule and clients. Each option repeats the
     * owner/employee and place routing.
     */
    public class MainOneDialog {
          @SuppressLint("SetTextI18n")
          public void showMainOneDialog(AppCompatActivity activity){
              try {
                  final Dialog dialog = new Dialog(activity);
                  dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                  dialog.setCancelable(false);
                  dialog.setContentView(R.layout.costuom_main_one);
                  dialog.getWindow().setBackgroundDrawableResource(
                          android.R.color.transparent);

                  TextView optionA = (TextView) dialog.findViewById(R.id.te_a);
                  // Owners go to create an office and employees get message 1. The dialog is
                  // dismissed after either outcome, including when there is no connection.
                  optionA.setOnClickListener(view -> {
                      if (connection == null) {
                          Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
                      } else {
                  if (userCheckId == 0) {
                      Intent intent = new Intent(getApplicationContext(), Create_Office.class);
                      intent.putExtra("User_App_ID", userAppId);
                      startActivity(intent);
                      overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                  } else if (userCheckId > 0) {
                      showSelectionMessage(1);
                  }
                }
                      dialog.dismiss();
              });

                  TextView optionB = (TextView) dialog.findViewById(R.id.te_b);
                  optionB.setOnClickListener(view -> {
                      if (connection == null) {
                          Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
                      } else {
                          // Owners with a place open My_Office and employees with a place open
                          // My_Office_Emp, which also toasts the user id. Without a place, the
                          // message shown depends on the role.
                          if (userCheckId == 0& chackPlace ==1) {
                              Intent intent = new Intent(getApplicationContext(), My_Office.class);
                              intent.putExtra("userID", userAppId);
                              startActivity(intent);
                              overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                          } else if (userCheckId  == 0 & chackPlace==0) {
                              showSelectionMessage(2);
                          } else if (userCheckId > 0 & chackPlace==0) {
                              showSelectionMessage(3);
                          } else if (userCheckId > 0 & chackPlace==1) {
                              Intent intent = new Intent(getApplicationContext(), My_Office_Emp.class);
                              intent.putExtra("userID", userAppId);
                              startActivity(intent);
                              overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                  Toast.makeText(context, "      ..."+userAppId, Toast.LENGTH_LONG).show();
            }
          }
                      dialog.dismiss();
                  });

                  TextView optionD = (TextView) dialog.findViewById(R.id.te_d);
                  // Dismisses before routing, and only when connected. With no connection, the
                  // dialog stays open under the toast.
                  optionD.setOnClickListener(view -> {
                      if (connection == null) {
                          Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
                      } else {
                          dialog.dismiss();
                          if (userCheckId  == 0 & chackPlace ==1) {
                              Intent intent = new Intent(getApplicationContext(), Progrem_Sys.class);
                              intent.putExtra("userID",userAppId);
                              intent.putExtra("user_chack_id",userCheckId);
                              startActivity(intent);
                              overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                          } else if (userCheckId  == 0 & chackPlace==0) {
                              showSelectionMessage(2);
                          } else if (userCheckId > 0 & chackPlace==0) {
                              showSelectionMessage(3);
                          } else if (userCheckId > 0 & chackPlace==1) {
                              Intent intent = new Intent(getApplicationContext(), Progrem_Sys.class);
                              intent.putExtra("userID",userAppId);
                              intent.putExtra("user_chack_id",userCheckId);
                              startActivity(intent);
                              overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                          }
                      }
                  });

                  TextView optionC = (TextView) dialog.findViewById(R.id.te_c);
                  // Same routing as the clients button: owners without a place are sent to create
                  // an office, and employees without one get no response.
                  optionC.setOnClickListener(view -> {
                      if (connection == null) {
                          Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
                      } else {
                          dialog.dismiss();
                          logTableName = "بيانات الموكلين";
                          if (userCheckId  == 0 & chackPlace ==1) {
                              Intent intent = new Intent(getApplicationContext(), Get_Clients_City.class);
                              intent.putExtra("userID",userAppId);
                              intent.putExtra("user_chackID",userCheckId);
                              startActivity(intent);
                              overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                          } else if (userCheckId  == 0 & chackPlace==0) {
                              Intent intent = new Intent(getApplicationContext(), Create_Office.class);
                              intent.putExtra("User_App_ID",userAppId);
                              startActivity(intent);
                              overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                          } else if (userCheckId > 0 & chackPlace==1) {
                              Intent intent = new Intent(getApplicationContext(), Get_Clients_City.class);
                              intent.putExtra("userID",userAppId);
                              intent.putExtra("user_chackID",userCheckId);
                              startActivity(intent);
                          }
                      }
                  });

                  TextView cancel = (TextView) dialog.findViewById(R.id.txa);
                  cancel.setOnClickListener(view -> dialog.cancel());
                  dialog.show();
              }catch (NullPointerException exception){
                  exception.getMessage();
              }
          }
    }

    /**
     * Second grouped menu, opened by the works card: sessions, chambers and office tasks.
     */
    public class MainTowDialog {
          @SuppressLint("SetTextI18n")
          public void showMainTowDialog(AppCompatActivity activity){
              try {
                  final Dialog dialog = new Dialog(activity);
                  dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                  dialog.setCancelable(false);
                  dialog.setContentView(R.layout.costuom_main_tow);
                  dialog.getWindow().setBackgroundDrawableResource(
                          android.R.color.transparent);

                  TextView optionA = (TextView) dialog.findViewById(R.id.te_a);
                  optionA.setOnClickListener(view -> {
                      if (connection == null) {
                          Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
                      } else {
                          dialog.dismiss();
                          // For owners with a place, sessions are logged under their own name,
                          // then the system menu opens.
                          if (userCheckId  == 0 & chackPlace ==1) {
                              logTableName = "جلسات";
                              new ActivityLogTask().execute();
                              new SystemDialog().showSystemDialog(Main_Display.this);
                          } else if (userCheckId  == 0 & chackPlace==0) {
                              showSelectionMessage(2);
                          } else if (userCheckId > 0 & chackPlace==0) {
                              showSelectionMessage(3);
                          } else if (userCheckId > 0 & chackPlace==1) {
                              // The employee branch logs without assigning logTableName, so it
                              // stores the value the works card set just before opening this menu.
                              new ActivityLogTask().execute();
                              new SystemDialog().showSystemDialog(Main_Display.this);
                          }
                      }
                  });

                  TextView optionB = (TextView) dialog.findViewById(R.id.te_b);
                  optionB.setOnClickListener(view -> {
                      if (connection == null) {
                          Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
                      } else {
                          dialog.dismiss();
                          if (userCheckId  == 0 & chackPlace ==1) {
                              Intent intent = new Intent(getApplicationContext(), Slide_Chamber_05_Emp.class);
                              intent.putExtra("userID",userAppId);
                              intent.putExtra("user_chack_id",userCheckId);
                              startActivity(intent);
                              overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                          } else if (userCheckId  == 0 & chackPlace==0) {
                              showSelectionMessage(2);
                          } else if (userCheckId > 0 & chackPlace==0) {
                              showSelectionMessage(3);
                          } else if (userCheckId > 0 & chackPlace==1) {
                              Intent intent = new Intent(getApplicationContext(), Slide_Chamber_05_Emp.class);
                              intent.putExtra("userID",userAppId);
                              intent.putExtra("user_chack_id",userCheckId);
                              startActivity(intent);
                              overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                          }
                      }
                  });

                  TextView optionC = (TextView) dialog.findViewById(R.id.te_c);
                  optionC.setOnClickListener(view -> {
                      if (connection == null) {
                          Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
                      } else {
                          dialog.dismiss();
                          // The tasks visit is logged before the routing, whichever branch is then
                          // taken.
                          new TasksOfficeLogTask().execute();
                          if (userCheckId  == 0 & chackPlace ==1) {
                              Intent intent = new Intent(getApplicationContext(), Show_Tasks_Office.class);
                              intent.putExtra("userID",userAppId);
                              intent.putExtra("user_chack_id",userCheckId);
                              startActivity(intent);
                              overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                          } else if (userCheckId  == 0 & chackPlace==0) {
                              showSelectionMessage(2);
                          } else if (userCheckId > 0 & chackPlace==0) {
                              showSelectionMessage(3);
                          } else if (userCheckId > 0 & chackPlace==1) {
                              Intent intent = new Intent(getApplicationContext(), Show_Tasks_Office.class);
                              intent.putExtra("userID",userAppId);
                              intent.putExtra("user_chack_id",userCheckId);
                              startActivity(intent);
                              overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                          }
                      }
                  });

                  TextView cancel = (TextView) dialog.findViewById(R.id.txa);
                  cancel.setOnClickListener(view -> dialog.cancel());
                  dialog.show();
              }catch (NullPointerException exception){
                  exception.getMessage();
              }
            }
            }

             /**
              * Third menu: open cases, closed cases and two chamber lists. The first two go
              * through the place picker.
              */
             public class SystemDialog{
              @SuppressLint("SetTextI18n")
              public void showSystemDialog(AppCompatActivity activity){
                  try {
                      final Dialog dialog = new Dialog(activity);
                      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                      dialog.setCancelable(false);
                      dialog.setContentView(R.layout.costuom_sys_one);
                      dialog.getWindow().setBackgroundDrawableResource(
                              android.R.color.transparent);

                      TextView optionA = (TextView) dialog.findViewById(R.id.te_a);
                      optionA.setOnClickListener(view -> {
                      if (connection == null) {
                          Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
                      } else {
                          dialog.dismiss();
                          logTableName = " قضايا مفتوحة";
                          new ActivityLogTask().execute();
                          // Owners always take the else branch, whatever chackPlace is. Employees
                          // take it only with chackPlace 1; otherwise they get no response. The
                          // else branch loads places, sets selectedAction 1 and shows the
                          // issue-status picker.
                          if (userCheckId != 0 && (userCheckId <= 0 || chackPlace != 1)) {
                              if (userCheckId == 0 && chackPlace == 0) {
                                  Intent intent = new Intent(getApplicationContext(), Create_Office.class);
                                  intent.putExtra("User_App_ID",userAppId);
                                  startActivity(intent);
                                  overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                              }
                          } else {
                              new LoadPlacesTask().execute();
                              selectedAction = 1;
                              new IssueStatusDialog().showIssueStatusDialog(Main_Display.this);
                          }

                      }
                      });

                      TextView optionB = (TextView) dialog.findViewById(R.id.te_b);
                      optionB.setOnClickListener(view -> {
                      if (connection == null) {
                          Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
                      } else {
                          dialog.dismiss();
                          logTableName = " قضايا مغلقة";
                          new ActivityLogTask().execute();
                          // Same test as for open cases. It sets selectedAction 2, so the picker
                          // passes li_OpenClose 2.
                          if (userCheckId != 0 && (userCheckId <= 0 || chackPlace != 1)) {
                              if (userCheckId == 0 && chackPlace == 0) {
                                  Intent intent = new Intent(getApplicationContext(), Create_Office.class);
                                  intent.putExtra("User_App_ID",userAppId);
                                  startActivity(intent);
                                  overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                              }
                          } else {
                              new LoadPlacesTask().execute();
                              selectedAction = 2;
                              new IssueStatusDialog().showIssueStatusDialog(Main_Display.this);
                          }
                      }
                      });

                      TextView optionC = (TextView) dialog.findViewById(R.id.te_c);
                      optionC.setOnClickListener(view -> {
                      if (connection == null) {
                          Toast.makeText(context, "Error in connection.... ", Toast.LENGTH_LONG).show();
                      } else {
                          dialog.dismiss();
                          if (userCheckId  == 0 & chackPlace ==1) {
                              Intent intent = new Intent(getApplicationContext(), Slide_Chamber_03.class);
                              intent.putExtra("userID",userAppId);
                              intent.putExtra("user_chack_id",userCheckId);
                              startActivity(intent);
                              overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                          } else if (userCheckId  == 0 & chackPlace==0) {
                              showSelectionMessage(2);
                          } else if (userCheckId > 0 & chackPlace==0) {
                              showSelectionMessage(3);
                          } else if (userCheckId > 0 & chackPlace==1) {
                              Intent intent = new Intent(getApplicationContext(), Slide_Chamber_03.class);
                              intent.putExtra("userID",userAppId);
                              intent.putExtra("user_chack_id",userCheckId);
                              startActivity(intent);
                              overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                          }
                      }
                      });

                      TextView optionD = (TextView) dialog.findViewById(R.id.te_d);
                      optionD.setOnClickListener(view -> {
                            // Unlike the other options, nothing happens without a connection:
                            // there is no toast and the dialog stays open.
                            if (connection != null) {
                              dialog.dismiss();
                              if (userCheckId  == 0 & chackPlace ==1) {
                              Intent intent = new Intent(getApplicationContext(), Slide_Chamber_03_Emp.class);
                              intent.putExtra("userID",userAppId);
                              intent.putExtra("user_chack_id",userCheckId);
                              startActivity(intent);
                              overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                              } else if (userCheckId  == 0 & chackPlace==0) {
                              showSelectionMessage(2);
                              } else if (userCheckId > 0 & chackPlace==0) {
                              showSelectionMessage(3);
                              } else if (userCheckId > 0 & chackPlace==1) {
                              Intent intent = new Intent(getApplicationContext(), Slide_Chamber_03_Emp.class);
                              intent.putExtra("userID",userAppId);
                              intent.putExtra("user_chack_id",userCheckId);
                              startActivity(intent);
                              overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                              }
                            }
                      });

                      FloatingActionButton flob_exit = (FloatingActionButton) dialog.findViewById(R.id.flob_exit);
                      flob_exit.setOnClickListener(view -> dialog.cancel());
                      dialog.show();
                  }catch (NullPointerException exception){
                      exception.getMessage();
                  }
              }
            }




   /**
    * Shows the next day's counts of sessions, contracts and attention items, each opening a
    * filtered move list.
    */
   public class TomorrowDialog {
    @SuppressLint("SetTextI18n")
    public void showTomorrowDialog(AppCompatActivity activity) {
      try {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.costuom_tommorw);
        dialog.getWindow().setBackgroundDrawableResource(
            android.R.color.transparent);

        // The year and month fields are read from now. The day is advanced below by adding 1 to
        // the day-of-month number.
        final Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH);
        dayOfMonth = today.get(Calendar.DAY_OF_MONTH);

        TextView te_day = (TextView) dialog.findViewById(R.id.tx_day);
        // The text is unpadded, for example Y-3-5, and may hold a day one past the month's end.
        te_day.setText(new StringBuilder()
            // Month is 0 based so add 1
            .append(year).append("-").append(month + 1).append("-")
            .append((dayOfMonth + 1)).append(" "));

        String dateText = te_day.getText().toString().trim();
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        Calendar calendar = Calendar.getInstance();


        try {
          // SimpleDateFormat is lenient by default, so an overflowing day rolls forward. Example:
          // day 31 of a 31-day month becomes day 32, parsed as day 1 of the following month. On a
          // parse failure, the calendar stays at now.
          calendar.setTime(sdf.parse(dateText));
        } catch (ParseException e) {
          e.printStackTrace();
        }

        // Reformatting pads the fields, turning Y-3-5 into Y-03-05, which is the form the count
        // queries compare with.
        selectedDate = sdf.format(calendar.getTime());
        te_day.setText(selectedDate);
        // These must run after selectedDate is set, because each query embeds it. They run
        // synchronously before the labels below read the counts.
        loadIssuesCount();
        loadContractProCount();
        loadAttentionCount();

        TextView te_a = (TextView) dialog.findViewById(R.id.te_a);
        te_a.setText(
            getResources().getString(R.string.ser234)
                + " : ( " + issuesCount +" )");
        // A hint tooltip appears only when the count is positive.
        if (issuesCount>0) {
          Tooltip.Builder issuesTooltip = new Tooltip.Builder(te_a, com.pelvitix.nas.R.style.Tooltip3);
          issuesTooltip.setCancelable(true);
          issuesTooltip.setDismissOnClick(true);
          issuesTooltip.setCornerRadius(5.0F);
          issuesTooltip.setGravity(Gravity.START);
          issuesTooltip.setText("أعرف");
          issuesTooltip.show();
        }
        // Dismisses the dialog, then opens the move list with li_move 1 and the next day. A zero
        // count shows a toast instead.
        te_a.setOnClickListener(view -> {
          dialog.dismiss();
          if (issuesCount>0) {
            Intent moveIntent = new Intent(getApplicationContext(), Costuom_Move_01.class);
            moveIntent.putExtra("userID",userAppId);
            moveIntent.putExtra("user_chack_id",userCheckId);
            moveIntent.putExtra("nextDays",selectedDate);
            moveIntent.putExtra("li_move",1);

            startActivity(moveIntent);
            overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
          } else {
            Toast.makeText(context,
                "لا توجد جلسات غدا... ", Toast.LENGTH_LONG).show();
          }
        });

        TextView te_b = (TextView) dialog.findViewById(R.id.te_b);
        te_b.setText(
            getResources().getString(R.string.move4)
                + " : ( " + contractProCount +" )");
        if (contractProCount>0) {
          Tooltip.Builder contractTooltip = new Tooltip.Builder(te_b, com.pelvitix.nas.R.style.Tooltip3);
          contractTooltip.setCancelable(true);
          contractTooltip.setDismissOnClick(true);
          contractTooltip.setCornerRadius(5.0F);
          contractTooltip.setGravity(Gravity.START);
          contractTooltip.setText("أعرف");
          contractTooltip.show();
        }
        te_b.setOnClickListener(view -> {
          dialog.dismiss();
          if (contractProCount>0) {
            Intent moveIntent = new Intent(getApplicationContext(), Costuom_Move_01.class);
            moveIntent.putExtra("userID",userAppId);
            moveIntent.putExtra("user_chack_id",userCheckId);
            moveIntent.putExtra("nextDays",selectedDate);
            // li_move 2 selects the contract list for the same day.
            moveIntent.putExtra("li_move",2);

            startActivity(moveIntent);
            overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
          } else {
            Toast.makeText(context,
                "لا توجد جلسات غدا... ", Toast.LENGTH_LONG).show();
          }
        });

        TextView te_c = (TextView) dialog.findViewById(R.id.te_c);
        te_c.setText(
            getResources().getString(R.string.ser510)
                + " : ( " + attentionCount + " )");
        if (attentionCount > 0) {
          Tooltip.Builder attentionTooltip = new Tooltip.Builder(te_c, com.pelvitix.nas.R.style.Tooltip3);
          attentionTooltip.setCancelable(true);
          attentionTooltip.setDismissOnClick(true);
          attentionTooltip.setCornerRadius(5.0F);
          attentionTooltip.setGravity(Gravity.START);
          attentionTooltip.setText("أعرف");
          attentionTooltip.show();
        }
        te_c.setOnClickListener(view -> {
          dialog.dismiss();
          if (attentionCount>0) {
            Intent moveIntent = new Intent(getApplicationContext(), Costuom_Move_01.class);
            moveIntent.putExtra("userID",userAppId);
            moveIntent.putExtra("user_chack_id",userCheckId);
            moveIntent.putExtra("nextDays",selectedDate);
            // li_move 3 selects the attention list for the same day.
            moveIntent.putExtra("li_move",3);

            startActivity(moveIntent);
            overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
          } else {
            Toast.makeText(context,
                "لا توجد جلسات غدا... ", Toast.LENGTH_LONG).show();
          }
        });

        TextView cencel = (TextView) dialog.findViewById(R.id.txa);
        cencel.setOnClickListener(view -> dialog.cancel());
        dialog.show();
      }catch (NullPointerException exception){
        exception.getMessage();
         }
          }
         }

 public void loadAttentionCount(){
        // Filters by activeUserId and selectedDate and reads CountLe from the first row. No row
        // sets the count to 0; a null connection leaves it unchanged and shows a toast.
        String attentionQuery = "select CountLe ,cast(Attention_day as date ) as Attention_day from Get_User_Move_033 where User_App_ID = '"+activeUserId+"' and Attention_day = '"+selectedDate+"'";
        try {
            if (connection == null) {
                Toast.makeText(context, "Error in connection ...  "
                        , Toast.LENGTH_LONG).show();
            } else {
                Statement statement = connection.createStatement();
                resultSet = statement.executeQuery(attentionQuery);
                if (resultSet.next()) {
                    attentionCount   = resultSet.getInt("CountLe");
                } else {
                    attentionCount = 0;
                }
                statement.close();
            }
        } catch (SQLException ex) {
        }
 }

    // load contract day
    public void loadContractProCount(){
        // Same pattern for ContPro. No row sets contractProCount to 0, and SQL errors leave it
        // unchanged.
        String contractProQuery = "select ContPro ,cast(Attention_day as date ) as Attention_day from Get_User_Move_022 where User_App_ID = '"+activeUserId+"' and Attention_day = '"+selectedDate+"'";
        try {
            if (connection == null) {
                Toast.makeText(context, "Error in connection ...  "
                        , Toast.LENGTH_LONG).show();
            } else {
                Statement statement = connection.createStatement();
                resultSet = statement.executeQuery(contractProQuery);
                if (resultSet.next()) {
                    contractProCount   = resultSet.getInt("ContPro");
                } else {
                    contractProCount = 0;
                }
                statement.close();
            }
        } catch (SQLException ex) {
        }
    }

  public void loadIssuesCount(){
        // check if have cases active issues or inactive issues
        String issuesQuery = null;
        // Owners are matched on User_App_ID and employees on App_Emp_ID, both with userAppId,
        // against different views. The result set here is a local variable, so the shared field is
        // left alone.
        if (userCheckId ==0)
            issuesQuery = "select IssusCount ,cast(Chambers_Day as date ) as Chambers_Day  from Get_User_Move_011 where User_App_ID = '"+userAppId +"' and Chambers_Day = '"+selectedDate+"'";
        else if (userCheckId>0)
            issuesQuery = "select IssusCount , cast(Chambers_Day as date ) as Chambers_Day  from Get_User_Move_01 where App_Emp_ID   = '"+userAppId +"' and Chambers_Day = '"+selectedDate+"'" ;
        try {
            if (connection == null) {
                Toast.makeText(context, "Error in connection ...  "
                        , Toast.LENGTH_LONG).show();
            } else {
                Statement statement = connection.createStatement();
                ResultSet issuesSet = statement.executeQuery(issuesQuery);
                // The first row gives the count and no row gives 0. SQL errors are swallowed and
                // keep the old value.
                if (issuesSet.next()) {
                    issuesCount   = issuesSet.getInt("IssusCount");
                } else {
                    issuesCount = 0;
                }
                statement.close();
            }
        } catch (SQLException ex) {
        }
  }

    // check lawyer type and user_app_id
    public void checkLawyerType(int appUserId){
        // Reads Lawer_Type for the given user on the main thread.
        String query = "select Lawer_Type from User_App where User_App_ID = '"
                + appUserId+ "'" ;
        try {
            if (connection == null) {
                Toast.makeText(context, "Error in connection ...  "
                        , Toast.LENGTH_LONG).show();
            } else {
                int lawerType = 0;

                Statement statement = connection.createStatement();
                ResultSet resultSet = statement.executeQuery(query);
                // With no row, the method returns at once and no tooltip appears.
                if (!resultSet.next()) {
                    return;
                }

                lawerType = resultSet.getInt("Lawer_Type");
                // Types 1 and 11 show a tooltip on the share text, and any other type shows none.
                // Example: type 11 shows it, type 2 does not.
                if (lawerType==1|lawerType==11){
                    Tooltip.Builder lawyerTooltip = new Tooltip.Builder(shareText, com.pelvitix.nas.R.style.Tooltip3);
                    lawyerTooltip.setCancelable(true);
                    lawyerTooltip.setDismissOnClick(true);
                    lawyerTooltip.setCornerRadius(5.0F);
                    lawyerTooltip.setGravity(Gravity.BOTTOM);
                    lawyerTooltip.setText(getResources().getString(com.pelvitix.nas.R.string.ser326));
                    lawyerTooltip.show();
                }

                statement.close();
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }



    /**
     * Place picker for the case buttons. Its label and destination come from pendingAction, and
     * its place list comes from LoadPlacesTask.
     */
    public class AddPlaceDialog implements AdapterView.OnItemSelectedListener {
        public void showAddPlaceDialog(AppCompatActivity activity){
            try {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.costuom_add_place);
                dialog.getWindow().setBackgroundDrawableResource(
                        android.R.color.transparent);

                // Reassigns the shared spinner so the places task started just before attaches its
                // adapter here.
                spinner = (Spinner) dialog.findViewById(R.id.issuesmainSpinner);
                spinner.setOnItemSelectedListener(this);

                TextView cancel = (TextView) dialog.findViewById(R.id.txa);
                cancel.setOnClickListener(view -> dialog.cancel());
                TextView next = (TextView) dialog.findViewById(R.id.txb);

                // Values outside 1 to 7 leave the layout's own label on the next button.
                switch (pendingAction) {
                    case 1:
                        next.setText(getResources().getString(com.pelvitix.nas.R.string.label_02));
                        break;
                    case 2:
                        next.setText(getResources().getString(com.pelvitix.nas.R.string.ser688));
                        break;
                    case 3:
                        next.setText(getResources().getString(com.pelvitix.nas.R.string.ser636));
                        break;
                    case 4:
                        next.setText(getResources().getString(com.pelvitix.nas.R.string.ser612));
                        break;
                    case 5:
                        next.setText(getResources().getString(com.pelvitix.nas.R.string.ser88));
                        break;
                    case 6:
                        next.setText(getResources().getString(com.pelvitix.nas.R.string.ser637));
                        break;
                    case 7:
                        next.setText("حدد المكتب..");
                        break;
                }

                next.setOnClickListener(view -> {
                    // Dismisses, opens the screen chosen by pendingAction with the current
                    // placeId, then cancels. Unmatched values only close the dialog.
                    dialog.dismiss();
                  switch (pendingAction) {
                    case 1:
                      Intent createCaseIntent = new Intent(getApplicationContext(), Issues_OPen.class);
                      createCaseIntent.putExtra("userID", userAppId);
                      createCaseIntent.putExtra("user_chackID", userCheckId);
                      createCaseIntent.putExtra("PlaceID", placeId);
                      startActivity(createCaseIntent);
                      overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                      break;
                    case 2:
                      Intent moveIssuesIntent = new Intent(getApplicationContext(), Move_Issues_01.class);
                      moveIssuesIntent.putExtra("userID", userAppId);
                      moveIssuesIntent.putExtra("user_chackID", userCheckId);
                      moveIssuesIntent.putExtra("PlaceID", placeId);
                      moveIssuesIntent.putExtra("Issues_data", "");

                      startActivity(moveIssuesIntent);
                      overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                      break;
                    case 3:
                      Intent empsIntent = new Intent(getApplicationContext(), My_Emps.class);
                      empsIntent.putExtra("userID", userAppId);
                      empsIntent.putExtra("PlaceID", placeId);
                      empsIntent.putExtra("PlaceName", "");

                      startActivity(empsIntent);
                      overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                      break;
                    case 4:
                      Intent warningsIntent = new Intent(getApplicationContext(), Legal_Warnings.class);
                      warningsIntent.putExtra("userID", userAppId);
                      warningsIntent.putExtra("user_chackID", userCheckId);
                      warningsIntent.putExtra("PlaceID", placeId);

                      startActivity(warningsIntent);
                      overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                      break;
                    case 5:
                      Intent addIssuesIntent = new Intent(getApplicationContext(), Add_Issues_To_Place.class);
                      addIssuesIntent.putExtra("userID", userAppId);
                      addIssuesIntent.putExtra("user_chackID", userCheckId);
                      addIssuesIntent.putExtra("PlaceID", placeId);
                      addIssuesIntent.putExtra("li_case", 1);

                      startActivity(addIssuesIntent);
                      overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                      break;
                    case 6:
                      Intent searchIssuesIntent = new Intent(getApplicationContext(), Searsh_Issues.class);
                      searchIssuesIntent.putExtra("userID", userAppId);
                      searchIssuesIntent.putExtra("user_chackID", userCheckId);
                      searchIssuesIntent.putExtra("PlaceID", placeId);

                      startActivity(searchIssuesIntent);
                      overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                      break;
                    case 7:
                        Intent reportIntent = new Intent(getApplicationContext(), Report_03.class);
                        reportIntent.putExtra("userID", userAppId);
                        reportIntent.putExtra("user_chackID", userCheckId);
                        reportIntent.putExtra("PlaceID", placeId);
                        startActivity(reportIntent);
                      overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                      break;
                  }
                    dialog.cancel();

                });



              dialog.show();
            }catch (NullPointerException exception){
                Toast.makeText(context, "عفوااا", Toast.LENGTH_LONG)
                        .show();

            }
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Decodes the PlaID text from the LoadPlacesTask map into placeId, which the next
            // button then passes on.
            HashMap<String, String> map = (HashMap<String, String>) placesAdapter.getItem(position);
            int selectedPlaceId = Integer.decode(map.get("PlaID"));
            placeId = selectedPlaceId;
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }
    }
}
