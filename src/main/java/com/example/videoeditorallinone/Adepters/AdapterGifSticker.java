/*
 * Lists three sticker drawables as tappable thumbnails and, on a tap, hands the chosen drawable
 * resource id to the editor. The adapter position indexes the drawable array directly through
 * getItem, so the item count is the array length and positions 0 to 2 map to the three resources
 * in order.
 */
package com.example.videoeditorallinone.Adepters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.videoeditorallinone.PVActivities.DemoActivity;
import com.example.videoeditorallinone.R;
import com.example.videoeditorallinone.Utils.Const;

import java.util.ArrayList;

public class AdapterGifSticker extends RecyclerView.Adapter<AdapterGifSticker.MyViewHolder> {
    /**
     * The order here is the display order; adding a resource id here adds a row and needs no other
     * change.
     */
    private int[] drawable = {R.drawable.sticker_1,R.drawable.sticker,R.drawable.snow};
    ArrayList<Integer> selectedgifimage = new ArrayList<>();
    Context context;

    public AdapterGifSticker(Context context)
    {
        this.context = context;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pv_item_framelist, parent, false);
        return new MyViewHolder(view);
    }

    private int getItem(int pos)
    {
        return drawable[pos];
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Glide is given a drawable resource id rather than a path and loads it into the row image
        // in the background.
        Glide.with(context).load(getItem(position)).into(holder.iv_frame);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Remembers the chosen sticker resource and applies it in the editor
                Const.positionofsticker= getItem(position);
                // A static call, so it reaches the editor screen without this adapter holding a
                // reference to it.
                DemoActivity.setgifsticker(getItem(position));
            }
        });
    }
        @Override
    public int getItemCount() {
        return drawable.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_frame,checkImg;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_frame =  itemView.findViewById(R.id.iv_framevideo);
            checkImg = itemView.findViewById(R.id.frame_check);
        }
    }
}
