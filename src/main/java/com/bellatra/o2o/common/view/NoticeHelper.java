/*
 * Builds a single notice view on first use and moves it between roots. Every show form ends in
 * attach, which creates the view if needed, removes any other tagged notice from the target root,
 * re-parents or re-lays-out this one, then sets icon and text, shows it and brings it to the
 * front. Code-based forms take their text from ErrorMessages.messages by code. Hiding only sets
 * the view GONE, so it stays attached and the next show reuses it.
 */
package com.bellatra.o2o.common.view;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatra.o2o.R;

import app.config.ErrorMessages;

/**
 * A full-page notice (icon and text) over the content, for an empty list or an error. A tap on it
 * retries: the retry listener runs if one was given, else message 1000 goes to the handler (none
 * without a handler); a cancelable notice also hides itself. The activity forms cover the activity
 * content below the title bar, the show forms cover the given root view.
 */
public class NoticeHelper implements View.OnClickListener {
    private final Activity activity;
    private final Handler handler;
    private final int defaultIcon;
    private final View.OnClickListener retryListener;
    /**
     * Null until the first attach; hideNotice checks for that, so hiding before any show does
     * nothing.
     */
    private LinearLayout notice;
    private ImageView iconView;
    private TextView textView;
    /**
     * False unless setCancelable(true) is called, so by default a tap leaves the notice shown.
     */
    private boolean cancelable;

    public NoticeHelper(Activity activity, Handler handler, int defaultIcon, View.OnClickListener retryListener) {
        this.activity = activity;
        this.handler = handler;
        this.defaultIcon = defaultIcon;
        this.retryListener = retryListener;
    }

    public void showNotice(int code) {
        showNoticeText(defaultIcon, ErrorMessages.messages.get(code));
    }

    public void showNoticeText(int iconRes, String text) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // A top margin of one action bar height leaves the title bar uncovered.
        params.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.action_bar_height);
        attach((ViewGroup) activity.findViewById(android.R.id.content), params, iconRes, text);
    }

    /**
     * The caller's params are used as given, so no title-bar margin is added here.
     */
    public void addNoticeView(FrameLayout.LayoutParams params, int code) {
        attach((ViewGroup) activity.findViewById(android.R.id.content), params, defaultIcon,
                ErrorMessages.messages.get(code));
    }

    public void hideNotice() {
        if (notice != null) {
            notice.setVisibility(View.GONE);
        }
    }

    public void show(View root, int code) {
        show(root, defaultIcon, ErrorMessages.messages.get(code));
    }

    public void show(View root, int iconRes, String text) {
        attach((ViewGroup) root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT), iconRes, text);
    }

    public void hide() {
        hideNotice();
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void onClick(View v) {
        // Hiding comes before the retry, so a retry that shows the notice again straight away is
        // not hidden after it.
        if (cancelable) {
            hideNotice();
        }
        if (retryListener != null) {
            retryListener.onClick(v);
        } else if (handler != null) {
            handler.sendEmptyMessage(1000);
        }
    }

    private void attach(ViewGroup root, ViewGroup.LayoutParams params, int iconRes, String text) {
        if (notice == null) {
            notice = new LinearLayout(activity);
            notice.setOrientation(LinearLayout.VERTICAL);
            notice.setGravity(Gravity.CENTER);
            notice.setBackgroundColor(0xFFF2F3F5);
            // Tagging with the class object lets attach find a notice from any NoticeHelper
            // instance in a root.
            notice.setTag(NoticeHelper.class);
            notice.setOnClickListener(this);
            iconView = new ImageView(activity);
            notice.addView(iconView);
            textView = new TextView(activity);
            textView.setTextColor(0xFF999999);
            textView.setGravity(Gravity.CENTER);
            // A 12 dp gap above the text, converted to pixels for this screen, e.g. 36 px at
            // density 3.
            textView.setPadding(0, (int) (12 * activity.getResources().getDisplayMetrics().density), 0, 0);
            notice.addView(textView);
        }
        // A notice left by an earlier helper in the same root is replaced by this one.
        View old = root.findViewWithTag(NoticeHelper.class);
        if (old != null && old != notice) {
            ((ViewGroup) old.getParent()).removeView(old);
        }
        // A view can have only one parent, so it is removed from the old root before addView,
        // which would otherwise throw.
        if (notice.getParent() != root) {
            if (notice.getParent() != null) {
                ((ViewGroup) notice.getParent()).removeView(notice);
            }
            root.addView(notice, params);
        } else {
            // Same root: only the params change, e.g. when the activity form follows a show form
            // on the content view.
            notice.setLayoutParams(params);
        }
        iconView.setImageResource(iconRes);
        textView.setText(text);
        notice.setVisibility(View.VISIBLE);
        // Moves the notice to the end of the root's children so it draws over views added after
        // it.
        notice.bringToFront();
    }
}
