package com.talmelia.myarena.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.talmelia.myarena.BuildConfig;
import com.talmelia.myarena.R;
import com.talmelia.myarena.drawermenu.NavigationDrawerActivity;

/**
 * About us: the app's name and version, with the drawer of the other modules.
 */
public class AboutUsActivity extends NavigationDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ((TextView) findViewById(R.id.textViewVersion)).setText("Version " + BuildConfig.VERSION_NAME);
    }
}
