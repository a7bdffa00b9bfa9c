/*
 * Fetches one user's picture from the database and shows it in an ImageView. onCreate opens a
 * connection when the network check passes and wires the fetch button; each click copies the typed
 * id into userId and starts an ImageLoadTask. The task queries Image_User with that id as a bound
 * parameter on a worker thread, then on the UI thread Base64-decodes the stored Pic_user text into
 * a bitmap. The connection is shared across clicks and closed in onDestroy.
 */
package com.pelvitix.nas;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class Fetch_Image extends AppCompatActivity {
    /**
     * Null when the network check fails; a click then makes prepareStatement throw inside the
     * task, which the catch turns into a null result and an error toast.
     */
    Connection connection;
    ResultSet resultSet;
    ImageView imageView;
    ProgressBar progressBar;
    Button fetchButton;
    EditText idInput;
    String userId;

    final Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fetch_image);
        try {
            if (NetworkChecker.isConnected(context)){
                connection = DatabaseConnector.getConnection();
            }
            else {
                Toast.makeText(context, " خطأ فى الاتصال...",Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            Toast.makeText(context, " خطأ فى الاتصال...",Toast.LENGTH_LONG).show();
        }



        // Initialiaze our UI elements
        imageView = (ImageView) this.findViewById(R.id.imageview);
        idInput = (EditText) this.findViewById(R.id.edtid);
        fetchButton = (Button) this.findViewById(R.id.btnfetch);
        progressBar = (ProgressBar) this.findViewById(R.id.pbbar);
        // The bar stays hidden until a task's onPreExecute shows it, and both outcomes in
        // onPostExecute hide it again.
        progressBar.setVisibility(View.GONE);
        // Set onClick listener on the GetImage button
        fetchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time into the field that the task binds as the query parameter; an
                // empty input sends an empty string as the id.
                userId = idInput.getText().toString();
                new ImageLoadTask().execute("");
            }
        });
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

    @SuppressLint("StaticFieldLeak")
    private class ImageLoadTask extends AsyncTask<String, String, String> {

        /**
         * Returned unchanged when no row matches the id, so onPostExecute then decodes this
         * single-space text.
         */
        String result=" ";

        @Override
        protected String doInBackground(String...params) {

            try{

                String query = "select * from  Image_User where User_App_ID=?";

                PreparedStatement stmt = connection.prepareStatement(query);
                stmt.setString(1, userId);
                resultSet = stmt.executeQuery();

                // Only the first matching row is read, and its Pic_user column is treated as
                // Base64 text.
                if(resultSet != null && resultSet.next()){
                    result = resultSet.getString("Pic_user");
                }
            }catch (Exception e){
                System.out.print("err");
                e.printStackTrace();
                // A null result tells onPostExecute that the fetch failed.
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String r) {
            if (r == null) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, " خطأ فى الاتصال...",Toast.LENGTH_LONG).show();
                return;
            }
            // Invalid input makes decode throw
            // IllegalArgumentException on the UI thread.
            byte[] bytes = Base64.decode(r, Base64.DEFAULT);
            // decodeByteArray returns null for bytes that do not form an image, and
            // setImageBitmap(null) clears the view.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            imageView.setImageBitmap(bitmap);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }
    }


}
