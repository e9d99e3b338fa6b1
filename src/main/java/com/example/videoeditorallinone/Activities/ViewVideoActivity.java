/*
 * Reads the path and attaches a MediaController anchored to the VideoView for seek and pause
 * controls, then starts playback immediately. When share is tapped, the same path is passed to
 * AdapterAlbumList.shareVideo. Back closes the screen.
 */
package com.example.videoeditorallinone.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.videoeditorallinone.Adepters.AdapterAlbumList;
import com.example.videoeditorallinone.R;

/**
 * Plays the video given as "Video_Path" and shares it.
 */
public class ViewVideoActivity extends AppCompatActivity {
    VideoView vv_view_video;
    TextView tv_vv_share;
    ImageView iv_vv_back;
    /**
     * Starts empty and is replaced by the intent extra in onCreate.
     */
    String path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_video);
        initViewVideo();
        path = getIntent().getStringExtra("Video_Path");

        MediaController mediacontroller = new MediaController(this);
        // Anchoring places the controller's bar over the video view.
        mediacontroller.setAnchorView(vv_view_video);
        vv_view_video.setMediaController(mediacontroller);
        vv_view_video.setVideoPath(path);
        vv_view_video.requestFocus();
        vv_view_video.start();

        iv_vv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tv_vv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is passed as the context, and shareVideo receives the file path
                // string rather than a Uri.
                AdapterAlbumList.shareVideo(ViewVideoActivity.this, path);
            }
        });
    }

    void initViewVideo() {
        vv_view_video = findViewById(R.id.vv_view_video);
        tv_vv_share = findViewById(R.id.tv_vv_share);
        iv_vv_back = findViewById(R.id.iv_vv_back);
    }
}
