/*
 * Sets up the whole screen in initNoticeHelper: the layout, a title with a back button, and the
 * version text read from PackageManager, shown as "V" followed by versionName.
 */
package com.bellatra.o2o.account.activity;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.bellatra.o2o.R;
import com.bellatra.o2o.base.activity.DWBaseActivity;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends DWBaseActivity {

    @Override
    public void initNoticeHelper() {
        setContentView(R.layout.activity_about);
        setTitleWithBack(getString(R.string.title_about));

        // The name comes from the layout (@string/app_name), the version from the manifest.
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.txt_version)).setText("V" + version);
        } catch (PackageManager.NameNotFoundException e) {
            // The stack trace is printed and the version text is left as the layout set it.
            e.printStackTrace();
        }
    }
}
