/*
 * Plays a looping video preview on a surface and fills four recommendation tiles on a home tab,
 * with focus groups for remote-key navigation. initData fetches the page data: recommendations go
 * to the tile focus group, and the first playlist entry becomes mLiveUrl, which playVideo prepares
 * on the player from MediaPlayerFactory. mVideoType records which screen a click last opened, and
 * rePlayer uses it when the fragment resumes: the "screen" type restarts the factory player as it
 * stands, while the "normal" type prepares mLiveUrl again. Lifecycle callbacks and surfaceCreated
 * share the isHidden flag and the mCreateHolder holder, so they do nothing while the tab is
 * hidden.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralador.common.ui.focus.Focusable;
import com.dralador.common.ui.focus.SimpleFocusGroup;
import com.dralador.zhxq.App;
import com.dralador.zhxq.R;
import com.dralador.zhxq.data.IService;
import com.dralador.zhxq.data.ServiceGenerator;
import com.dralador.zhxq.data.model.HomePage;
import com.dralador.zhxq.data.model.MainData;
import com.dralador.zhxq.data.model.MainList;
import com.dralador.zhxq.data.model.ProgramData;
import com.dralador.zhxq.data.model.RecommendList;
import com.dralador.zhxq.focusgroups.MainInfoFocusGroup;
import com.dralador.zhxq.focusgroups.MainSurfaceFocusGroup;
import com.dralador.zhxq.ui.BaseActivity;
import com.dralador.zhxq.util.JumpActivityUtil;
import com.dralador.zhxq.util.LogUtil;
import com.dralador.zhxq.util.MediaPlayerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeMainFragment extends AbsHomeFragment implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener,MediaPlayer.OnCompletionListener{

    /**
     * Null until rePlayer or playVideo takes a player from the factory, which is why onPause,
     * onHiddenChanged and playVideo check it before use.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Holder of the bound SurfaceView, kept only to register this fragment as its callback.
     */
    private SurfaceHolder mHolder;
    /**
     * Holder from the last surfaceCreated while visible; onPause and both click handlers clear it,
     * and setMediaListener attaches a display only while it is set.
     */
    private SurfaceHolder mCreateHolder;

    private MainInfoFocusGroup mMainFocusable;
    private MainSurfaceFocusGroup mMainSurfaceFocusable;

    @BindView(R.id.rl_surface)
    RelativeLayout mRlSurface;
    @BindView(R.id.surface)
    SurfaceView mSurfaceView;
    @BindView(R.id.rl_item1)
    RelativeLayout mRlItem1;
    @BindView(R.id.rl_item2)
    RelativeLayout mRlItem2;
    @BindView(R.id.rl_item3)
    RelativeLayout mRlItem3;
    @BindView(R.id.rl_item4)
    RelativeLayout mRlItem4;
    @BindView(R.id.pb_wait_play)
    ProgressBar mProgressBar;

    /**
     * Mirrors the last onHiddenChanged value; resume, pause, surfaceCreated and the home-data
     * answer skip their work while it is true.
     */
    private boolean isHidden=false;
    /**
     * Starts as "normal", so the first resume goes to playVideo(mLiveUrl); before initData fills
     * the URL, that call takes the empty-URL branch and shows the no-URL toast.
     */
    private String mVideoType="video_type_normal";
    /**
     * First playlist URI from initData; while it stays empty, onClickSurfaceView refuses to open
     * the player screen.
     */
    private String mLiveUrl="";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_main, container, false);
        // Binding must come before initFocus, which reads the bound tile, surface and SurfaceView
        // fields.
        ButterKnife.bind(this, view);
        initFocus();
        return view;
    }

    private void initFocus() {
        // A 2x2 grid of tiles for focus movement; the map calls then give them indexes 0 to 3 in
        // row order.
        View[][] views = new View[][]{{mRlItem1, mRlItem2,},{mRlItem3,mRlItem4}};
        mMainFocusable = new MainInfoFocusGroup(views, this);
        mMainFocusable.map(0, mRlItem1)
                .map(1, mRlItem2)
                .map(2, mRlItem3)
                .map(3,mRlItem4);

        // The surface container sits alone in a one-cell group so it can take focus like a tile.
        mMainSurfaceFocusable=new MainSurfaceFocusGroup(this);
        View[][] surfaceViews = new View[][]{{mRlSurface}};
        mMainSurfaceFocusable.setGroup(surfaceViews);

        mHolder = mSurfaceView.getHolder();
        mHolder.addCallback(this);
    }

    @Override
    public Focusable getFocusableObject() {
        // Puts the surface group and the tile group side by side in a single row, surface first.
        Focusable[][] groups = new Focusable[][]{{mMainSurfaceFocusable, mMainFocusable,}};
        return new SimpleFocusGroup(groups);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("onHiddenChanged----onResume----------isHidden="+isHidden);

        if(!isHidden) {
           rePlayer();
        }
    }

    private void rePlayer() {
        // The player screen opened by a surface click used the factory player, so it is started as
        // is, without a new data source, and this fragment's listeners are set on it again.
        if(mVideoType.equals("video_type_screen")){
            mProgressBar.setVisibility(View.GONE);
            mMediaPlayer= MediaPlayerFactory.getInstance(App.getInstance());
            if(!mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
            }
            setMediaListener(mMediaPlayer);
        }
        else if(mVideoType.equals("video_type_normal")){
            playVideo(mLiveUrl);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("onHiddenChanged---onPause----------isHidden="+isHidden);

        // Drops the holder so a stale one is not reattached; surfaceCreated supplies the next one.
        // The player pauses, and rePlayer starts it again on resume.
        if(!isHidden) {
            mCreateHolder=null;
            if(mMediaPlayer!=null&&mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.d("onHiddenChanged---------------main="+hidden);
        isHidden=hidden;
        // Reset drops the data source, so the next resume must prepare the stream again through
        // rePlayer.
        if(isHidden){
            if(mMediaPlayer!=null) {
                mMediaPlayer.reset();
            }

            if(mSurfaceView!=null) {
                mSurfaceView.setVisibility(View.GONE);
            }
        }else {

            if(mSurfaceView!=null) {
                mSurfaceView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void playVideo(String urlPath) {
        LogUtil.d("HomeMainFragment---playVideo-----------"+urlPath);

        // With no URL, the spinner is hidden, a toast is shown and any current playback is reset
        // before returning.
        if (urlPath == null || "".equals(urlPath)) {
            mProgressBar.setVisibility(View.GONE);
            Toast.makeText(App.getInstance().getApplicationContext(),App.getInstance().getString(R.string.play_no_url), Toast.LENGTH_SHORT).show();
            if (mMediaPlayer != null) {
                mMediaPlayer.reset();
            }
            return;
        }

        try {
            mMediaPlayer=  MediaPlayerFactory.getInstance(App.getInstance());
            // Reset returns the player to the idle state, which setDataSource requires once the
            // player has been used. Any exception is reported as a player error.
            mMediaPlayer.reset();
            // Listeners go on before prepareAsync so that onPrepared, which starts playback, is in
            // place when preparation ends.
            setMediaListener(mMediaPlayer);
            mMediaPlayer.setDataSource(urlPath);
            mMediaPlayer.prepareAsync();
            mProgressBar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            // MEDIA_ERROR_UNKNOWN is neither of the codes the error listener ignores, so a failure
            // here shows the play-error toast and hides the spinner.
            onErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void setMediaListener(MediaPlayer mp) {
        // With no recorded holder, surfaceCreated attaches the display when the surface appears.
        if(mCreateHolder!=null) {
            mMediaPlayer.setDisplay(mCreateHolder);
        }
        mp.setOnPreparedListener(this);
        mp.setOnCompletionListener(this);
        mp.setOnErrorListener(onErrorListener);
        mp.setOnInfoListener(onInfoToPlayStateListener);
        mp.setOnBufferingUpdateListener(onBufferingUpdateListener);
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setScreenOnWhilePlaying(true);
        // Looping makes the preview start over when it reaches its end.
        mp.setLooping(true);
    }

    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            LogUtil.d("onHiddenChanged---Buffering-----------------percent="+percent);
        }
    };


    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        LogUtil.d("onHiddenChanged---surfaceCreated-----------------main");

        // A surface created while the tab is hidden is ignored, and mCreateHolder stays null.
        if(!isHidden) {
            mCreateHolder=surfaceHolder;
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(mHolder);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    /**
     * Returning true marks each error as handled; errors with the codes -38 and -10104 are only
     * logged, and all others show a toast and hide the spinner.
     */
    public MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer ctMediaPlayer, int what, int extra) {
            LogUtil.d("CTMediaPlayer----------------i=" + what + " i1=" + extra);
            if (what != -38 && what != -10104) {
                Toast.makeText(App.getInstance().getApplicationContext(), App.getInstance().getString(R.string.play_error), Toast.LENGTH_SHORT).show();
                mProgressBar.setVisibility(View.GONE);
            }
            return true;
        }
    };

    final MediaPlayer.OnInfoListener onInfoToPlayStateListener = new MediaPlayer.OnInfoListener()
    {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // True for the three buffering and rendering codes handled below; any other info code
            // returns false.
            boolean result = true;
            switch (what)
            {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    mProgressBar.setVisibility(View.VISIBLE);
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:

                    // The spinner stays up after buffering if playback has not resumed; rendering
                    // start or onPrepared hides it later.
                    if (mMediaPlayer.isPlaying())
                    {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    break;
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    mProgressBar.setVisibility(View.GONE);
                    break;
                default:
                    result = false;
                    break;
            }
            return result;
        }
    };

    @Override
    public void onPrepared(MediaPlayer mp) {
        mProgressBar.setVisibility(View.GONE);
        mp.start();
    }
    @Override
    public void onCompletion(MediaPlayer ctMediaPlayer) {
        LogUtil.d("HomeMainFragment-----------onCompletion-----------------");
        // Only after the player screen has been opened does completion prepare mLiveUrl again.
        if(mVideoType!=null&&mVideoType.equals("video_type_screen")) {
            playVideo(mLiveUrl);
        }
    }

    @Override
    public void initData(HomePage homePage) {
        LogUtil.d("onHiddenChanged---initData--------------main");
        IService service= ServiceGenerator.createService(IService.class);
        Call<MainData> home=service.home(String.valueOf(homePage.id));

        // The spinner stays visible until playback starts or an error or empty URL hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        home.enqueue(new Callback<MainData>() {
            @Override
            public void onResponse(Call<MainData> call, Response<MainData> response) {
                // An answer that comes after the fragment has left its activity is dropped.
                if (getActivity() == null) {
                    return;
                }
                // The data is dropped if the tab was hidden while the request ran, so nothing
                // starts playing in the background.
                if(response.body()!=null&&response.body().data!=null&&!isHidden){
                    MainList result=response.body().data;
                    // An empty recommendation list leaves the tiles as they were.
                    if(result!=null&&result.recommend!=null&&result.recommend.size()>0){
                        mMainFocusable.setData(result.recommend);
                    }
                    if(result != null && result.playList != null && result.playList.size() > 0){
                        // Stored before playing, because surface clicks and later resumes reuse
                        // this URL.
                        mLiveUrl=result.playList.get(0).playUri;
                        playVideo(result.playList.get(0).playUri);
                    }
                }
            }
            @Override
            public void onFailure(Call<MainData> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(),getResources().getString(R.string.error_network),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens the live stream in the player screen; with no URL it only shows a toast.
     */
    public void onClickSurfaceView() {
        if(mLiveUrl == null || "".equals(mLiveUrl)){
            Toast.makeText(App.getInstance().getApplicationContext(), App.getInstance().getString(R.string.play_no_live), Toast.LENGTH_SHORT).show();
            return;
        }

        // Set before the jump so that the resume on return takes the "screen" branch of rePlayer.
        mVideoType="video_type_screen";
        mCreateHolder=null;
        JumpActivityUtil.toPlayActivity(getActivity(),"", mLiveUrl,"",mVideoType,"program_type_live");
    }

    public void setOnClickRecommend(RecommendList entity) {
        // Returning from a recommendation resumes through the "normal" branch, which prepares
        // mLiveUrl again.
        mVideoType="video_type_normal";
        mCreateHolder=null;
        ((BaseActivity)getActivity()).startDataTransaction();

        IService service= ServiceGenerator.createService(IService.class);
        Call<ProgramData> programPlay=service.programPlay(String.valueOf(entity.elementId));
        programPlay.enqueue(new Callback<ProgramData>() {
            @Override
            public void onResponse(Call<ProgramData> call, Response<ProgramData> response) {
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity)getActivity()).endDataTransaction();
                if (response.body() != null && response.body().data != null && response.body().data.size() > 0) {
                    // Only the first program's CDN URL is played; an empty list or body shows the
                    // no-program toast.
                    JumpActivityUtil.toPlayActivity(getActivity(),"", response.body().data.get(0).cdnUrl,"",mVideoType,"program_type_vod");
                } else {
                    Toast.makeText(getActivity(), getString(R.string.no_program), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ProgramData> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity)getActivity()).endDataTransaction();
            }
        });
    }
}
