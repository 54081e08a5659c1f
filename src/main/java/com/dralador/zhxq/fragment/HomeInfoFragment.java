/*
 * Plays a video beside a pager of seven news items and moves through the items on its own. Item
 * pages come from the information service and are cached in CachedDataSource by page number. The
 * first page loaded after initData starts its first item: getInfoProgram looks up that item's
 * program, and playVideo prepares the stream on the factory's player. When a video completes, or
 * the full-screen activity returns with Consts.SUCCESS_END, playNext picks the following item from
 * the cached pages, fetching the next page when they run out and wrapping to the first item when
 * none comes back. Lifecycle and hide callbacks pause, reset or restart the player, and a surface
 * holder is kept only while the fragment is visible.
 */
package com.dralador.zhxq.fragment;

import android.content.Intent;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.dralador.common.dao.AsyncDataLoadListener;
import com.dralador.common.ui.focus.Focusable;
import com.dralador.common.ui.focus.PagedFocusGroup;
import com.dralador.common.ui.focus.SimpleFocusGroup;
import com.dralador.common.ui.focus.X;
import com.dralador.zhxq.App;
import com.dralador.zhxq.Consts;
import com.dralador.zhxq.R;
import com.dralador.zhxq.data.IService;
import com.dralador.zhxq.data.ServiceGenerator;
import com.dralador.zhxq.data.model.HomePage;
import com.dralador.zhxq.data.model.InfoData;
import com.dralador.zhxq.data.model.InfoItem;
import com.dralador.zhxq.data.model.InfoList;
import com.dralador.zhxq.data.model.ProgramData;
import com.dralador.zhxq.focusgroups.InfoItemFocusGroup;
import com.dralador.zhxq.focusgroups.MainSurfaceFocusGroup;
import com.dralador.zhxq.ui.BaseActivity;
import com.dralador.zhxq.util.JumpActivityUtil;
import com.dralador.zhxq.util.LogUtil;
import com.dralador.zhxq.util.MediaPlayerFactory;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeInfoFragment extends AbsHomeFragment implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {


    @BindView(R.id.rl_surface)
    RelativeLayout mRlSurface;

    /**
     * The seven item views, in this order, form the focus row and the slots for one page; the page
     * size 7 used below matches this count.
     */
    @BindViews({R.id.info_item1, R.id.info_item2, R.id.info_item3, R.id.info_item4, R.id.info_item5, R.id.info_item6, R.id.info_item7})
    RelativeLayout[] mInfoViews;

    @BindView(R.id.surface)
    SurfaceView mSurfaceView;
    @BindView(R.id.pb_wait_play)
    ProgressBar mProgressBar;
    @BindView(R.id.page_down)
    View mPageDownView;

    //播放器
    private MediaPlayer mMediaPlayer;
    private MainSurfaceFocusGroup mMainSurfaceFocusable;
    private InfoItemFocusGroup mInfoItemFocusable;
    private HomePage mHomePage;
    private SurfaceHolder mHolder;
    /**
     * Holder handed over by surfaceCreated while the fragment is visible; it is set to null on
     * pause, on opening full screen and on an item click, so setMediaListener attaches a display
     * only after surfaceCreated has run again.
     */
    private SurfaceHolder mCreateHolder;

    /**
     * 已经跳转到其他页面
     */
    private boolean isHidden = false;
    /**
     * 跳转到全屏的参数
     */
    private String mVideoType = "video_type_normal";
    /**
     * 当前播放地址
     */
    private String mCurrentPlayUrl = "";
    /**
     * 当前播放的id
     */
    public int mCurrentPlayElementId = -1;
    /**
     * 跳转到全屏接受的参数
     */
    private int mResultCode = -1;

    /**
     * Created anew by each initData call; holds pages keyed by page number from 1, which
     * getInfoItems flattens and playNext reads and extends.
     */
    private CachedDataSource mCachedDataScource;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_info, container, false);
        ButterKnife.bind(this, view);
        initFocus();
        return view;
    }

    /**
     * Places the item group in the top-right cell and the surface group in the bottom-left cell of
     * a 2x2 grid; the route table has the same shape and sets a value only for those two occupied
     * cells.
     */
    @Override
    public Focusable getFocusableObject() {
        //默认获取焦点位置为主窗口
        return new SimpleFocusGroup(new Focusable[][]{{null, mInfoItemFocusable,}, {mMainSurfaceFocusable, null}})
                .route(new X[][]{{X.S, null}, {null, X.N}});
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("onHiddenChanged---onResume----------isHidden=" + isHidden);
        // While another page covers this fragment, onHiddenChanged controls playback, so resuming
        // does nothing.
        if (!isHidden) {
            //再次获取surface,重新播放
            rePlayer();

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("onHiddenChanged---onPause----------isHidden=" + isHidden);
        if (!isHidden) {
            // Dropped so setMediaListener never attaches a surface from before the pause;
            // surfaceCreated sets it again. The player pauses, and rePlayer starts it again on
            // resume.
            mCreateHolder = null;
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        }
    }

    /**
     * 重新播放
     */
    private void rePlayer() {
        // After the full-screen player was opened, the factory's player is resumed as it is,
        // without a new data source; otherwise the last URL is prepared again from the start, and
        // if no URL has been set yet playVideo shows the no-URL toast.
        if (mVideoType.equals("video_type_screen")) {
            mProgressBar.setVisibility(View.GONE);
            mMediaPlayer = MediaPlayerFactory.getInstance(App.getInstance());
            setMediaListener(mMediaPlayer);
            if (!mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
            }
        } else if (mVideoType.equals("video_type_normal")) {
            playVideo(mCurrentPlayUrl);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.d("onHiddenChanged---------------info=" + hidden);
        isHidden = hidden;
        //隐藏
        if (hidden) {
            // Reset drops the current source so nothing keeps playing behind the other page;
            // hiding the SurfaceView also releases its surface, and showing it again makes a new
            // one that is reported through surfaceCreated.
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

    /**
     * Must run after ButterKnife.bind because it reads the bound views; registering the holder
     * callback here is what makes surfaceCreated fire.
     */
    private void initFocus() {
        mMainSurfaceFocusable = new MainSurfaceFocusGroup(this);
        mMainSurfaceFocusable.setGroup(new View[][]{{mRlSurface}});

        mInfoItemFocusable = new InfoItemFocusGroup(new View[][]{mInfoViews}, this);
        mInfoItemFocusable.map(mInfoViews);

        mHolder = mSurfaceView.getHolder();
        mHolder.addCallback(this);
    }

    /**
     * 播放视频
     */
    private void playVideo(String urlPath) {
        LogUtil.d("HomeMainFragment---playVideo-----------" + urlPath);
        // A null or empty URL stops playback instead of preparing, and the spinner is hidden so it
        // is not left showing.
        if (urlPath == null || "".equals(urlPath)) {
            mProgressBar.setVisibility(View.GONE);
            Toast.makeText(App.getInstance().getApplicationContext(), App.getInstance().getString(R.string.play_no_url), Toast.LENGTH_SHORT).show();
            if (mMediaPlayer != null) {
                mMediaPlayer.reset();
            }
            return;
        }
        mCurrentPlayUrl = urlPath;
        try {
            mMediaPlayer = MediaPlayerFactory.getInstance(App.getInstance());
            // Reset first so the player can take a new data source whatever state the previous
            // video left it in.
            mMediaPlayer.reset();
            setMediaListener(mMediaPlayer);
            mMediaPlayer.setDataSource(urlPath);
            // prepareAsync returns at once; onPrepared hides the spinner and starts playback.
            mMediaPlayer.prepareAsync();
            mProgressBar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure during setup goes through the same handler as player errors, so the user
            // gets the play-error toast.
            onErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }

    }

    private void setMediaListener(MediaPlayer mp) {
        if (mCreateHolder != null) {
            mMediaPlayer.setDisplay(mCreateHolder);
        }

        mp.setOnPreparedListener(this);
        mp.setOnCompletionListener(this);
        mp.setOnErrorListener(onErrorListener);
        mp.setOnInfoListener(onInfoToPlayStateListener);
        // Looping stays off so each video ends and reaches onCompletion, which is what drives
        // playNext.
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setScreenOnWhilePlaying(true);
        mp.setLooping(false);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.d("onHiddenChanged---surfaceCreated-----------------info");
        // The holder is kept only while visible; the display set on the player is mHolder from
        // initFocus, the holder of this same SurfaceView.
        if (!isHidden) {
            mCreateHolder = holder;
            if (mMediaPlayer != null) {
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

    public MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer ctMediaPlayer, int what, int extra) {
            LogUtil.d("CTMediaPlayer----------------i=" + what + " i1=" + extra);
            // Errors whose what code is -38 are only logged, with no toast and no spinner change.
            // Returning true marks every error as handled, so MediaPlayer does not also call
            // onCompletion and playNext does not run after a failure.
            if (what != -38) {
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(App.getInstance().getApplicationContext(), App.getInstance().getString(R.string.play_error), Toast.LENGTH_SHORT).show();
            }
            return true;
        }
    };

    @Override
    public void onPrepared(MediaPlayer ctMediaPlayer) {
        mProgressBar.setVisibility(View.GONE);
        ctMediaPlayer.start();
    }

    @Override
    public void onCompletion(MediaPlayer ctMediaPlayer) {
        LogUtil.d("onHiddenChanged-----------onCompletion-----------------");
        // mResultCode stays -1 until the full-screen activity returns; after a return with a
        // positive code, completions no longer advance, until onClickSurfaceView sets it back to
        // -1.
        if (mResultCode <= 0) {
            playNext();
        }
    }

    /**
     * 播放下一个
     */
    private void playNext() {
        // The position is found by element id in the flattened cached pages, so the order is page
        // 1's items, then page 2's, and so on.
        final List<InfoItem> infoItems = getInfoItems();
        //判断 mCurrentPlayElementId 所在的数据
        int index = -1;
        for (int i = 0; i < infoItems.size(); i++) {
            if (mCurrentPlayElementId == infoItems.get(i).elementId) {
                index = i;
                break;
            }
        }

        // The current item is in no cached page, for example after initData replaced the cache, so
        // playback stops.
        if (index == -1) {
            if (mMediaPlayer != null) {
                mMediaPlayer.reset();
            }
        } else {
            ++index;
            if (index >= infoItems.size()) {
                // Page to fetch: with 7 cached items and the last one playing, index becomes 7,
                // and (7 + 6) / 7 + 1 = 2; after 14 items, index 14 gives (14 + 6) / 7 + 1 = 3.
                final int currentPage = (index + 7 - 1) / 7 + 1;
                //当前页数据已经播放完毕，加载下一页数据
                getInfoList(mHomePage.id, currentPage, 7, new AsyncDataLoadListener<InfoList>() {
                    @Override
                    public void onDataLoaded(InfoList data) {
                        // No further page: wrap to the first item and highlight it. If the request
                        // fails or the fragment is hidden, this listener is never called and
                        // auto-advance stops.
                        if (data == null) {
                            getInfoProgram(infoItems.get(0));
                            mInfoItemFocusable.setViewBg(infoItems.get(0));
                        } else {
                            // Cache the new page and run again; the longer list now holds the item
                            // after the old last one, e.g. index 7 becomes the first item of page
                            // 2.
                            mCachedDataScource.putCacheData(currentPage, data);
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

    /**
     * 初始化资讯数据
     *
     * @param homePage
     */
    @Override
    public void initData(HomePage homePage) {
        LogUtil.d("onHiddenChanged---initData--------------info");
        mHomePage = homePage;
        // Each call replaces the cache for the given home page, and page 1 is handed to the item
        // group as its starting page; the first page loaded through getPageImpl starts playback.
        mCachedDataScource = new CachedDataSource(homePage);
        mCachedDataScource.clear();
        mInfoItemFocusable.setPageDataSource(mCachedDataScource, 1);
    }

    /**
     * 获取单个资讯的节目单
     *
     * @param entity
     */
    public void getInfoProgram(InfoItem entity) {
        // The id is recorded before the request, so playNext can find the position even while the
        // lookup is pending or after it fails.
        mCurrentPlayElementId = entity.elementId;
        ((BaseActivity) getActivity()).startDataTransaction();
        // startDataTransaction is paired with endDataTransaction in both callbacks, except when
        // the activity is already gone.
        IService iService = ServiceGenerator.createService(IService.class);
        Call<ProgramData> programPlay = iService.programPlay(String.valueOf(entity.elementId));
        programPlay.enqueue(new Callback<ProgramData>() {
            @Override
            public void onResponse(Call<ProgramData> call, Response<ProgramData> response) {
                // An answer that comes after the fragment has left its activity is dropped.
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).endDataTransaction();
                // The transaction is ended before the hidden check so it is not left open; then
                // only the first program's cdnUrl is played, and an empty answer shows the
                // no-program toast.
                if (isHidden) {
                    return;
                }
                if (response.body() != null && response.body().data != null && response.body().data.size() > 0) {
                    playVideo(response.body().data.get(0).cdnUrl);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.no_program), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ProgramData> call, Throwable t) {
                // A failed lookup ends the transaction with no toast, and nothing new is played.
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).endDataTransaction();
            }
        });
    }


    /**
     * 获取资讯列表
     *
     * @param id
     */
    public void getInfoList(int id, final int currentPage, int pageSize, final AsyncDataLoadListener<InfoList> listener) {
        ((BaseActivity) getActivity()).startDataTransaction();
        IService iService = ServiceGenerator.createService(IService.class);
        // Page number and page size are sent to the service as strings.
        Call<InfoData> infoCall = iService.information(String.valueOf(id), String.valueOf(currentPage), String.valueOf(pageSize));
        infoCall.enqueue(new Callback<InfoData>() {
            @Override
            public void onResponse(Call<InfoData> call, Response<InfoData> response) {
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).endDataTransaction();
                if (isHidden) {
                    return;
                }
                // The listener gets the page only when the body has a non-empty result list, and
                // null otherwise; when hidden or on failure it is not called at all.
                if (response.body() != null && response.body().data != null && response.body().data.result != null && response.body().data.result.size() > 0) {
                    listener.onDataLoaded(response.body().data);
                } else {
                    listener.onDataLoaded(null);
                }
            }

            @Override
            public void onFailure(Call<InfoData> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).endDataTransaction();
            }
        });

    }

    final MediaPlayer.OnInfoListener onInfoToPlayStateListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Returns true for the three handled codes and false for any other code.
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    //开始缓冲
                    mProgressBar.setVisibility(View.VISIBLE);
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    //缓冲结束
                    if (mMediaPlayer.isPlaying()) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    break;
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    //真正开始播放
                    mProgressBar.setVisibility(View.GONE);
                    break;
                default:
                    return false;
            }
            return true;
        }
    };

    /**
     * Page source for the item pager: each page is fetched through getInfoList with seven items
     * per page, and its cache is also written by playNext and read by getInfoItems.
     */
    class CachedDataSource extends PagedFocusGroup.CachedPageDataSource<InfoList> {

        /**
         * Total pages taken from the last non-null page; getPageCountFromBean returns this value
         * rather than the bean's own count.
         */
        private int mPageCount = 0;
        public InfoList mInfoList;
        /**
         * True until the first answer arrives, whether that answer is null or not.
         */
        private boolean isFirst = true;
        private HomePage mHomePage;

        public CachedDataSource(HomePage homePage) {
            this.mHomePage = homePage;
        }

        @Override
        public void getPageImpl(final int page, final AsyncDataLoadListener<InfoList> listener) {
            getInfoList(mHomePage.id, page, 7, new AsyncDataLoadListener<InfoList>() {
                @Override
                public void onDataLoaded(InfoList data) {
                    // A null (missing or empty) page reads no count and plays nothing, but is
                    // still handed on. Only the first page loaded after creation auto-plays its
                    // first item; later pages just fill the pager.
                    if (data != null) {
                        mPageCount = data.pageCount;
                        if (isFirst) {
                            getInfoProgram(data.result.get(0));
                        }
                    }
                    isFirst = false;
                    listener.onDataLoaded(data);
                }
            });

        }

        @Override
        public int getPageCountFromBean(InfoList infoList) {
            mInfoList = infoList;
            // Updates the page-down indicator from the bean's pageCount and the pager's current
            // page mPage.
            updatePageView(null, mPageDownView, mPage, infoList.pageCount);
            return mPageCount;
        }
    }

    /**
     * 点击了surfaceView
     */
    public void onClickSurfaceView() {
        // The screen type makes the next onResume resume the player instead of reloading; the
        // holder is dropped because this surface is left, and mResultCode is cleared so
        // completions advance until the activity returns.
        mVideoType = "video_type_screen";
        mCreateHolder = null;
        mResultCode = -1;
        JumpActivityUtil.toPlayActivity(getActivity(), "", mCurrentPlayUrl, "", mVideoType, "program_type_vod", 200);
    }

    /**
     * 点击了某个资讯
     *
     * @param entity
     */
    public void onClickInfo(InfoItem entity) {
        // The clicked item is highlighted before its program loads.
        mCreateHolder = null;
        mInfoItemFocusable.setViewBg(entity);
        getInfoProgram(entity);
    }

    /**
     * 获取所有的资讯
     *
     * @return
     */
    public List<InfoItem> getInfoItems() {
        // Joins pages 1 to N in order, where N is the number of cached pages, so pages must be
        // cached from 1 without gaps.
        Hashtable<Integer, InfoList> cacheData = mCachedDataScource.getCacheData();
        List<InfoItem> infoItems = new ArrayList<>();
        for (int i = 1; i <= cacheData.size(); i++) {
            InfoList infoList = cacheData.get(i);
            infoItems.addAll(infoList.result);
        }
        return infoItems;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("onHiddenChanged------onActivityResult--------requestCode=" + requestCode + " resultCode=" + resultCode);
        //返回后，播放下一个

        mResultCode = resultCode;
        // The result code is stored even when hidden, but only a Consts.SUCCESS_END result while
        // visible advances to the next item.
        if (!isHidden && resultCode == Consts.SUCCESS_END) {
            playNext();
        }

    }
}
