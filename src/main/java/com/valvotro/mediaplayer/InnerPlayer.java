/*
 * Wraps an Android MediaPlayer, relays its callbacks to listeners typed for CTMediaPlayer, and
 * keeps a play record for each session in SharedPreferences. Most of the flow starts in
 * setDataSource(String). It reads content and client ids from the URL and may swap a live URL for
 * a cached multicast one. It then builds the record on a background thread, schedules a one-minute
 * timer that adds 60 seconds of service duration, and may start a report thread. start, pause,
 * seekTo, stop, completion and error start or cancel that timer and write an end reason into the
 * stored record. Reporting parses the preferences XML file directly, removes the records it
 * handled after a successful upload, and stores the server's next interval.
 */
package com.valvotro.mediaplayer;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;

import com.valvotro.utils.CTUtil;
import com.valvotro.utils.PlayDetailEntity;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * All six MediaPlayer callbacks land on this instance and are passed on with ctMediaPlayer as the
 * source, which stays null until setCTMediaPlayer is called.
 */
public class InnerPlayer implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnVideoSizeChangedListener {

	/**
	 * Scheduled with a 60 s delay and a 60 s period, so each tick adds 60 to the service duration:
	 * a 3.5 minute play stores 180. A tick does nothing while playDetail is still null, because
	 * the record is built on a separate thread.
	 */
	public class DateTask extends TimerTask {
		@Override
		public void run() {
			Log.d("mplayer", "进入定时任务");
			try {
				if (playDetail != null) {
					// Must match the key built in writePlayDetailToSharedPreference (URL plus
					// begin time), or the contains check never finds the record.
					String key = playDetail.getUrl()
							+ playDetail.getBeginTime();
					// A record already removed by a report is not written back here, so it is not
					// reported twice.
					if (playdetails_share.contains(key)) {// 话单仍在缓存中时才更新
						// 存在，更新服务时长
						Log.d("mplayer", "更新话单");
						playDetail.setServiceDuration(playDetail
								.getServiceDuration() + 60);
						writePlayDetailToSharedPreference(playDetail);
					} else {
						Log.d("mplayer", "话单已不存在，无需更新");
					}
				}
			} catch (Exception e) {
				Log.d("mplayer", e.toString());
			}
		}
	}

	/**
	 * Reads the stored records, uploads the ones that are due, and deletes the handled keys only
	 * if the upload returns a result.
	 */
	private class PlayDetailsThread extends Thread {
		@Override
		public void run() {
			try {
				Log.d("mplayer", "进入话单上报线程");
				// 首先获取本地时间写入缓存上报的时间，即，本次上报话单的线程已经启动了
				Log.d("mplayer", "缓存本次上报的时间");
				SharedPreferences config = context.getSharedPreferences(
						"playdetail_config", Context.MODE_PRIVATE);
				// The stamp is written before the sleep and the upload, so the one-minute check in
				// setDataSource holds back a second thread even if this upload later fails.
				config.edit()
						.putLong("lastReportTime", System.currentTimeMillis())
						.commit();
				// 延时5秒后上报话单
				Log.d("mplayer", "sleep 5秒");
				sleep(5000);
				Log.d("mplayer", "开始上报");
				// readPlayDetailFromSharedPreference adds to this list, so it must exist before
				// that call.
				deleteKeys = new ArrayList<String>();// 初始化删除key列表
				String playListArrStr = readPlayDetailFromSharedPreference();
				// "0" is the sentinel for nothing to report or a failed read.
				if (!playListArrStr.equals("0")) {// 当成功从xml文件中读取了话单，进入上报程序
					String result = CTUtil.getInstance().reportPlayDetails(
							playListArrStr);
					// Any non-null reply counts as success. On a null reply no keys are removed,
					// so every record is tried again by the next thread.
					if (result != null) {// 上报成功
						// 删除已上报的话单
						Log.d("mplayer", "上报成功，删除已上报或不再需要上报的话单");
						if (deleteKeys.size() > 0) {
							for (int i = 0; i < deleteKeys.size(); i++) {
								playdetails_editor.remove(deleteKeys.get(i));
								playdetails_editor.commit();
							}
						}
						Log.d("mplayer", "从上报接口中获取新的上报间隔，并写入缓存");
						JSONObject jsonObj_result = new JSONObject(result);
						// Seconds between reports, later read back with a default of 3600. A reply
						// without this field throws into the catch below after the keys are
						// already removed.
						int interval = jsonObj_result.getInt("interval");
						Log.d("mplayer", "平台返回的话单上报间隔为：" + interval + "秒");
						config.edit().putInt("interval", interval).commit();
					}
				}
			} catch (Exception e) {
				Log.d("mplayer", e.toString());
			}
		}
	}

	/**
	 * Stored in the record's IsMulti field: 0 for multicast, 1 for single-cast.
	 */
	private static final int PLAY_MODE_MULTI = 0;

	private static final int PLAY_MODE_SINGLE = 1;

	/**
	 * Values for mCurrentState. Only IDLE, PREPARING, PREPARED, PLAYING, PAUSED,
	 * PLAYBACK_COMPLETED and ERROR are assigned in this class.
	 */
	private static final int STATE_ERROR = -1;

	private static final int STATE_IDLE = 0;

	private static final int STATE_PAUSED = 4;

