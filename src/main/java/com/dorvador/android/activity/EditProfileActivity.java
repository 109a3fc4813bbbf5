/*
 * Shows the user's profile in an editable form, prefilled from default shared preferences, and
 * posts the edited fields to a remote save service. Region and city come from two picker screens
 * started for a result; their names appear in the edit fields and their ids are kept in separate
 * text views. Date of birth comes from a date picker dialog. Tapping save queues a Volley POST and
 * shows a progress dialog that can't be cancelled. Only a JSON reply whose success field reads
 * true copies the form back into preferences and closes the screen; a network error or a failed or
 * unreadable reply shows a message dialog instead.
 */
package com.dorvador.android.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.dorvador.android.R;
import com.dorvador.android.util.AppController;
import com.dorvador.android.util.Constants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own touch listener for the region and city fields and its own click listener for the
 * date-of-birth field, so tapping those views opens a picker.
 */
public class EditProfileActivity extends AppCompatActivity implements View.OnTouchListener, View.OnClickListener {

    // Toolbar
    private Toolbar toolbar;

    // Regions, Cities
    String regionResultName, regionResultId, cityResultName, cityResultId;

    // EditProfile
    EditText editTextFirstName, editTextLastName, editTextMobile, editTextPhone, editTextStreet, editTextArea;
    EditText editTextCity, editTextRegion, editTextZipCode, editTextAbout, editTextUnit;
    /**
     * textRegionValue and textCityValue hold the selected region and city ids, and the save
     * request sends these ids rather than the visible names.
     */
    TextView editTextDateOfBirth, textRegionValue, textCityValue;
    Spinner spinnerGender;

    // Avatar
    NetworkImageView imageProfile;
    /**
     * Taken from the AppController instance and used by getPrefsValue to load the profile picture
     * URL into imageProfile.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    //Services:
    String userToken;

    //Progress dialog:
    ProgressDialog progressDialog;

    //Alert
    AlertDialog okDialog;

    //Date picker
    DatePickerDialog datePickerDialog;
    /**
     * Formats the picked date for display, and the save request sends that same text as
     * date_of_birth.
     */
    SimpleDateFormat dateFormatter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        okDialog = new AlertDialog.Builder(this).create();

        editTextFirstName = (EditText) findViewById(R.id.editTextFirstName);
        editTextLastName = (EditText) findViewById(R.id.editTextLastName);
        editTextAbout = (EditText) findViewById(R.id.editTextAbout);
        editTextDateOfBirth = (TextView) findViewById(R.id.editTextDateOfBirth);
        spinnerGender = (Spinner) findViewById(R.id.spinnerGender);
        editTextMobile = (EditText) findViewById(R.id.editTextMobile);
        editTextPhone = (EditText) findViewById(R.id.editTextPhone);
        editTextUnit = (EditText) findViewById(R.id.editTextUnit);
        editTextStreet = (EditText) findViewById(R.id.editTextStreet);
        editTextArea = (EditText) findViewById(R.id.editTextArea);
        editTextCity = (EditText) findViewById(R.id.editTextCity);
        editTextRegion = (EditText) findViewById(R.id.editTextRegion);
        editTextZipCode = (EditText) findViewById(R.id.editTextZipCode);
        textRegionValue = (TextView) findViewById(R.id.textRegionValue);
        textCityValue = (TextView) findViewById(R.id.textCityValue);
        imageProfile = (NetworkImageView) findViewById(R.id.imageProfile);

        // Month comes first, then day: 5 March 1990 is written 03/05/1990.
        dateFormatter = new SimpleDateFormat("MM/dd/yyyy");

        // Region and city use touch listeners, not click listeners, and onTouch starts a picker
        // only on ACTION_UP.
        editTextRegion.setOnTouchListener(this);
        editTextCity.setOnTouchListener(this);
        editTextDateOfBirth.setOnClickListener(this);

