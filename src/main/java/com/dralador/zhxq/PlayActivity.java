/*
 * Plays one video full screen on a MediaPlayer and drives its remote-control overlays: a seek
 * panel for fast-forward, rewind and pause, and a quit menu. onCreate reads the URL, title and
 * types from the launching Intent and calls playVideo. playVideo either restarts the shared
 * factory player or prepares a player asynchronously, and onPrepared then starts it.
 * dispatchKeyEvent reads mState and calls switchPanel, which shows or hides a PlayPanel, sets
 * mState and starts or pauses the player. Seek presses accumulate in mTempPosition and are applied
 * by a delayed SEEK_END message on mHandlerHost, which then queues MEDIA_NONE to clear the
 * overlay.
 */
package com.dralador.zhxq;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralador.common.ui.focus.DelegatedFocusGroup;
import com.dralador.common.ui.focus.Dir;
import com.dralador.common.ui.focus.FocusGroup;
import com.dralador.common.ui.focus.Focusable;
import com.dralador.zhxq.ui.BaseActivity;
import com.dralador.zhxq.util.LogUtil;
import com.dralador.zhxq.util.MediaPlayerFactory;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 播放界面
 */
public class PlayActivity extends BaseActivity implements Consts, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, SurfaceHolder.Callback, MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnVideoSizeChangedListener {

	/**
	 * Values of mState; dispatchKeyEvent treats STATE_NONE as plain playback and any other value
	 * as an overlay being up.
	 */
	private static final int STATE_NONE = 0;
	private static final int STATE_REPLAY = 1;
	private static final int STATE_SEEK = 2;
	private static final int STATE_QUIT = 3;
	private static final int STATE_SERIES = 4;
	private static final int STATE_COLLECTION = 5;
	private static final int STATE_PAUSE = 6;
	/**
	 * Delays in milliseconds.
	 */
	private static final int STATE_DELAYED_TIME_1 = 1 * 1000;
	private static final int STATE_DELAYED_TIME_2 = 2 * 1000;
	private static final int STATE_DELAYED_TIME_3 = 3 * 1000;
	private static final int STATE_DELAYED_TIME_4 = 4 * 1000;
	private static final int STATE_DELAYED_TIME_5 = 5 * 1000;
	private static final int STATE_DELAYED_TIME_10 = 10 * 1000;
	private static final int STATE_DELAYED_TIME_20 = 20 * 1000;
	/**
	 * One seek press moves 15 000 ms; a fifth of it, 3 000 ms, is also the wait before the overlay
	 * clears after a seek.
	 */
	private static final int STATE_SEEK_MESC = 15 * 1000;
	private static final int RETRY_TIME = 5 * 60 * 1000; // 重试时间
	@BindView(R.id.video_view)
	SurfaceView mMediaSurfaceView;
	/**
	 * Written by switchPanel and SeekPanel.onFocusChange, read by dispatchKeyEvent and the
	 * MEDIA_VIEW_SHOW message.
	 */
	private int mState;
	@BindView(R.id.quit_view)
	View mQuitPanelRoot;
	@BindView(R.id.seek_view)
	RelativeLayout mSeekPanelRoot;
	@BindView(R.id.pb_wait_play)
	ProgressBar mProgressBar;
	@BindView(R.id.seek_bottom_panel)
	View mSeekBottomPanel;
	@BindView(R.id.seek_bar_panel)
	View mSeekBarPanel;
	@BindView(R.id.time_current)
	TextView mCurrentTimeText;
	@BindView(R.id.end_time)
	TextView mSeekEndTimeText;
	@BindView(R.id.seek_title)
	TextView mSeekTitle;
	@BindView(R.id.seek_bar)
	SeekBar mSeekBar;
	@BindView(R.id.seek)
	ImageView mSeekLeftImage;
	@BindView(R.id.large_pause)
	ImageView mSeekCenterImage;
	private PlayPanel mQuitPanel;
	private PlayPanel mSeekPanel;
	/**
	 * Assigned by the QuitPanel constructor, so it is set once mQuitPanel exists.
	 */
	private QuitMenu mQuitMenu;
	/**
	 * Either the shared factory player or, for VIDEO_TYPE_NOPLAY, a player of this activity's own;
	 * null before playVideo assigns it and after onStop releases an own player.
	 */
	private MediaPlayer mMediaPlayer;

