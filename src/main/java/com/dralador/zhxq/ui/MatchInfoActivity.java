/*
 * Shows a match project's programme list in pages of seven next to a small video window, and plays
 * the selected programme. Pages come from qryProjectMedia through getInfoList, are cached by
 * CachedDataSource and shown through MatchInfoItemFocus. Picking an item calls getInfoProgram,
 * which asks programPlay for a URL and hands it to playVideo. When a programme ends, playNext
 * finds the current content id among the cached items and plays the one after it, fetching the
 * next page when the cache runs out. Clicking the video window opens a full-screen player, and
 * onActivityResult and onResume decide whether playback continues here.
 */
package com.dralador.zhxq.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.dralador.common.dao.AsyncDataLoadListener;
import com.dralador.common.ui.focus.Dir;
import com.dralador.common.ui.focus.FocusGroup;
import com.dralador.common.ui.focus.Focusable;
import com.dralador.common.ui.focus.PagedFocusGroup;
import com.dralador.common.ui.focus.SimpleFocusGroup;
import com.dralador.common.ui.focus.X;
import com.dralador.zhxq.App;
import com.dralador.zhxq.Consts;
import com.dralador.zhxq.R;
import com.dralador.zhxq.data.IService;
import com.dralador.zhxq.data.ServiceGenerator;
import com.dralador.zhxq.data.model.MatchInfo;
import com.dralador.zhxq.data.model.MatchInfoList;
import com.dralador.zhxq.data.model.MatchInfoListData;
import com.dralador.zhxq.data.model.ProgramData;
import com.dralador.zhxq.focusgroups.MatchInfoItemFocus;
import com.dralador.zhxq.focusgroups.MatchSurfaceFocusGroup;
import com.dralador.zhxq.util.ImageUtil;
import com.dralador.zhxq.util.JumpActivityUtil;
import com.dralador.zhxq.util.LogUtil;
import com.dralador.zhxq.util.MediaPlayerFactory;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 比赛节目单
 */
