/*
 * Handles push SDK broadcasts by action. Custom messages update the new-order or new-income flags
 * and may ring and vibrate. Shown notifications update the same flags. A tapped notification opens
 * the order details or the splash screen. Each onReceive first stores the context and prepares the
 * media player and the bundled sound, which the sound path reads later. Registration, rich-push,
 * connection and unknown actions are only logged.
 */
package com.bellatra.o2o.push.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;

import app.event.MultiValueModel;

import app.notify.NotifyRepository;
import app.push.message.PushMessage;

import app.util.ConfigPrefs;
import app.util.Logger;
import app.util.NotificationUtil;
import app.util.StringUtil;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.DWSplashActivity;
import com.bellatra.o2o.R;
import com.bellatra.o2o.order.activity.OrderDetailsActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.Iterator;

/**
 * 自定义接收器
 */
public class DWJPushReceiver extends BroadcastReceiver {
	private final static String TAG = DWJPushReceiver.class.getSimpleName();

	/**
	 * Created once per receiver instance and reused; its completion listener resets it after each
	 * sound.
	 */
	private MediaPlayer mediaPlayer;
	private Context context;
	private AssetFileDescriptor soundFileDescriptor;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		this.context = context;
		// Must run before the branches below, because handleCustomMessage reaches playSound, which
		// needs both the player and the sound descriptor.
		initMediaPlayer();

		Logger.i(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Logger.i(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Logger.i(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			handleCustomMessage(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Logger.i(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Logger.i(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
			saveMessageModel(bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Logger.i(TAG, "[MyReceiver] 用户点击打开了通知");

			// The splash screen is the default target. A message with a non-empty order id
			// switches the target to the order details and adds that id to the extras as
			// "order_id".
			Intent i = new Intent(context, DWSplashActivity.class);

			// 打开自定义的Activity
			PushMessage pushMessage = new PushMessage(bundle);
			if (pushMessage != null && StringUtil.isNotEmpty(pushMessage.getOrderId())) {
				i = new Intent(context, OrderDetailsActivity.class);
				bundle.putString("order_id", pushMessage.getOrderId());
			}
			if(NotificationUtil.isLockRequired(context)){
				bundle.putBoolean("isIgnoreLock", true);
			}
			i.putExtras(bundle);
			// NEW_TASK is required to start an activity from a receiver's non-activity context;
			// CLEAR_TOP drops activities above an existing instance of the target.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Logger.i(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);

		} else {
			Logger.i(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String bundleToString(Bundle bundle) {
		// The notification id is read as an int and the connection flag as a boolean, since
		// getString would not return them; other keys are read as strings.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				// An empty extra is logged and skipped. Otherwise only entries whose value is
				// itself a JSON object are appended, e.g. {"a":{"b":1},"c":2} appends only a.
				if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
					Logger.d(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = JSON.parseObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it = json.keySet().iterator();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						JSONObject itJson = json.getJSONObject(myKey);

						if (null != itJson) {
							sb.append("\nkey:" + key + ", value: [" + myKey + " - " + itJson + "]");
						}
					}
				} catch (Exception e) {
					// A malformed extra drops only that key; the other keys are still appended.
					Logger.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * Returns null only when the bundle is null. Type 1 sets the new-order flag and type 2 the
	 * income flag, and the update event is posted for every non-null bundle, whatever its type.
	 */
	private PushMessage saveMessageModel(Bundle bundle) {
		if (bundle == null) {
			return null;
		} else {
			PushMessage pushMessage = new PushMessage(bundle);

			// 更新新消息标志
			if (pushMessage != null) {

				// 新订单
				if (1 == pushMessage.getMsgType()) {
					NotifyRepository.getInstance().setOrderFlag(true);
				}

				// 新收入信息
				if (2 == pushMessage.getMsgType()) {
					NotifyRepository.getInstance().saveIncomeFlag(true);
				}

				// 发送一次消息更新事件
				EventBus.getDefault().post(new MultiValueModel());
			}

			return pushMessage;
		}
	}

	/**
	 * 处理自定义消息：更新新消息标志，并按设置播放铃音和振动
	 */
	private void handleCustomMessage(final Context context, final Bundle bundle) {
		// Flags are updated before the sound and vibrate settings are checked; both settings count
		// as off when never saved.
		PushMessage pushMessage = saveMessageModel(bundle);
		if (pushMessage == null) {
			Logger.i(TAG, "push model is null.");
			return;
		}
		if (ConfigPrefs.getBoolean("switchSound", false)) {
			// Only the name's emptiness is checked; the sound played is always the raw resource
			// opened in initMediaPlayer.
			playSound("铃音文件");
		}
		if (ConfigPrefs.getBoolean("switchVibrate", false)) {
			playVibrator();
		}
	}

	private void initMediaPlayer() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
			mediaPlayer.setOnCompletionListener(new ReceiverCompletionListener(this));
		}
		soundFileDescriptor = context.getResources().openRawResourceFd(R.raw.normal_msg);
	}

	private void playSound(String soundName) {
		try {
			if (soundName != null && !"".equals(soundName)) {
				// The data source is set on every play; the completion listener's reset returns
				// the player to idle so that this can run again.
				mediaPlayer.setDataSource(soundFileDescriptor.getFileDescriptor(),
						soundFileDescriptor.getStartOffset(), soundFileDescriptor.getLength());
				mediaPlayer.prepare();
				mediaPlayer.start();
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void playVibrator() {
		// Vibrates only when both the stored preference and this check allow it.
		if (NotificationUtil.isVibrateEnabled(context)) {
			try {
				Logger.i(TAG, "playVibrator start ...");
				Vibrator vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
				// The pattern alternates off and on: wait 100 ms, vibrate 400 ms, pause 100 ms,
				// vibrate 400 ms; -1 plays it once without repeating.
				long[] durations = { 100, 400, 100, 400 };
				vibrator.vibrate(durations, -1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