	private static final int STATE_PLAYBACK_COMPLETED = 5;

	private static final int STATE_PLAYING = 3;

	private static final int STATE_PREPARED = 2;

	private static final int STATE_PREPARING = 1;

	private static final int STATE_RELEASE = 6;
	// 广播给话单助手的播放状态值
	private static final int STATUS_BUFFER_PREPARING = 1;// 表明正在缓冲

	/**
	 * STATUS values are the 0 to 5 codes sent in the status extra of the broadcast.
	 */
	private static final int STATUS_PAUSE = 3;// 表明暂停
	private static final int STATUS_SEEK = 4;// 表明正跳转

	private static final int STATUS_SETDATASOURCE = 0;// 表明正在设置播放的数据源
	private static final int STATUS_START = 2;// 表明开始播放
	private static final int STATUS_STOP = 5;// 播放器已停止

	/**
	 * Static, so it is shared by every instance. It is set only in onPrepared for the probe, and
	 * nothing in this class sets it back to 0.
	 */
	private static int MultiCast_ready = 0;// 组播准备好的标志位，组播准备好了，这个就被设置成1，如果没准备好，就是0

	/**
	 * Static, so at most one probe is held at a time across all instances.
	 */
	private static MediaPlayer multicastProbePlayer = null;// 专用于验证组播地址是否可用的媒体播放器

	private CTMediaPlayer ctMediaPlayer;
	/**
	 * Keys of stored records that are due for reporting, collected during a read and removed after
	 * a successful upload.
	 */
	private List<String> deleteKeys;

	private CTMediaPlayer.OnBufferingUpdateListener mCTOnBufferingUpdateListener;
	private CTMediaPlayer.OnCompletionListener mCTOnCompletionListener;
	private CTMediaPlayer.OnErrorListener mCTOnErrorListener;
	private CTMediaPlayer.OnInfoListener mCTOnInfoListener;
	private CTMediaPlayer.OnPreparedListener mCTOnPreparedListener;
	private CTMediaPlayer.OnVideoSizeChangedListener mCTOnVideoSizeChangedListener;

	private String contentID = ""; // 在设置数据源setDataSource时从URL中获取参数
	private String clientID = ""; // 在设置数据源setDataSource时从URL中获取参数
	private Context context;
	private String multiPlayUrl;

	/**
	 * Assigned on the thread started by recordPlayDetialFirst and read by the timer and by the
	 * callbacks, so each reader checks it for null.
	 */
	private PlayDetailEntity playDetail;

	/**
	 * Opened only by setDataSource(String) or initSharedPreferences. Records are written only
	 * after setDataSource(String) has run.
	 */
	private SharedPreferences playdetails_share;
	private SharedPreferences.Editor playdetails_editor;

	private MediaPlayer mediaPlayer;
	private SurfaceHolder surfaceHolder;

	/**
	 * Set by getMulticastPlayUrl by comparing the chosen URL with the single-cast one, and
	 * switched to single-cast by the fallback in onError.
	 */
	private int playMode = PLAY_MODE_SINGLE;// 这个值在选择了是否验证组播地址之后，才改变为其正确的值，即组播播放时为0，单播播放时为1
	private int mCurrentState;

	private String singlePlayUrl;
	/**
	 * Used as the record's URL, so it is also part of every record key.
	 */
	private String stored128Url; // 存储在话单缓存xml中的url，最长128个字符

	private Timer timer;

	/**
	 * The int only selects this constructor. It creates no MediaPlayer and sets no listeners, so
	 * the create factories must do both.
	 */
	private InnerPlayer(int unused) {
		mCurrentState = STATE_IDLE;
	}

	/**
	 * Every listener goes to this instance so it can track state and the record before passing the
	 * event on.
	 */
	public InnerPlayer(Context context) {
		Log.d("mplayer", "InnerPlayer(context)");
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnInfoListener(this);
		mediaPlayer.setOnVideoSizeChangedListener(this);
		this.context = context;
		mCurrentState = STATE_IDLE;
	}

	public InnerPlayer(Context context, SurfaceHolder surfaceHolder) {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnInfoListener(this);
		mediaPlayer.setOnVideoSizeChangedListener(this);
		this.surfaceHolder = surfaceHolder;
		this.context = context;
		mCurrentState = STATE_IDLE;
	}

	/**
	 * The player from MediaPlayer.create is already prepared, yet mCurrentState stays STATE_IDLE.
	 * No play record is started on this path. Like MediaPlayer.create, each factory returns null
	 * when the player cannot be created.
	 */
	public static InnerPlayer create(Context context, Uri uri) {
		InnerPlayer innerPlayer = new InnerPlayer(0);
		// If MediaPlayer.create fails, the half-built wrapper is dropped and null is returned.
		innerPlayer.setMediaPlayer(MediaPlayer.create(context, uri));
		if (innerPlayer.getMediaPlayer() == null) {
			return null;
		}
		innerPlayer.getMediaPlayer()
				.setOnBufferingUpdateListener(innerPlayer);
		innerPlayer.getMediaPlayer().setOnCompletionListener(innerPlayer);
		innerPlayer.getMediaPlayer().setOnPreparedListener(innerPlayer);
		innerPlayer.getMediaPlayer().setOnErrorListener(innerPlayer);
		innerPlayer.getMediaPlayer().setOnInfoListener(innerPlayer);
		innerPlayer.getMediaPlayer()
				.setOnVideoSizeChangedListener(innerPlayer);
		// A context is required because start and the other status calls send broadcasts through
		// it.
		innerPlayer.setContext(context);
		return innerPlayer;
	}

