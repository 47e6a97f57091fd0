/*
 * Binds a list of CreatedVideosData entries into RecyclerView rows that show a thumbnail and a
 * formatted duration, and passes row and menu taps on to a subclass. The constructor builds Glide
 * request options and a push animation once, and every bind reuses them. onCreateViewHolder
 * inflates a row, and onBindViewHolder fills it and installs two listeners. Both listeners call
 * the abstract onCreatedVideosAdapterClickItem with the holder's position at tap time. The kind of
 * thumbnail depends on a static category read from CreatedVideosActivity during each bind.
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
import com.raldevan.videoeditor.videomaker.APPHelper;
import com.raldevan.videoeditor.videomaker.CreatedVideosActivity;
import com.raldevan.videoeditor.videomaker.R;
import com.raldevan.videoeditor.videomaker.classes.CreatedVideosData;

import java.io.File;
import java.util.ArrayList;

/**
 * Abstract so that the hosting screen supplies the tap handling by implementing
 * onCreatedVideosAdapterClickItem.
 */
public abstract class CreatedVideosAdapter extends RecyclerView.Adapter<CreatedVideosAdapter.ItemViewHolder> {

    Context mContext;
    /**
     * Only the caller's list reference is stored, so getItemCount and each bind read whatever the
     * caller's list holds at that moment.
     */
    ArrayList<CreatedVideosData> array_videos;
    RequestOptions requestOptions;
    LayoutInflater layout_inflater;

    /**
     * Overwritten on every tap of either the row or its menu button, so it holds the most recently
     * reported position.
     */
    int selected_position;
    Animation pushAnimation;
    private long mOriginSizeFile;

    public CreatedVideosAdapter(Context context, ArrayList<CreatedVideosData> videos_array) {
        this.mContext = context;
        this.array_videos = videos_array;
        layout_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The placeholder shows while Glide loads the frame, and centerCrop fills the thumbnail
        // view by cropping the excess.
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ic_round_loading);
        requestOptions.centerCrop();

        pushAnimation = AnimationUtils.loadAnimation(mContext, R.anim.button_push);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View mView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.row_my_creations, parent, false);

        return new ItemViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, final int position) {

        // trim is called directly, so a null videoPath or videoName throws a NullPointerException
        // during the bind.
        String video_path = array_videos.get(position).videoPath.trim();
        String duration = APPHelper.formatTimeUnit(array_videos.get(position).duration).trim();
        String video_title = array_videos.get(position).videoName.trim();

        // Get a Video File Size
        File videoFile = new File(array_videos.get(position).videoPath);
        // File.length returns 0 for a path that does not exist, so a missing file gives a size of
        // 0 rather than an error.
        mOriginSizeFile = videoFile.length();

        // A category value of 2 gives a fixed music icon and no Glide load, and any other value
        // loads a video frame.
        if (CreatedVideosActivity.selected_category == 2) {

            holder.img_video_thumb.setImageResource(R.drawable.ic_row_music_icon);
        } else {

            holder.img_video_thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(mContext)
                    .applyDefaultRequestOptions(requestOptions)
                    .load("file://" + video_path)
                    .into(holder.img_video_thumb);
        }

        holder.txt_video_duration.setText(duration);


        holder.rel_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                // The position is read when the tap happens, not captured at bind time, so it
                // stays correct if items shift after binding. It can be RecyclerView.NO_POSITION
                // (-1) while the row is being removed.
                selected_position = holder.getBindingAdapterPosition();
                onCreatedVideosAdapterClickItem(selected_position, v);

            }
        });

        // The menu button reports through the same callback as the row, so the implementation
        // tells the two apart by the view it receives.
        holder.rel_more_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                selected_position = holder.getBindingAdapterPosition();
                onCreatedVideosAdapterClickItem(selected_position, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return array_videos.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rel_main;
        ImageView img_video_thumb;
        TextView txt_video_duration;
        RelativeLayout rel_more_menu;

        public ItemViewHolder(@NonNull View view) {

            super(view);

            rel_main = view.findViewById(R.id.row_creation_rel_main);
            img_video_thumb = view.findViewById(R.id.row_creation_img_thumb);
            txt_video_duration = view.findViewById(R.id.row_creation_txt_duration);
            rel_more_menu = view.findViewById(R.id.row_creation_rel_more_menu);

        }
    }

    /**
     * Receives the adapter position and the tapped view, which is either the row container or the
     * menu button.
     */
    public abstract void onCreatedVideosAdapterClickItem(int position, View view);
}
