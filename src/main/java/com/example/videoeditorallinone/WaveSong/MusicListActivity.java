/*
 * Reuses the shared tool screen for audio. It binds this layout's views into the inherited fields,
 * then sets the inherited folder, cutOnly and audioResult fields before initTool(null). After that
 * it fills a list from the MediaStore audio table, and each tap loads the matching file into the
 * trimmer view.
 */
package com.example.videoeditorallinone.WaveSong;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.videoeditorallinone.Activities.VideoToolActivity;
import com.example.videoeditorallinone.R;

import java.util.ArrayList;

/**
 * The audio cutter: lists the device's audio; the tapped file goes into the trimmer, and save cuts
 * the chosen span into Downloads/Video All Editor/Audio Cutter.
 */
public class MusicListActivity extends VideoToolActivity {
    ListView lv_music_list;
    ArrayList<String> al_audio = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_list);
        // Binds the inherited trimmer, progress, save and back fields to this layout's views
        // before initTool runs.
        initMusic();
        folder = "Audio Cutter";
        cutOnly = true;
        audioResult = true;
        initTool(null);

        ArrayList<String> titles = new ArrayList<>();
        // Paths and titles come row by row from the same cursor, sorted by title, so index i in
        // al_audio is the file shown at list position i. A null cursor leaves both lists empty and
        // the list blank.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE}, null, null, MediaStore.Audio.Media.TITLE);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                al_audio.add(cursor.getString(0));
                titles.add(cursor.getString(1));
            }
            cursor.close();
        }
        lv_music_list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        lv_music_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes al_audio directly and relies on that shared ordering.
                k4lvt_video.setVideoURI(Uri.parse(al_audio.get(position)));
            }
        });
    }

    void initMusic() {
        k4lvt_video = findViewById(R.id.k4lvt_music_audio);
        pb_progress = findViewById(R.id.pb_music_progress);
        tv_save = findViewById(R.id.tv_music_save);
        iv_back = findViewById(R.id.iv_music_back);
        lv_music_list = findViewById(R.id.lv_music_list);
    }
}
