/*
 * Plays one track from a list handed in through newInstance, with play/pause, previous/next,
 * seeking and a single-track loop. onCreate reads the list and start index from the arguments, and
 * onViewCreated creates the MediaPlayer and calls updateControlView. That method loads
 * musics.get(pos) synchronously, starts it and posts progressUpdate. progressUpdate reposts itself
 * every 500 ms to move the seek bar and the current-time text until its callbacks are removed.
 * isPlaying mirrors the selected state of the play button. pos, isFirstSong and isLastSong keep
 * previous/next inside the list, and onDestroyView stops the loop and releases the player.
 */
package com.eltavik.filemanager.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eltavik.filemanager.MainActivity;
import com.eltavik.filemanager.R;
import com.eltavik.filemanager.base.BaseBackFragment;
import com.eltavik.filemanager.bean.Music;
import com.eltavik.filemanager.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class MusicPlayFragment extends BaseBackFragment implements SeekBar.OnSeekBarChangeListener {
    private static final String TAG = MusicPlayFragment.class.getSimpleName();
    /**
     * Argument keys for the track list and the starting index.
     */
    private static final String ARG_MUSIC_LIST = "MUSIC_LIST";
    private static final String ARG_POS = "POS";
    @BindView(R.id.iv_cycle_mode)
    ImageView ivCycleMode;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_prev)
    ImageView ivPrev;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.tv_artist)
    TextView tvArtist;
    @BindView(R.id.tv_current_time)
    TextView tvCurrentTime;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;


    /**
     * 音乐列表
     */
    private ArrayList<Music> musics;
    /**
     * Created in onViewCreated and reused for every track through reset(). It is released and set
     * to null in onDestroyView.
     */
    private MediaPlayer mediaPlayer;
    /**
     * 当前播放的音乐
     */
    private Music mCurrentMusic;
    /**
     * 是否正在播放
     */
    private boolean isPlaying = false;

    /**
     * 是否循环播放
     */
    private boolean isCyclePlay = false;
    /**
     * 音乐的位置 list positon
     */
    private int pos;
    /**
     * 是否为第一首
     */
    private boolean isFirstSong = false;
    /**
     * 是否为最后一首
     */
    private boolean isLastSong = false;
    /**
     * 进度条的长度
     */
    private int progressMax;
    /**
     * Built with the Looper of the thread that constructs the fragment, so progressUpdate runs on
     * that thread and can touch the views.
     */
    private Handler handler = new Handler(Looper.myLooper());

    //更新progress和时间
    final Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            // Player position in milliseconds, on the same scale as the seek bar's max, which is
            // set to the player duration.
            seekbar.setProgress(mediaPlayer.getCurrentPosition());
            updateTimeFormat(tvCurrentTime, mediaPlayer.getCurrentPosition());
            // Reposts itself, so the loop runs until removeCallbacks(progressUpdate) removes the
            // pending post.
            handler.postDelayed(progressUpdate, 500);
        }
    };

    /**
     * The list and index go into the arguments, so onCreate can read them back when the fragment
     * is recreated.
     */
    public static MusicPlayFragment newInstance(ArrayList<Music> musics, int pos) {
        MusicPlayFragment fragment = new MusicPlayFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_MUSIC_LIST, musics);
        args.putInt(ARG_POS, pos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The cast requires the host activity to be MainActivity.
        getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.colorMusicPlayStatus));
        ((MainActivity) getActivity()).getMainAdLl().setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            musics = getArguments().getParcelableArrayList(ARG_MUSIC_LIST);
            pos = getArguments().getInt(ARG_POS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music_play, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        seekbar.setOnSeekBarChangeListener(this);
        mediaPlayer = new MediaPlayer();

        // init music
        mCurrentMusic = musics.get(pos);

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                //歌曲播放完毕，循环模式下从头重放，否则停止
                if (!isCyclePlay) {
                    // Without looping, the progress loop stops, the bar goes back to zero and the
                    // play button shows stopped.
                    handler.removeCallbacks(progressUpdate);
                    seekbar.setProgress(0);
                    isPlaying = false;
                    ivPlay.setSelected(isPlaying);
                } else {
                    // In loop mode the same track restarts from zero. isPlaying stays true, and
                    // the progress loop keeps running.
                    mediaPlayer.seekTo(0);//跳回初始位置
                    mediaPlayer.start();
                }
            }
        });

        //update view
        updateControlView();
    }


    /**
     * 根据当前音乐，更新显示的音乐信息，并开始播放
     */
    private void updateControlView() {
        tvTitle.setText(mCurrentMusic.getName());
        tvArtist.setText(mCurrentMusic.getArtist());
        // Total time comes from the Music metadata, while the seek bar max below uses the player's
        // own duration.
        updateTimeFormat(tvTotalTime, mCurrentMusic.getDuration());

        //判断是否为第一首或最后一首
        if (pos == 0) {
            isFirstSong = true;
            ivPrev.setImageResource(R.drawable.ic_last_no);
        } else {
            isFirstSong = false;
            ivPrev.setImageResource(R.drawable.ic_last);
        }

        if (pos == musics.size() - 1) {
            isLastSong = true;
            ivNext.setImageResource(R.drawable.ic_next_no);
        } else {
            isLastSong = false;
            ivNext.setImageResource(R.drawable.ic_next);
        }

        //Media
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(mCurrentMusic.getPath());
            // prepare() is synchronous and loads the file on the calling thread before start().
            mediaPlayer.prepare();
            seekbar.setProgress(0);
            // Kept in milliseconds so onStopTrackingTouch can tell whether the bar was dragged to
            // the very end.
            progressMax = mediaPlayer.getDuration();
            seekbar.setMax(mediaPlayer.getDuration());
            //播放歌曲
            mediaPlayer.start();
            isPlaying = true;
            ivPlay.setSelected(isPlaying);

            handler.post(progressUpdate);
        } catch (IOException e) {
            // On an IOException the new title and buttons are already shown and only a toast
            // reports the failure.
            e.printStackTrace();
            ToastUtil.showToast(getString(R.string.play_error_try_again));
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_play, R.id.iv_prev, R.id.iv_next, R.id.iv_cycle_mode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Stops the progress loop before leaving. The player itself is released in
                // onDestroyView.
                handler.removeCallbacks(progressUpdate);
                pop();
                break;
            case R.id.iv_play:
                // Toggles pause and resume, and starts or stops the progress loop together with
                // the player.
                if (isPlaying) {
                    isPlaying = false;
                    ivPlay.setSelected(isPlaying);
                    mediaPlayer.pause();
                    handler.removeCallbacks(progressUpdate);
                } else {
                    isPlaying = true;
                    ivPlay.setSelected(isPlaying);
                    mediaPlayer.start();
                    handler.post(progressUpdate);
                }
                break;
            case R.id.iv_prev:
                // Previous and next are ignored at the list ends, so pos never leaves the list.
                if (!isFirstSong) {
                    pos--;
                    mCurrentMusic = musics.get(pos);
                    updateControlView();
                }
                break;
            case R.id.iv_next:
                if (!isLastSong) {
                    pos++;
                    mCurrentMusic = musics.get(pos);
                    updateControlView();
                }
                break;
            case R.id.iv_cycle_mode:
                // The loop flag is read only by the completion listener, so it affects what
                // happens when a track ends.
                isCyclePlay = !isCyclePlay;
                if (isCyclePlay) {
                    ivCycleMode.setImageResource(R.drawable.ic_single_recycle);
                    ToastUtil.showToast(getString(R.string.loop_play));
                } else {
                    ivCycleMode.setImageResource(R.drawable.ic_no_single_recycle);
                    ToastUtil.showToast(getString(R.string.no_loop_play));
                }
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The loop is removed before release because progressUpdate reads mediaPlayer.
        handler.removeCallbacks(progressUpdate);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek, so the setProgress calls from progressUpdate do not loop back into
        // seekTo. Dragging also starts playback, even while paused.
        if (fromUser) {
            seekBar.setProgress(progress);
            mediaPlayer.seekTo(progress);
            mediaPlayer.start();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        //拖动结束后，若未播放完且处于停止状态，则恢复播放状态显示
        if (seekBar.getProgress() < progressMax && !isPlaying) {

            updateTimeFormat(tvCurrentTime, mediaPlayer.getCurrentPosition());
            isPlaying = true;
            ivPlay.setSelected(isPlaying);
            handler.post(progressUpdate);
        }
    }

    /**
     * Integer division drops fractions. 185000 ms gives 185 s and shows "03:05", while 3725000 ms
     * gives 1 h 2 min 5 s and shows "01:02:05".
     */
    private void updateTimeFormat(TextView tv, int millisecond) {
        millisecond /= 1000;
        int hour = millisecond / 3600;
        int minute = (millisecond % 3600) / 60;
        int second = millisecond % 60;
        if (hour <= 0) {
            tv.setText(String.format(Locale.getDefault(), "%02d:%02d", minute, second));
        } else {
            tv.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second));
        }
    }

}
