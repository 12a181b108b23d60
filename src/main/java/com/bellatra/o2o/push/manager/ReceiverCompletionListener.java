/*
 * Resets the media player once a sound finishes, so the next sound can set a new data source.
 */
package com.bellatra.o2o.push.manager;

import android.media.MediaPlayer;

class ReceiverCompletionListener implements MediaPlayer.OnCompletionListener
{
	final DWJPushReceiver receiver;

	ReceiverCompletionListener(DWJPushReceiver receiver)
	{
		this.receiver = receiver;
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		mp.reset();
	}
}
