/*
 * Shows the app's about screen. initAbout looks up the version label and the back arrow, and the
 * arrow returns to the previous screen. The label is filled with the installed package's
 * versionName, which is read from the PackageManager.
 */
package com.example.videoeditorallinone.Activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.videoeditorallinone.R;

public class AboutUsActivity extends AppCompatActivity {
    TextView tv_about_version;
    ImageView iv_about_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initAbout();

        iv_about_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        try {
            tv_about_version.setText("Version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // Only this app's own package is queried. If the lookup fails, setText is skipped and
            // the label keeps its layout text.
            e.printStackTrace();
        }
    }

    void initAbout() {
        tv_about_version = findViewById(R.id.tv_about_version);
        iv_about_back = findViewById(R.id.iv_about_back);
    }
}
