/*
 * Collects search filters for a listing search and passes them to the results screen. The search
 * text comes in with the launching intent. Region, city, category and ten category-specific values
 * are each chosen in a separate activity started for result. onTouch starts these with a request
 * code, and onActivityResult uses the same code to store the returned name for display and the
 * returned id for sending. Picking a category loads that category's picker values into shared item
 * lists, clears earlier category-specific picks and shows or hides field groups. The done menu
 * item packs every id and typed range into extras for FilterSearchItemActivity and closes this
 * screen.
 */
package com.dorvador.android.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dorvador.android.R;
import com.dorvador.android.model.Brand;
import com.dorvador.android.model.BusinessType;
import com.dorvador.android.model.Condition;
import com.dorvador.android.model.Developer;
import com.dorvador.android.model.FuelType;
import com.dorvador.android.model.Mileage;
import com.dorvador.android.model.ROIPeriod;
import com.dorvador.android.model.SellReason;
import com.dorvador.android.model.ServiceYear;
import com.dorvador.android.model.Transmission;
import com.dorvador.android.util.AppController;
import com.dorvador.android.util.Constants;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own touch listener for the picker fields. A finger-up on one of them starts
 * a picker instead of letting the field take typed input. Every other touch event is left to the
 * field's own handling.
 */
public class FilterSearchActivity extends AppCompatActivity implements View.OnTouchListener {

    /**
     * Tag passed to VolleyLog.d for the response and error logs of the filter-field request.
     */
    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Search text from the launching intent, copied into editTextSearch once in onCreate. The
     * value sent later is read back from that field, so edits made on this screen count.
     */
    String searchText;

    /**
     * The picker fields show the chosen name and open a picker when touched. The range fields
     * (price, year model, lot and floor area, units, bedrooms, bathrooms, garage) are typed freely
     * and sent as raw strings, which are empty when left blank.
     */
    EditText editTextSearch, editTextPriceFrom, editTextPriceTo, editTextRegion, editTextCity, editTextCategory,
            editTextCondition, editTextBrand, editTextTransmission, editTextFuelType, editTextMileage,
            editTextYearModelFrom, editTextYearModelTo, editTextBusinessType, editTextReasonForSelling,
            editTextYearsInService, editTextROIPeriod, editTextDeveloper, editTextLotAreaFrom, editTextLotAreaTo,
            editTextFloorAreaFrom, editTextFloorAreaTo, editTextUnitsFrom, editTextUnitsTo, editTextBedroomsFrom,
            editTextBedroomsTo, editTextBathroomsFrom, editTextBathroomsTo, editTextCarGarageFrom, editTextCarGarageTo;

    /**
     * Each of these shows the id of a pick beside its name. onActivityResult writes them, but the
     * values sent come from the matching ResultId strings, not from these views.
     */
    TextView textRegionValue, textCityValue, textCategoryValue, textConditionValue, textBrandValue,
            textTransmissionValue, textFuelTypeValue, textMileageValue, textBusinessTypeValue,
            textReasonForSellingValue, textYearsInServiceValue, textROIPeriodValue, textDeveloperValue;

    /**
     * Field groups that the category branch of onActivityResult shows or hides as a whole.
     * linearLayoutCondition is switched separately from the other three.
     */
    LinearLayout linearLayoutCondition, linearLayoutAnV, linearLayoutBfS, linearLayoutRE;

    /**
     * Names and ids of the current picks. Each id stays null until its picker returns RESULT_OK,
     * and a null id goes into the outgoing extras as null. Only the ids are sent; the names are
     * only shown.
     */
    String regionResultName, regionResultId,cityResultName, cityResultId,
            categoryResultName, categoryResultId,conditionResultName, conditionResultId,
            brandResultName, brandResultId,transmissionResultName, transmissionResultId,
            fuelTypeResultName, fuelTypeResultId,mileageResultName, mileageResultId,businessTypeResultName,
            businessTypeResultId, sellReasonResultName, sellReasonResultId,serviceYearResultName,
            serviceYearResultId,roiPeriodResultName, roiPeriodResultId,developerResultName,developerResultId;

    /**
     * Picker values for the loaded category, handed to each picker activity as a parcelable list.
     * They are created once in onCreate and later cleared and refilled, not replaced. Until a
     * category has loaded they are empty, so a picker opened then gets an empty list.
     */
    ArrayList<Condition> conditionItems;
    ArrayList<Brand> brandItems;
    ArrayList<Transmission> transmissionItems;
    ArrayList<FuelType> fuelTypeItems;
    ArrayList<Mileage> mileageItems;
    ArrayList<BusinessType> businessTypeItems;
    ArrayList<SellReason> sellReasonItems;
    ArrayList<ServiceYear> serviceYearItems;
    ArrayList<ROIPeriod> roiPeriodItems;
    ArrayList<Developer> developerItems;