        // Runs after every view lookup above, because getPrefsValue writes into all of those
        // views.
        getPrefsValue();
    }

    /**
     * Reads the token and each profile field from default shared preferences, with an empty string
     * as the default for every key, and writes them into the form. The token stays in userToken
     * for later save requests.
     */
    public void getPrefsValue(){
        if (imageLoader == null) {
            imageLoader = AppController.getInstance().getImageLoader();
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        userToken = preferences.getString(Constants.PREFS_USER_TOKEN, "");

        editTextFirstName.setText(preferences.getString(Constants.PREFS_FIRST_NAME, ""));
        editTextLastName.setText(preferences.getString(Constants.PREFS_LAST_NAME, ""));
        editTextAbout.setText(preferences.getString(Constants.PREFS_ABOUT, ""));
        editTextDateOfBirth.setText(preferences.getString(Constants.PREFS_DATE_OF_BIRTH, ""));

        // A stored gender code of 1 selects the first spinner entry and 2 the second. Any other
        // value, including a missing one, leaves the spinner at its initial selection.
        if(preferences.getString(Constants.PREFS_GENDER, "").equals("1")) {
            spinnerGender.setSelection(0);
        }
        else if(preferences.getString(Constants.PREFS_GENDER, "").equals("2")){
            spinnerGender.setSelection(1);
        }

        editTextMobile.setText(preferences.getString(Constants.PREFS_MOBILE, ""));
        editTextPhone.setText(preferences.getString(Constants.PREFS_PHONE, ""));
        editTextUnit.setText(preferences.getString(Constants.PREFS_UNIT, ""));
        editTextStreet.setText(preferences.getString(Constants.PREFS_STREET, ""));
        editTextArea.setText(preferences.getString(Constants.PREFS_AREA_VILLAGE, ""));
        editTextCity.setText(preferences.getString(Constants.PREFS_CITY_NAME, ""));
        editTextRegion.setText(preferences.getString(Constants.PREFS_REGION_NAME, ""));
        editTextZipCode.setText(preferences.getString(Constants.PREFS_ZIP_CODE, ""));
        // Loading the stored ids here means a save that never opens the pickers resends the stored
        // region and city ids.
        textRegionValue.setText(preferences.getString(Constants.PREFS_REGION_ID, ""));
        textCityValue.setText(preferences.getString(Constants.PREFS_CITY_ID, ""));
        imageProfile.setImageUrl(preferences.getString(Constants.PREFS_PROFILE_PIC, ""), imageLoader);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        int id = item.getItemId();

        //save
        if (id == R.id.action_save) {
            // Save only queues the request. The outcome arrives later through parseJsonResponse or
            // the error listener.
            this.serviceSaveProfile();
            handled = true;
        }
        else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onSupportNavigateUp(){
        // The Up arrow acts like Back. Nothing is stored unless a save succeeded, so edits still
        // in the form are dropped.
        onBackPressed();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the form unchanged, because the returned data is read only
        // when the result is RESULT_OK.
        if ((resultCode == RESULT_OK)) {

            Intent i;

            // Request 401 is the region picker and 402 the city picker. Picking a region clears
            // the city and immediately opens the city picker.
            if (requestCode == 401) {
                regionResultName = data.getStringExtra("regionResultName");
                regionResultId = data.getStringExtra("regionResultId");

                editTextRegion.setText(regionResultName);
                textRegionValue.setText(regionResultId);
                // A new region clears the city. If the user then backs out of the city picker, the
                // city name and id both stay empty, and an empty city_id is sent on save.
                editTextCity.setText("");
                textCityValue.setText("");

                i = new Intent(this, SelectCityActivity.class);
                // Chains straight into the city picker, so choosing a region is normally followed
                // by choosing a city.
                startActivityForResult(i, 402);

            } else if (requestCode == 402) {
                cityResultName = data.getStringExtra("cityResultName");
                cityResultId = data.getStringExtra("cityResultId");

                editTextCity.setText(cityResultName);
                textCityValue.setText(cityResultId);
            }
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = true;

        Intent i;

        // Only ACTION_UP starts a picker and returns true. Other events on these fields, such as
        // ACTION_DOWN, return false and still reach the field's own handling, so one tap opens one
        // picker.
        if ((v == editTextRegion) && (event.getAction() == MotionEvent.ACTION_UP)) {
            i = new Intent(this, SelectRegionsActivity.class);
            startActivityForResult(i, 401);

        } else if ((v == editTextCity) && (event.getAction() == MotionEvent.ACTION_UP)) {
            i = new Intent(this, SelectCityActivity.class);
            startActivityForResult(i, 402);
        } else {
            handled = false;
        }

        return handled;
    }

    //Save Profile:
    public void serviceSaveProfile() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/services/rest/saveprofile.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Volley delivers this on the main thread after serviceSaveProfile has
                        // returned, so progressDialog has already been created by the time the
                        // reply is parsed.
                        parseJsonResponse(response);
                    }

                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //Show retry message and dismiss progress dialog
                        okDialog.setMessage(getString(R.string.try_again));
                        // Confirming this dialog closes the screen. After a network failure the
                        // user leaves, and the edits are not written to preferences.
                        okDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                progressDialog.dismiss();
                                okDialog.cancel();
                                finish();
                            }
                        });
                        okDialog.show();
                        progressDialog.dismiss();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("user_token", userToken);
                params.put("first_name", editTextFirstName.getText().toString());
                params.put("last_name", editTextLastName.getText().toString());
                params.put("about", editTextAbout.getText().toString());
                params.put("date_of_birth", editTextDateOfBirth.getText().toString());

                // Gender is taken from the spinner's displayed text: Male sends 1 and Female sends
                // 2. Any other label leaves the gender field out of the request.
                if(spinnerGender.getSelectedItem().toString().equals("Male")){
                    params.put("gender", "1");
                }
                else if(spinnerGender.getSelectedItem().toString().equals("Female")){
                    params.put("gender", "2");
                }

                params.put("mobile", editTextMobile.getText().toString());
                params.put("phone", editTextPhone.getText().toString());
                params.put("unit", editTextUnit.getText().toString());
                params.put("street", editTextStreet.getText().toString());
                params.put("area_village", editTextArea.getText().toString());
                // City and region are sent as the ids held in the value text views, not as the
                // visible names.
                params.put("city_id", textCityValue.getText().toString());
                params.put("region_id", textRegionValue.getText().toString());
                params.put("zip_code", editTextZipCode.getText().toString());

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                String authKey = "YOUR_MOBILE_AUTH_KEY";
                // NO_WRAP keeps the Base64 output on one line, so no line break ends up inside the
                // header value.
                String authHeader = Base64.encodeToString(authKey.getBytes(), Base64.NO_WRAP);

                params.put("Security-Mobile-Auth-Key", authHeader);
                return params;
            }

        };

        // The first attempt waits 5000 ms. With 3 retries and Volley's default backoff multiplier
        // of 1, each retry doubles the timeout, so up to four attempts run, at 5, 10, 20 and 40
        // seconds.
        int socketTimeout = 5000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(retryPolicy);
        AppController.getInstance().addToRequestQueue(stringRequest);

        //Progress Dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        // Because the dialog can't be cancelled, the form is blocked while the request is pending.
        // The error listener, parseJsonResponse and successUpdate each dismiss it on their paths.
        progressDialog.setCancelable(false);
        progressDialog.show();

    }

    // Parsing JSON response:
    private void parseJsonResponse(String response) {

        try {
            JSONObject responseObject = new JSONObject(response);

            // getString throws JSONException when either key is missing, so such a reply goes to
            // the catch branch. A JSON boolean true comes back as the text "true".
            this.successUpdate(responseObject.getString("success"), responseObject.getString("message"));

            // On success, successUpdate has already dismissed the dialog. This call covers a reply
            // whose success field is not true.
            progressDialog.dismiss();

        } catch (JSONException e) {
            e.printStackTrace();
            // a reply that can't be read is shown as a failed save, which stores nothing
            progressDialog.dismiss();
            successUpdate("false", getString(R.string.try_again));
        }

    }

    /**
     * The literal "true" comes first in the comparison, so a null success value counts as failure
     * instead of throwing.
     */
    public void successUpdate(String success, String message){

        if("true".equals(success)) {

            // Preferences are written only here, after the server accepted the save, one key per
            // call. The token and profile picture keys are not touched.
            this.savePreferences(Constants.PREFS_FIRST_NAME, editTextFirstName.getText().toString());
            this.savePreferences(Constants.PREFS_LAST_NAME, editTextLastName.getText().toString());
            this.savePreferences(Constants.PREFS_ABOUT, editTextAbout.getText().toString());
            this.savePreferences(Constants.PREFS_DATE_OF_BIRTH, editTextDateOfBirth.getText().toString());

            if(spinnerGender.getSelectedItem().toString().equals("Male")){
                this.savePreferences(Constants.PREFS_GENDER, "1");
            }
            else if(spinnerGender.getSelectedItem().toString().equals("Female")){
                this.savePreferences(Constants.PREFS_GENDER, "2");
            }

            this.savePreferences(Constants.PREFS_MOBILE, editTextMobile.getText().toString());
            this.savePreferences(Constants.PREFS_PHONE, editTextPhone.getText().toString());
            this.savePreferences(Constants.PREFS_UNIT, editTextUnit.getText().toString());
            this.savePreferences(Constants.PREFS_STREET, editTextStreet.getText().toString());
            this.savePreferences(Constants.PREFS_AREA_VILLAGE, editTextArea.getText().toString());
            this.savePreferences(Constants.PREFS_ZIP_CODE, editTextZipCode.getText().toString());
            this.savePreferences(Constants.PREFS_CITY_NAME, editTextCity.getText().toString());
            this.savePreferences(Constants.PREFS_REGION_NAME, editTextRegion.getText().toString());
            this.savePreferences(Constants.PREFS_CITY_ID, textCityValue.getText().toString());
            this.savePreferences(Constants.PREFS_REGION_ID, textRegionValue.getText().toString());

            progressDialog.dismiss();
            okDialog.setMessage(getString(R.string.save_profile_message));
            // After a successful save, OK closes the screen. On failure, OK only closes the
            // dialog, so the user can correct the form and save again.
            okDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    okDialog.cancel();
                    finish();
                }
            });
            okDialog.show();
        }

        else{
            // Shows the server's message, or the retry text when parseJsonResponse could not read
            // the reply.
            okDialog.setMessage(message);
            okDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    okDialog.cancel();
                }
            });

            okDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        if(v == editTextDateOfBirth) {

            // Get Current Date
            final Calendar c = Calendar.getInstance();
            // The picker always opens on today's date, not on the date already shown in the field.
            datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    // DatePicker months are zero-based like Calendar's, so monthOfYear passes
                    // straight through: picking 5 March 1990 gives month 2 and the text
                    // 03/05/1990.
                    newDate.set(year, monthOfYear, dayOfMonth);
                    editTextDateOfBirth.setText(dateFormatter.format(newDate.getTime()));
                }

            },c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

            datePickerDialog.show();
        }

    }

    // Save Shared Preferences:
    private void savePreferences(String key, String value) {
        // commit writes synchronously before returning, so every field is stored before the
        // success dialog appears.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

}
