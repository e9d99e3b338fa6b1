/*
 * Queries MediaStore for the file path of every external video, newest modified first. Each path
 * is wrapped in a GalleryVideoModel, and the list is shown in a three-column grid through
 * GalleryVideolistAdepter. The back arrow closes the screen.
 */
package com.example.videoeditorallinone.Activities;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.videoeditorallinone.Adepters.GalleryVideolistAdepter;
import com.example.videoeditorallinone.Models.GalleryVideoModel;
import com.example.videoeditorallinone.R;

import java.util.ArrayList;

/**
 * Lists the device's videos; a tap opens the tool that Const.typeEditor names.
 */
public class GalleryVideoShowActivity extends AppCompatActivity {
    RecyclerView rv_gallery_video;
    ImageView iv_gv_back;
    ArrayList<GalleryVideoModel> al_video = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_video_show);
        initGallery();

        iv_gv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Only the DATA column is requested, so column 0 of each row is the file path. Rows are
        // sorted by modification time, descending.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA}, null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        // query can return null, and in that case the grid is simply left empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // The same path is used both as the video path and as the thumbnail source.
                al_video.add(new GalleryVideoModel(path, path));
            }
            cursor.close();
        }

        rv_gallery_video.setLayoutManager(new GridLayoutManager(this, 3));
        // The list is complete before the adapter is set, so the grid shows every row at once; if
        // there are no videos, it is empty.
        rv_gallery_video.setAdapter(new GalleryVideolistAdepter(this, al_video, this));
    }

    void initGallery() {
        rv_gallery_video = findViewById(R.id.rv_gallery_video);
        iv_gv_back = findViewById(R.id.iv_gv_back);
    }
}