    /**
     * categoryIds is set to the picked category id, but only in the six matched category branches,
     * and is then passed to serviceGetFilterFields. userTokenPrefs is filled by getUserToken.
     */
    String userTokenPrefs, categoryIds;

    private Toolbar toolbar;
    /**
     * One error dialog is reused for every failed load. Its message and button are set again on
     * each error.
     */
    AlertDialog okDialog;
    /**
     * Recreated on each network load and null until the first one. A load served from the cache
     * never creates it.
     */
    ProgressDialog progressDialog;

    /**
     * Binds every view and puts the passed search text into the search field. Registers this
     * activity as touch listener on the thirteen picker fields. Creates the ten empty item lists
     * and reads the stored user token. The lists must exist before any category result arrives,
     * because the parse step clears them and adds to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_search);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Because the dialog cannot be cancelled by touching outside or pressing back, only its OK
        // button closes it.
        okDialog = new AlertDialog.Builder(this).create();
        okDialog.setCanceledOnTouchOutside(false);
        okDialog.setCancelable(false);

        // The launching intent is expected to carry an extras bundle holding searchText.
        Bundle b = getIntent().getExtras();
        searchText = b.getString("searchText");

        editTextSearch = (EditText) findViewById(R.id.editTextSearch);
        editTextPriceFrom =(EditText) findViewById(R.id.editTextPriceFrom);
        editTextPriceTo =(EditText) findViewById(R.id.editTextPriceTo);

        textRegionValue = (TextView) findViewById(R.id.textRegionValue);
        editTextRegion = (EditText) findViewById(R.id.editTextRegion);

        textCityValue = (TextView) findViewById(R.id.textCityValue);
        editTextCity = (EditText) findViewById(R.id.editTextCity);

        textCategoryValue = (TextView) findViewById(R.id.textCategoryValue);
        editTextCategory = (EditText) findViewById(R.id.editTextCategory);

        linearLayoutCondition = (LinearLayout) findViewById(R.id.linearLayoutCondition);
        textConditionValue = (TextView) findViewById(R.id.textConditionValue);
        editTextCondition = (EditText) findViewById(R.id.editTextCondition);

        linearLayoutAnV = (LinearLayout) findViewById(R.id.linearLayoutAnV);
        textBrandValue = (TextView) findViewById(R.id.textBrandValue);
        editTextBrand = (EditText) findViewById(R.id.editTextBrand);

        textTransmissionValue = (TextView) findViewById(R.id.textTransmissionValue);
        editTextTransmission = (EditText) findViewById(R.id.editTextTransmission);

        textFuelTypeValue = (TextView) findViewById(R.id.textFuelTypeValue);
        editTextFuelType = (EditText) findViewById(R.id.editTextFuelType);

        textMileageValue = (TextView) findViewById(R.id.textMileageValue);
        editTextMileage = (EditText) findViewById(R.id.editTextMileage);

        editTextYearModelFrom = (EditText) findViewById(R.id.editTextYearModelFrom);
        editTextYearModelTo = (EditText) findViewById(R.id.editTextYearModelTo);

        linearLayoutBfS = (LinearLayout) findViewById(R.id.linearLayoutBfS);
        textBusinessTypeValue = (TextView) findViewById(R.id.textBusinessTypeValue);
        editTextBusinessType = (EditText) findViewById(R.id.editTextBusinessType);

        textReasonForSellingValue = (TextView) findViewById(R.id.textReasonForSellingValue);
        editTextReasonForSelling = (EditText) findViewById(R.id.editTextReasonForSelling);

        textYearsInServiceValue = (TextView) findViewById(R.id.textYearsInServiceValue);
        editTextYearsInService = (EditText) findViewById(R.id.editTextYearsInService);

        textROIPeriodValue = (TextView) findViewById(R.id.textROIPeriodValue);
        editTextROIPeriod = (EditText) findViewById(R.id.editTextROIPeriod);

        linearLayoutRE = (LinearLayout) findViewById(R.id.linearLayoutRE);

        textDeveloperValue = (TextView) findViewById(R.id.textDeveloperValue);
        editTextDeveloper = (EditText) findViewById(R.id.editTextDeveloper);

        editTextLotAreaFrom =(EditText) findViewById(R.id.editTextLotAreaFrom);
        editTextLotAreaTo =(EditText) findViewById(R.id.editTextLotAreaTo);
        editTextFloorAreaFrom =(EditText) findViewById(R.id.editTextFloorAreaFrom);
        editTextFloorAreaTo =(EditText) findViewById(R.id.editTextFloorAreaTo);
        editTextUnitsFrom =(EditText) findViewById(R.id.editTextUnitsFrom);
        editTextUnitsTo =(EditText) findViewById(R.id.editTextUnitsTo);
        editTextBedroomsFrom =(EditText) findViewById(R.id.editTextBedroomsFrom);
        editTextBedroomsTo =(EditText) findViewById(R.id.editTextBedroomsTo);
        editTextBathroomsFrom =(EditText) findViewById(R.id.editTextBathroomsFrom);
        editTextBathroomsTo =(EditText) findViewById(R.id.editTextBathroomsTo);
        editTextCarGarageFrom =(EditText) findViewById(R.id.editTextCarGarageFrom);
        editTextCarGarageTo =(EditText) findViewById(R.id.editTextCarGarageTo);

        editTextSearch.setText(searchText);

        // Only the picker fields get this listener. The price and other range fields are not
        // registered, so they keep normal typing.
        editTextRegion.setOnTouchListener(this);
        editTextCity.setOnTouchListener(this);
        editTextCategory.setOnTouchListener(this);
        editTextBrand.setOnTouchListener(this);
        editTextBusinessType.setOnTouchListener(this);
        editTextCondition.setOnTouchListener(this);
        editTextDeveloper.setOnTouchListener(this);
        editTextFuelType.setOnTouchListener(this);
        editTextMileage.setOnTouchListener(this);
        editTextROIPeriod.setOnTouchListener(this);
        editTextReasonForSelling.setOnTouchListener(this);
        editTextYearsInService.setOnTouchListener(this);
        editTextTransmission.setOnTouchListener(this);

        // Ten lists, one per category-specific picker. They are filled by
        // parseGetFilterFieldsResponse.
        brandItems = new ArrayList<>();
        businessTypeItems = new ArrayList<>();
        conditionItems = new ArrayList<>();
        developerItems = new ArrayList<>();
        fuelTypeItems = new ArrayList<>();
        mileageItems = new ArrayList<>();
        roiPeriodItems = new ArrayList<>();
        sellReasonItems = new ArrayList<>();
        serviceYearItems = new ArrayList<>();
        transmissionItems = new ArrayList<>();

        // Runs last, so the token is loaded once per creation of this activity.
        getUserToken();
    }

    /**
     * Empties the shown name, the id view and the id sent of every category-specific picker, so a
     * field left empty is sent as never picked. Region, city, category and the typed range fields
     * keep their values.
     */
    public void clearFilterValue(){
        editTextBrand.setText("");
        textBrandValue.setText("");
        // brandResultName is left as it was. Names are never sent, so a stale name has no effect
        // once the id is null. The same holds for each block below.
        brandResultId = null;

        editTextBusinessType.setText("");
        textBusinessTypeValue.setText("");
        businessTypeResultId = null;

        editTextCondition.setText("");
        textConditionValue.setText("");
        conditionResultId = null;

        editTextDeveloper.setText("");
        textDeveloperValue.setText("");
        developerResultId = null;

        editTextFuelType.setText("");
        textFuelTypeValue.setText("");
        fuelTypeResultId = null;

        editTextMileage.setText("");
        textMileageValue.setText("");
        mileageResultId = null;

        editTextROIPeriod.setText("");
        textROIPeriodValue.setText("");
        roiPeriodResultId = null;

        editTextReasonForSelling.setText("");
        textReasonForSellingValue.setText("");
        sellReasonResultId = null;

        editTextYearsInService.setText("");
        textYearsInServiceValue.setText("");
        serviceYearResultId = null;

        editTextTransmission.setText("");
        textTransmissionValue.setText("");
        transmissionResultId = null;
    }

