/*
 * Builds the settings screen. BaseActivity's toolbar is set up with the overflow dots hidden and
 * the settings title shown. A PreferenceFragment that inflates the preferences XML then fills the
 * container.
 */
package com.solberia.activities;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.View;

import com.solberia.R;

/**
 * App settings, kept in the default shared preferences. SearchActivity reads "languageList" as
 * the language of voice search.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        toolbarAction("SettingActivity");
        findViewById(R.id.toolbarHomeActionbar_iv_tree_dots).setVisibility(View.GONE);
        if (activityTitle != null)
            activityTitle.setText(R.string.settings);

        // On a recreation the fragment manager restores the fragment it already holds. Creating
        // one only on a first start keeps that restored fragment instead of throwing it away and
        // building a new one.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.activitySetting_fl_container, new SettingsFragment())
                    .commit();
        }
    }

    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences_setting);
        }
    }
}
