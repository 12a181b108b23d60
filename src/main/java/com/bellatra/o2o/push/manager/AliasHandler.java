/*
 * Runs queued alias and tag requests. Each message carries either an alias string or a tag set,
 * and is passed to the push SDK with the manager's current context and callback.
 */
package com.bellatra.o2o.push.manager;

import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import java.util.Set;

class AliasHandler extends Handler
{
	final JPushManager manager;

	AliasHandler(JPushManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void handleMessage(android.os.Message msg)
	{
		super.handleMessage(msg);

		switch (msg.what)
		{
			case JPushManager.MSG_SET_ALIAS:

				JPushInterface.setAliasAndTags(manager.context, (String) msg.obj, null, manager.callback);
				break;

			case JPushManager.MSG_SET_TAGS:

				JPushInterface.setAliasAndTags(manager.context, null, (Set<String>) msg.obj, manager.callback);
				break;
		}
	}
}