public class MatchInfoActivity extends BaseActivity implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    private MatchInfoItemFocus mInfoItemFocusable;
    /**
     * Holds the loaded pages keyed by page number; getInfoItems reads them and playNext adds pages
     * to them.
     */
    private CachedDataSource mCachedDataScource;
    private MatchSurfaceFocusGroup mMainSurfaceFocusable;

    private int mMatchProjectId;  // 比赛项目ID
    private String mBackgroundPath;  // 背景图片路径

    // 各种节目单view
    @BindViews({R.id.info_item1, R.id.info_item2, R.id.info_item3, R.id.info_item4, R.id.info_item5, R.id.info_item6, R.id.info_item7})
    RelativeLayout[] mInfoViews;

    @BindView(R.id.rl_surface)
    RelativeLayout mRlSurface;

    @BindView(R.id.surface)
    SurfaceView mSurfaceView;
    private SurfaceHolder mHolder;
    /**
     * Comes from MediaPlayerFactory in playVideo, onResume or surfaceCreated and stays null until
     * one of them runs, which is why onPause, onDestroy and playNext check it before use.
     */
    private MediaPlayer mMediaPlayer;

    @BindView(R.id.pb_wait_play)
    ProgressBar mProgressBar;

    @BindView(R.id.page_down)
    View mPageDownView;

    private String mVideoType = "video_type_normal";  // 点播播放器类型，分小屏和全屏的
    private String mCurrentPlayUrl = "";  // 点击播放的URL
    public int mCurrentPlayContentId = -1;  // 当前播放的节目ID

    @BindView(R.id.iv_home_bg)
    ImageView mHomeBgImageView;

    /**
     * Lets onResume skip the first resume after onCreate, because on that resume loading the first
     * page starts playback instead.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_info);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent, and that value is then sent as the project id in
        // every list request.
        mMatchProjectId = intent.getIntExtra("matchProjectId", 0);
        mBackgroundPath = intent.getStringExtra("backgroundPath");
        loadBackgound();
        initFocus();
        initData();
    }

    /**
     * The bundled asset image is loaded first, and backgroundPath is requested only after the
     * asset has arrived, so the asset can never overwrite the custom image. A null or empty path
     * keeps the asset image.
     */
    private void loadBackgound() {
        ImageUtil.loadBitmap("file:///android_asset/home_bg.jpg", new AsyncDataLoadListener<Bitmap>() {
            @Override
            public void onDataLoaded(final Bitmap data) {
                mHomeBgImageView.setImageBitmap(data);
                if (mBackgroundPath != null && !"".equals(mBackgroundPath)) {
                    ImageUtil.loadBitmap(mBackgroundPath, new AsyncDataLoadListener<Bitmap>() {
                        @Override
                        public void onDataLoaded(Bitmap bitmap) {
                            mHomeBgImageView.setImageBitmap(bitmap);
                        }
                    });

                }
            }
        });
    }

    /**
     * 初始化焦点
     */
    private void initFocus() {
        mMainSurfaceFocusable = new MatchSurfaceFocusGroup(this);
        mMainSurfaceFocusable.setGroup(
                new View[][]{
                        {mRlSurface},
                });

        mInfoItemFocusable = new MatchInfoItemFocus(new View[][]{mInfoViews},this);
        mInfoItemFocusable.map(mInfoViews);

        // Root grid of two rows: the info list sits top-right and the video window bottom-left,
        // and the null cells stay empty. The table passed to route has the same shape.
        FocusGroup rootFocusGroup = new SimpleFocusGroup(
                new Focusable[][]{
                        {null, mInfoItemFocusable},
                        {mMainSurfaceFocusable, null}
                });
        rootFocusGroup.route(
                new X[][]{
                        {X.S, null},
                        {null, X.N}
                });
        setRootFocusGroup(rootFocusGroup);

        // Registering the callback makes surfaceCreated attach the player's display once the
        // surface exists.
        mHolder = mSurfaceView.getHolder();
        mHolder.addCallback(this);
    }

    /**
     * 初始化数据，分页设置
     */
    private void initData() {
        mCachedDataScource = new CachedDataSource(mMatchProjectId);
        // Any cached pages are dropped before page 1 is set as the starting page.
        mCachedDataScource.clear();
        mInfoItemFocusable.setPageDataSource(mCachedDataScource, 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On later resumes, the full-screen mode re-fetches the factory player, puts this
        // activity's listeners back on it and starts it if it is idle. Normal mode prepares
        // mCurrentPlayUrl again from the start through playVideo, which only shows a toast if no
        // URL has been played yet.
        if (!isFirst) {
            if (mVideoType.equals("video_type_screen")) {
                mProgressBar.setVisibility(View.GONE);
                mMediaPlayer = MediaPlayerFactory.getInstance(App.getInstance());
                mMediaPlayer.setOnPreparedListener(this);
                mMediaPlayer.setOnCompletionListener(this);
                mMediaPlayer.setOnInfoListener(onInfoToPlayStateListener);
                if (!mMediaPlayer.isPlaying()) {
                    mMediaPlayer.start();
                }
            } else if (mVideoType.equals("video_type_normal")) {
                playVideo(mCurrentPlayUrl);
            }

        } else {
            isFirst = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume starts the player again.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    /**
     * 播放节目
     *
     * @param urlPath 播放地址
     */
    private void playVideo(final String urlPath) {
        LogUtil.d("HomeMainFragment---playVideo-----------" + urlPath);
        // A null or empty URL takes the else branch: the spinner is hidden, a toast is shown and
        // the player is reset.
        if (urlPath != null && !"".equals(urlPath)) {
            mCurrentPlayUrl = urlPath;
            try {
                mMediaPlayer = MediaPlayerFactory.getInstance(App.getInstance());
                // reset returns the player to its idle state, which setDataSource needs whatever
                // the player was doing before.
                mMediaPlayer.reset();
                mMediaPlayer.setOnPreparedListener(this);
                mMediaPlayer.setOnCompletionListener(this);
                mMediaPlayer.setOnErrorListener(onErrorListener);
                mMediaPlayer.setOnInfoListener(onInfoToPlayStateListener);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setScreenOnWhilePlaying(true);
                mMediaPlayer.setDataSource(urlPath);
                mMediaPlayer.setLooping(false);
                // prepareAsync returns at once. The spinner shown next covers the wait until
                // onPrepared hides it and starts playback.
                mMediaPlayer.prepareAsync();
                mProgressBar.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                // A failure anywhere in the setup is reported through the same listener as
                // playback errors, with MEDIA_ERROR_UNKNOWN.
                onErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        } else {
            mProgressBar.setVisibility(View.GONE);
            Toast.makeText(App.getInstance().getApplicationContext(), App.getInstance().getString(R.string.play_no_url), Toast.LENGTH_SHORT).show();
            if (mMediaPlayer != null) {
                mMediaPlayer.reset();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.d("HomeMainFragment---surfaceCreated-----------------holder");
        // The surface may appear before or after playVideo has fetched the player, so the display
        // goes either to the existing player or to a new one from the factory.
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        } else {
            mMediaPlayer = MediaPlayerFactory.getInstance(App.getInstance());
            mMediaPlayer.setDisplay(holder);

        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mProgressBar.setVisibility(View.GONE);
        mp.start();
    }

    /**
     * Result code of the last full-screen session. It is -1 until onActivityResult runs, and
     * onClickSurfaceView sets it back to -1.
     */
    private int mResultCode = -1;  //播放返回的值，用之判断
    @Override
    public void onCompletion(MediaPlayer ctMediaPlayer) {
        LogUtil.d("HomeMainFragment-----------onCompletion-----------------");
        // Completion advances to the next item only while mResultCode is zero or negative. After a
        // positive result nothing advances from here; onActivityResult handles Consts.SUCCESS_END
        // itself.
        if (mResultCode <= 0) {
            playNext();
        }

    }

    //播放下一个节目
    private void playNext() {
        // Flattens all cached pages and looks up the playing content id. If the id is not found,
        // the player is reset and nothing more plays.
        final List<MatchInfo> infoItems = getInfoItems();
        int index = -1;
                for (int i = 0; i < infoItems.size(); i++) {
                    if (mCurrentPlayContentId == infoItems.get(i).contentId) {
                        index = i;
                        break;
                    }
                }
                if (index == -1) {
                    if (mMediaPlayer != null) {
                        mMediaPlayer.reset();
                    }
                } else {
                    index += 1;
                    // Past the last cached item, the index steps back to the last item and the
                    // page after it is requested. With one cached page of seven, index 6 gives 6 /
                    // 7 + 2 = page 2; with two pages, index 13 gives page 3.
                    if (index >= infoItems.size()) {
                        index -= 1;
                        final int nextPage = index / 7 + 1 + 1;
                        getInfoList(mMatchProjectId, nextPage, 7, new AsyncDataLoadListener<MatchInfoList>() {
                            @Override
                            public void onDataLoaded(MatchInfoList data) {
                                // null means the next page was empty or missing, so playback wraps
                                // to the first cached item. A loaded page is cached and playNext
                                // runs again, now finding the next item in range. A failed request
                                // never calls back, so playback stops there.
                                if (data == null) {
                                    getInfoProgram(infoItems.get(0));
                                    mInfoItemFocusable.setViewBg(infoItems.get(0));
                                } else {
                                    mCachedDataScource.putCacheData(nextPage, data);
                                    playNext();

                                }
                            }
                        });
                    } else {
                        getInfoProgram(infoItems.get(index));
                        mInfoItemFocusable.setViewBg(infoItems.get(index));
                    }
                }

    }
    // 获取节目单的信息
    public List<MatchInfo> getInfoItems() {
        Hashtable<Integer, MatchInfoList> cacheData = mCachedDataScource.getCacheData();
        List<MatchInfo> infoItems = new ArrayList<>();
        // Pages are read as keys 1 to size, so the cached pages must be numbered from 1 without
        // gaps. The result lists the items in page order.
        for (int i = 1; i <= cacheData.size(); i++) {
            MatchInfoList infoList = cacheData.get(i);
            infoItems.addAll(infoList.result);
        }
        return infoItems;
    }

    // 获取节目单列表(焦点那边)
    public void getInfoList(int id, int currentPage, int pageSize, final AsyncDataLoadListener<MatchInfoList> listener) {
        // Each start is matched by endDataTransaction in both onResponse and onFailure.
        startDataTransaction();
        IService service = ServiceGenerator.createService(IService.class);
        Call<MatchInfoListData> matchInfoListDataCall = service.qryProjectMedia(String.valueOf(id), String.valueOf(currentPage), String.valueOf(pageSize));
        matchInfoListDataCall.enqueue(new Callback<MatchInfoListData>() {
            @Override
            public void onResponse(Call<MatchInfoListData> call, Response<MatchInfoListData> response) {
                endDataTransaction();
                // A null body, data or result, or an empty result, all reach the listener as null.
                // onFailure does not call the listener at all.
                if (response.body() != null && response.body().data != null && response.body().data.result != null && response.body().data.result.size() > 0) {
                    listener.onDataLoaded(response.body().data);
                } else {
                    listener.onDataLoaded(null);
                }

            }

            @Override
            public void onFailure(Call<MatchInfoListData> call, Throwable t) {
                endDataTransaction();
            }
        });

    }

    /**
     * 获取播放单的URL
     *
     * @param entity 比赛节目单
     */
    public void getInfoProgram(final MatchInfo entity) {
        // The id is recorded before the request, so playNext can still find the position if the
        // URL request fails.
        mCurrentPlayContentId = entity.contentId;
        startDataTransaction();
        IService service = ServiceGenerator.createService(IService.class);
        Call<ProgramData> programPlay = service.programPlay(String.valueOf(entity.contentId));
        programPlay.enqueue(new Callback<ProgramData>() {
            @Override
            public void onResponse(Call<ProgramData> call, Response<ProgramData> response) {
                endDataTransaction();
                // Nothing plays once the screen is being left.
                if (!isFinishing()) {
                    // Only the first entry's cdnUrl is played. An empty list shows a toast and
                    // resets the factory player.
                    if (response.body() != null && response.body().data != null && response.body().data.size() > 0) {
                        playVideo(response.body().data.get(0).cdnUrl);
                    } else {
                        Toast.makeText(MatchInfoActivity.this, getString(R.string.no_program), Toast.LENGTH_SHORT).show();
                        MediaPlayerFactory.getInstance(App.getInstance()).reset();
                    }
                }

            }

            @Override
            public void onFailure(Call<ProgramData> call, Throwable t) {
                endDataTransaction();
            }
        });

    }

    // 分页
    class CachedDataSource extends PagedFocusGroup.CachedPageDataSource<MatchInfoList> {
        /**
         * The most recent page passed to getPageCountFromBean.
         */
        public MatchInfoList mInfoList;
        private int mPageCount = 0;
        /**
         * Separate from the activity's isFirst. It marks the first non-empty page, which starts
         * playing that page's first item and moves focus with Dir.S.
         */
        private boolean isFirst = true;
        private int mId;

        public CachedDataSource(int id) {
            this.mId = id;
        }

        @Override
        public void getPageImpl(int page, final AsyncDataLoadListener<MatchInfoList> l) {
            // Pages are always requested seven at a time, one for each info view.
            getInfoList(mId, page, 7, new AsyncDataLoadListener<MatchInfoList>() {
                @Override
                public void onDataLoaded(MatchInfoList data) {
                    if (data != null && data.result != null && data.result.size() > 0) {
                        mPageCount = data.pageCount;
                        if (isFirst) {
                            getInfoProgram(data.result.get(0));
                            getRootFocusGroup().onFocusChange(Dir.S);
                        }
                        isFirst = false;
                        l.onDataLoaded(data);
                    } else {
                        // For an empty page the listener l is never called, so the focus group
                        // gets no data for that page.
                        Toast.makeText(MatchInfoActivity.this, "没有节目单!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public int getPageCountFromBean(MatchInfoList infoList) {
            mInfoList = infoList;
            // Stores the page and refreshes the page-down view from its pageCount. The value
            // returned is mPageCount, which getPageImpl set from the last non-empty page.
            updatePageView(null, mPageDownView, mPage, infoList.pageCount);
            return mPageCount;
        }
    }

    //点击视频窗口，全屏播放
    public void onClickSurfaceView() {
        // Full-screen mode makes onResume restart the factory player instead of preparing the URL
        // again.
        mVideoType = "video_type_screen";
        // Clears the earlier result so a finished full-screen session does not block automatic
        // playNext here. 200 is the request code.
        mResultCode = -1;
        JumpActivityUtil.toPlayActivity(this, "", mCurrentPlayUrl, "", mVideoType, "program_type_vod", 200);
    }

    //点击节目信息
    public void onClickInfo(MatchInfo entity) {
        // Highlights the item first, then requests its play URL; playback starts only when that
        // request answers.
        mInfoItemFocusable.setViewBg(entity);
        getInfoProgram(entity);
    }

    public MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer ctMediaPlayer, int what, int extra) {
            LogUtil.d("CTMediaPlayer----------------i=" + what + " i1=" + extra);
            // Returning true marks every error as handled, so MediaPlayer does not go on to call
            // onCompletion. Every code except -38 hides the spinner and shows a toast.
            if (what != -38) {
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(App.getInstance().getApplicationContext(), App.getInstance().getString(R.string.play_error), Toast.LENGTH_SHORT).show();
            }
            return true;
        }
    };
    // 播放时状态
    final MediaPlayer.OnInfoListener onInfoToPlayStateListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Returns true for the three codes handled here and false for all others.
            switch (what) {
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: // 开始渲染画面,隐藏加载进度
                    mProgressBar.setVisibility(View.GONE);
                    return true;
                case MediaPlayer.MEDIA_INFO_BUFFERING_START: // 开始缓冲,显示加载进度
                    mProgressBar.setVisibility(View.VISIBLE);
                    return true;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END: // 缓冲结束,正在播放时隐藏加载进度
                    // Buffering end hides the spinner only while playback is running; otherwise
                    // rendering start or onPrepared hides it later.
                    if (mMediaPlayer.isPlaying()) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    return true;
                default:
                    return false;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The factory player is reset to idle when the activity is destroyed; it is not released
        // here.
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("onHiddenChanged------onActivityResult--------requestCode=" + requestCode + " resultCode=" + resultCode);
        // Stored for onCompletion. SUCCESS_END advances to the next item at once, and any other
        // positive code stops the automatic advance.
        mResultCode = resultCode;
        if (resultCode == Consts.SUCCESS_END) {
            playNext();
        }

    }
}
