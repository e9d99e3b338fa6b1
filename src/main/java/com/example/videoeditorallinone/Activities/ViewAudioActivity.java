/*
 * Reads the path from the intent, shows the file's name and prepares a MediaPlayer on it
 * synchronously. The play control toggles between start and pause, and its label switches to
 * match. The player is released in onDestroy.
 */
package com.example.videoeditorallinone.Activities;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.videoeditorallinone.R;

import java.io.File;

/**
 * Plays the audio file given as "audio_path", with one play/pause control.
 */
public class ViewAudioActivity extends AppCompatActivity {
    TextView tv_va_name, tv_va_play;
    ImageView iv_va_back;
    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_audio);
        initViewAudio();
        // new File(null) throws a NullPointerException, so every caller has to pass the
        // "audio_path" extra.
        String path = getIntent().getStringExtra("audio_path");
        tv_va_name.setText(new File(path).getName());

        iv_va_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            // prepare blocks until the file is ready, so the first tap can start playback at once.
            mediaPlayer.prepare();
        } catch (Exception e) {
            Toast.makeText(this, "Cannot play this file", Toast.LENGTH_SHORT).show();
        }

        tv_va_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After playback completes, isPlaying is false, so the next tap calls start, which
                // plays from the beginning.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    tv_va_play.setText("Play");
                } else {
                    mediaPlayer.start();
                    tv_va_play.setText("Pause");
                }
            }
        });
    }

    void initViewAudio() {
        tv_va_name = findViewById(R.id.tv_va_name);
        tv_va_play = findViewById(R.id.tv_va_play);
        iv_va_back = findViewById(R.id.iv_va_back);
    }

    @Override
    protected void onDestroy() {
        // Frees the player's native resources before the activity is destroyed.
        mediaPlayer.release();
        super.onDestroy();
    }
}
