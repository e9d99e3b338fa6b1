/*
 * Opens a multi-select image chooser. onActivityResult collects the picked content Uris as
 * strings, handling both a multi-pick ClipData result and a single getData result. The list is
 * forwarded to DemoActivity under "photos". A cancelled or empty pick only shows a toast.
 */
package com.example.videoeditorallinone.PVActivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.videoeditorallinone.R;

import java.util.ArrayList;

/**
 * Image to video: picks photos and opens them in DemoActivity.
 */
public class ActivityHome extends AppCompatActivity {
    /**
     * Request code that onActivityResult checks before reading the picks.
     */
    private static final int PICK_IMAGES = 1;
    TextView tv_pv_select;
    ImageView iv_pv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pv_home);
        initPhotoHome();

        iv_pv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tv_pv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // EXTRA_ALLOW_MULTIPLE lets the picker return several images in ClipData.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(Intent.createChooser(intent, "Select Photos"), PICK_IMAGES);
            }
        });
    }

    void initPhotoHome() {
        tv_pv_select = findViewById(R.id.tv_pv_select);
        iv_pv_back = findViewById(R.id.iv_pv_back);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> photos = new ArrayList<>();
        if (requestCode == PICK_IMAGES && resultCode == RESULT_OK && data != null) {
            // ClipData is checked first because a multi-select result carries every item there;
            // for example, three picks give three Uris. A single pick may set only getData.
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    photos.add(data.getClipData().getItemAt(i).getUri().toString());
                }
            } else if (data.getData() != null) {
                photos.add(data.getData().toString());
            }
        }
        // Reached for every result, including other request codes and cancellation; if nothing was
        // collected, the editor is not opened.
        if (photos.isEmpty()) {
            Toast.makeText(this, "Select photos", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, DemoActivity.class);
        // DemoActivity reads this list back with getStringArrayListExtra("photos").
        intent.putStringArrayListExtra("photos", photos);
        startActivity(intent);
    }
}
