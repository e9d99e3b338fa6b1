/*
 * Binds its views into VideoToolActivity's fields, saves to "Video Audio Joiner" and adds an audio
 * picker. The picked file's Uri goes into mAudioReplacementUri, and getResult uses it as the AUDIO
 * source while the trimmed clip supplies VIDEO. With nothing picked, getResult transcodes the clip
 * with both of its own tracks.
 */
package com.example.videoeditorallinone.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.videoeditorallinone.R;

/**
 * Gives the trimmed video the sound of a picked audio file.
 */
public class VideoAudioJoinerActivity extends VideoToolActivity {
    /**
     * Request code that matches the chooser's result to this screen in onActivityResult.
     */
    private static final int PICK_AUDIO = 1;
    TextView tv_vaj_audio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_audio_joiner);
        initJoiner();
        folder = "Video Audio Joiner";
        initTool(getIntent().getStringExtra("videoPath"));

        tv_vaj_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("audio/*");
                // The chooser wraps ACTION_GET_CONTENT so the user can pick from any app that
                // returns an audio MIME type.
                startActivityForResult(Intent.createChooser(intent, "Select Audio"), PICK_AUDIO);
            }
        });
    }

    void initJoiner() {
        k4lvt_video = findViewById(R.id.k4lvt_vaj_video);
        pb_progress = findViewById(R.id.pb_vaj_progress);
        tv_save = findViewById(R.id.tv_vaj_save);
        iv_back = findViewById(R.id.iv_vaj_back);
        tv_vaj_audio = findViewById(R.id.tv_vaj_audio);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty pick leaves any earlier choice in place.
        if (requestCode == PICK_AUDIO && resultCode == RESULT_OK && data != null) {
            mAudioReplacementUri = data.getData();
            // The label shows the Uri's last path segment as the name of the chosen audio.
            tv_vaj_audio.setText(mAudioReplacementUri.getLastPathSegment());
        }
    }
}
