/*
 * Lists the device's audio files from MediaStore in a vertical RecyclerView. SetContentView sets
 * up the toolbar and list, then starts an AsyncTask whose background step queries MediaStore into
 * the static audio_array. Its post step on the main thread shows a MusicAdapter or a no-songs
 * message. The static song_list_activity points at the live instance and is cleared in onDestroy
 * only if it still points at it. Each resume shows a banner ad when online, and back presses
 * finish with the exit transition.
 */
package com.raldevan.videoeditor.videomaker;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldevan.videoeditor.videomaker.adapters.MusicAdapter;
import com.raldevan.videoeditor.videomaker.classes.RingtoneClass;

import java.util.ArrayList;
import java.util.List;

public class MusicListActivity extends AppCompatActivity {
    /**
     * audio_array is static and replaced wholesale by each load, so other classes see the latest
     * query result.
     */
    public static List<RingtoneClass> audio_array;
    TextView txt_no_music;
    /**
     * song_list_activity is assigned in SetContentView and released in onDestroy.
     */
    public static Activity song_list_activity;
    RecyclerView rv_music_list;
    MusicAdapter musics_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManagerClass.overridePendingTransitionEnter(this);
        SetContentView();
    }

    private void SetContentView() {
        setContentView(R.layout.activity_music_list);
        song_list_activity = this;
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = true;
        SetupToolBar();

        rv_music_list = findViewById(R.id.recyclerview_audio_list);
        txt_no_music = findViewById(R.id.txt_no_songs);
        // The empty-state text stays hidden until the query result is known.
        txt_no_music.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_music_list.setLayoutManager(layoutManager);

        // The MediaStore query runs on a background thread, and its results are bound to the list
        // on the main thread in onPostExecute.
        new AsyncTaskRunner().execute();
    }

    /**
     * listAllAudio queries external audio sorted by title in descending order and builds one
     * RingtoneClass per row, in that order, with the id, title, duration and file path. An empty
     * result gives an empty list.
     */
    private ArrayList<RingtoneClass> listAllAudio(Context context) {
        final String sortOrder = MediaStore.Audio.AudioColumns.TITLE + " DESC";
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.SIZE
        };
        Cursor cursor = getContentResolver().query(uri, projection, null, null, sortOrder);

        ArrayList<RingtoneClass> arrayList = new ArrayList<>();
        arrayList.clear();

        // Rows are visited by absolute position from 0 to count minus 1, and column indexes are
        // looked up by name on each row.
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);

            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
            String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
            // MediaStore DURATION is in milliseconds, stored as an int.
            int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));

            RingtoneClass audio = new RingtoneClass();
            audio.audio_id = id;
            audio.audio_title = title;
            audio.audio_duration = duration;
            audio.audio_path = path;
            arrayList.add(audio);
        }
        cursor.close();
        return arrayList;
    }

    private class AsyncTaskRunner extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            // The list is hidden while loading, so no stale or empty list shows before the results
            // arrive.
            rv_music_list.setVisibility(View.GONE);
        }

        @Override
        public Void doInBackground(final Void... strings) {
            audio_array = listAllAudio(MusicListActivity.this);
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {

            // With results, a new adapter is built over the static list. With none, the list
            // becomes INVISIBLE, keeping its space, and the message appears.
            if (audio_array.size() > 0) {
                txt_no_music.setVisibility(View.GONE);
                rv_music_list.setVisibility(View.VISIBLE);
                musics_adapter = new MusicAdapter(MusicListActivity.this, audio_array);
                rv_music_list.setAdapter(musics_adapter);
            } else {
                rv_music_list.setVisibility(View.INVISIBLE);
                txt_no_music.setVisibility(View.VISIBLE);
            }
        }
    }

    private void SetupToolBar() {
        // The layout's title view and back icon are used, and the action bar's own title and up
        // arrow are turned off.
        final Toolbar toolbar = findViewById(R.id.app_tool_bar);
        TextView txt_title = findViewById(R.id.app_toolbar_txt_title);
        txt_title.setText(getResources().getString(R.string.lbl_header_select_song));

        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.button_push);

        ImageView img_back = findViewById(R.id.tool_bar_img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animation);
                // The back icon goes through onBackPressed, so it ends the same way as the system
                // back key.
                onBackPressed();
            }
        });

        setSupportActionBar(toolbar);

        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayShowTitleEnabled(false);
        actionbar.setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is still routed to the back path, even though the up arrow is disabled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is reloaded on every resume, but only when a connection is available.
        AppAdsProcess();
    }

    private void AppAdsProcess() {
        // The static application reference is refreshed before LoadAdMobBanner uses it.
        AppManagerCPPClass.app_cpp_class = ((AppManagerCPPClass) this.getApplication());
        if (AppManagerClass.isOnline(this)) {
            LoadAdMobBanner();
        }
    }

    private void LoadAdMobBanner() {
        RelativeLayout rel_ad_layout = findViewById(R.id.app_ad_layout);
        AppManagerCPPClass.app_cpp_class.DisplayAdMobBannerAd(this, rel_ad_layout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets go of the static reference, so the destroyed screen can be collected.
        if (song_list_activity == this) {
            song_list_activity = null;
        }
    }

    @Override
    public void onBackPressed() {
        // After the default handling, PreviousScreen re-enables app-open ads and requests the exit
        // transition.
        super.onBackPressed();
        PreviousScreen();
    }

    private void PreviousScreen() {
        AppManagerHelper.IS_SHOW_APP_OPEN_AD = true;
        // The exit transition is requested after finish, so it animates this screen's departure.
        finish();
        AppManagerClass.overridePendingTransitionExit(this);
    }
}