	private SurfaceHolder mHolder; // SurfaceHolder是SurfaceView新安的

	private int mLastPosition = -1;
	/**
	 * Pending seek target in ms built up by quick seek presses; SEEK_END seeks to it and resets it
	 * to 0.
	 */
	private int mTempPosition = 0;
	/**
	 * Message codes for mHandlerHost.
	 */
	private static final int SEEK_END = 1001;
	private static final int MEDIA_NONE = 1002;
	private static final int MEDIA_PAUSE = 2001;
	private static final int MEDIA_TRY_PLAY = 1003;
	private static final int MEDIA_VIEW_SHOW = 1004;
	/**
	 * True when the next seek press should start from the player's real position instead of the
	 * pending mTempPosition.
	 */
	private boolean isFirstSeek = true;

	// 列表video类型
	private String mVideoType = null;

	// 列表video URL
	private String mVideoUrl;
	private String mProgramType = null;
	/**
	 * Set true before each play attempt so onError shows the error toast at most once per attempt.
	 */
	private boolean isError = false;
	/**
	 * Cleared in onPrepared; while it is true, playSeek ignores seek presses.
	 */
	private boolean isCompletion = false;
	private String mContentTitle;
	private String mContentId;
	private int mProgramExtra;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play);
		// Must run before the panels are built, since they wrap the bound overlay views.
		ButterKnife.bind(this);

		mQuitPanel = new QuitPanel(mQuitPanelRoot);
		mSeekPanel = new SeekPanel(mSeekPanelRoot);
		// Both overlays start hidden and mState starts at its default of STATE_NONE, so playback
		// begins with no panel up.
		mQuitPanel.hide();
		mSeekPanel.hide();

		mHolder = mMediaSurfaceView.getHolder();
		// surfaceCreated attaches the player to this surface once the surface exists.
		mHolder.addCallback(this); // 为SurfaceView添加状态监听

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// 得到从栏目传递过来的参数
		Intent intent = getIntent();
		mContentId = intent.getStringExtra(CONTENT_ID);
		mVideoUrl = intent.getStringExtra(VIDEO_URL);
		mContentTitle = intent.getStringExtra(VIDEO_TITLE);
		mVideoType = intent.getStringExtra(VIDEO_TYPE);
		mProgramType = intent.getStringExtra(PROGRAM_TYPE);
		// Loading starts at once; a null or empty URL shows a toast and closes the activity
		// instead.
		playVideo(mVideoUrl);

	}

	private boolean isExitDetection;

	@Override
	protected void onStop() {
		isExitDetection = true;
		super.onStop();
		if (mVideoType != null && mVideoType.equals(VIDEO_TYPE_NOPLAY)) {
			// Only VIDEO_TYPE_NOPLAY gets its own MediaPlayer in playVideo. Other types use the
			// instance from MediaPlayerFactory, and that instance is not released here. onRestart
			// plays the video again in a new player.
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Replays only when onStop released the player; a kept factory player is not restarted
		// here.
		if (mMediaPlayer == null) {
			playVideo(mVideoUrl);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses unless the program is live; playPause also cancels a pending overlay clear.
		playPause();
	}

	/**
	 * Shows the spinner while buffering, hides it when buffering ends with the player running or
	 * when the first frame renders; other codes return false as unhandled.
	 */
	final MediaPlayer.OnInfoListener onInfoToPlayStateListener = new MediaPlayer.OnInfoListener() {

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			boolean isInfo = true;
			switch (what) {
				case MediaPlayer.MEDIA_INFO_BUFFERING_START: // 701
					mProgressBar.setVisibility(View.VISIBLE);
					break;
				case MediaPlayer.MEDIA_INFO_BUFFERING_END:  // 702
					if (mMediaPlayer.isPlaying()) {
						mProgressBar.setVisibility(View.GONE);
					}
					break;
				case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:  // 开始渲染画面
					mProgressBar.setVisibility(View.GONE);
					break;
				default:
					isInfo = false;
			}
			return isInfo;
		}
	};

	/**
	 * Delayed UI work: SEEK_END applies the pending seek, MEDIA_NONE returns to plain playback,
	 * MEDIA_VIEW_SHOW hides the title when no overlay is up.
	 */
	private Handler mHandlerHost = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SEEK_END: {
					if (mMediaPlayer != null) {
						int duration = mMediaPlayer.getDuration();
						// Example: at 60 000 ms, two right presses less than a second apart leave
						// mTempPosition at 90 000, and one second after the last press this seeks
						// there.
						mMediaPlayer.seekTo(mTempPosition);
						LogUtil.d("mHandlerHost------------duration=" + duration + " mTempPosition=" + mTempPosition);
					}
					// Reset so the next burst of presses starts from the real position again.
					isFirstSeek = true;
					mTempPosition = 0;
					mHandlerHost.removeMessages(MEDIA_NONE);
					// 3秒后清除界面信息
					mHandlerHost.sendEmptyMessageDelayed(MEDIA_NONE, STATE_SEEK_MESC / 5);
				}
				break;
				case MEDIA_TRY_PLAY: {
					// Reschedules itself every second until onDestroy removes it.
					mHandlerHost.removeMessages(msg.what);
					mHandlerHost.sendEmptyMessageDelayed(msg.what, STATE_DELAYED_TIME_1);
				}
				break;
				case MEDIA_NONE:
					switchPanel(STATE_NONE, null);
					break;
				case MEDIA_VIEW_SHOW: {
					if (mState == STATE_NONE) {
						mSeekTitle.setVisibility(View.GONE);
					}
				}
				break;
				default:
					break;
			}
		}
	};

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Keys are consumed by default; only keys handed to super can return false.
		boolean flag = true;

		int keyCode = event.getKeyCode();

		// Anything but key-down is consumed with no action, so super never sees key-ups.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return flag;
		}

		LogUtil.d("dispatchKeyEvent-----------------event=" + keyCode + " stat=" + mState);

		// With no player, every key, Back included, is consumed and ignored.
		if(mMediaPlayer == null) {
			return flag;
		}

		// 正常播放
		if (mState == STATE_NONE) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_UP:
				case KeyEvent.KEYCODE_DPAD_DOWN:
					break;
				case KeyEvent.KEYCODE_BACK:
					// Back during playback opens the quit menu, which also pauses the video.
					switchPanel(STATE_QUIT, null);
					break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
					// Center pauses only while playing; Dir.S makes the seek panel pause and show
					// the pause icon.
					if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
						switchPanel(STATE_SEEK, Dir.S);
					}
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					if (mMediaPlayer != null) {
						// Left and right open the seek overlay and step one seek at once.
						switchPanel(STATE_SEEK, Dir.W);
					}
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					if (mMediaPlayer != null) {
						switchPanel(STATE_SEEK, Dir.E);
					}
					break;
				default:
					flag = super.dispatchKeyEvent(event);
					break;
			}

		} else {    // 非正常播放
			// With an overlay up, Back returns to plain playback and restarts the player.
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					switchPanel(STATE_NONE, null);
					break;
				case KeyEvent.KEYCODE_DPAD_UP:
				case KeyEvent.KEYCODE_DPAD_DOWN:
					break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
					// After a seek step, center pauses; from the paused state it resumes playback
					// and still lets super handle the key.
					if (mState == STATE_SEEK) {
						switchPanel(STATE_SEEK, Dir.S);
					} else {
						if (mState == STATE_PAUSE) {
							switchPanel(STATE_NONE, null);
						}
						flag = super.dispatchKeyEvent(event);
					}
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					if (mMediaPlayer != null) {
						// Seeking from an overlay works only in the paused state; in other states
						// the key goes to super.
						if (mState == STATE_PAUSE) {
							switchPanel(STATE_SEEK, Dir.E);
						} else {
							flag = super.dispatchKeyEvent(event);
						}
					}
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					if (mMediaPlayer != null) {
						if (mState == STATE_PAUSE) {
							switchPanel(STATE_SEEK, Dir.W);
						} else {
							flag = super.dispatchKeyEvent(event);
						}
					}
					break;
				default:
					flag = super.dispatchKeyEvent(event);
					break;
			}
		}
		return flag;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (mMediaPlayer != null) {
			mMediaPlayer.setDisplay(holder); // 显示surfaceView的方法，如果没有这句他不会显示
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
		LogUtil.d("onVideoSizeChanged---------width=" + width + "   height=" + height);
	}

	/**切换界面
	 * @param state
	 */
	private void switchPanel(int state, Dir dir) {
		LogUtil.d("switchPanel----------state=" + state + " dir=" + dir);
		// The cast expects the root group, when set, to be one of the PlayPanels that
		// PlayPanel.show installs.
		final PlayPanel panel = (PlayPanel) getRootFocusGroup();
		switch (state) {
			case STATE_NONE:
				mState = state;
				if (panel != null) {
					panel.hide();
				}
				// Leaving an overlay always restarts the player and drops the root focus group.
				playStart();
				setRootFocusGroup(null);
				mSeekTitle.setVisibility(View.GONE);
				clearViewHide();
				break;
			case STATE_REPLAY:
				mState = state;
				getRootFocusGroup().onFocusChange(Dir.E);
				break;
			case STATE_SEEK:
				// Live programs get no seek overlay: mState and the panels stay as they were.
				if (!(PROGRAM_TYPE_LIVE.equals(mProgramType))) {
					mState = state;
					mSeekPanel.show();
					mSeekTitle.setText(mContentTitle);
					mSeekTitle.setVisibility(View.VISIBLE);
					mSeekCenterImage.setVisibility(View.VISIBLE);
					mSeekBottomPanel.setVisibility(View.VISIBLE);
					if (dir != null) {
						if (dir == Dir.E || dir == Dir.W) {
							mSeekBarPanel.setVisibility(View.VISIBLE);
						} else if (dir == Dir.S) {
							mSeekBarPanel.setVisibility(View.VISIBLE);
						}
						// SeekPanel.onFocusChange seeks for E or W and pauses for S.
						mSeekPanel.onFocusChange(dir);
					}
				}
				break;
			case STATE_QUIT:
				mState = state;
				// Picks the one quit button shown for this video type before the panel appears.
				mQuitMenu.setHasNext(false);
				mQuitPanel.show();
				mQuitPanel.onFocusChange(Dir.E);
				mSeekTitle.setVisibility(View.INVISIBLE);
				// Playback pauses behind the quit menu.
				playPause();
				break;
			default:
				break;
		}
	}

	/**
	 * Hides every part of the seek overlay, including the root that SeekPanel.show made visible.
	 */
	private void clearViewHide() {
		mSeekTitle.setVisibility(View.GONE);
		mSeekPanelRoot.setVisibility(View.GONE);
		mSeekBottomPanel.setVisibility(View.GONE);
		mSeekBarPanel.setVisibility(View.GONE);
		mSeekCenterImage.setVisibility(View.GONE);
	}

	/**
	 * Syncs the bar and both time labels with the player's real position; for live programs they
	 * keep whatever they showed.
	 */
	private void refreshSeekBar() {
		if (mMediaPlayer != null) {
			if (!(PROGRAM_TYPE_LIVE.equals(mProgramType))) {
				mSeekBar.setMax(mMediaPlayer.getDuration());
				mSeekBar.setProgress(mMediaPlayer.getCurrentPosition());
				mCurrentTimeText.setText(getPlayTime(mMediaPlayer.getCurrentPosition()));
				mSeekEndTimeText.setText(getPlayTime(mMediaPlayer.getDuration()));
			}
		}
	}

	/**
	 * Shows the pending target rather than the real position, so the bar moves on each press
	 * before the actual seek runs.
	 */
	private void refreshSeekBarTemp() {
		mSeekBar.setProgress(mTempPosition);
		mSeekBar.setMax(mMediaPlayer.getDuration());
		mCurrentTimeText.setText(getPlayTime(mTempPosition));
		mSeekEndTimeText.setText(getPlayTime(mMediaPlayer.getDuration()));
	}

	private void playVideo(String urlPath) {
		LogUtil.d("PlayActivity---playVideo-------------" + mVideoUrl);

		// 添加如果返回的初始url为空或者为null的情况，不进行播放
		if (urlPath != null && !"".equals(urlPath)) {
			try {
				mProgressBar.setVisibility(View.VISIBLE);
				isError = true;
				mTempPosition = 0;
				// The factory player is fetched for every type; the screen type keeps its current
				// source and only gets listeners reattached and a start.
				mMediaPlayer = MediaPlayerFactory.getInstance(App.getInstance());
				if (mVideoType != null && mVideoType.equals(VIDEO_TYPE_SCREEN)) {
					playVideoScreen();
					refreshSeekBar();
				} else {
					if (mVideoType != null && mVideoType.equals(VIDEO_TYPE_NOPLAY)) {
						mMediaPlayer = new MediaPlayer();
					}
					// reset returns the player to the idle state that setDataSource needs, as it
					// may still hold an earlier source.
					mMediaPlayer.reset();
					mMediaPlayer.setOnCompletionListener(this);
					mMediaPlayer.setOnErrorListener(this);
					mMediaPlayer.setOnInfoListener(onInfoToPlayStateListener);
					mMediaPlayer.setOnVideoSizeChangedListener(this);
					mMediaPlayer.setOnBufferingUpdateListener(this);
					mMediaPlayer.setLooping(false);
					mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mMediaPlayer.setScreenOnWhilePlaying(true);
					mMediaPlayer.setDataSource(urlPath);
					mMediaPlayer.setOnPreparedListener(this);
					// Asynchronous: onPrepared starts playback, and onError handles a failure.
					mMediaPlayer.prepareAsync();
					// The bar and labels read zero until onPrepared fills in the real duration.
					mSeekBar.setMax(0);
					mSeekBar.setProgress(0);
					mCurrentTimeText.setText(getPlayTime(0));
					mSeekEndTimeText.setText(getPlayTime(0));
					mProgressBar.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Reported as a player error: the spinner goes and the error toast shows.
				onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
		} else {
			mProgressBar.setVisibility(View.GONE);
			Toast.makeText(App.getInstance().getApplicationContext(), App.getInstance().getString(R.string.play_no_url), Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	public void playVideoScreen() {
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setOnErrorListener(this);
		mMediaPlayer.setOnInfoListener(onInfoToPlayStateListener);
		mMediaPlayer.setOnVideoSizeChangedListener(this);
		mMediaPlayer.setOnBufferingUpdateListener(this);
		mMediaPlayer.setLooping(false);
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mMediaPlayer.setScreenOnWhilePlaying(true);
		// Starts the shared player only if it is not already running.
		if (!mMediaPlayer.isPlaying()) {
			mMediaPlayer.start();
		}
	}

	public void playPause() {
		// A pending MEDIA_NONE would restart playback, so it is removed before pausing.
		mHandlerHost.removeMessages(MEDIA_NONE);
		// Live programs are never paused.
		if (mMediaPlayer != null && mMediaPlayer.isPlaying() && !(PROGRAM_TYPE_LIVE.equals(mProgramType))) {
			mMediaPlayer.pause();
		}
	}

	public void playStart() {
		if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
			mMediaPlayer.start();
		}
	}

	public int getPositionInfo() {
		return mMediaPlayer.getCurrentPosition();
	}

	/**
	 * 快进快退
	 *
	 * @param forward
	 */
	private void playSeek(boolean forward) {
		//如果当前视频已经播放完毕，则不再执行快进快退操作
		if (isCompletion) {
			return;
		}
		// A seek press also resumes a paused video.
		if (!mMediaPlayer.isPlaying()) {
			mMediaPlayer.start();
		}
		// The first press of a burst starts from the real position; later presses add to the
		// pending target.
		if (isFirstSeek) {
			isFirstSeek = false;
			mTempPosition = getPositionInfo();
		}
		if (forward) {
			mTempPosition += STATE_SEEK_MESC;
		} else {
			mTempPosition -= STATE_SEEK_MESC;
		}

		// Clamped to 0..duration: at 5 000 ms a rewind gives -10 000, which becomes 0.
		if (mTempPosition >= mMediaPlayer.getDuration()) {
			mTempPosition = mMediaPlayer.getDuration();
		} else if (mTempPosition < 0) {
			mTempPosition = 0;
		}

		// Each press restarts the one-second SEEK_END timer, so only the last press of a quick
		// burst triggers seekTo.
		mHandlerHost.removeMessages(MEDIA_NONE);
		mHandlerHost.removeMessages(SEEK_END);
		mHandlerHost.sendEmptyMessageDelayed(SEEK_END, STATE_DELAYED_TIME_1);

		refreshSeekBarTemp();
	}

	/**
	 * 把MediaPlayer当前播放位置时间的毫秒数转换成 时:分:秒(穿过24小时,显示07:02:12)
	 *
	 * @param mSec 时间（毫秒）
	 * @return 转化后的普通格式时间
	 */
	private String getPlayTime(int mSec) {
		Date myDate = new Date(mSec);// 根据时间戳创建一个时间对象
		DateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		// GMT keeps the offset at zero so the value reads as a length of time; hours wrap at 24,
		// so 3 723 000 ms gives 01:02:03 and 90 000 000 ms gives 01:00:00.
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		return sdf.format(myDate);
	}

	/**
	 * 播放结束
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		LogUtil.d("PlayActivity---onCompletion-------------------");
		// Acts only when the position has reached the duration; an earlier completion callback is
		// ignored.
		if (mMediaPlayer != null && mMediaPlayer.getCurrentPosition() >= mMediaPlayer.getDuration()) {
			// A live screen-type program is replayed from its URL as a normal video, then
			// mVideoType is set back so the rest of the activity still sees the screen type.
			if (mVideoType != null && mVideoType.equals(VIDEO_TYPE_SCREEN) && PROGRAM_TYPE_LIVE.equals(mProgramType)) {
				mVideoType = VIDEO_TYPE_NORMAL;
				playVideo(mVideoUrl);
				mVideoType = VIDEO_TYPE_SCREEN;
			} else {
				Toast.makeText(this, getResources().getString(R.string.normal_exit), Toast.LENGTH_LONG).show();
				// Reports SUCCESS_END to the caller before closing.
				setResult(SUCCESS_END);
				finish();
			}
		}
	}

	/**
	 * 播放错误
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		LogUtil.d("PlayActivity---onError-----what " + what + " extra=" + extra);
		mProgressBar.setVisibility(View.GONE);
		// This code returns before isError is touched, so a later error can still show the toast.
		if (-38 == what) {
			return true;
		}
		if (isError) {
			isError = false;
			// Screen-type videos and code -10104 end without the toast, but the one toast for this
			// attempt is used up.
			if (mVideoType != null && mVideoType.equals(VIDEO_TYPE_SCREEN) || what == -10104) {
				return true;
			}
			Toast.makeText(App.getInstance().getApplicationContext(), App.getInstance().getString(R.string.play_error), Toast.LENGTH_SHORT).show();
		}
		// Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
		return true;
	}

	/**
	 * 加载视频准备播放
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		// Clears the completion flag so seek keys work again after a new prepare.
		isCompletion = false;
		mSeekEndTimeText.setText(getPlayTime(mMediaPlayer.getDuration()));
		mProgressBar.setVisibility(View.GONE);
		refreshSeekBar();

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops every pending message so none runs on this activity after it is destroyed.
		mHandlerHost.removeMessages(MEDIA_TRY_PLAY);
		mHandlerHost.removeMessages(SEEK_END);
		mHandlerHost.removeMessages(MEDIA_NONE);
		mHandlerHost.removeMessages(MEDIA_VIEW_SHOW);
	}

	/**
	 * Focus group around one overlay view; showing it makes it the activity's root focus group and
	 * hides the panel that held that role before.
	 */
	private class PlayPanel extends FocusGroup {
		public boolean shown = false;
		public View rootView;

		public PlayPanel(View view) {
			rootView = view;
		}

		/**
		 * Only hides the view; switchPanel clears the root focus group separately.
		 */
		public void hide() {
			shown = false;
			rootView.setVisibility(View.GONE);
		}

		public void show() {
			shown = false;
			rootView.setVisibility(View.VISIBLE);
			if (getRootFocusGroup() != this) {
				if (getRootFocusGroup() != null) {
					((PlayPanel) getRootFocusGroup()).hide();
				}
				setRootFocusGroup(this);
			}
		}

		@Override
		protected boolean onBorderReached(Dir dir) {
			return false;
		}
	}

	/**
	 * Builds the QuitMenu and makes it the panel's only focusable; this is where mQuitMenu gets
	 * assigned.
	 */
	private class QuitPanel extends PlayPanel {
		public QuitPanel(View rootView) {
			super(rootView);
			mQuitMenu = new QuitMenu(rootView);
			setGroup(new Focusable[][]{
					{mQuitMenu}
			});
		}
	}

	/**
	 * Quit menu with three buttons, of which setHasNext leaves exactly one visible and focusable.
	 */
	class QuitMenu extends DelegatedFocusGroup {
		@BindView(R.id.quit)
		TextView mQuitBtQuit;
		@BindView(R.id.exit)
		TextView mQuitBtExit;
		@BindView(R.id.exit_play)
		TextView mQuitBtExitPlay;

		public QuitMenu(View rootView) {
			super();
			// ButterKnife fills the three fields through PlayActivity$QuitMenu_ViewBinding.
			ButterKnife.bind(this, rootView);
		}

		public void setHasNext(boolean hasNext) {

			mQuitBtExit.setVisibility(View.VISIBLE);
			mQuitBtExitPlay.setVisibility(View.VISIBLE);
			mQuitBtQuit.setVisibility(View.VISIBLE);

			// Screen type shows the exit button; the normal type and any other type, null
			// included, show the exit-play button.
			if (mVideoType != null && mVideoType.equals(VIDEO_TYPE_SCREEN)) {
				mQuitBtQuit.setVisibility(View.GONE);
				mQuitBtExitPlay.setVisibility(View.GONE);
				setGroup(new View[][]{
						{mQuitBtExit}
				});
			} else if (mVideoType != null && mVideoType.equals(VIDEO_TYPE_NORMAL)) {
				mQuitBtQuit.setVisibility(View.GONE);
				mQuitBtExit.setVisibility(View.GONE);
				setGroup(new View[][]{
						{mQuitBtExitPlay}
				});
			} else {
				mQuitBtQuit.setVisibility(View.GONE);
				mQuitBtExit.setVisibility(View.GONE);
				setGroup(new View[][]{
						{mQuitBtExitPlay}
				});
			}
		}

		@Override
		protected void onChildFocusEnter(View view, Dir from) {
			super.onChildFocusEnter(view, from);
			// Focused button gets the highlighted background; onChildFocusLost puts the normal one
			// back.
			view.setBackgroundResource(R.drawable.btn_round_rect_blue_focused);
		}

		@Override
		protected void onChildFocusLost(View view, Dir to) {
			super.onChildFocusLost(view, to);
			view.setBackgroundResource(R.drawable.btn_round_rect_blue_normal);
		}

		@Override
		protected void onChildFocusClicked(View view) {
			super.onChildFocusClicked(view);
			// Each of the three buttons closes the activity.
			if (view == mQuitBtExit) {
				// 退出
				finish();
			} else if (view == mQuitBtQuit) {
				// 返回
				finish();
			} else if (view == mQuitBtExitPlay) {
				finish();
			}
		}
	}


	/**
	 * Seek and pause overlay; switchPanel calls onFocusChange directly with the key's direction.
	 */
	private class SeekPanel extends PlayPanel {

		public SeekPanel(View view) {
			super(view);
		}

		@Override
		public boolean onFocusChange(Dir to) {
			// E or W steps the pending target and leaves mState as STATE_SEEK; any other direction
			// pauses and moves to STATE_PAUSE.
			if(to == Dir.E || to == Dir.W) {
				playSeek(to == Dir.E);
			} else if(to == Dir.S) {
				mState = STATE_PAUSE;
				playPause();
				refreshSeekBar();
			}else{
				mState = STATE_PAUSE;
				playPause();
				refreshSeekBar();
			}
			changeSeekImage(to);
			return true;
		}

		@Override
		public void onFocusEnter(Dir from) {
			super.onFocusEnter(from);
		}

		/**
		 * Directions other than E, W and S leave the icons unchanged.
		 */
		private void changeSeekImage(Dir to) {
			LogUtil.d("SeekPanel--------------changeSeekImage----to" + to);
			// 切换可显示按键状态
			switch (to) {
				case E:  // 快进
					mSeekLeftImage.setImageResource(R.drawable.btn_play_ff);
					mSeekCenterImage.setImageResource(R.drawable.btn_play_ff);
					break;
				case W:  // 快退
					mSeekLeftImage.setImageResource(R.drawable.btn_play_fw);
					mSeekCenterImage.setImageResource(R.drawable.btn_play_fw);
					break;
				case S:  // 暂停 或 开始
					mSeekLeftImage.setImageResource(R.drawable.btn_pause);
					mSeekCenterImage.setImageResource(R.drawable.btn_pause);
					break;
			}
		}

		@Override
		public void onFocusClicked() {
			super.onFocusClicked();
			// 暂停视频播放
			if (mMediaPlayer.isPlaying()) {
				playPause();
			} else {
				// 非播放状态
				switchPanel(STATE_NONE, null);
			}
		}
	}

}