    /**
     * Results other than RESULT_OK, such as leaving a picker with back, fall past every branch and
     * leave all picks unchanged. Each branch reads the name and id extras under keys that match
     * the picker, shows the name in the field and the id in the text view, and keeps both in the
     * matching fields. A request code with no branch here is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == 401) {
                regionResultName = data.getStringExtra("regionResultName");
                regionResultId = data.getStringExtra("regionResultId");
                editTextRegion.setText(regionResultName);
                textRegionValue.setText(regionResultId);
                // the old region's city no longer applies, even when the city picker is cancelled
                cityResultId = null;
                editTextCity.setText("");
                textCityValue.setText("");

                // after a region is picked, go straight on to picking a city in it
                Intent i = new Intent(this, FilterCityActivity.class);
                Bundle b = new Bundle();
                // Sends the region id just picked under regionId, the same key that onTouch uses
                // when the city field is tapped.
                b.putString("regionId", regionResultId);
                i.putExtras(b);
                startActivityForResult(i, 402);
            } else if(requestCode == 402) {
                cityResultName = data.getStringExtra("cityResultName");
                cityResultId = data.getStringExtra("cityResultId");
                editTextCity.setText(cityResultName);
                textCityValue.setText(cityResultId);
            } else if(requestCode == 301) {
                categoryResultName = data.getStringExtra("categoryResultName");
                categoryResultId = data.getStringExtra("categoryResultId");
                editTextCategory.setText(categoryResultName);
                textCategoryValue.setText(categoryResultId);

                // Only six category ids are matched, and each matched branch follows the same
                // three steps: fetch that category's picker values, clear category-specific picks,
                // then set the four field groups. For example, "297" shows only linearLayoutBfS,
                // while "414" and "196" hide all four. For any other id, categoryResultId and its
                // display still change, but categoryIds, the item lists, the picks and the group
                // visibility keep their earlier state.
                if(categoryResultId.equals("173")){
                    categoryIds = "173";
                    serviceGetFilterFields(categoryIds);

                    // On a cache hit the lists are already refilled before this line runs, and on
                    // the network path they are refilled later. Clearing touches only the picks,
                    // not the lists, so the order between these two steps does not change the
                    // outcome. Picking the same category again still clears the picks.
                    clearFilterValue();

                    // "173" shows linearLayoutCondition and linearLayoutAnV together. "1" shows
                    // linearLayoutCondition alone, and "155" pairs it with linearLayoutRE.
                    linearLayoutCondition.setVisibility(View.VISIBLE);
                    linearLayoutAnV.setVisibility(View.VISIBLE);
                    linearLayoutBfS.setVisibility(View.GONE);
                    linearLayoutRE.setVisibility(View.GONE);
                } else if (categoryResultId.equals("297")){
                    categoryIds = "297";
                    serviceGetFilterFields(categoryIds);

                    clearFilterValue();

                    linearLayoutBfS.setVisibility(View.VISIBLE);
                    linearLayoutCondition.setVisibility(View.GONE);
                    linearLayoutAnV.setVisibility(View.GONE);
                    linearLayoutRE.setVisibility(View.GONE);
                } else if (categoryResultId.equals("1")){
                    categoryIds = "1";
                    serviceGetFilterFields(categoryIds);

                    clearFilterValue();

                    linearLayoutCondition.setVisibility(View.VISIBLE);
                    linearLayoutAnV.setVisibility(View.GONE);
                    linearLayoutBfS.setVisibility(View.GONE);
                    linearLayoutRE.setVisibility(View.GONE);
                } else if (categoryResultId.equals("414")){
                    categoryIds = "414";
                    serviceGetFilterFields(categoryIds);

                    clearFilterValue();

                    linearLayoutCondition.setVisibility(View.GONE);
                    linearLayoutAnV.setVisibility(View.GONE);
                    linearLayoutBfS.setVisibility(View.GONE);
                    linearLayoutRE.setVisibility(View.GONE);
                } else if (categoryResultId.equals("155")){
                    categoryIds = "155";
                    serviceGetFilterFields(categoryIds);

                    clearFilterValue();

                    linearLayoutCondition.setVisibility(View.VISIBLE);
                    linearLayoutRE.setVisibility(View.VISIBLE);
                    linearLayoutAnV.setVisibility(View.GONE);
                    linearLayoutBfS.setVisibility(View.GONE);
                } else if (categoryResultId.equals("196")){
                    categoryIds = "196";
                    serviceGetFilterFields(categoryIds);

                    clearFilterValue();

                    linearLayoutCondition.setVisibility(View.GONE);
                    linearLayoutAnV.setVisibility(View.GONE);
                    linearLayoutBfS.setVisibility(View.GONE);
                    linearLayoutRE.setVisibility(View.GONE);
                }
            } else if(requestCode == 503) {
                // The brand, business type, condition, developer, fuel type, mileage, ROI period,
                // sell reason, service year and transmission branches differ only in their extra
                // keys and target fields. Each overwrites any earlier pick of the same kind.
                brandResultName = data.getStringExtra("brandResultName");
                brandResultId = data.getStringExtra("brandResultId");
                editTextBrand.setText(brandResultName);
                textBrandValue.setText(brandResultId);
            } else if(requestCode == 507) {
                businessTypeResultName = data.getStringExtra("businessTypeResultName");
                businessTypeResultId = data.getStringExtra("businessTypeResultId");
                editTextBusinessType.setText(businessTypeResultName);
                textBusinessTypeValue.setText(businessTypeResultId);
            } else if(requestCode == 501) {
                conditionResultName = data.getStringExtra("conditionResultName");
                conditionResultId = data.getStringExtra("conditionResultId");
                editTextCondition.setText(conditionResultName);
                textConditionValue.setText(conditionResultId);
            } else if(requestCode == 502) {
                developerResultName = data.getStringExtra("developerResultName");
                developerResultId = data.getStringExtra("developerResultId");
                editTextDeveloper.setText(developerResultName);
                textDeveloperValue.setText(developerResultId);
            } else if(requestCode == 504) {
                fuelTypeResultName = data.getStringExtra("fuelTypeResultName");
                fuelTypeResultId = data.getStringExtra("fuelTypeResultId");
                editTextFuelType.setText(fuelTypeResultName);
                textFuelTypeValue.setText(fuelTypeResultId);
            } else if(requestCode == 505) {
                mileageResultName = data.getStringExtra("mileageResultName");
                mileageResultId = data.getStringExtra("mileageResultId");
                editTextMileage.setText(mileageResultName);
                textMileageValue.setText(mileageResultId);
            } else if(requestCode == 510) {
                roiPeriodResultName = data.getStringExtra("roiPeriodResultName");
                roiPeriodResultId = data.getStringExtra("roiPeriodResultId");
                editTextROIPeriod.setText(roiPeriodResultName);
                textROIPeriodValue.setText(roiPeriodResultId);
            } else if(requestCode == 508) {
                sellReasonResultName = data.getStringExtra("sellReasonResultName");
                sellReasonResultId = data.getStringExtra("sellReasonResultId");
                editTextReasonForSelling.setText(sellReasonResultName);
                textReasonForSellingValue.setText(sellReasonResultId);
            } else if(requestCode == 59) {
                serviceYearResultName = data.getStringExtra("serviceYearResultName");
                serviceYearResultId = data.getStringExtra("serviceYearResultId");
                editTextYearsInService.setText(serviceYearResultName);
                textYearsInServiceValue.setText(serviceYearResultId);
            } else if(requestCode == 506) {
                transmissionResultName = data.getStringExtra("transmissionResultName");
                transmissionResultId = data.getStringExtra("transmissionResultId");
                editTextTransmission.setText(transmissionResultName);
                textTransmissionValue.setText(transmissionResultId);
            }
        }
    }

    /**
     * Loads the picker items for one category, from the Volley cache when an unexpired entry
     * exists and otherwise over the network behind a progress dialog that cannot be cancelled. On a
     * cache hit the parse runs before this method returns.
     */
    public void serviceGetFilterFields(String catId) {
        // The category id is appended to the query as it is. The whole string also serves as the
        // cache key, so each category has its own cached entry.
        String API_GET_FILTER_FIELDS = "https://www.marketplace.example/services/rest/getcombinedcategoriesvalues.php?category_ids=" + catId;
        // Uses the shared app-wide request queue, so entries cached by earlier loads in any screen
        // that used this URL are found here.
        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        // Volley caches GET responses under their URL. A category fetched before is therefore
        // parsed straight from the stored body until it expires, with no request and no progress
        // dialog.
        Cache.Entry entry = cache.get(API_GET_FILTER_FIELDS);
        if (entry != null && !entry.isExpired()) {
            try {
                // The stored body bytes are decoded as UTF-8. Every Java platform must support
                // UTF-8, so the encoding catch below is not reached in practice.
                String data = new String(entry.data, "UTF-8");
                try {
                    // If the stored body does not parse as JSON, parseGetFilterFieldsResponse is
                    // never called and the item lists keep their previous contents.
                    parseGetFilterFieldsResponse(new JSONObject(data));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } else {
            // making fresh volley request and getting json
            JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET,
                    API_GET_FILTER_FIELDS, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    VolleyLog.d(TAG, "Response: " + response.toString());
                    if (response != null) {
                        parseGetFilterFieldsResponse(response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley calls the error listener only after its retries are used up, so this
                    // dialog appears once per failed load.
                    VolleyLog.d(TAG, "Error: " + error.getMessage());

                    okDialog.setMessage(getString(R.string.try_again));
                    okDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // progressDialog was already dismissed below when the error arrived.
                            // Dismissing a Dialog a second time does nothing.
                            progressDialog.dismiss();
                            okDialog.cancel();
                        }
                    });
                    okDialog.show();
                    // The progress dialog exists here because it was created later in this same
                    // call. Volley delivers listener callbacks on the main thread, which is busy
                    // until serviceGetFilterFields returns.
                    progressDialog.dismiss();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // Every attempt carries a Security-Mobile-Auth-Key header holding a fixed
                    // string, Base64-encoded without line breaks. Volley asks for the headers on
                    // each attempt, so retries send it too.
                    params.put("Security-Mobile-Auth-Key", Base64.encodeToString("MOBILE_AUTH_KEY_PLACEHOLDER".getBytes(), Base64.NO_WRAP));

                    return params;
                }
            };

            // The timeout starts at 5000 ms, with 3 retries and the default backoff multiplier of
            // 1. Each retry adds the current timeout times the multiplier, so attempts wait 5, 10,
            // 20 and 40 seconds. That gives up to four attempts and about 75 seconds before the
            // error listener runs.
            RetryPolicy retryPolicy = new DefaultRetryPolicy(
                    5000,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonReq.setRetryPolicy(retryPolicy);

            // Adding request to volley request queue
            AppController.getInstance().addToRequestQueue(jsonReq);

            // The dialog is created after the request is queued. This works because callbacks
            // cannot run before this method returns. Since it cannot be cancelled, the user waits
            // until the response or the final error dismisses it.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Fills the ten picker lists from the "data" object, replacing what they held, so each picker
     * lists the values of the category loaded last.
     */
    private void parseGetFilterFieldsResponse(JSONObject response) {
        try {
            // All ten lists are emptied before any array is read. If parsing fails midway, no mix
            // with the previous category remains; some lists are new and the rest stay empty.
            conditionItems.clear();
            developerItems.clear();
            brandItems.clear();
            fuelTypeItems.clear();
            mileageItems.clear();
            transmissionItems.clear();
            businessTypeItems.clear();
            sellReasonItems.clear();
            serviceYearItems.clear();
            roiPeriodItems.clear();

            // "data" and each of the ten arrays below must be present. getJSONArray throws on a
            // missing key, which skips every later array, and the catch then dismisses the
            // progress dialog. optString turns a missing id or name into an empty string instead
            // of throwing.
            JSONObject dataObject = response.getJSONObject("data");

            JSONArray conditionsArray = dataObject.getJSONArray("conditions");
            // Each array element becomes one item, with its id taken from the type's own id key
            // and its label from the shared "name" key. Items keep their order from the array. An
            // empty array leaves that picker with nothing to show.
            for (int i = 0; i < conditionsArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) conditionsArray.get(i);
                Condition condition = new Condition();
                condition.setConditionId(jsonObject.optString("condition_id"));
                condition.setConditionName(jsonObject.optString("name"));
                conditionItems.add(condition);
            }

            JSONArray developersArray = dataObject.getJSONArray("developers");
            for (int i = 0; i < developersArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) developersArray.get(i);
                Developer developer = new Developer();
                developer.setDeveloperId(jsonObject.optString("developer_id"));
                developer.setDeveloperName(jsonObject.optString("name"));
                developerItems.add(developer);
            }

            JSONArray brandsArray = dataObject.getJSONArray("brands");
            for (int i = 0; i < brandsArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) brandsArray.get(i);
                Brand brand = new Brand();
                brand.setBrandId(jsonObject.optString("brand_id"));
                brand.setBrandName(jsonObject.optString("name"));
                brandItems.add(brand);
            }

            // The arrays are read in a fixed order: conditions, developers, brands, fuel_types,
            // mileages, transmissions, business_types, sell_reasons, service_years, roi_periods.
            // That order decides which lists are filled when one key is missing.
            JSONArray fuelTypesArray = dataObject.getJSONArray("fuel_types");
            for (int i = 0; i < fuelTypesArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) fuelTypesArray.get(i);
                FuelType fuelType = new FuelType();
                fuelType.setFuelTypeId(jsonObject.optString("fuel_type_id"));
                fuelType.setFuelTypeName(jsonObject.optString("name"));
                fuelTypeItems.add(fuelType);
            }

