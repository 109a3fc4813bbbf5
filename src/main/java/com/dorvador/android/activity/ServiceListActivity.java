/*
 * Provides the list screen its subclasses share; they supply getListUrl, createAdapter and
 * parseItem. onCreate binds the adapter to the empty listItems list and issues one JSON GET.
 * parseListResponse appends the parsed items to that same list and notifies the adapter. A failed
 * request shows the reusable okDialog, and onDestroy cancels any pending request.
 */
package com.dorvador.android.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvador.android.R;
import com.dorvador.android.util.AppController;
import com.dorvador.android.util.JsonService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list screen filled from one server list: the "data" array of getListUrl(), one item per
 * element, shown through createAdapter's adapter. A failed load shows try_again, and OK closes
 * the screen.
 */
public abstract class ServiceListActivity<T> extends AppCompatActivity {

    private Toolbar toolbar;
    ListView listViewFilterFields;
    /**
     * Passed to createAdapter by reference and only ever appended to; an adapter that copied it
     * would never see the loaded items.
     */
    List<T> listItems = new ArrayList<>();
    BaseAdapter listAdapter;
    AlertDialog okDialog;

    protected abstract String getListUrl();

    protected abstract BaseAdapter createAdapter(List<T> items);

    protected abstract T parseItem(JSONObject jsonObject);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_fields);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        okDialog = new AlertDialog.Builder(this).create();

        listViewFilterFields = (ListView) findViewById(R.id.listViewFilterFields);
        // Runs before the request, so the adapter starts on an empty list.
        listAdapter = createAdapter(listItems);
        listViewFilterFields.setAdapter(listAdapter);

        // A screen that finishes before its content, like MainActivity on a first start, loads nothing.
        if (!isFinishing()) {
            // getListUrl is evaluated here, inside super.onCreate, so anything it reads must be
            // set before a subclass calls super.onCreate.
            JsonService.get(this, getListUrl(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    parseListResponse(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    okDialog.setMessage(getString(R.string.try_again));
                    okDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            okDialog.cancel();
                            finish();
                        }
                    });
                    okDialog.show();
                }
            });
        }
    }

    private void parseListResponse(JSONObject response) {
        try {
            // A missing or non-array "data", or an element that is not an object, throws
            // JSONException. Items added before the throw stay in the list, but the adapter is not
            // notified and no dialog is shown.
            JSONArray dataArray = response.getJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {
                // Elements are parsed in server order; an empty array leaves the list empty.
                listItems.add(parseItem(dataArray.getJSONObject(i)));
            }
            listAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // a load still pending when the screen closes is dropped, so it never calls back into it
        AppController.getInstance().getRequestQueue().cancelAll(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
