/*
 * Wraps the push SDK in a process-wide singleton that holds the context, a Handler and a tag/alias
 * callback. Alias and tag changes are posted as messages to the Handler, which calls the SDK; the
 * callback logs the result and re-posts on timeout. init must run before the other calls, since
 * they use the stored context.
 */
package com.bellatra.o2o.push.manager;

import android.content.Context;
import android.os.Handler;

import app.session.SessionManager;
import app.util.Logger;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

public class JPushManager {
	static final String TAG = JPushManager.class.getSimpleName();

	public static final int MSG_SET_ALIAS = 1;
	public static final int MSG_SET_TAGS = 2;

	private static JPushManager instance = null;

	/**
	 * Created on first call; after releaseInstance, the next call builds a fresh manager whose
	 * context stays null until init runs again.
	 */
	public static JPushManager getInstance() {
		if (instance == null)
			instance = new JPushManager();
		return instance;
	}

	public static void releaseInstance() {
		instance = null;
	}

	Context context = null;
	final Handler handler;
	TagAliasCallback callback;

	private JPushManager() {
		context = null;
		// The Handler binds to the looper of the thread that first calls getInstance, so alias and
		// tag requests run on that thread.
		handler = new AliasHandler(this);
		callback = new AliasCallback(this);
	}

	/**
	 * 初始化极光推送
	 */
	public void init(Context context) {
		this.context = context;
		JPushInterface.setDebugMode(false);
		JPushInterface.init(context);

		JPushInterface.setLatestNotificationNumber(this.context, 5);

		// When no session is logged in, an empty alias is queued.
		if (!SessionManager.getInstance().isLoggedIn()) {
			setAlias("", null);
		}
	}

	/**
	 * 恢复推送
	 */
	public void resumePush() {
		JPushInterface.resumePush(context);
	}

	/**
	 * 停止推送
	 */
	public void stopPush() {
		JPushInterface.stopPush(context);
	}
	
	/**
     * 设置推送的alias：账号id_门店id
     */
    public void setUserAlias() {
    	String storeId =  SessionManager.getInstance().getStoreId();
    	// The alias is "<account id>_<store id>", e.g. account 12 with store 7 gives "12_7".
    	setAlias(SessionManager.getInstance().getAccount().getId()+"_"+storeId, null);
    }

	public void setAlias(String newAlias, TagAliasCallback callback) {

		if (handler != null) {
			// A non-null callback replaces the shared one for all later alias and tag requests,
			// timeout retries included.
			if (callback != null)
				this.callback = callback;
			Logger.d(TAG, "setPushAlias : " + newAlias);

			android.os.Message msg = handler.obtainMessage(MSG_SET_ALIAS, newAlias);

			handler.sendMessage(msg);
		}
	}

	public void setTags(Set<String> newTags, TagAliasCallback callback) {

		if (handler != null) {
			if (callback != null)
				this.callback = callback;
			Logger.d(TAG, "setPushTags : " + newTags);

			android.os.Message msg = handler.obtainMessage(MSG_SET_TAGS, newTags);

			handler.sendMessage(msg);
		}
	}

	public void setAliasAndTags(String newAlias, Set<String> newTags) {

		// Calls the SDK directly, without the Handler or the shared callback, so no timeout retry
		// happens.
		JPushInterface.setAliasAndTags(context, newAlias, newTags);
	}

	public void clearNotifications(final Context context) {
		JPushInterface.clearAllNotifications(context);
	}

}
