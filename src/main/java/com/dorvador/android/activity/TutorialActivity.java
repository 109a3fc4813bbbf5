/*
 * Shows the tutorial pages in a ViewPager fed by TutorialAdapter and records in the default shared
 * preferences that the tutorial has been reached. The skip label is the only click this screen
 * handles: it opens MainActivity and closes the tutorial.
 */
package com.dorvador.android.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.dorvador.android.R;
import com.dorvador.android.adapter.TutorialAdapter;
import com.dorvador.android.util.Constants;

public class TutorialActivity extends AppCompatActivity implements View.OnClickListener {

    TextView buttonSkip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        // The flag is written each time this screen is created, before any page is shown, so it is
        // set even if the user leaves without pressing skip.
        savePreferences(Constants.PREFS_FIRST_INSTALL, "true");

        buttonSkip = (TextView) findViewById(R.id.buttonSkip);

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        TutorialAdapter tutorialAdapter = new TutorialAdapter(this);
        viewPager.setAdapter(tutorialAdapter);

        buttonSkip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The view is compared by reference, so a click from any other view given this listener
        // does nothing.
        if (v == buttonSkip) {
            Intent intent = new Intent().setClass(this, MainActivity.class);
            startActivity(intent);
            // Finishing removes the tutorial from the back stack, so Back from MainActivity does
            // not come back here.
            finish();
        }
    }

    private void savePreferences(String key, String value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread, and its success result is not
        // checked.
        editor.commit();
    }
}
