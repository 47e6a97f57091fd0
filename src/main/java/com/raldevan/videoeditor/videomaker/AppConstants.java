/*
 * The tools join these values into output paths: MuteVideoActivity, for example, writes
 * Movies/Video Editor/Mute Video/mute_video_<time_stamp>.mp4. The preview screens read their input
 * path through the two extra keys at the end.
 */
package com.raldevan.videoeditor.videomaker;

/**
 * Folder names, output file-name prefixes and intent-extra keys shared by the screens. Videos are
 * written under Movies/app_folder/<tool folder>, the MP3 files under Downloads/app_folder/video_to_mp3_folder.
 */
public class AppConstants {

    /**
     * Contains a space, and is used as a single directory segment between the public folder and
     * the tool folder.
     */
    public static final String app_folder = "Video Editor";

    /**
     * One sub-folder per tool. The tools shown call trim() on these names before building the
     * path.
     */
    public static final String change_music_folder = "Change Music";
    public static final String video_to_mp3_folder = "Video To MP3";
    public static final String mute_video_folder = "Mute Video";
    public static final String crop_video_folder = "Crop Video";
    public static final String fast_forward_video_folder = "Fast Forward";
    public static final String slow_motion_video_folder = "Slow Motion";
    public static final String reverse_video_folder = "Reverse Video";

    /**
     * File-name prefixes. A tool appends "_", its time stamp and the extension, such as ".mp4".
     */
    public static final String change_music_video_name = "change_music";
    // Holds "mp3": CreatedVideosActivity opens files whose name contains it in the audio preview.
    public static final String video_to_mp3_name = "video_to_mp3";
    public static final String mute_video_name = "mute_video";
    public static final String crop_video_name = "crop_video";
    public static final String reverse_video_name = "reverse_video";

    /**
     * Each speed has its own prefix, so results made at different speeds can be told apart by
     * name.
     */
    public static final String fast_forward_video_name_2x = "fast_forward_2x";
    public static final String fast_forward_video_name_3x = "fast_forward_3x";
    public static final String fast_forward_video_name_3_5x = "fast_forward_3_5x";
    public static final String fast_forward_video_name_4x = "fast_forward_4x";
    public static final String fast_forward_video_name_6x = "fast_forward_6x";
    public static final String fast_forward_video_name_8x = "fast_forward_8x";

    public static final String slow_motion_video_name_2x = "slow_motion_2x";
    public static final String slow_motion_video_name_3x = "slow_motion_3x";
    public static final String slow_motion_video_name_4x = "slow_motion_4x";
    public static final String slow_motion_video_name_6x = "slow_motion_6x";
    public static final String slow_motion_video_name_8x = "slow_motion_8x";

    /**
     * Intent-extra keys. MuteVideoActivity puts created_video_path for VideoPreviewActivity, and
     * AudioPreviewActivity reads created_audio_path.
     */
    public static final String created_video_path = "created_video_path";
    public static final String created_audio_path = "created_audio_path";
}