	public static InnerPlayer create(Context context, Uri uri,
			SurfaceHolder holder) {
		InnerPlayer innerPlayer = new InnerPlayer(0);
		innerPlayer.setMediaPlayer(MediaPlayer.create(context, uri, holder));
		if (innerPlayer.getMediaPlayer() == null) {
			return null;
		}
		innerPlayer.getMediaPlayer()
				.setOnBufferingUpdateListener(innerPlayer);
		innerPlayer.getMediaPlayer().setOnCompletionListener(innerPlayer);
		innerPlayer.getMediaPlayer().setOnPreparedListener(innerPlayer);
		innerPlayer.getMediaPlayer().setOnErrorListener(innerPlayer);
		innerPlayer.getMediaPlayer().setOnInfoListener(innerPlayer);
		innerPlayer.getMediaPlayer()
				.setOnVideoSizeChangedListener(innerPlayer);
		innerPlayer.setContext(context);
		return innerPlayer;
	}

	public static InnerPlayer create(Context context, int resid) {
		InnerPlayer innerPlayer = new InnerPlayer(0);
		innerPlayer.setMediaPlayer(MediaPlayer.create(context, resid));
		if (innerPlayer.getMediaPlayer() == null) {
			return null;
		}
		innerPlayer.getMediaPlayer()
				.setOnBufferingUpdateListener(innerPlayer);
		innerPlayer.getMediaPlayer().setOnCompletionListener(innerPlayer);
		innerPlayer.getMediaPlayer().setOnPreparedListener(innerPlayer);
		innerPlayer.getMediaPlayer().setOnErrorListener(innerPlayer);
		innerPlayer.getMediaPlayer().setOnInfoListener(innerPlayer);
		innerPlayer.getMediaPlayer()
				.setOnVideoSizeChangedListener(innerPlayer);
		innerPlayer.setContext(context);
		return innerPlayer;
	}

	/**
	 * @return the mediaPlayer
	 */
	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	/**
	 * @param mediaPlayer
	 *            the mediaPlayer to set
	 */
	public void setMediaPlayer(MediaPlayer mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setCTMediaPlayer(CTMediaPlayer ctmp) {
		ctMediaPlayer = ctmp;
	}

	/**
	 * Returns -1 when there is no player, so callers can tell that apart from a real position of
	 * 0.
	 */
	public int getCurrentPosition() {
		return mediaPlayer == null ? -1 : mediaPlayer.getCurrentPosition();
	}

	public int getDuration() {
		return mediaPlayer == null ? -1 : mediaPlayer.getDuration();
	}

	public int getVideoHeight() {
		return mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
	}

	public int getVideoWidth() {
		return mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
	}

	public boolean isLooping() {
		return mediaPlayer == null ? false : mediaPlayer.isLooping();
	}

	public boolean isPlaying() {
		return mediaPlayer == null ? false : mediaPlayer.isPlaying();
	}

	/**
	 * The timer is rebuilt only when resuming from PAUSED. The first start after setDataSource
	 * keeps the timer that call already scheduled, so a second timer is not added.
	 */
	public void start() throws IllegalStateException {
		if (mediaPlayer != null) {
			mediaPlayer.start();
			// 播放开始，发送广播
			sendBroadCastToYuemeHelper(STATUS_START);
			Log.d("mplayer", "start()");
			if (mCurrentState == STATE_PAUSED) {
				Log.d("mplayer", "暂停后恢复，启动定时器");
				// A fresh Timer is needed because a cancelled Timer cannot schedule again.
				timer = new Timer();
				timer.schedule(new DateTask(), 60000, 60000);
			}
			mCurrentState = STATE_PLAYING;
		}
	}

	/**
	 * Writes end reason 0 into the stored record. mCurrentState is not changed here.
	 */
	public void stop() throws IllegalStateException {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			Log.d("mplayer", "Inner Player stop()");
			sendBroadCastToYuemeHelper(STATUS_STOP);
			if (timer != null) {
				Log.d("mplayer", "stop，取消定时器");
				timer.cancel();
				timer = null;
			}
			// 修改保存在缓存中的当前话单的结束原因为0
			if (playDetail != null) {
				playDetail.setEndReson(0);
				writePlayDetailToSharedPreference(playDetail);
			}
		}
	}

