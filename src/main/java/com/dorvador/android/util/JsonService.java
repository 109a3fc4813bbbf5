package com.dorvador.android.util;

import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The GET that the list screens and the item fragments share. A response in the Volley cache that
 * has not expired is handed to the listener at once, with no request. Otherwise the request goes
 * out with the Security-Mobile-Auth-Key header and a 5 s timeout with 3 retries, tagged with its
 * owner for cancelAll, and one of the listeners runs on the main thread.
 */
public class JsonService {

    public static void get(Object tag, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        Cache.Entry entry = AppController.getInstance().getRequestQueue().getCache().get(url);
        if (entry != null && !entry.isExpired()) {
            try {
                listener.onResponse(new JSONObject(new String(entry.data, "UTF-8")));
            } catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return;
        }
        JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET, url, null, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Security-Mobile-Auth-Key", Base64.encodeToString("YOUR_MOBILE_AUTH_KEY".getBytes(), Base64.NO_WRAP));
                return headers;
            }
        };
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(5000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonReq.setTag(tag);
        AppController.getInstance().addToRequestQueue(jsonReq);
    }
}
