/*
 * Shows gallery video thumbnails and, when one is tapped, opens the editing screen chosen by the
 * shared Const.typeEditor string, passing along the video's path. The mode is read at tap time,
 * not bind time, so whichever screen last set Const.typeEditor decides the target. Every branch
 * puts the path into the intent as the "videoPath" extra. Every branch except the trimming one
 * also writes the path to the static Const.videoPath, so target screens can read it from either
 * place. The host Activity starts the target, while the Context is used for Glide and for building
 * intents.
 */
package com.example.videoeditorallinone.Adepters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.videoeditorallinone.Activities.CropVideoActivity;
import com.example.videoeditorallinone.Activities.FastMotionActivity;
import com.example.videoeditorallinone.Activities.MuteVideoActivity;
import com.example.videoeditorallinone.Activities.ReversVideoActivity;
import com.example.videoeditorallinone.Activities.RotationVideoActivity;
import com.example.videoeditorallinone.Activities.SlowMotionActivity;
import com.example.videoeditorallinone.Activities.VideoAudioJoinerActivity;
import com.example.videoeditorallinone.Activities.VideoCompressActivity;
import com.example.videoeditorallinone.Activities.VideoToMp3Activity;
import com.example.videoeditorallinone.Activities.VideoTrimActivity;
import com.example.videoeditorallinone.Models.GalleryVideoModel;
import com.example.videoeditorallinone.R;
import com.example.videoeditorallinone.Utils.Const;

import java.util.ArrayList;

public class GalleryVideolistAdepter extends RecyclerView.Adapter<GalleryVideolistAdepter.ViewHolder> {

    /**
     * Each model supplies a thumbnail source for display and a file path for the editors; adapter
     * positions index this list directly.
     */
    ArrayList<GalleryVideoModel> al_video;
    Context context;
    /**
     * Used to start every editor screen; starting from an Activity context needs no new-task flag.
     */
    Activity activity;

    public GalleryVideolistAdepter(Context context, ArrayList<GalleryVideoModel> al_video,Activity activity) {
        this.al_video = al_video;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_video_raw, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Loads the model's thumbnail in the background; the listener is attached to rl_select
        // rather than itemView, so only taps inside that layout react.
        Glide.with(context).load(al_video.get(position).getStr_thumb()).into(holder.iv_image);

        holder.rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // These are separate ifs rather than else-ifs, but each compares against a
                // different literal, so at most one branch runs; a value that matches none of them
                // makes the tap do nothing.
                if (Const.typeEditor.equals("cutter")) {
                    // The trimming branch sends the path only as an extra and leaves
                    // Const.videoPath as it was, so it may still hold the path from an earlier
                    // selection.
                    Intent intent_gallery = new Intent(context, VideoTrimActivity.class);
                    intent_gallery.putExtra("videoPath", al_video.get(position).getStr_path());
                    Log.d("fsdkfisjf", "" + al_video.get(position).getStr_path());
                    activity.startActivity(intent_gallery);
                } if (Const.typeEditor.equals("compress")) {
                    Intent intent_gallery = new Intent(context, VideoCompressActivity.class);
                    // Written before startActivity, so the static field is already set when the
                    // target screen is created.
                    Const.videoPath=al_video.get(position).getStr_path();

                    intent_gallery.putExtra("videoPath", al_video.get(position).getStr_path());
                    activity.startActivity(intent_gallery);
                } if (Const.typeEditor.equals("mute")) {
                    Intent intent_gallery = new Intent(context, MuteVideoActivity.class);
                    Const.videoPath=al_video.get(position).getStr_path();
                    intent_gallery.putExtra("videoPath", al_video.get(position).getStr_path());
                    activity.startActivity(intent_gallery);
                } if (Const.typeEditor.equals("rotation")) {
                    Intent intent_gallery = new Intent(context, RotationVideoActivity.class);
                    Const.videoPath=al_video.get(position).getStr_path();
                    intent_gallery.putExtra("videoPath", al_video.get(position).getStr_path());
                    activity.startActivity(intent_gallery);
                } if (Const.typeEditor.equals("reverse")) {
                    Intent intent_gallery = new Intent(context, ReversVideoActivity.class);
                    Const.videoPath=al_video.get(position).getStr_path();
                    intent_gallery.putExtra("videoPath", al_video.get(position).getStr_path());
                    activity.startActivity(intent_gallery);
                } if (Const.typeEditor.equals("fastmotion")) {
                    Intent intent_gallery = new Intent(context, FastMotionActivity.class);
                    Const.videoPath=al_video.get(position).getStr_path();
                    intent_gallery.putExtra("videoPath", al_video.get(position).getStr_path());
                    activity.startActivity(intent_gallery);
                } if (Const.typeEditor.equals("showmotion")) {
                    Intent intent_gallery = new Intent(context, SlowMotionActivity.class);
                    Const.videoPath=al_video.get(position).getStr_path();
                    intent_gallery.putExtra("videoPath", al_video.get(position).getStr_path());
                    activity.startActivity(intent_gallery);
                } if (Const.typeEditor.equals("audioextract")) {
                    Intent intent_gallery = new Intent(context, VideoToMp3Activity.class);
                    Const.videoPath=al_video.get(position).getStr_path();
                    intent_gallery.putExtra("videoPath", al_video.get(position).getStr_path());
                    activity.startActivity(intent_gallery);
                } if (Const.typeEditor.equals("crop")) {
                    Intent intent_gallery = new Intent(context, CropVideoActivity.class);
                    Const.videoPath=al_video.get(position).getStr_path();
                    intent_gallery.putExtra("videoPath", al_video.get(position).getStr_path());
                    activity.startActivity(intent_gallery);
                } if (Const.typeEditor.equals("videoaudiojoiner")) {
                    Intent intent_gallery = new Intent(context, VideoAudioJoinerActivity.class);
                    Const.videoPath=al_video.get(position).getStr_path();
                    intent_gallery.putExtra("videoPath", al_video.get(position).getStr_path());
                    activity.startActivity(intent_gallery);
                }




            }
        });
    }

    @Override
    public int getItemCount() {
        // Unlike the album adapter, this has no null check, so the list passed to the constructor
        // must not be null.
        return al_video.size();
    }

    /**
     * A static nested class, so holders keep no reference to the adapter; rl_select is the tap
     * target wired up in onBindViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_image;
        RelativeLayout rl_select;

        public ViewHolder(View v) {
            super(v);
            iv_image =  v.findViewById(R.id.iv_image);
            rl_select = v.findViewById(R.id.rl_select);
        }
    }
}
