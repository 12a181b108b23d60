package com.bellatra.o2o.push.manager;

import app.util.Logger;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class AliasCallback implements TagAliasCallback {
	final JPushManager manager;

	AliasCallback(JPushManager manager) {
		this.manager = manager;
	}

	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		switch (code) {
			case 0:
				Logger.d(JPushManager.TAG, "Set tag and alias success");
				break;

			case 6002:
				// 6002 is a timeout. 1000 * 60 re-queues after 60000 ms, as an alias message with
				// the alias reported here, or as a tags message when no alias was set.
				Logger.d(JPushManager.TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
				manager.handler.sendMessageDelayed(alias != null
						? manager.handler.obtainMessage(JPushManager.MSG_SET_ALIAS, alias)
						: manager.handler.obtainMessage(JPushManager.MSG_SET_TAGS, tags), 1000 * 60);
				break;

			default:
				// Other non-zero codes are only logged.
				Logger.e(JPushManager.TAG, "Failed with errorCode = " + code);
		}
	}
}
