/*
 * Builds a PhotoMoviePlayer on the GL texture view from the "photos" list, starting with
 * HORIZONTAL_TRANS. It fills the filter row from every FilterType and the transition row from
 * every PhotoMovieType. Tapping a filter changes the player's filter; tapping a transition
 * rebuilds the movie from the same photos and restarts it. sv_sticker receives stickers through
 * the static setgifsticker. Save records the movie to a timestamped MP4 and opens
 * ViewVideoActivity if recording succeeds.
 */
package com.example.videoeditorallinone.PVActivities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.videoeditorallinone.Activities.ViewVideoActivity;
import com.example.videoeditorallinone.Adepters.AdapterGifSticker;
import com.example.videoeditorallinone.R;
import com.example.videoeditorallinone.StickerClasses.FlipHorizontallyEvent;
import com.example.videoeditorallinone.StickerClasses.StickerView;
import com.example.videoeditorallinone.UtillsNew.IDemoView;
import com.example.videoeditorallinone.widget.FilterHolder;
import com.example.videoeditorallinone.widget.FilterItem;
import com.example.videoeditorallinone.widget.FilterType;
import com.example.videoeditorallinone.widget.TransferItem;
import com.hw.photomovie.PhotoMovieFactory;
import com.hw.photomovie.PhotoMoviePlayer;
import com.hw.photomovie.render.GLTextureView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The image to video editor: a movie of the picked photos with a filter, a transition and gif
 * stickers, saved to Downloads/Video All Editor/Image To Video.
 */
public class DemoActivity extends AppCompatActivity implements IDemoView {
    /** The open editor, which setgifsticker adds stickers to. */
    private static DemoActivity instance;
    /**
     * The surface the player draws into, exposed through getGLView.
     */
    GLTextureView gl_texture;
    RecyclerView rv_filter, rv_transfer, rv_sticker;
    StickerView sv_sticker;
    TextView tv_demo_save;
    ImageView iv_demo_back;
    /**
     * The single player for this screen; filtering, transitions and recording all act on it.
     */
    PhotoMoviePlayer mPhotoMoviePlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        initDemo();
        // Set early so that setgifsticker can reach this screen's sv_sticker.
        instance = this;

        iv_demo_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // getGLView has to return the view that was already found, so initDemo must run before
        // this line.
        mPhotoMoviePlayer = new PhotoMoviePlayer(getGLView());
        // The photos are the content Uri strings sent by ActivityHome; HORIZONTAL_TRANS is the
        // starting transition.
        mPhotoMoviePlayer.setDataSource(getIntent().getStringArrayListExtra("photos"), PhotoMovieFactory.PhotoMovieType.HORIZONTAL_TRANS);
        mPhotoMoviePlayer.start();

        List<FilterItem> filters = new ArrayList<>();
        // One item per FilterType constant, labelled with its enum name; onPick passes that same
        // name back to setFilter.
        for (FilterType type : FilterType.values()) {
            filters.add(new FilterItem(type.name(), type));
        }
        setFilters(filters);
        List<TransferItem> transfers = new ArrayList<>();
        // Every PhotoMovieType becomes a transition choice, so the row is as long as the enum.
        for (PhotoMovieFactory.PhotoMovieType type : PhotoMovieFactory.PhotoMovieType.values()) {
            transfers.add(new TransferItem(type.name(), type));
        }
        setTransfers(transfers);

        rv_sticker.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_sticker.setAdapter(new AdapterGifSticker(this));
        // sv_sticker forwards touches on its corner icon to this event.
        sv_sticker.setIconEvent(new FlipHorizontallyEvent());

        tv_demo_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same Downloads/Video All Editor root as the video tools, with a fixed "Image To
                // Video" folder.
                File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Video All Editor/Image To Video");
                folder.mkdirs();
                // Declared final so that the record listener can open it. The name is MP4_
                // followed by a stamp with one-second resolution.
                final File file = new File(folder, "MP4_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4");
                mPhotoMoviePlayer.startRecord(file.getPath(), new PhotoMoviePlayer.OnRecordListener() {
                    @Override
                    public void onRecordFinish(boolean success) {
                        // The listener's success flag decides whether the user sees a toast or the
                        // viewer.
                        if (!success) {
                            Toast.makeText(DemoActivity.this, "Recording failed", Toast.LENGTH_LONG).show();
                            return;
                        }
                        Intent intent = new Intent(DemoActivity.this, ViewVideoActivity.class);
                        // "Video_Path" is the key that ViewVideoActivity reads.
                        intent.putExtra("Video_Path", file.getPath());
                        startActivity(intent);
                    }
                });
            }
        });
    }

    void initDemo() {
        gl_texture = findViewById(R.id.gl_texture);
        rv_filter = findViewById(R.id.rv_filter);
        rv_transfer = findViewById(R.id.rv_transfer);
        rv_sticker = findViewById(R.id.rv_sticker);
        sv_sticker = findViewById(R.id.sv_sticker);
        tv_demo_save = findViewById(R.id.tv_demo_save);
        iv_demo_back = findViewById(R.id.iv_demo_back);
    }

    /**
     * Static, so code without a reference to the screen can still add a sticker. With no open
     * editor the call does nothing. drawable is a resource id resolved against the open editor.
     */
    public static void setgifsticker(int drawable) {
        if (instance != null) {
            instance.sv_sticker.addSticker(ContextCompat.getDrawable(instance, drawable));
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the reference only if no newer editor has replaced it, for example when a second
        // editor was created before this one was destroyed.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Gives IDemoView callers the texture view found in initDemo.
     */
    @Override
    public GLTextureView getGLView() {
        return gl_texture;
    }

    @Override
    public void setFilters(final List<FilterItem> list) {
        // Each call replaces both the layout manager and the adapter, so calling it again swaps
        // the whole row.
        rv_filter.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_filter.setAdapter(new NameAdapter(list.size()) {
            @Override
            String name(int position) {
                // Names come from the captured list, so the adapter's count and its names always
                // refer to the same list.
                return list.get(position).name;
            }

            @Override
            void onPick(int position) {
                // The filter is passed as its FilterType name string.
                mPhotoMoviePlayer.setFilter(list.get(position).type.name());
            }
        });
    }

    @Override
    public void setTransfers(final List<TransferItem> list) {
        rv_transfer.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_transfer.setAdapter(new NameAdapter(list.size()) {
            @Override
            String name(int position) {
                return list.get(position).name;
            }

            @Override
            void onPick(int position) {
                // Rebuilds the movie from the player's current photos with the chosen type.
                // Playback is then started again, just as it was after the first setDataSource in
                // onCreate.
                mPhotoMoviePlayer.setDataSource(mPhotoMoviePlayer.getPhotos(), list.get(position).type);
                mPhotoMoviePlayer.start();
            }
        });
    }

    /** A row of names; a tap picks that one. */
    abstract class NameAdapter extends RecyclerView.Adapter<FilterHolder> {
        /**
         * Fixed at construction; name and onPick are called only with indexes below this count.
         */
        final int count;

        NameAdapter(int count) {
            this.count = count;
        }

        abstract String name(int position);

        abstract void onPick(int position);

        @NonNull
        @Override
        public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are plain TextViews built in code, with 24 px of padding on each side.
            TextView textView = new TextView(parent.getContext());
            textView.setPadding(24, 24, 24, 24);
            return new FilterHolder(textView);
        }

        @Override
        public void onBindViewHolder(@NonNull final FilterHolder holder, int position) {
            ((TextView) holder.itemView).setText(name(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the tap happens, so it stays current even after
                    // the holder has been rebound.
                    onPick(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
