/*
 * Shows a list of saved files either as video thumbnails or as audio file names, and opens the
 * tapped file in a viewer screen. The isVideo flag, fixed when the adapter is built, decides
 * which. Each bound row hides one of its two views and shows the other, so one row layout serves
 * both modes. A tap passes the file's absolute path as an intent extra under a different key for
 * each mode, so each viewer screen must read its own key. A static helper that uses none of the
 * adapter's state sends a video to a share chooser.
 */
package com.example.videoeditorallinone.Adepters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.videoeditorallinone.Activities.ViewAudioActivity;
import com.example.videoeditorallinone.Activities.ViewVideoActivity;
import com.example.videoeditorallinone.R;

import java.io.File;
import java.util.ArrayList;

public class AdapterAlbumList extends RecyclerView.Adapter<AdapterAlbumList.ViewHolder> {
    private Context context;
    private ArrayList<File> fileArrayList;
    /**
     * Set once in the constructor; it decides both how every row is drawn and which screen a tap
     * opens.
     */
    boolean isVideo;

    public AdapterAlbumList(Context context, ArrayList<File> fileArrayList, boolean isVideo) {
        this.context = context;
        this.fileArrayList = fileArrayList;
        this.isVideo = isVideo;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params resolve against it.
        View v = LayoutInflater.from(context).inflate(R.layout.album_list_raw, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        final File fileItem = fileArrayList.get(position);
        String filename = fileItem.getName();

        // Each branch sets the visibility of both views, so the row does not depend on the
        // visibility the layout gives them by default.
        if (isVideo) {
            viewHolder.tv_audio_name.setVisibility(View.GONE);
            viewHolder.iv_video_preview.setVisibility(View.VISIBLE);
            // Glide loads a frame from the local video path in the background and shows it as the
            // thumbnail.
            Glide.with(context).load(fileItem.getPath()).into(viewHolder.iv_video_preview);
        } else {
            viewHolder.tv_audio_name.setVisibility(View.VISIBLE);
            viewHolder.iv_video_preview.setVisibility(View.GONE);
            viewHolder.tv_audio_name.setText(filename);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the flag for the whole adapter rather than anything stored per row, so
                // every row in one adapter opens the same viewer.
                if (isVideo) {
                    Intent i = new Intent(context, ViewVideoActivity.class);
                    // The key "Video_Path" differs in case and wording from the audio key below;
                    // the receiving activity must use this exact string.
                    i.putExtra("Video_Path", fileItem.getAbsolutePath());
                    context.startActivity(i);

                } else {
                    Intent i = new Intent(context, ViewAudioActivity.class);
                    i.putExtra("audio_path", fileItem.getAbsolutePath());
                    context.startActivity(i);
                }
            }
        });

    }

    /**
     * Needs only a context and a path: it wraps the path as a Uri stream extra of type video/mp4,
     * grants read permission on it and lets the user pick the app through a chooser. If starting
     * fails with ActivityNotFoundException, a long Toast is shown instead of crashing.
     */
    public static void shareVideo(Context c, String videoFilePath) {
        Uri mainUri = Uri.parse(videoFilePath);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("video/mp4");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, mainUri);
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            c.startActivity(Intent.createChooser(sharingIntent, "Share Video using"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(c, "Application not found to open this file", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter works before any files are loaded.
        return fileArrayList == null ? 0 : fileArrayList.size();
    }

    /**
     * Looks up the row's views once at creation, so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_video_preview;
        TextView tv_audio_name;
        CardView cv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv);
            iv_video_preview = itemView.findViewById(R.id.iv_video_preview);
            tv_audio_name = itemView.findViewById(R.id.tv_audio_name);
        }
    }
}
