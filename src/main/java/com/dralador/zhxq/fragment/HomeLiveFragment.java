/*
 * Shows a home-screen page of live programmes: a row of dates, up to seven visible programme rows
 * and a small embedded video surface. initData asks the service for the dates and picks today's or
 * else the last one. initLiveInfo then loads that day's programme list, and getLiveProgram fetches
 * the play address of the first programme of type 1, which playVideo plays in the surface.
 * Lifecycle callbacks and onHiddenChanged pause, reset or restart the player, with isHidden,
 * mCreateHolder and mVideoType carrying the state between them. Clicks on rows or on the surface
 * hand a play address to a separate play activity.
 */
package com.dralador.zhxq.fragment;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.dralador.common.dao.AsyncDataLoadListener;
import com.dralador.common.ui.focus.Focusable;
import com.dralador.common.ui.focus.SimpleFocusGroup;
import com.dralador.common.ui.focus.X;
import com.dralador.zhxq.App;
import com.dralador.zhxq.R;
import com.dralador.zhxq.data.IService;
import com.dralador.zhxq.data.ServiceGenerator;
import com.dralador.zhxq.data.model.HomePage;
import com.dralador.zhxq.data.model.LiveDate;
import com.dralador.zhxq.data.model.LiveDateData;
import com.dralador.zhxq.data.model.LiveInfo;
import com.dralador.zhxq.data.model.LiveList;
import com.dralador.zhxq.data.model.LiveListData;
import com.dralador.zhxq.data.model.LivePlay;
import com.dralador.zhxq.data.model.LivePlayData;
import com.dralador.zhxq.focusgroups.LiveInfoFocusGroup;
import com.dralador.zhxq.focusgroups.LiveTitleDateFocusGroup;
import com.dralador.zhxq.focusgroups.MainSurfaceFocusGroup;
import com.dralador.zhxq.ui.BaseActivity;
import com.dralador.zhxq.util.DateTimeUtil;
import com.dralador.zhxq.util.JumpActivityUtil;
import com.dralador.zhxq.util.LogUtil;
import com.dralador.zhxq.util.MediaPlayerFactory;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the surface callback and as the player's prepared and completion listener, so one
 * instance ties the view, the player and the network flow together.
 */
