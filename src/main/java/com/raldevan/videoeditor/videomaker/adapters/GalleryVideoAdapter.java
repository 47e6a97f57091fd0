/*
 * Shows AllVideosData entries as rows with a Glide-loaded video frame, a title and a duration, and
 * reports row taps through the abstract onVideosClickItem. The request options and push animation
 * are built once in the constructor and shared by every row. The click listener is attached once
 * per holder in its constructor rather than on each bind. Because of that, the position is looked
 * up at tap time through getBindingAdapterPosition.
 */
package com.raldevan.videoeditor.videomaker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.raldevan.videoeditor.videomaker.R;
import com.raldevan.videoeditor.videomaker.classes.AllVideosData;

import java.util.ArrayList;

public abstract class GalleryVideoAdapter extends RecyclerView.Adapter<GalleryVideoAdapter.viewHolder> {

    Context mContext;
    RequestOptions requestOptions;

    ArrayList<AllVideosData> array_videos;

    Animation pushAnimation;



    public GalleryVideoAdapter(Context context, ArrayList<AllVideosData> videos_array) {

        this.mContext = context;
        this.array_videos = videos_array;

        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ic_round_loading);
        // fitCenter scales the whole frame to fit inside the view and keeps its aspect ratio,
        // instead of cropping it.
        requestOptions.fitCenter();

        pushAnimation = AnimationUtils.loadAnimation(mContext, R.anim.button_push);
    }

    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.row_videos_list, parent, false);

        return new viewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull final viewHolder holder, final int position) {

        // The title and duration getters are trimmed directly, so a null from either one throws a
        // NullPointerException during the bind.
        String video_thumb = "file://" + array_videos.get(position).getVideoUri();
        String video_title = array_videos.get(position).getVideoTitle().trim();
        String video_duration = array_videos.get(position).getVideoDuration().trim();

        Glide.with(mContext)
                .applyDefaultRequestOptions(requestOptions)
                .load(video_thumb)
                .into(holder.img_video_thumb);

        holder.txt_video_title.setText(video_title);
        holder.txt_video_duration.setText(video_duration);

    }

    @Override
    public int getItemCount() {
        return array_videos.size();
    }

    /**
     * An inner class so that its listener can reach the adapter's pushAnimation and
     * onVideosClickItem.
     */
    public class viewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rel_main;
        ImageView img_video_thumb;
        TextView txt_video_title, txt_video_duration;



        public viewHolder(@NonNull View view) {
            super(view);

            rel_main = view.findViewById(R.id.row_videos_rel_main);
            img_video_thumb = view.findViewById(R.id.row_videos_img_thumb);
            txt_video_title = view.findViewById(R.id.row_videos_txt_title);
            txt_video_duration = view.findViewById(R.id.row_videos_txt_duration);

            // A holder is reused for many positions, so the position is resolved only at click
            // time. During removal it can be RecyclerView.NO_POSITION (-1).
            rel_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    v.startAnimation(pushAnimation);

                    onVideosClickItem(getBindingAdapterPosition(), v);
                }
            });
        }
    }

    public abstract void onVideosClickItem(int position, View view);
}
