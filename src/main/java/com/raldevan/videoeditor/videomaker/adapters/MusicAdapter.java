/*
 * Lists RingtoneClass audio entries with a cycling coloured icon, a title and an hh:mm:ss
 * duration, and closes a MusicListActivity when a row is tapped. Before finishing, the tap writes
 * the chosen path and duration into static APPHelper fields, so the screen that opened the list
 * reads them from there. The list is kept in a static field, so building a new adapter replaces
 * the list that every instance reads. The context must be a MusicListActivity, because the click
 * handler casts it to one.
 */
package com.raldevan.videoeditor.videomaker.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldevan.videoeditor.videomaker.APPHelper;
import com.raldevan.videoeditor.videomaker.MusicListActivity;
import com.raldevan.videoeditor.videomaker.R;
import com.raldevan.videoeditor.videomaker.classes.RingtoneClass;

import java.util.List;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.AudioViewHolder> {

    /**
     * Static and reassigned by each constructor, so it is shared by every adapter instance and by
     * any code that reads MusicAdapter.audio_array.
     */
    public static List<RingtoneClass> audio_array;

    Context mContext;
    private int[] row_icon_bg = new int[]{
            R.drawable.music_icon_bg_1, R.drawable.music_icon_bg_2, R.drawable.music_icon_bg_3,
            R.drawable.music_icon_bg_4, R.drawable.music_icon_bg_5, R.drawable.music_icon_bg_6
    };


    public MusicAdapter(Context context, List<RingtoneClass> audio_array) {
        MusicAdapter.audio_array = audio_array;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return audio_array.size();
    }

    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_musics_list, parent, false);
        return new AudioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AudioViewHolder holder, final int position) {

        // Backgrounds repeat every six rows. For example, position 7 gives 7 % 6 = 1, which
        // selects music_icon_bg_2.
        holder.rel_music_icon.setBackgroundResource(row_icon_bg[position % row_icon_bg.length]);

        String title = audio_array.get(position).audio_title.trim();
        holder.txt_song_title.setText(title);

        int seconds = audio_array.get(position).audio_duration;
        // audio_duration is treated as milliseconds, and integer division drops the remainder. For
        // example, 125999 becomes 125 seconds.
        seconds = seconds / 1000;
        String duration_string = getTime(seconds);
        holder.txt_song_duration.setText(duration_string);

        // The listener captures the position from bind time, so it picks the entry at that index
        // of the static list when tapped.
        holder.rel_row_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /* The selected audio is handed back through APPHelper, not the result intent */

                String song_path = audio_array.get(position).audio_path;
                Intent returnIntent = new Intent();

                ((MusicListActivity) mContext).setResult(Activity.RESULT_OK, returnIntent);

                APPHelper.selected_audio_path = song_path;
                // The raw millisecond value is stored here, not the seconds value shown in the
                // row.
                APPHelper.selected_audio_duration = audio_array.get(position).audio_duration;
                ((MusicListActivity) mContext).finish();
            }
        });

    }

    /**
     * Splits whole seconds into hours, minutes and seconds. For example, 3725 gives hr 1, rem 125,
     * mn 2, sec 5, which becomes "01:02:05". Hours above 99 print with more than two digits.
     */
    private String getTime(int seconds) {
        int hr = seconds / 3600;
        int rem = seconds % 3600;
        int mn = rem / 60;
        int sec = rem % 60;
        return (String.format("%02d", hr) + ":" + String.format("%02d", mn) + ":" + String.format("%02d", sec));
    }

    public class AudioViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rel_row_main;
        RelativeLayout rel_music_icon;
        TextView txt_song_title;
        TextView txt_song_duration;

        public AudioViewHolder(View view) {
            super(view);

            rel_row_main = view.findViewById(R.id.row_song_rel_main);
            rel_music_icon = view.findViewById(R.id.row_song_rel_tone);
            txt_song_title = view.findViewById(R.id.row_song_txt_title);
            txt_song_duration = view.findViewById(R.id.row_song_txt_duration);

        }
    }
}