	/**
	 * Cancelling the timer stops paused time from being counted. start, or seekTo(0) while paused,
	 * schedules it again.
	 */
	public void pause() throws IllegalStateException {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			// 播放暂停，发送广播
			sendBroadCastToYuemeHelper(STATUS_PAUSE);
			Log.d("mplayer", "InnerPlayer pause()");
			mCurrentState = STATE_PAUSED;
			if (timer != null) {
				Log.d("mplayer", "取消定时器");
				timer.cancel();
				timer = null;
			}
		}
	}

	/**
	 * mCurrentState becomes PREPARED at once because MediaPlayer.prepare blocks until it is done.
	 */
	public void prepare() throws IOException, IllegalStateException{
		if (mediaPlayer != null) {
			mediaPlayer.prepare();
			Log.d("mplayer", "InnerPlayer prepare()");
			mCurrentState = STATE_PREPARED;
		}
	}
	
	public void prepareAsync() throws IllegalStateException{
		if (mediaPlayer != null) {
			mediaPlayer.prepareAsync();
			Log.d("mplayer", "InnerPlayer prepareAsync()");
			mCurrentState = STATE_PREPARING;
		}
	}

	/**
	 * Only the timer is stopped. The stored record keeps whatever end reason it already had.
	 */
	public void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			if (timer != null) {
				Log.d("mplayer", "取消定时器");
				timer.cancel();
				timer = null;
			}
		}
	}

	public void reset() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			if (timer != null) {
				Log.d("mplayer", "取消定时器");
				timer.cancel();
				timer = null;
			}
		}
	}

	/**
	 * Only a seek to 0 while PAUSED counts as a resume. For example, seekTo(5000) while paused
	 * leaves the state PAUSED and the timer off.
	 */
	public void seekTo(int msec) throws IllegalStateException {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(msec);
			sendBroadCastToYuemeHelper(STATUS_SEEK);
			// 暂停状态下跳转到0时视为恢复播放，重新启动定时器
			if (msec == 0) {
				if (mCurrentState == STATE_PAUSED) {
					Log.d("mplayer", "暂停后恢复，启动定时器");
					timer = new Timer();
					timer.schedule(new DateTask(), 60000, 60000);
					mCurrentState = STATE_PLAYING;
				}
			}
		}
	}

	public void setAudioStreamType(int streamtype) {
		if (mediaPlayer != null) {
			mediaPlayer.setAudioStreamType(streamtype);
		}
	}

	/**
	 * @param path
	 * @throws IOException
	 * @throws IllegalArgumentException
	 * @throws SecurityException
	 * @throws IllegalStateException
	 */
	public void setDataSource(String path) throws IOException,
			IllegalArgumentException, SecurityException, IllegalStateException {
		// A null path does nothing, so no record, timer or report follows.
		if ((mediaPlayer != null) && (path != null)) {
			Log.d("mplayer", "播放器中间件的版本：2.0.4");
			Log.d("mplayer", "InnerPlayer setDataSource()");
			// 话单缓存的准备工作
			playdetails_share = context.getSharedPreferences("playdetails",
					Context.MODE_PRIVATE);
			playdetails_editor = playdetails_share.edit();
			singlePlayUrl = path;
			// For example, a 200 character URL is stored as its first 128 characters. Shorter URLs
			// are kept whole.
			if (singlePlayUrl.length() > 128) {
				stored128Url = singlePlayUrl.substring(0, 128);
			} else {
				stored128Url = singlePlayUrl;
			}
			// contentID has to be set before getMulticastPlayUrl runs, because that method looks
			// up the multicast map by it.
			contentID = getParamValueFromUrl(singlePlayUrl, "contentid");
			clientID = getParamValueFromUrl(singlePlayUrl, "clientid");
			// This call also sets playMode, which the record thread reads a moment later.
			multiPlayUrl = getMulticastPlayUrl(singlePlayUrl);
			// The player gets the multicast URL when one was chosen. singlePlayUrl is kept for the
			// fallback in onError.
			mediaPlayer.setDataSource(multiPlayUrl);
			Log.d("mplayer", "setDataSource 完成");
			sendBroadCastToYuemeHelper(STATUS_SETDATASOURCE);
			// 设置数据源时尽早生成话单并写入缓存，之后每分钟更新一次服务时长
			recordPlayDetialFirst();
			// The timer starts while the record is still being built, so a first tick at 60 s is
			// skipped if playDetail is not yet set.
			timer = new Timer();
			timer.schedule(new DateTask(), 60000, 60000);
			SharedPreferences config = context.getSharedPreferences(
					"playdetail_config", Context.MODE_PRIVATE);
			long lastReportTime = config.getLong("lastReportTime", 0);
			// lastReportTime is saved in preferences, so across all sessions a report thread
			// starts at most once a minute. A call 30 s after the last stamp starts none.
			if (System.currentTimeMillis() - lastReportTime > 1000 * 60) {
				new PlayDetailsThread().start();
			}
		}
	}

	public void setDataSource(FileDescriptor fd) throws IOException,
			IllegalArgumentException, IllegalStateException {
		if (mediaPlayer != null) {
			mediaPlayer.setDataSource(fd);
		}
	}

	public void setDataSource(FileDescriptor fd, long offset, long length)
			throws IOException, IllegalArgumentException, IllegalStateException {
		if (mediaPlayer != null) {
			mediaPlayer.setDataSource(fd, offset, length);
		}
	}

	/**
	 * @param context
	 * @param uri
	 * @throws IOException
	 * @throws IllegalArgumentException
	 * @throws SecurityException
	 * @throws IllegalStateException
	 */
	public void setDataSource(Context context, Uri uri) throws IOException,
			IllegalArgumentException, SecurityException, IllegalStateException {
		if (mediaPlayer != null) {
			mediaPlayer.setDataSource(context, uri);
		}
	}

	public void setDisplay(SurfaceHolder sh) {
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(sh);
		}
	}

	public void setLooping(boolean looping) {
		if (mediaPlayer != null) {
			mediaPlayer.setLooping(looping);
		}
	}

	public void setScreenOnWhilePlaying(boolean screenOn) {
		if (mediaPlayer != null) {
			mediaPlayer.setScreenOnWhilePlaying(screenOn);
		}
	}

	public void setVolume(float leftVolume, float rightVolume) {
		if (mediaPlayer != null) {
			mediaPlayer.setVolume(leftVolume, rightVolume);
		}
	}

	public void setOnPreparedListener(CTMediaPlayer.OnPreparedListener listener) {
		mCTOnPreparedListener = listener;
	}

	public void setOnCompletionListener(
			CTMediaPlayer.OnCompletionListener listener) {
		mCTOnCompletionListener = listener;
	}

	public void setOnBufferingUpdateListener(
			CTMediaPlayer.OnBufferingUpdateListener listener) {
		mCTOnBufferingUpdateListener = listener;
	}

	public void setOnErrorListener(CTMediaPlayer.OnErrorListener listener) {
		mCTOnErrorListener = listener;
	}

	public void setOnInfoListener(CTMediaPlayer.OnInfoListener listener) {
		mCTOnInfoListener = listener;
	}

	public void setOnVideoSizeChangedListener(
			CTMediaPlayer.OnVideoSizeChangedListener listener) {
		mCTOnVideoSizeChangedListener = listener;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
		Log.d("mplayer", "InnerPlayer onBufferingUpdate: percent = " + percent);
		if (mCTOnBufferingUpdateListener != null)
			mCTOnBufferingUpdateListener.onBufferingUpdate(ctMediaPlayer,
					percent);
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		// A natural end stores end reason 1 and stops the duration timer.
		Log.d("mplayer", "InnerPlayer onCompletion");
		mCurrentState = STATE_PLAYBACK_COMPLETED;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// 修改保存在缓存中的当前话单的结束原因为1
		if (playDetail != null) {
			playDetail.setEndReson(1);
			writePlayDetailToSharedPreference(playDetail);
		}
		if (mCTOnCompletionListener != null)
			mCTOnCompletionListener.onCompletion(ctMediaPlayer);
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		// The state is set to ERROR whichever player raised the error.
		mCurrentState = STATE_ERROR;
		if (mediaPlayer == multicastProbePlayer) {
			Log.d("mplayer", "组播 InnerPlayer onError： what = " + what + " extra = "
					+ extra);
		}
		if (mediaPlayer == this.mediaPlayer) {
			Log.d("mplayer", "InnerPlayer onError： what = " + what + " extra = "
					+ extra);
		}
		//错误发生，终结当前话单
		if (playMode == PLAY_MODE_SINGLE) {//单播就直接终结话单
			// A single-cast error ends the record with reason 2. The report reads that reason as
			// worth sending even if the play lasted less than a minute.
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			// 修改保存在缓存中的当前话单的结束原因为2
			if (playDetail != null) {
				playDetail.setEndReson(2);
				writePlayDetailToSharedPreference(playDetail);
			}
		}else if(playMode == PLAY_MODE_MULTI){//如果是组播，则尝试切换到单播继续播放
			// Multicast failure falls back to the single-cast URL, preparing synchronously on the
			// callback thread. The timer keeps running, so duration keeps counting under the same
			// record key. If the fallback throws, playMode stays multicast and the next error
			// tries again.
			try {
				// 出错后的播放器须先重置才能重新设置数据源
				mediaPlayer.reset();
				mediaPlayer.setDataSource(singlePlayUrl);
				mediaPlayer.prepare();
				mediaPlayer.start();
				mCurrentState = STATE_PLAYING;
				playMode = PLAY_MODE_SINGLE;
				if (playDetail != null) {// 修改话单为单播话单
					playDetail.setIsMulti(playMode);
					writePlayDetailToSharedPreference(playDetail);
				}
			} catch (Exception e) {

			}
		}
		// The listener is still told of the error after a successful fallback, and its return
		// value is passed back to MediaPlayer.
		if (mCTOnErrorListener != null)
			return mCTOnErrorListener.onError(ctMediaPlayer, what, extra);
		else
			return false;
	}

	@Override
	public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {

		if (mediaPlayer == multicastProbePlayer) {
			Log.d("mplayer", "组播 InnerPlayer onInfo: what = " + what + " extra = "
					+ extra);
		}
		if (mediaPlayer == this.mediaPlayer) {
			Log.d("mplayer", "InnerPlayer onInfo: what = " + what + " extra = "
					+ extra);
		}
		// 播放卡了，准备缓冲开始，发送广播
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			// Only the start of buffering is broadcast. The end of buffering sends no status.
			sendBroadCastToYuemeHelper(STATUS_BUFFER_PREPARING);
		}
		// With no listener, true is returned, so the info event counts as handled.
		if (mCTOnInfoListener != null)
			return mCTOnInfoListener.onInfo(ctMediaPlayer, what, extra);
		else
			return true;
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		Log.d("mplayer", "InnerPlayer onPrepared");
		// A prepared probe marks multicast as usable for later sessions. The current session
		// already chose the single-cast URL, and its own state and listener are left alone.
		if (mediaPlayer == multicastProbePlayer) {
			Log.d("mplayer", "组播 Prepared, 设置组播Ready标志位");
			MultiCast_ready = 1;
			try {
				Log.d("mplayer", "释放组播测试流");
				multicastProbePlayer.stop();
				multicastProbePlayer.release();
				multicastProbePlayer = null;
			} catch (Exception ex) {
				Log.d("mplayer", "Exception: " + ex.toString());
			}
			return;
		}
		// Reached only for the session player. Its state becomes PREPARED here, the same as after
		// a synchronous prepare.
		mCurrentState = STATE_PREPARED;
		if (mediaPlayer == this.mediaPlayer) {
			Log.d("mplayer", "Prepared");
		}
		if (mCTOnPreparedListener != null)
			mCTOnPreparedListener.onPrepared(ctMediaPlayer);
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
		Log.d("mplayer", "InnerPlayer onVideoSizeChanged: width = " + width
				+ " height = " + height);
		if (mCTOnVideoSizeChangedListener != null)
			mCTOnVideoSizeChangedListener.onVideoSizeChanged(ctMediaPlayer,
					width, height);
	}

	// 以下放一些各个方法共用的方法集合

	/**
	 * 从一个字符串url中获取参数值
	 * 
	 * @param url
	 * @param key
	 * @return
	 */
	public static String getParamValueFromUrl(String url, String key) {
		// Does a case-insensitive search for the first place the key appears anywhere in the URL,
		// cuts at the next '&', then skips the key plus one character for the '='. For example,
		// with ...?ContentId=42&x=1 and the key contentid it returns 42. A null argument or a
		// missing key gives "".
		String value = "";
		if (url != null && key != null) {
			try {
				String url_upper = url.toUpperCase();
				String key_upper = key.toUpperCase();
				int i = url_upper.indexOf(key_upper);
				if (i == -1) {
					return "";
				} else {
					url = url.substring(i);
					int j = url.indexOf('&');
					if (j != -1) {
						url = url.substring(0, j);
					}
					value = url.substring(key.length() + 1);
				}
			} catch (Exception ex) {
				Log.d("mplayer", ex.toString());
			}
		}
		Log.d("mplayer", key + " = " + value);
		return value;
	}

	/**
	 * 判断是否是直播地址
	 * 
	 * @param url
	 * @return
	 */
	public boolean isLiveUrl(String url) {// 判断当前url是否为直播的url
		// A plain prefix test on the URL. Only URLs that pass it go through the multicast lookup
		// and the map refresh.
		boolean flag = false;
		if (url != null) {
			flag = url.startsWith("http://stream.media-cdn.example");
		}
		Log.d("mplayer", "是否直播url: " + flag);
		return flag;
	}

	/**
	 * 获取组播地址&&设置组播播放模式
	 */
	private String getMulticastPlayUrl(final String singleUrl) {
		// The single-cast URL is the default, so single-cast is used whenever any lookup step
		// fails.
		String multicastUrl = singleUrl;// 如果找不到组播地址就用单播地址
		try {
			if (isLiveUrl(singleUrl)) {
				Log.d("mplayer", "当前为直播URL");
				final SharedPreferences config = context.getSharedPreferences(
						"multicast_config", Context.MODE_PRIVATE);
				final SharedPreferences map = context.getSharedPreferences(
						"multicast_map", Context.MODE_PRIVATE);
				int SingleCast_only_flag = config.getInt("SingleCast_only", 0);
				Log.d("mplayer", "SingleCast_only_flag = " + SingleCast_only_flag);
				// The SingleCast_only value 0 allows multicast. Any other value skips the lookup,
				// though the map refresh below still runs.
				if (SingleCast_only_flag == 0) {

					String url = map.getString(contentID, "");
					if (!url.equals("")) {// 找到了组播地址,验证url的有效性
						// The ready flag is global, not per URL. The first session with an
						// unverified group plays single-cast and starts a probe, and only later
						// sessions use multicast once onPrepared has set the flag.
						if (MultiCast_ready != 0) {// 上次验证是可用的，直接使用就好了
							multicastUrl = url;
						} else {// 上次验证不可用或未验证，需要再次验证
							Log.d("mplayer", "组播验证开始");
							if (multicastProbePlayer == null) {
								multicastProbePlayer = new MediaPlayer();
								multicastProbePlayer
										.setOnPreparedListener(this);
								try {
									multicastProbePlayer.setDataSource(url);
									// onPrepared for this probe sets the ready flag and releases
									// the probe. A failure here means the flag stays 0.
									multicastProbePlayer.prepareAsync();
								} catch (Exception e) {
									e.printStackTrace();
									// Dropped, so a later session can probe again.
									multicastProbePlayer.release();
									multicastProbePlayer = null;
								}
							}
						}
					}
				}

				// 映射表超过20分钟未更新则重新获取
				long mapUpdateTime = config.getLong("Map_update_time", 0);
				// 1000 * 60 * 20 is 1,200,000 ms, which is 20 minutes. The refresh runs in the
				// background, so the lookup above has already used the old map.
				if (System.currentTimeMillis() - mapUpdateTime > 1000 * 60 * 20) {// 大于20分钟
					Log.d("mplayer", "时间已过，需要更新ContentID与组播映射关系了");
					final String areano = getParamValueFromUrl(singleUrl,
							"areano");
					new Thread() {
						@Override
						public void run() {
							try {
								String returnJson = CTUtil.getInstance()
										.getMulitcastMap(areano);
								if (returnJson != null) {
									SharedPreferences.Editor map_editor = map.edit();
									// The map is cleared and the time is stamped before the reply
									// is parsed. A nonzero result or a parse failure leaves the
									// map empty until the next refresh, 20 minutes later.
									map_editor.clear().commit();// 清空映射表
									config.edit()
											.putLong("Map_update_time",
													System.currentTimeMillis())
											.commit();// 更新映射表更新时间
									JSONObject jsonObj = new JSONObject(
											returnJson);
									int result = jsonObj.getInt("result");
									if (result == 0) {
										JSONArray jsonArr = jsonObj
												.getJSONArray("multicast");
										for (int i = 0; i < jsonArr.length(); i++) {
											JSONObject tempJsonObj = (JSONObject) jsonArr
													.get(i);
											String key = tempJsonObj
													.getString("channelid");
											String value = tempJsonObj
													.getString("url");
											// The server's channelid values become the map keys
											// that are later matched against the URL's contentid.
											map_editor.putString(key, value);
										}
										map_editor.commit();// 更新映射关系
									}
								}
							} catch (Exception ex) {
								Log.d("mplayer", "exception" + ex.toString());
							}
						}
					}.start();
				}
			}
			Log.d("mplayer", "单播地址：" + singleUrl);
			Log.d("mplayer", "组播地址：" + multicastUrl);
			// The mode follows from whether the URL changed, so playMode stays in step with the
			// URL that is returned.
			if (singleUrl.equals(multicastUrl)) {
				playMode = PLAY_MODE_SINGLE;
				Log.d("mplayer", "单播模式播放");
			} else {
				playMode = PLAY_MODE_MULTI;
				Log.d("mplayer", "组播模式播放");
			}
		} catch (Exception e) {
			Log.d("mplayer", "Exception e: " + e.toString());
		}
		return multicastUrl;
	}

	// xml文件缓存话单的方案--------start------

	/**
	 * 初始化SharedPreferences存储位置
	 * 
	 * @param path
	 *            此缓存文件存储的路径
	 * @param name
	 *            缓存文件的名称
	 */
	private void initSharedPreferences(String path, String name) {
		// Uses reflection to set the preferences directory inside the context's base to path, so a
		// later getSharedPreferences(name) call opens a file there. Any failure, such as a missing
		// private field, is only logged, and the earlier preferences are kept.
		try {
			Field field_mBase = ContextWrapper.class
					.getDeclaredField("mBase");
			field_mBase.setAccessible(true);
			Object object_contextImpl = field_mBase.get(context);
			Field field_mPreferencesDir = object_contextImpl.getClass()
					.getDeclaredField("mPreferencesDir");
			field_mPreferencesDir.setAccessible(true);
			File file_playdetailsConfigPath = new File(path);
			field_mPreferencesDir.set(object_contextImpl,
					file_playdetailsConfigPath);
			playdetails_share = context.getSharedPreferences(name,
					Context.MODE_WORLD_READABLE + Context.MODE_WORLD_WRITEABLE);// 先设置路径，后设置此属性
			playdetails_editor = playdetails_share.edit();
		} catch (Exception e) {
			Log.d("mplayer", e.toString());
		}
	}

	/**
	 * 从播放缓存中读取出话单数据，在拼接成jsonArray后返回“提交话单”所需要的那个字段，如果没有可上报的话单或解析出现问题，返回的是“0”
	 * 
	 * @return
	 */
	private String readPlayDetailFromSharedPreference() {
		// Reads the preferences file straight from its XML path, not through SharedPreferences,
		// and parses it with DOM to list every stored record.
		String playListArrStr = "0";
		try {
			// 话单缓存文件的位置
			String PackageName = context.getPackageName();
			String playdetails_share_path = "/data/data/" + PackageName
					+ "/shared_prefs/playdetails.xml";
			Log.d("mplayer", "话单文件位置：" + playdetails_share_path);
			File shareFile = new File(playdetails_share_path);
			if (shareFile.exists()) {
				Log.d("mplayer", "话单文件存在");
				JSONArray playListArr = new JSONArray();
				// 开始利用XML文件解析话单数据并拼装到数组里边
				Log.d("mplayer", "开始解析话单xml文件获取话单信息");
				DocumentBuilderFactory domfac = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder dombder = domfac.newDocumentBuilder();
				Document doc = dombder.parse("file://"
						+ playdetails_share_path);
				Node root = doc.getFirstChild();
				NodeList childNodes = root.getChildNodes();
				// 在读取话单记录之前要先读取上报间隔
				SharedPreferences config = context.getSharedPreferences(
						"playdetail_config", Context.MODE_PRIVATE);
				// The interval is in seconds and is used to decide whether a record's begin time
				// is old enough to report.
				int interval = config.getInt("interval", 3600);// 若缓存中无数据就直接先默认使用1个小时
				// 开始遍历
				for (int i = 0; i < childNodes.getLength(); i++) {
					Node cNode = childNodes.item(i);
					String value = cNode.getTextContent();
					// Only text longer than 10 characters is treated as a JSON record. The name
					// attribute of its element is the record key.
					if (value.length() > 10) {// 只考虑这样的JSON字符串
						String key = cNode.getAttributes()
								.getNamedItem("name").getTextContent();
						Log.d("mplayer", "key = " + key);
						Log.d("mplayer", "value = " + value);
						JSONObject jsonObj = new JSONObject(value);
						// 判断话单是否到了上报时间，以及是否已过期
						boolean isDataNeedReport = CTUtil.getInstance()
								.isDataNeedReport(
										jsonObj.getString("BeginTime"),
										interval);
						boolean isExpiredData = CTUtil.getInstance()
								.isExpiredData(jsonObj.getString("BeginTime"));
						// Every due record is queued for deletion even when it is not sent, so
						// short or expired records are dropped after a successful upload. Because
						// the test is > 60, one timer tick (60) is not enough: a record with a
						// duration of 120, or with end reason 2, is sent.
						if (isDataNeedReport) {
							if ((jsonObj.getInt("ServiceDuration") > 60 || jsonObj
									.getInt("EndReason") == 2) && !isExpiredData) {// 话单播放超过1分钟或因错误结束，且未过期
								playListArr.put(jsonObj);
							}
							deleteKeys.add(key);
						}
					}
				}
				Log.d("mplayer", "完成从话单文件中读取话单信息");
				Log.d("mplayer", "此次需要上报的话单信息：" + playListArr.toString());
				// An empty array also turns into "0", so the caller skips the upload.
				playListArrStr = playListArr.length() == 0 ? "0" : playListArr
						.toString();
			} else {
				Log.d("mplayer", "话单文件不存在");
			}
		} catch (Exception e) {
			Log.d("mplayer", e.toString());
		}
		return playListArrStr;
	}

	/**
	 * 根据约定好的规则，将话单信息进行缓存
	 * 
	 * @param playDetail
	 */
	private void writePlayDetailToSharedPreference(PlayDetailEntity playDetail) {
		// The key is the URL plus the begin time, so each update overwrites the one stored record
		// for this session.
		if (playDetail != null) {
			String key = "";
			String value = "";
			try {
				key = playDetail.getUrl() + playDetail.getBeginTime();// 播放地址+开始播放时间作为本条话单的key值
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("MAC", playDetail.getMAC());
				jsonObj.put("UserIP", playDetail.getUserIP());
				jsonObj.put("ContentID", playDetail.getContentID());
				jsonObj.put("ClientID", playDetail.getClientID());
				jsonObj.put("URL", playDetail.getUrl());
				jsonObj.put("IsMulti", playDetail.getIsMulti());
				jsonObj.put("CDNIP", playDetail.getCdnIP());
				jsonObj.put("BeginTime", playDetail.getBeginTime());
				jsonObj.put("ServiceDuration",
						playDetail.getServiceDuration());
				jsonObj.put("EndReason", playDetail.getEndReson());
				jsonObj.put("PlayerJarVersion", "2.0.4");
				value = jsonObj.toString();
			} catch (Exception e) {
				Log.d("mplayer", e.toString());
			}
			// An empty value means building the JSON failed, and nothing is written.
			if (!value.equals("")) {
				playdetails_editor.putString(key, value).commit();
				Log.d("mplayer", "写话单文件：\nkey = " + key + "\nvalue = " + value);
			}
		}
	}

	/**
	 * Runs the CTUtil lookups (time, MAC, IP, CDN address) off the calling thread, then stores the
	 * first version of the record.
	 */
	public void recordPlayDetialFirst() {
		new Thread() {
			@Override
			public void run() {
				try {
					Log.d("mplayer", "话单首次写入文件开始");
					String beginTime = CTUtil.getInstance().getCurrentTime();
					String mac = CTUtil.getInstance().getOTTEth0MacAddress();
					String userIP = CTUtil.getInstance().getPublicIP();
					String cdnIP = CTUtil.getInstance()
							.getCDNIP(multiPlayUrl);
					playDetail = new PlayDetailEntity();
					playDetail.setMAC(mac);
					playDetail.setUserIP(userIP);
					playDetail.setUrl(stored128Url);
					playDetail.setBeginTime(beginTime);
					// 3 stays as the end reason until stop, completion or error writes 0, 1 or 2.
					playDetail.setEndReson(3);// 结束原因尚未知
					playDetail.setServiceDuration(0);
					playDetail.setCdnIP(cdnIP);
					// Reads playMode as getMulticastPlayUrl left it, before any fallback in
					// onError.
					playDetail.setIsMulti(playMode);
					playDetail.setContentID(contentID);
					playDetail.setClientID(clientID);
					writePlayDetailToSharedPreference(playDetail);
					Log.d("mplayer", "话单首次写入文件完成");
				} catch (Exception e) {
					Log.d("mplayer", e.toString());
				}
			}
		}.start();
	}

	// xml文件缓存话单的方案-------end-------
	// 与话单上报助手通信的逻辑-------start------
	public void sendBroadCastToYuemeHelper(int status) {// status 0-5
		// The explicit package limits delivery to that one package. The url extra is the
		// single-cast URL, which is null until setDataSource(String) has run.
		Intent intent = new Intent();
		intent.setPackage("com.valvotro.android.YMHP");
		intent.setAction("com.valvotro.mediaplayer.statuschange");
		intent.putExtra("status", status);
		intent.putExtra("url", singlePlayUrl);
		context.sendBroadcast(intent);
	}
	// 与话单上报助手通信的逻辑-------end------
}
