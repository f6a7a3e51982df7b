/*
 * Handler bound to the main looper, so messages sent from any thread change the ImageView on the
 * UI thread; setImageView can switch the target between messages.
 */
package com.solroria.view.other;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.zenlevio.als.R;

/**
 * 播放语音时的音量动画：消息what为0、1、2时显示对应的一帧
 */
public class AudioAnimationHandler extends Handler {

	private static final int[] FRAMES = { R.drawable.play_level1, R.drawable.play_level2,
			R.drawable.play_level3 };

	private ImageView imageView;

	public AudioAnimationHandler(ImageView imageView) {
		super(Looper.getMainLooper());
		this.imageView = imageView;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public void handleMessage(Message msg) {
		// A null view or an out-of-range what is ignored; for example, what 3 changes nothing.
		if (imageView != null && msg.what >= 0 && msg.what < FRAMES.length) {
			imageView.setImageResource(FRAMES[msg.what]);
		}
	}
}
