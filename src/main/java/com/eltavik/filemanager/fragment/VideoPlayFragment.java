/*
 * Plays one video file and shows a play/pause button whose selected state follows whether the
 * video is playing. newInstance stores the path in the arguments, and onViewCreated reads it back.
 * onViewCreated then titles the toolbar with the file name, registers the prepared, completion and
 * click listeners, and last sets the path, which starts preparation. Playback begins in onPrepared
 * and is stopped in onDestroyView.
 */
package com.eltavik.filemanager.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.eltavik.filemanager.R;
import com.eltavik.filemanager.base.BaseBackFragment;

import java.io.File;

/**
 * 视频播放：plays one video file, starting once it is prepared; the button pauses and resumes.
 */
public class VideoPlayFragment extends BaseBackFragment {

    /**
     * Bundle key shared by newInstance and onViewCreated.
     */
    private static final String ARG_PATH = "PATH";
    private VideoView videoView;
    private ImageView ivPlay;

    public static VideoPlayFragment newInstance(String path) {
        VideoPlayFragment fragment = new VideoPlayFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_play, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on the arguments set by newInstance; without them getArguments() is null.
        String path = getArguments().getString(ARG_PATH);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        initToolbarNav(toolbar, new File(path).getName());
        videoView = view.findViewById(R.id.video_view);
        ivPlay = view.findViewById(R.id.video_play);

        // The listeners are set before setVideoPath, so onPrepared is in place before preparation
        // can finish.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
                ivPlay.setSelected(true);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Deselects the button when the video ends; a later tap calls start() again.
                ivPlay.setSelected(false);
            }
        });
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
                // Reads isPlaying after the call, so the button shows the player's actual state
                // rather than the requested one.
                ivPlay.setSelected(videoView.isPlaying());
            }
        });
        videoView.setVideoPath(path);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops playback when the view goes, so the video does not keep playing after the screen
        // is left.
        videoView.stopPlayback();
    }
}
