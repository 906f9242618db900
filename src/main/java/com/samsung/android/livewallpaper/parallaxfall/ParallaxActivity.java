/*
 * Shows the settings screen from an XML preference resource and wires two of its entries as
 * buttons. One opens a messaging app with prefilled share text, and the other opens the page given
 * by a URI string resource.
 */
package com.samsung.android.livewallpaper.parallaxfall;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class ParallaxActivity extends PreferenceActivity {
    Preference mSmsButton = null;
    Intent mSmsIntent = null;
    Preference mBrowserButton = null;
    Intent mBrowserIntent = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before addPreferencesFromResource so the loaded preferences read and write the
        // file named by Globals.SHARED_PREFS_NAME.
        getPreferenceManager().setSharedPreferencesName(Globals.SHARED_PREFS_NAME);
        addPreferencesFromResource(R.xml.parallax_setting);
        // findPreference returns null when no preference has this key, so the XML must define it
        // before the click listener is attached.
        this.mSmsButton = findPreference(getString(R.string.text_a_friend));
        this.mSmsIntent = new Intent(Intent.ACTION_VIEW);
        this.mSmsIntent.setType("vnd.android-dir/mms-sms");
        this.mSmsIntent.putExtra("sms_body", getString(R.string.wallpapers_from_samsung) + " " + getString(R.string.samsung_wallpaper_uri));
        this.mSmsButton.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                ParallaxActivity.this.startActivity(ParallaxActivity.this.mSmsIntent);
                // Returning false reports the click as not handled, which leaves the framework's
                // default handling in place.
                return false;
            }
        });
        this.mBrowserButton = findPreference(getString(R.string.more_wallpapers));
        this.mBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.samsung_developer_market_uri)));
        this.mBrowserButton.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                ParallaxActivity.this.startActivity(ParallaxActivity.this.mBrowserIntent);
                return false;
            }
        });
    }
}
