/*
 * Plays the video named by the "videoPath" extra in a VideoView with playback controls and makes
 * sure the application folder exists. It also offers a dialog for choosing one of three
 * compression values. The choice is stored in compressionType and shown by swapping each option's
 * background between a filled and an empty drawable; the dialog's OK button only closes it.
 */
package com.example.videoeditorallinone.Activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.example.videoeditorallinone.R;
import com.example.videoeditorallinone.file.FileUtils;

public class TestingActivity extends AppCompatActivity {

    TextView tv_vcom_compress;
    MediaController mediacontroller;
    VideoView vivv;
    /**
     * Starts at 450000, a value none of the three options set; tapping an option replaces it with
     * 7000000, 5500000 or 1500000.
     */
    int compressionType =450000;
    AlertDialog alertDialog;
    /**
     * "" until onCreate replaces it with the intent extra.
     */
    String path="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testing);
        tv_vcom_compress = findViewById(R.id.tv_vcom_compress);
        vivv = findViewById(R.id.vivv);

        Intent i = getIntent();
        if (i != null) {
            path = i.getStringExtra("videoPath");
            Log.d("dsdsds", "fsfs" + path);
        }

        // The controller is anchored to the VideoView so its controls sit over the video. Any
        // exception here is printed, and playback is still attempted below.
        try {
            //set the media controller in the VideoView
            mediacontroller = new MediaController(this);
            mediacontroller.setAnchorView(vivv);
            vivv.setMediaController(mediacontroller);

            vivv.setVideoPath(path);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Focus lets the controller respond to key input. start queues playback, which VideoView
        // begins once the path is prepared.
        vivv.requestFocus();
        vivv.start();

        FileUtils.createApplicationFolder();

        tv_vcom_compress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap, so the highlights start from the layout's
                // defaults each time while compressionType keeps the last choice.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(TestingActivity.this);
                LayoutInflater inflater = LayoutInflater.from(TestingActivity.this);
                View dialogView = inflater.inflate(R.layout.compress_raw, null);
                dialogBuilder.setView(dialogView);
                final TextView tv_high_compress = dialogView.findViewById(R.id.tv_high_compress);
                final TextView tv_middle_compress = dialogView.findViewById(R.id.tv_middle_compress);
                final TextView tv_law_compress = dialogView.findViewById(R.id.tv_law_compress);
                final TextView tv_law_ok = dialogView.findViewById(R.id.tv_law_ok);

                alertDialog = dialogBuilder.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                // Each option sets its value, takes the filled drawable and gives the other two
                // their empty ones. For example, tapping the middle option sets 5500000 and fills
                // only middle_compress_bg.
                tv_high_compress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        compressionType = 7000000;
                        tv_high_compress.setBackground(getResources().getDrawable(R.drawable.albumlist_bg));
                        tv_middle_compress.setBackground(getResources().getDrawable(R.drawable.middle_compress_bg_empty));
                        tv_law_compress.setBackground(getResources().getDrawable(R.drawable.videolist_bg_empty));
                    }
                });

                tv_middle_compress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        compressionType = 5500000;
                        tv_high_compress.setBackground(getResources().getDrawable(R.drawable.albumlist_bg_empty));
                        tv_middle_compress.setBackground(getResources().getDrawable(R.drawable.middle_compress_bg));
                        tv_law_compress.setBackground(getResources().getDrawable(R.drawable.videolist_bg_empty));
                    }
                });

                tv_law_compress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        compressionType = 1500000;
                        tv_high_compress.setBackground(getResources().getDrawable(R.drawable.albumlist_bg_empty));
                        tv_middle_compress.setBackground(getResources().getDrawable(R.drawable.middle_compress_bg_empty));
                        tv_law_compress.setBackground(getResources().getDrawable(R.drawable.videolist_bg));
                    }
                });

                tv_law_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only dismisses the dialog; compressionType already changed when an
                        // option was tapped.
                        alertDialog.dismiss();
                    }
                });


                alertDialog.show();
            }
        });



    }


}