            JSONArray mileagesArray = dataObject.getJSONArray("mileages");
            for (int i = 0; i < mileagesArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) mileagesArray.get(i);
                Mileage mileage = new Mileage();
                mileage.setMileageId(jsonObject.optString("mileage_id"));
                mileage.setMileageName(jsonObject.optString("name"));
                mileageItems.add(mileage);
            }

            JSONArray transmissionsArray = dataObject.getJSONArray("transmissions");
            for (int i = 0; i < transmissionsArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) transmissionsArray.get(i);
                Transmission transmission = new Transmission();
                transmission.setTransmissionId(jsonObject.optString("transmission_id"));
                transmission.setTransmissionName(jsonObject.optString("name"));
                transmissionItems.add(transmission);
            }

            JSONArray businessTypesArray = dataObject.getJSONArray("business_types");
            for (int i = 0; i < businessTypesArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) businessTypesArray.get(i);
                BusinessType businessType = new BusinessType();
                businessType.setBusinessTypeId(jsonObject.optString("business_type_id"));
                businessType.setBusinessTypeName(jsonObject.optString("name"));
                businessTypeItems.add(businessType);
            }

            JSONArray sellReasonsArray = dataObject.getJSONArray("sell_reasons");
            for (int i = 0; i < sellReasonsArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) sellReasonsArray.get(i);
                SellReason sellReason = new SellReason();
                sellReason.setSellReasonId(jsonObject.optString("sell_reason_id"));
                sellReason.setSellReasonName(jsonObject.optString("name"));
                sellReasonItems.add(sellReason);
            }

            JSONArray serviceYearsArray = dataObject.getJSONArray("service_years");
            for (int i = 0; i < serviceYearsArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) serviceYearsArray.get(i);
                ServiceYear serviceYear = new ServiceYear();
                serviceYear.setServiceYearId(jsonObject.optString("service_year_id"));
                serviceYear.setServiceYearName(jsonObject.optString("name"));
                serviceYearItems.add(serviceYear);
            }

            JSONArray roiPeriodsArray = dataObject.getJSONArray("roi_periods");
            for (int i = 0; i < roiPeriodsArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) roiPeriodsArray.get(i);
                ROIPeriod roiPeriod = new ROIPeriod();
                roiPeriod.setRoiPeriodId(jsonObject.optString("roi_period_id"));
                roiPeriod.setRoiPeriodName(jsonObject.optString("name"));
                roiPeriodItems.add(roiPeriod);
            }

            // a cache hit never creates the progress dialog
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * The toolbar's up arrow acts like back. It leaves this screen without passing any filters on.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Inflates the menu that holds action_filter_done, the only item handled in
     * onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter_search, menu);
        return true;
    }

    /**
     * Only the done item is handled here. It records an analytics event, then starts the results
     * screen with every filter value in its extras, then finishes this activity. All other items,
     * including the home item, go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_filter_done){

            // Sends one analytics event per search, with category ITEMS, action Filter, and the
            // current search text as its label.
            Tracker t = ((AppController) this.getApplication()).getTracker(
                    AppController.TrackerName.APP_TRACKER);
            t.send(new HitBuilders.EventBuilder()
                    .setCategory("ITEMS")
                    .setAction("Filter")
                    .setLabel(editTextSearch.getText().toString())
                    .build());

            Intent intent = new Intent(this, FilterSearchItemActivity.class);
            Bundle bundleText = new Bundle();

            // The search text is taken from the field at tap time, not from searchText, so edits
            // made on this screen are included.
            bundleText.putString("searchText", editTextSearch.getText().toString());
            // These ids are null for any picker never used, or cleared by a category change. The
            // results screen receives null under those keys. Region, city and category ids are
            // never cleared by a category change.
            bundleText.putString("regionResultId", regionResultId);
            bundleText.putString("cityResultId", cityResultId);
            bundleText.putString("categoryResultId", categoryResultId);
            bundleText.putString("brandResultId", brandResultId);
            bundleText.putString("businessTypeResultId", businessTypeResultId);
            bundleText.putString("conditionResultId", conditionResultId);
            bundleText.putString("developerResultId", developerResultId);
            bundleText.putString("fuelTypeResultId", fuelTypeResultId);
            bundleText.putString("mileageResultId", mileageResultId);
            bundleText.putString("roiPeriodResultId", roiPeriodResultId);
            bundleText.putString("sellReasonResultId", sellReasonResultId);
            bundleText.putString("serviceYearResultId", serviceYearResultId);
            bundleText.putString("transmissionResultId", transmissionResultId);

            // Typed ranges are sent as raw field text, with no number check or from-to ordering. A
            // blank field sends an empty string, unlike the picker ids, which send null.
            bundleText.putString("priceFromResult", editTextPriceFrom.getText().toString());
            bundleText.putString("priceToResult", editTextPriceTo.getText().toString());
            bundleText.putString("lotAreaFromResult", editTextLotAreaFrom.getText().toString());
            bundleText.putString("lotAreaToResult", editTextLotAreaTo.getText().toString());
            bundleText.putString("floorAreaFromResult", editTextFloorAreaFrom.getText().toString());
            bundleText.putString("floorAreaToResult", editTextFloorAreaTo.getText().toString());
            bundleText.putString("noOfUnitsFromResult", editTextUnitsFrom.getText().toString());
            bundleText.putString("noOfUnitsToResult", editTextUnitsTo.getText().toString());
            bundleText.putString("noOfBedroomsFromResult", editTextBedroomsFrom.getText().toString());
            bundleText.putString("noOfBedroomsToResult", editTextBedroomsTo.getText().toString());
            bundleText.putString("noOfBathroomsFromResult", editTextBathroomsFrom.getText().toString());
            bundleText.putString("noOfBathroomsToResult", editTextBathroomsTo.getText().toString());
            bundleText.putString("noOfGarageFromResult", editTextCarGarageFrom.getText().toString());
            bundleText.putString("noOfGarageToResult", editTextCarGarageTo.getText().toString());
            bundleText.putString("yearModelFromResult", editTextYearModelFrom.getText().toString());
            bundleText.putString("yearModelToResult", editTextYearModelTo.getText().toString());

            intent.putExtras(bundleText);
            startActivity(intent);
            // Finishing removes this screen from the back stack. Back from the results therefore
            // does not return to these filters.
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the stored user token into userTokenPrefs. An empty string is used when no token is
     * stored.
     */
    public void getUserToken() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        userTokenPrefs = preferences.getString(Constants.PREFS_USER_TOKEN, "");
    }

    /**
     * Each picker field starts its picker on finger-up, using the request code that
     * onActivityResult checks for it, and returns true to consume that event. The
     * category-specific pickers get their item list under a key named after the list, as it stands
     * at tap time.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == editTextRegion && event.getAction() == MotionEvent.ACTION_UP) {
            Intent i = new Intent(this, FilterRegionActivity.class);
            startActivityForResult(i, 401);
            return true;
        } else if (v == editTextCity && event.getAction() == MotionEvent.ACTION_UP) {
            Intent i = new Intent(this, FilterCityActivity.class);
            Bundle b = new Bundle();
            b.putString("regionId", regionResultId);
            i.putExtras(b);
            startActivityForResult(i, 402);
            return true;
        } else if (v == editTextCategory && event.getAction() == MotionEvent.ACTION_UP) {
            // The category picker gets no extras. Its result drives the field groups and the item
            // lists for every picker below.
            Intent i = new Intent(this, FilterCategoryActivity.class);
            startActivityForResult(i, 301);
            return true;
        } else if (v == editTextBrand && event.getAction() == MotionEvent.ACTION_UP) {
            Intent i = new Intent(this, FilterBrandActivity.class);
            Bundle b = new Bundle();
            b.putParcelableArrayList("brandItems", brandItems);
            i.putExtras(b);
            startActivityForResult(i, 503);
            return true;
        } else if (v == editTextBusinessType && event.getAction() == MotionEvent.ACTION_UP) {
            Intent i = new Intent(this, FilterBusinessTypeActivity.class);
            Bundle b = new Bundle();
            b.putParcelableArrayList("businessTypeItems", businessTypeItems);
            i.putExtras(b);
            startActivityForResult(i, 507);
            return true;
        } else if (v == editTextCondition && event.getAction() == MotionEvent.ACTION_UP) {
            Intent i = new Intent(this, FilterConditionActivity.class);
            Bundle b = new Bundle();
            b.putParcelableArrayList("conditionItems", conditionItems);
            i.putExtras(b);
            startActivityForResult(i, 501);
            return true;
        } else if (v == editTextDeveloper && event.getAction() == MotionEvent.ACTION_UP) {
            Intent i = new Intent(this, FilterDeveloperActivity.class);
            Bundle b = new Bundle();
            b.putParcelableArrayList("developerItems", developerItems);
            i.putExtras(b);
            startActivityForResult(i, 502);
            return true;
        } else if (v == editTextFuelType && event.getAction() == MotionEvent.ACTION_UP) {
            Intent i = new Intent(this, FilterFuelTypeActivity.class);
            Bundle b = new Bundle();
            b.putParcelableArrayList("fuelTypeItems", fuelTypeItems);
            i.putExtras(b);
            startActivityForResult(i, 504);
            return true;
        } else if (v == editTextMileage && event.getAction() == MotionEvent.ACTION_UP) {
            Intent i = new Intent(this, FilterMileageActivity.class);
            Bundle b = new Bundle();
            b.putParcelableArrayList("mileageItems", mileageItems);
            i.putExtras(b);
            startActivityForResult(i, 505);
            return true;
        } else if (v == editTextROIPeriod && event.getAction() == MotionEvent.ACTION_UP) {
            Intent i = new Intent(this, FilterROIPeriodActivity.class);
            Bundle b = new Bundle();
            b.putParcelableArrayList("roiPeriodItems", roiPeriodItems);
            i.putExtras(b);
            startActivityForResult(i, 510);
            return true;
        } else if (v == editTextReasonForSelling && event.getAction() == MotionEvent.ACTION_UP) {
            Intent i = new Intent(this, FilterSellReasonActivity.class);
            Bundle b = new Bundle();
            b.putParcelableArrayList("sellReasonItems", sellReasonItems);
            i.putExtras(b);
            startActivityForResult(i, 508);
            return true;
        } else if (v == editTextYearsInService && event.getAction() == MotionEvent.ACTION_UP) {
            Intent i = new Intent(this, FilterServiceYearActivity.class);
            Bundle b = new Bundle();
            b.putParcelableArrayList("serviceYearItems", serviceYearItems);
            i.putExtras(b);
            // The request code is 59, matching the service-year branch in onActivityResult.
            startActivityForResult(i, 59);
            return true;
        } else if (v == editTextTransmission && event.getAction() == MotionEvent.ACTION_UP) {
            Intent i = new Intent(this, FilterTransmissionActivity.class);
            Bundle b = new Bundle();
            b.putParcelableArrayList("transmissionItems", transmissionItems);
            i.putExtras(b);
            startActivityForResult(i, 506);
            return true;
        }
        // Reached for every non-up event on the picker fields, so the field's own handling still
        // runs for those events.
        return false;
    }
}
