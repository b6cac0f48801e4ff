/*
 * Plays one video file into a SurfaceView with a play/pause button, a seek bar and a time label.
 * The file comes from the static mPlayFileNode, which is set before launch. onCreate prepares a
 * MediaPlayer asynchronously, and onPrepared starts playback. updateProgress redraws the controls
 * and, while playing, reschedules itself through mHandler every 500 ms, so each player event that
 * changes state calls it to restart or end that cycle. isPrepared gates the controls, and
 * isTrackingTouch keeps the refresh from moving the seek bar while the user drags it.
 */
package com.valsadex.baixiaoer.uirelated.filenodeopen.videoplay;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valsadex.baixiaoer.BaseActivity;
import com.valsadex.baixiaoer.logicrelated.fileacceptandoperation.bean.FileNode;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.VideoUtils;
import com.valsadex.tmscope.R;


/**
 * 视频播放: 播放相册中选中的视频, 可暂停/继续, 拖动进度
 */
public class VideoPlayerActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback,
        SeekBar.OnSeekBarChangeListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnSeekCompleteListener {

    /**
     * 要播放的视频. MainFrameHandleInstance 启动播放页时不带参数, 由相册在启动前设置.
     */
    public static FileNode mPlayFileNode;

    /**
     * Refresh interval in milliseconds while playing.
     */
    private static final int PROGRESS_REFRESH_TIME = 500;

    private ImageView mBack;
    private TextView mTitle;
    private SurfaceView mSurfaceView;
    private ImageView mPlayBtn;
    private SeekBar mSeekBar;
    private TextView mTimeTv;

    private MediaPlayer mMediaPlayer;
    /**
     * True only between onPrepared and any error, and play and seek do nothing while it is false.
     */
    private boolean isPrepared = false;
    /**
     * Set while the user's finger is on the seek bar.
     */
    private boolean isTrackingTouch = false;

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == Constant.HANDLER_MSG_DISPLAY_CURRENT_PLAY_TIME) {
                updateProgress();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        mBack = (ImageView) findViewById(R.id.video_player_back);
        mTitle = (TextView) findViewById(R.id.video_player_title);
        mSurfaceView = (SurfaceView) findViewById(R.id.video_player_surface);
        mPlayBtn = (ImageView) findViewById(R.id.video_player_play);
        mSeekBar = (SeekBar) findViewById(R.id.video_player_seekbar);
        mTimeTv = (TextView) findViewById(R.id.video_player_time);
        mBack.setOnClickListener(this);
        mPlayBtn.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);
        mSurfaceView.getHolder().addCallback(this);

        // Without a video there is nothing to play. mMediaPlayer stays null, which onDestroy and
        // the surface callbacks check for.
        if (mPlayFileNode == null) {
            finish();
            return;
        }
        mTitle.setText(mPlayFileNode.getmFileName());
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
        mMediaPlayer.setOnSeekCompleteListener(this);
        try {
            mMediaPlayer.setDataSource(mPlayFileNode.getmFilePath());
            // Returns at once, and onPrepared or onError follows later.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogWD.writeMsg(e);
            // A bad path or unreadable source takes the same route as a playback error.
            onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses when the screen leaves the foreground. Playback does not resume on its own when
        // the screen returns.
        if (isPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            updateProgress();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        // Releases the native player and nulls the field so later callbacks skip it.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_player_back:
                finish();
                break;
            case R.id.video_player_play:
                // Taps before preparation or after an error are ignored.
                if (!isPrepared) {
                    break;
                }
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                } else {
                    // 播放结束后再开始就从头播放
                    mMediaPlayer.start();
                }
                // Refreshes the icon and restarts or ends the timer to match the new state.
                updateProgress();
                break;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepared = true;
        // The seek bar range is the duration in milliseconds, so a progress value maps straight to
        // a seekTo position.
        mSeekBar.setMax(mp.getDuration());
        mp.start();
        updateProgress();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Playback has stopped, so this shows the play icon and ends the refresh timer.
        updateProgress();
    }

    /**
     * 拖动后的新位置在跳转完成时才读得到
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        updateProgress();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Disables the controls and stops refreshing. Returning true marks the error as handled,
        // so MediaPlayer does not go on to call onCompletion.
        isPrepared = false;
        mHandler.removeCallbacksAndMessages(null);
        mPlayBtn.setImageResource(R.drawable.ic_video_play);
        Toast.makeText(this, Strings.getString(R.string.App_Video_Play_Error, this), Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * 按视频的宽高比放进画面, 不拉伸
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        View parent = (View) mSurfaceView.getParent();
        // Skips unknown video sizes and a parent that has not been laid out yet.
        if (width == 0 || height == 0 || parent.getWidth() == 0) {
            return;
        }
        // Largest scale that fits both sides, e.g. a 640x480 video in a 1080x1920 parent gives
        // min(1.6875, 4.0) = 1.6875, or 1080x810.
        float scale = Math.min(parent.getWidth() / (float) width, parent.getHeight() / (float) height);
        ViewGroup.LayoutParams params = mSurfaceView.getLayoutParams();
        params.width = (int) (width * scale);
        params.height = (int) (height * scale);
        mSurfaceView.setLayoutParams(params);
    }

    /**
     * 刷新播放按钮, 进度条和时间; 播放中每 PROGRESS_REFRESH_TIME 毫秒刷新一次
     */
    private void updateProgress() {
        // Removing any pending refresh first keeps only one refresh chain alive.
        mHandler.removeMessages(Constant.HANDLER_MSG_DISPLAY_CURRENT_PLAY_TIME);
        boolean isPlaying = mMediaPlayer.isPlaying();
        int position = mMediaPlayer.getCurrentPosition();
        // While dragging, the bar shows the finger's position rather than the player's.
        if (!isTrackingTouch) {
            mSeekBar.setProgress(position);
        }
        mTimeTv.setText(VideoUtils.timeToStr2(position) + "/" + VideoUtils.timeToStr2(mMediaPlayer.getDuration()));
        mPlayBtn.setImageResource(isPlaying ? R.drawable.ic_video_pause : R.drawable.ic_video_play);
        if (isPlaying) {
            // Only reschedules while playing, so a paused or finished player ends the cycle.
            mHandler.sendEmptyMessageDelayed(Constant.HANDLER_MSG_DISPLAY_CURRENT_PLAY_TIME, PROGRESS_REFRESH_TIME);
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isTrackingTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isTrackingTouch = false;
        if (isPrepared) {
            // Seeks once when the finger lifts, not on every progress change.
            mMediaPlayer.seekTo(seekBar.getProgress());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mMediaPlayer != null) {
            // Video is drawn only once a surface exists, and the player may be prepared before or
            // after this point.
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mMediaPlayer != null) {
            // Detaches the surface so the player no longer draws to a destroyed one.
            mMediaPlayer.setDisplay(null);
        }
    }
}