public class HomeLiveFragment extends AbsHomeFragment implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    /**
     * Seven row slots; the page-down arrow and initOffset both treat seven as the number of
     * programme rows visible at once.
     */
    @BindViews({R.id.live_info1, R.id.live_info2, R.id.live_info3,
            R.id.live_info4, R.id.live_info5, R.id.live_info6, R.id.live_info7})
    RelativeLayout[] mLiveInfoViews;

    @BindViews({R.id.tv_title1, R.id.tv_title2, R.id.tv_title3, R.id.tv_title4, R.id.tv_title5,
            R.id.tv_title6, R.id.tv_title7})
    TextView[] mTitleViews;

    @BindView(R.id.rl_surface)
    RelativeLayout mRlSurface;

    @BindView(R.id.surface)
    SurfaceView mSurfaceView;

    @BindView(R.id.pb_wait_play)
    ProgressBar mProgressBar;

    @BindView(R.id.page_down)
    View mPageDown;

    /**
     * Taken from MediaPlayerFactory in rePlayer and playVideo, so it is null until the first play
     * attempt; the lifecycle methods check for null before using it.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Set by surfaceCreated only while shown; setMediaListener attaches the display only when it
     * is set, and onPause while shown and each jump to the play activity clear it.
     */
    private SurfaceHolder mCreateHolder;
    private SurfaceHolder mHolder;

    private LiveTitleDateFocusGroup mTitleDateFocusable;
    private LiveInfoFocusGroup mLiveInfoFocusable;
    private MainSurfaceFocusGroup mMainSurfaceFocusable;
    private boolean isHidden = false;
    /**
     * Holds "video_type_normal" or "video_type_screen": rePlayer reloads mLiveUrl in the first
     * case and restarts the existing player in the second, and onCompletion replays only in the
     * second.
     */
    private String mVideoType = "video_type_normal";
    /**
     * Play address of the current live programme, filled by the callback in initOffset; playVideo
     * and onClickSurfaceView treat null or empty as having nothing to play.
     */
    private String mLiveUrl = "";
    private boolean isIn = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_live, container, false);
        ButterKnife.bind(this, view);
        // The focus groups wrap the views bound just above, so this call has to come after
        // ButterKnife.bind or they would get null arrays.
        initFocus();
        return view;
    }

    @Override
    public Focusable getFocusableObject() {
        // Two-by-two grid with the dates top right, the video surface bottom left and the
        // programme rows bottom right; the route table has the same shape and sets an entry only
        // for the empty top-left cell.
        return new SimpleFocusGroup(new Focusable[][]{
                {null, mTitleDateFocusable},
                {mMainSurfaceFocusable, mLiveInfoFocusable},
        }).route(new X[][]{
                {X.E, null},
                {null, null},
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("onHiddenChanged---onResume----------isHidden=" + isHidden);
        // Playback restarts only while the fragment is shown, so a hidden page stays silent when
        // the activity comes back.
        if (!isHidden) {
            rePlayer();
        }
    }

    private void rePlayer() {
        // Screen mode is set by onClickSurfaceView before it jumps to the play activity; here the
        // player from MediaPlayerFactory gets this fragment's listeners back and is started if it
        // is not already playing, with no reset and no new data source.
        if (this.mVideoType.equals("video_type_screen")) {
            //全屏
            mProgressBar.setVisibility(View.GONE);
            mMediaPlayer = MediaPlayerFactory.getInstance(App.getInstance());
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnInfoListener(onInfoToPlayStateListener);
            mMediaPlayer.setOnErrorListener(onErrorListener);
            if (!mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
            }
        } else if (this.mVideoType.equals("video_type_normal")) {
            //正常
            playVideo(mLiveUrl);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("onHiddenChanged---onPause----------isHidden=" + isHidden);
        // The holder is cleared only while the fragment is shown; a hidden fragment never stored
        // one, because surfaceCreated skips it. The player pauses, and rePlayer starts it again on
        // resume.
        if (!isHidden) {
            mCreateHolder = null;
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hide) {
        super.onHiddenChanged(hide);
        LogUtil.d("onHiddenChanged---------------live=" + hide);
        // Hiding resets the player, dropping its data source, so showing again only makes the
        // surface visible; the stream comes back on the next rePlayer or playVideo.
        this.isHidden = hide;
        if (hide) {
            if (mMediaPlayer != null) {
                mMediaPlayer.reset();
            }
            if (mSurfaceView != null) {
                mSurfaceView.setVisibility(View.GONE);
            }
        } else {
            if (mSurfaceView != null) {
                mSurfaceView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initFocus() {
        mTitleDateFocusable = new LiveTitleDateFocusGroup(this);
        mTitleDateFocusable.map(mTitleViews);
        mTitleDateFocusable.setGroup(new TextView[][]{
                mTitleViews,
        });

        mLiveInfoFocusable = new LiveInfoFocusGroup(new View[][]{
                mLiveInfoViews,
        }, this);
        mLiveInfoFocusable.map(mLiveInfoViews);

        mMainSurfaceFocusable = new MainSurfaceFocusGroup(this);
        mMainSurfaceFocusable.setGroup(new View[][]{
                {mRlSurface}
        });

        // Registering here lets surfaceCreated record the holder each time the surface comes up.
        mHolder = mSurfaceView.getHolder();
        mHolder.addCallback(this);
    }

    private void playVideo(String urlPath) {
        LogUtil.d("HomeMainFragment---playVideo-----------" + urlPath);
        // With no address, the spinner is hidden, a message shown and the player reset so an
        // earlier stream does not keep playing.
        if (null == urlPath || "".equals(urlPath)) {
            mProgressBar.setVisibility(View.GONE);
            Toast.makeText(App.getInstance().getApplicationContext(),
                    App.getInstance().getString(R.string.play_no_url), Toast.LENGTH_SHORT).show();
            if (mMediaPlayer != null) {
                mMediaPlayer.reset();
            }
            return;
        }
        try {
            mMediaPlayer = MediaPlayerFactory.getInstance(App.getInstance());
            // Reset first returns the player to its idle state, which setDataSource needs,
            // whatever it was doing before.
            mMediaPlayer.reset();
            setMediaListener(mMediaPlayer);
            mMediaPlayer.setDataSource(urlPath);
            // prepareAsync returns at once; onPrepared hides the spinner and starts playback, and
            // the catch routes any failure through onErrorListener so the user sees the same error
            // message.
            mMediaPlayer.prepareAsync();
            mProgressBar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            onErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void setMediaListener(MediaPlayer mediaPlayer) {
        if (mCreateHolder != null) {
            // Attaches the display to mMediaPlayer rather than the parameter; the only caller
            // passes that same field.
            mMediaPlayer.setDisplay(mCreateHolder);
        }
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(onErrorListener);
        mediaPlayer.setOnInfoListener(onInfoToPlayStateListener);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setScreenOnWhilePlaying(true);
        // Looping is set, so a finished stream starts over by itself.
        mediaPlayer.setLooping(true);
    }

    public MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            LogUtil.d("CTMediaPlayer----------------i=" + what + " i1=" + extra);
            // Errors with what equal to -38 or -10104 are only logged; every other code also shows
            // the play-error toast and hides the spinner.
            if (what != -38 && what != -10104) {
                Toast.makeText(App.getInstance().getApplicationContext(),
                        App.getInstance().getString(R.string.play_error), Toast.LENGTH_SHORT).show();
                mProgressBar.setVisibility(View.GONE);
            }
            // Returning true marks the error as handled, so MediaPlayer does not go on to call
            // onCompletion.
            return true;
        }
    };


    /**
     * 监听播放状态,缓冲时显示progressBar
     */
    final MediaPlayer.OnInfoListener onInfoToPlayStateListener = new MediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Stays true only for the three codes handled below; other codes return false to
            // report them as not handled.
            boolean isInfoCalled = true;
            switch (what) {

                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    mProgressBar.setVisibility(View.VISIBLE);
                    break;
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    mProgressBar.setVisibility(View.GONE);
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    // The spinner is hidden only if the player reports it is playing; otherwise it
                    // stays until rendering starts or onPrepared runs.
                    if (mMediaPlayer.isPlaying()) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    break;
                default:
                    isInfoCalled = false;
                    break;
            }

            return isInfoCalled;
        }
    };

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.d("onHiddenChanged---surfaceCreated-----------------live");
        // While shown, the holder is kept for later playVideo calls and an existing player is
        // pointed at the surface at once; mHolder is this same surface's holder, taken in
        // initFocus.
        if (!isHidden) {
            mCreateHolder = holder;
            if (null != mMediaPlayer) {
                mMediaPlayer.setDisplay(mHolder);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mProgressBar.setVisibility(View.GONE);
        // Starting here rather than in playVideo is needed because prepareAsync has not finished
        // when playVideo returns.
        mediaPlayer.start();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        LogUtil.d("HomeLiveFragment-----------onCompletion-----------------");
        // Only screen mode replays mLiveUrl through playVideo when playback completes.
        if (mVideoType != null && mVideoType.equals("video_type_screen")) {
            this.playVideo(this.mLiveUrl);
        }
    }

    //---------------------------------------------------网络请求-----------------------------------------

    @Override
    public void initData(HomePage data) {
        LogUtil.d("onHiddenChanged---initData--------------live");
        ((BaseActivity) getActivity()).startDataTransaction();
        // First of three chained requests: the dates, then initLiveInfo for one date's list, then
        // getLiveProgram for a play address; each brackets itself with startDataTransaction and
        // endDataTransaction on the activity.
        IService service = ServiceGenerator.createService(IService.class);
        Call<LiveDateData> call = service.live();
        call.enqueue(new Callback<LiveDateData>() {
            @Override
            public void onResponse(Call<LiveDateData> call, Response<LiveDateData> response) {
                // An answer that comes after the fragment has left its activity is dropped.
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).endDataTransaction();
                // An empty or missing date list leaves the page unchanged, and getCurrentLive
                // relies on this check for a non-empty list.
                if (response.body() != null && response.body().data != null && response.body().data.dateList != null &&
                        response.body().data.dateList.size() > 0) {
                    mLiveInfoFocusable.setDefault();
                    mTitleDateFocusable.setData(response.body().data);
                    List<LiveDate> dateList = response.body().data.dateList;
                    LiveDate liveDate = getCurrentLive(dateList);
                    initLiveInfo(liveDate);
                }
            }

            @Override
            public void onFailure(Call<LiveDateData> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).endDataTransaction();
            }
        });
    }

    private LiveDate getCurrentLive(List<LiveDate> dateList) {
        LiveDate currentLive = null;
        // Today is formatted as yyyy-MM-dd and compared by string equality with each item's time,
        // so the two formats must match exactly.
        String currentDate = DateTimeUtil.toTime(System.currentTimeMillis(), "yyyy-MM-dd");
        for (LiveDate item : dateList) {
            if (currentDate.equals(item.time)) {
                currentLive = item;
                break;
            }
        }
        if (currentLive == null) {
            // With no entry for today the last date is used; an empty list would throw here, which
            // the caller rules out.
            currentLive = dateList.get(dateList.size() - 1);
        }
        return currentLive;
    }

    public void initLiveInfo(LiveDate liveDate) {
        ((BaseActivity) getActivity()).startDataTransaction();
        IService service = ServiceGenerator.createService(IService.class);
        Call<LiveListData> call = service.live(liveDate.time);
        call.enqueue(new Callback<LiveListData>() {
            @Override
            public void onResponse(Call<LiveListData> call, Response<LiveListData> response) {
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).endDataTransaction();
                if (response.body() != null && response.body().data != null) {
                    LiveList liveList = response.body().data;
                    if (liveList.list != null && liveList.list.size() > 0) {
                        // The arrow appears only when there are more programmes than the seven
                        // slots, for example eight or more.
                        mPageDown.setVisibility(liveList.list.size() > 7 ? View.VISIBLE : View.INVISIBLE);
                        initOffset(liveList);
                        mLiveInfoFocusable.setData(liveList);
                    }
                }
            }

            @Override
            public void onFailure(Call<LiveListData> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).endDataTransaction();
            }
        });
    }

    private void initOffset(LiveList liveList) {
        // Offset starts at zero and keeps it when no programme has type 1, in which case nothing
        // is played.
        mLiveInfoFocusable.setOffset(0);
        for (int i = 0; i < liveList.list.size(); i++) {
            final LiveInfo item = liveList.list.get(i);
            // Only the first type-1 programme is used; the break at the end of the loop body stops
            // the scan after it.
            if (item.type != 1) {
                continue;
            }
            getLiveProgram(liveList.list.get(i), new AsyncDataLoadListener<String>() {
                @Override
                public void onDataLoaded(String data) {
                    // The address is stored and played only if the fragment is still shown when
                    // the answer arrives.
                    if (!isHidden) {
                        mLiveUrl = data;
                        playVideo(mLiveUrl);
                    }
                }
            });
            // Offset picks the first visible row. With ten programmes and the live one at index 1,
            // 10-1-1=8 is at least 7, so the offset is 1; at index 5, 10-1-5=4, so the offset is
            // 10-7=3 and the last seven rows fill the page.
            if (liveList.list.size() <= 7) {
                mLiveInfoFocusable.setOffset(0);
            } else {
                if (liveList.list.size() - 1 - i >= 7) {
                    mLiveInfoFocusable.setOffset(i);
                } else {
                    mLiveInfoFocusable.setOffset(liveList.list.size() - 7);
                }
            }
            break;
        }
    }

    public void getLiveProgram(LiveInfo liveInfo, final AsyncDataLoadListener<String> loadListener) {
        ((BaseActivity) getActivity()).startDataTransaction();
        IService service = ServiceGenerator.createService(IService.class);
        // The programme's channelId selects the play addresses; only the first one's playUri is
        // passed on.
        Call<LivePlayData> call = service.livePlay(liveInfo.channelId);
        call.enqueue(new Callback<LivePlayData>() {
            @Override
            public void onResponse(Call<LivePlayData> call, Response<LivePlayData> response) {
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).endDataTransaction();
                // An empty answer shows a message and never calls loadListener, so callers act
                // only when an address exists.
                if (response.body() != null && response.body().data != null
                        && response.body().data.size() > 0) {
                    List<LivePlay> livePlays = response.body().data;
                    loadListener.onDataLoaded(livePlays.get(0).playUri);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.no_program), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LivePlayData> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).endDataTransaction();
            }
        });
    }

    public void onClickLiveInfo(final LiveInfo entity) {
        // Type 1 opens the live address, type 2 opens an address rebuilt from it with the
        // programme's start time and length, type 3 only shows a message, and other types do
        // nothing.
        switch (entity.type) {
            case 1:
                getLiveProgram(entity, new AsyncDataLoadListener<String>() {
                    @Override
                    public void onDataLoaded(String data) {
                        mVideoType = "video_type_normal";
                        // Normal mode and a cleared holder make the next onResume reload mLiveUrl
                        // instead of restarting the player.
                        mCreateHolder = null;
                        JumpActivityUtil.toPlayActivity(getActivity(), "", data,
                                "", "video_type_normal", "program_type_live");
                    }
                });
                break;
            case 2:
                getLiveProgram(entity, new AsyncDataLoadListener<String>() {
                    @Override
                    public void onDataLoaded(String data) {
                        mVideoType = "video_type_normal";
                        mCreateHolder = null;
                        int queryIndex = data.indexOf("?");
                        // Drops the query, swaps every occurrence of live for review, then appends
                        // the programme's window: a/live/b?k=v becomes
                        // a/review/b?starttime=S&length=L.
                        data = (queryIndex >= 0 ? data.substring(0, queryIndex) : data).replace("live", "review");
                        String url = data + "?starttime=" + entity.urlStartTime + "&length=" + entity.length;
                        JumpActivityUtil.toPlayActivity(getActivity(), "", url,
                                "", "video_type_normal", "program_type_vod");
                    }
                });
                break;
            case 3:
                Toast.makeText(getActivity(), getString(R.string.preview_program), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    public void onClickSurfaceView() {
        // Screen mode makes the next onResume restart the player without reloading, and completion
        // in that mode replays mLiveUrl.
        if (this.mLiveUrl != null && !"".equals(this.mLiveUrl)) {
            mCreateHolder = null;
            mVideoType = "video_type_screen";
            JumpActivityUtil.toPlayActivity(getActivity(), "", mLiveUrl,
                    "", "video_type_screen", "program_type_live");
        } else {
            Toast.makeText(App.getInstance().getApplicationContext(),
                    App.getInstance().getString(R.string.play_no_live), Toast.LENGTH_SHORT).show();
        }
    }

}
