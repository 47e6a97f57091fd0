package com.raldevan.videoeditor.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Drives the app as a user would (start, tap, follow the screen it opens) and makes media with
 * Debian's ffmpeg; registers for each file what the host lacks: MediaStore rows and the metadata
 * that MediaMetadataRetriever and MediaPlayer would read from it.
 */
class TestApp {

    /** What ffprobe reads from a file. */
    static class Probe {
        long duration_ms;
        int width, height;
        boolean has_video, has_audio;
    }

    static File mediaDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        return dir;
    }

    static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(output, 0, process.waitFor());
        return output;
    }

    /** A 320x240 test-pattern video, with a 440 Hz tone as its sound unless silent. */
    static File makeVideo(String name, int seconds, boolean with_audio) throws Exception {
        File file = new File(mediaDir(), name + ".mp4");
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y", "-f", "lavfi",
                "-i", "testsrc=size=320x240:rate=25:duration=" + seconds));
        if (with_audio) {
            command.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-c:a", "aac"));
        }
        command.addAll(Arrays.asList("-c:v", "mpeg4", "-pix_fmt", "yuv420p", file.getAbsolutePath()));
        run(command.toArray(new String[0]));
        return file;
    }

    static File makeSong(String name, int seconds) throws Exception {
        File file = new File(mediaDir(), name + ".mp3");
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=660:duration=" + seconds,
                "-c:a", "libmp3lame", file.getAbsolutePath());
        return file;
    }

    static Probe probe(File file) throws Exception {
        String out = run("ffprobe", "-v", "error", "-show_entries", "format=duration:stream=codec_type,width,height",
                "-of", "default=noprint_wrappers=1", file.getAbsolutePath());
        Probe probe = new Probe();
        Matcher m = Pattern.compile("duration=([0-9.]+)").matcher(out);
        assertTrue(out, m.find());
        probe.duration_ms = Math.round(Double.parseDouble(m.group(1)) * 1000);
        m = Pattern.compile("width=(\\d+)\\s+height=(\\d+)").matcher(out);
        if (m.find()) {
            probe.width = Integer.parseInt(m.group(1));
            probe.height = Integer.parseInt(m.group(2));
        }
        probe.has_video = out.contains("codec_type=video");
        probe.has_audio = out.contains("codec_type=audio");
        return probe;
    }

    /** What the device's media framework would read from the file. */
    static Probe register(File file) throws Exception {
        Probe probe = probe(file);
        String path = file.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(probe.duration_ms));
        if (probe.has_video) {
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(probe.width));
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(probe.height));
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo((int) probe.duration_ms, 0));
        return probe;
    }

    /** Registers the file and lists it in the device's MediaStore. */
    static Probe addToDevice(FakeMediaStore store, File file, boolean is_song) throws Exception {
        Probe probe = register(file);
        store.add(file, probe.duration_ms, is_song);
        return probe;
    }

    /** Starts the launcher activity that the manifest names, as Android does. */
    static AppStarterActivity startApp() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(AppStarterActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(AppStarterActivity.class, launch).setup().get();
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppPermissions.RequiredPermissions());
    }

    /** Opens the screen the given one asked for, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was opened from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
        idle();
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Lets the main looper run until the condition holds (work from other threads posts to it). */
    static void waitFor(BooleanSupplier condition, long timeout_ms) throws InterruptedException {
        long end = System.currentTimeMillis() + timeout_ms;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** Waits for the tool's FFmpeg run to end in the video preview, and returns the file it shows. */
    static File createdVideo(Activity tool) throws InterruptedException {
        waitFor(() -> shadowOf(tool).peekNextStartedActivity() != null, 60000);
        VideoPreviewActivity preview = next(tool, VideoPreviewActivity.class);
        return new File(preview.getIntent().getStringExtra(AppConstants.created_video_path));
    }

    /** Taps a view with the given id inside row `position` of a list. */
    static void tapRow(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, row);
        View view = id == 0 ? row.itemView : row.itemView.findViewById(id);
        assertTrue(view.performClick());
        idle();
    }

    /** Home, editor tools, the tool's tile, the picker: the screen of the tool with `video` picked. */
    static <T extends Activity> T openTool(int tile_id, File video, Class<T> tool) {
        grantStorage();
        AppStarterActivity home = startApp();
        tap(home, R.id.starter_rel_editor_tools);
        EditorToolsActivity tools = next(home, EditorToolsActivity.class);
        tap(tools, tile_id);
        SelectVideoActivity picker = next(tools, SelectVideoActivity.class);
        RecyclerView list = picker.findViewById(R.id.select_video_rv_videos);
        for (int i = 0; i < SelectVideoActivity.array_all_videos.size(); i++) {
            if (SelectVideoActivity.array_all_videos.get(i).getVideoUri().getPath().equals(video.getAbsolutePath())) {
                tapRow(list, i, R.id.row_videos_rel_main);
                return next(picker, tool);
            }
        }
        throw new AssertionError(video + " is not listed");
    }

    /** Puts a copy of `source` among the app's creations, as a tool would have written it. */
    static File created(FakeMediaStore store, String root, String folder, String name, File source) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(root + "/" + AppConstants.app_folder + "/" + folder), name);
        file.getParentFile().mkdirs();
        Files.copy(source.toPath(), file.toPath());
        addToDevice(store, file, name.endsWith(".mp3"));
        return file;
    }

    /** Home, then My Creations. */
    static CreatedVideosActivity openCreations() {
        grantStorage();
        AppStarterActivity home = startApp();
        tap(home, R.id.starter_rel_my_creations);
        return next(home, CreatedVideosActivity.class);
    }

    /** Chooses an item of the popup menu on screen. */
    static void choosePopupItem(int position) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        ListView items = content instanceof ListView ? (ListView) content : (ListView) ((ViewGroup) content).getChildAt(0);
        items.performItemClick(null, position, position);
        idle();
    }

    /** Taps a category of My Creations once its list has loaded, and waits for the new list. */
    static void showCategory(CreatedVideosActivity creations, int tab_id) throws InterruptedException {
        View loading = creations.findViewById(R.id.list_loading);
        waitFor(() -> loading.getVisibility() == View.GONE, 10000);
        tap(creations, tab_id);
        waitFor(() -> loading.getVisibility() == View.GONE, 10000);
    }
}
