// Stand-in for GSYVideoPlayer 1.x (com.shuyu.gsyvideoplayer), which no registry serves. No media is
// decoded: the view keeps the url it is given, moves through the player's states (prepare, play,
// pause, complete) and raises the StandardVideoAllCallBack callbacks a real player raises. The end
// of playback is signalled with onAutoCompletion(), as the media engine does in the real player.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

public class GSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;

    // The one player holding the media engine, and the one shown full screen.
    private static GSYVideoPlayer current;
    private static GSYVideoPlayer fullscreen;

    protected String mUrl;
    protected Object[] mObjects = new Object[0];
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected StandardVideoAllCallBack mCallBack;

    private final FrameLayout thumb;
    private final ImageView startButton;
    private final ImageView backButton;
    private final ImageView fullscreenButton;

    public GSYVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        thumb = new FrameLayout(context);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        startButton = addButton(android.R.drawable.ic_media_play, Gravity.CENTER);
        backButton = addButton(android.R.drawable.ic_menu_revert, Gravity.TOP | Gravity.START);
        fullscreenButton = addButton(android.R.drawable.ic_menu_crop, Gravity.BOTTOM | Gravity.END);
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStart();
            }
        });
    }

    private ImageView addButton(int icon, int gravity) {
        ImageView button = new ImageView(getContext());
        button.setImageResource(icon);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return button;
    }

    /**
     * cacheWithPlay is ignored, while GSYVideoPlayer caches the file as it plays when it is true.
     */
    public boolean setUp(String url, boolean cacheWithPlay, Object... objects) {
        mUrl = url;
        mObjects = objects;
        setState(CURRENT_STATE_NORMAL);
        return true;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public ImageView getStartButton() {
        return startButton;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /** The player is built in code, so there is no layout resource (0). */
    public int getLayoutId() {
        return 0;
    }

    public void setStandardVideoAllCallBack(StandardVideoAllCallBack callBack) {
        mCallBack = callBack;
    }

    public void setThumbImageView(View view) {
        thumb.removeAllViews();
        thumb.addView(view);
    }

    // Gesture, rotation and full-screen animation settings: accepted, there is no picture to act on.
    public void setIsTouchWiget(boolean touch) {
    }

    public void setRotateViewAuto(boolean auto) {
    }

    public void setLockLand(boolean lock) {
    }

    public void setShowFullAnimation(boolean show) {
    }

    public void setNeedLockFull(boolean need) {
    }

    public void startPlayLogic() {
        if (mCallBack != null) mCallBack.onClickStartThumb(mUrl, mObjects);
        prepareVideo();
    }

    private void clickStart() {
        boolean full = fullscreen == this;
        switch (mCurrentState) {
            case CURRENT_STATE_PREPAREING:
                break;
            case CURRENT_STATE_PLAYING:
                if (mCallBack != null && full) mCallBack.onClickStopFullscreen(mUrl, mObjects);
                else if (mCallBack != null) mCallBack.onClickStop(mUrl, mObjects);
                setState(CURRENT_STATE_PAUSE);
                break;
            case CURRENT_STATE_PAUSE:
                if (mCallBack != null && full) mCallBack.onClickResumeFullscreen(mUrl, mObjects);
                else if (mCallBack != null) mCallBack.onClickResume(mUrl, mObjects);
                setState(CURRENT_STATE_PLAYING);
                break;
            default:
                if (mCallBack != null) mCallBack.onClickStartIcon(mUrl, mObjects);
                prepareVideo();
        }
    }

    /**
     * No media is opened, and the player turns to playing on the next main-loop turn, while
     * GSYVideoPlayer waits for the media engine to report it is prepared.
     */
    protected void prepareVideo() {
        if (current != null && current != this) current.setState(CURRENT_STATE_NORMAL);
        current = this;
        setState(CURRENT_STATE_PREPAREING);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (current != GSYVideoPlayer.this || mCurrentState != CURRENT_STATE_PREPAREING) return;
                setState(CURRENT_STATE_PLAYING);
                if (mCallBack != null) mCallBack.onPrepared(mUrl, mObjects);
            }
        });
    }

    /**
     * Only the state changes here, while the real player also pauses the media engine.
     */
    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) setState(CURRENT_STATE_PAUSE);
    }

    /** The media engine reached the end of the video. */
    public void onAutoCompletion() {
        // Nothing in this class calls this, so playback never ends unless the app calls it, while
        // in GSYVideoPlayer the media engine calls it.
        setState(CURRENT_STATE_AUTO_COMPLETE);
        if (current == this) current = null;
        if (mCallBack != null) mCallBack.onAutoComplete(mUrl, mObjects);
    }

    /**
     * Returns this same view and adds nothing to the window, while GSYVideoPlayer builds a new
     * full-screen player in the window's decor view and returns that.
     */
    public GSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        fullscreen = this;
        if (mCallBack != null) mCallBack.onEnterFullscreen(mUrl, mObjects);
        return this;
    }

    public static boolean backFromWindowFull(Context context) {
        GSYVideoPlayer player = fullscreen;
        if (player == null) return false;
        fullscreen = null;
        if (player.mCallBack != null) player.mCallBack.onQuitFullscreen(player.mUrl, player.mObjects);
        return true;
    }

    public static void releaseAllVideos() {
        if (current != null) current.setState(CURRENT_STATE_NORMAL);
        current = null;
    }

    protected void setState(int state) {
        mCurrentState = state;
        boolean showing = state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE;
        thumb.setVisibility(showing ? GONE : VISIBLE);
        startButton.setImageResource(state == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}
