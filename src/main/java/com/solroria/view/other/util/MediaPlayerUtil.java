/*
 * Plays local audio files through one shared MediaPlayer and animates a sound icon while audio
 * plays. play either toggles the current clip, or resets the player, loads a new file and starts a
 * 500 ms timer that sends frame messages to an AudioAnimationHandler. All state is static, so only
 * one clip and one animation run at a time.
 */
package com.solroria.view.other.util;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.solroria.view.other.AudioAnimationHandler;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class MediaPlayerUtil {

	private static Context mContext;

	private static ImageView mPlayView;
	private static ImageView mSoundView;
	public static MediaPlayer mMediaPlayer = new MediaPlayer();

	private static Timer mTimer;
	private static TimerTask mTimerTask;

	private static AudioAnimationHandler audioAnimationHandler;

	public static void play(Context context, String audioUrl, ImageView playView, ImageView soundView) {
		try {
			mContext = context;

			// Tapping the view that is already playing toggles pause and resume instead of
			// restarting. A null playView throws here, and the outer catch swallows it.
			if (playView.equals(mPlayView)) {
				pause();
			} else {
				// reset returns the player to its idle state, which setDataSource requires;
				// without it a second file could not be loaded.
				stop();
				if (audioUrl != null) {
					File file = new File(audioUrl);
					if (file != null && file.exists()) {
						mPlayView = playView;
						mSoundView = soundView;
						Uri uri = Uri.fromFile(file);
						try {
							mMediaPlayer.setDataSource(mContext, uri);
							mMediaPlayer.prepare();
						} catch (Exception e) {
							Log.e(MediaPlayerUtil.class.toString(), "", e);
							// A file that cannot be set or prepared is deleted, and nothing plays.
							if (file != null && file.exists()) {
								file.delete();
							}
							return;
						}
						// 播放之前关闭后台正在播放的音乐
						Intent intent = new Intent("com.android.music.musicservicecommand");
						intent.putExtra("command", "pause");
						mContext.sendBroadcast(intent);

						mMediaPlayer.setLooping(false);
						mMediaPlayer.start();
						mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer arg0) {
								// 音频播放完毕
								stop();
							}
						});
						playAnimation(mSoundView);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 播放音效动画
	 */
	private static void playAnimation(ImageView mSoundView) {
		if (audioAnimationHandler == null) {
			audioAnimationHandler = new AudioAnimationHandler(mSoundView);
		} else {
			audioAnimationHandler.setImageView(mSoundView);
		}
		mTimerTask = new TimerTask() {
			private int index = 0;

			@Override
			public void run() {
				if (mMediaPlayer.isPlaying()) {
					// Cycles the frame index 1, 2, 0, 1, and so on, on each 500 ms tick, and sends
					// nothing while the player is paused or stopped.
					index = ++index % 3;
					Message m = new Message();
					m.what = index;
					audioAnimationHandler.sendMessage(m);
				}
			}
		};
		mTimer = new Timer();
		mTimer.schedule(mTimerTask, 0, 500);// 不断播放
	}

	/**
	 * 停止动画
	 */
	public static void stopTimer() {
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}

		if (mTimer != null) {
			mTimer.purge(); // 计时器中移除all cancelled tasks
			mTimer.cancel(); // 关闭计时器
			mTimer = null;
		}
	}

	public static void pause() {
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			stopTimer();
		} else {
			mMediaPlayer.start();
			playAnimation(mSoundView);
		}
	}

	public static void pauseIfPlaying() {
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			stopTimer();
		}
	}

	public static void stop() {
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
		}
		stopTimer();
		if (mPlayView != null) {
			mPlayView = null;
		}
		if (mSoundView != null) {
			mSoundView = null;
		}
	}
}
