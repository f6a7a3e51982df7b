package com.solroria.view.framework.callback;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;

/**
 * Switches audio to communication mode (earpiece) while something is near the proximity sensor,
 * and back to normal otherwise.
 */
public class SoundManager implements SensorEventListener {
	//上下文
	private Context mContext;
	//传感器管理Manager
	private SensorManager mSensorManager;
	//声音管理Manager
	private AudioManager mAudioManager;

	public SoundManager(Context context) {
		mContext = context;
		mSensorManager = (SensorManager) mContext
				.getSystemService(Context.SENSOR_SERVICE);
		mAudioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * 
	 * 注册监听
	 */
	public void registerListener() {
		// 获取距离传感器的引用
		Sensor mDefaultSensor = mSensorManager
				.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		// Without a proximity sensor nothing is registered and the mode never switches.
		if (mDefaultSensor != null) {
			mSensorManager.registerListener(this, mDefaultSensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	/**
	 * 
	 * 取消监听
	 */
	public void unregisterListener() {
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
			// Restores normal mode so communication mode does not outlast the listener.
			mAudioManager.setMode(AudioManager.MODE_NORMAL);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float num = event.values[0];
		// values[0] is distance in centimetres; many sensors report only near or far, so anything
		// under 1 counts as near.
		if (num < 1) {
			// 听筒模式
			mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		} else {
			// 扬声器模式
			mAudioManager.setMode(AudioManager.MODE_NORMAL);
		}

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

}
