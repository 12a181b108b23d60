/*
 * Shows an upgrade prompt as soon as its data is initialized. initData takes the message from the
 * extra_content extra, keeps a default text when that is absent, and then opens a two-button
 * dialog. The first button only closes the activity, and the second closes it and opens the store
 * page. Cancelling the dialog also closes the activity.
 */
package com.bellatra.o2o.update.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import dialog.DialogBuilder;
import listener.DialogClickListener;
import style.DialogStyle;

import com.bellatra.o2o.base.activity.DWBaseActivity;

public class CheckUpdateActivity extends DWBaseActivity {

	private String content = "有新的版本";


	@Override
	public void initNoticeHelper() {
	}

	@Override
	public void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// A bundle without extra_content keeps the default text.
			content = bundle.getString("extra_content", content);
		}
		showUpdateDialog();
	}

	private void showUpdateDialog() {
		DialogBuilder dialog = new DialogBuilder(this);
		dialog.content(content)
				.buttonTexts(new String[] { "取消", "升级" })
				.title("升级提醒")
				.style(new DialogStyle())
				.show();
		// The listener order matches the button texts, with the cancel handler first and the
		// upgrade handler second.
		dialog.setOnButtonClickListeners(new DialogClickListener[]{new UpdateLaterListener(this), new UpdateConfirmListener(this)});
		dialog.setOnCancelListener(new UpdateCancelListener(this));
		dialog.setCanceledOnTouchOutside(false);

	}

	final void openStorePage() {
		Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.bellatra.o2o");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

}
