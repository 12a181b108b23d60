/*
 * Wraps one lazily built PopupWindow that drops down below an anchor view. createPopup must run
 * first, because showAt and dismiss do nothing while the window is null. The layout is
 * popup_income_select when layoutId is 0, which is the default from the two-argument constructor,
 * and the given layout otherwise. The window is as wide as its parent and as tall as its content.
 * It takes focus, reacts to outside touches and has a transparent background. getPopupWindow
 * returns that same instance, or null before createPopup.
 */
package app.ui.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.util.ToastUtil;

import com.bellatra.o2o.R;

/**
 * 弹窗工具类
 */
public class IncomeSelectPopup {

    private Activity activity;
    /**
     * 0 means no custom layout was given, so createPopup inflates popup_income_select.
     */
    private int layoutId = 0;
    private PopupWindow popupWindow;
    private View anchorView;

    /**
     * 方式一布局文件是R.layout.popup_income_select
     * 方式二自行设定布局文件
     */
    public IncomeSelectPopup(Activity activity, int layoutId, View anchorView) {
        this.activity = activity;
        this.layoutId = layoutId;
        this.anchorView = anchorView;
    }

    /**
     * 方式一布局文件是R.layout.popup_income_select
     */
    public IncomeSelectPopup(Activity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
    }

    /**
     * 初始化弹窗
     */
    public void createPopup() {
        View popupView;
        // Builds only once; later calls keep the first window and its layout.
        if (popupWindow == null) {
            try {
                popupWindow = new PopupWindow();
                if (layoutId == 0) {
                    popupView = LayoutInflater.from(activity).inflate(R.layout.popup_income_select, null);
                } else {
                    popupView = LayoutInflater.from(activity).inflate(layoutId, null);
                }
                popupWindow.setContentView(popupView);
                popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);


                //设置背景透明
                Drawable drawable = android.support.v4.content.ContextCompat.getDrawable(activity, R.color.transparent);
                // Setting a background together with setOutsideTouchable(true) lets a touch
                // outside the window close it.
                popupWindow.setBackgroundDrawable(drawable);
                popupWindow.update();

            } catch (Exception e) {
                // popupWindow is already assigned when inflation throws. It therefore stays
                // non-null without content, and later createPopup calls do not build it again.
                ToastUtil.showToast(activity, "请传了正确的layoutid");
            }
        }
    }

    /**
     * 在组件下方显示
     */
    public void showAt(int x, int y) {
        if (popupWindow != null) {
            // x and y are offsets from the anchor's bottom-left corner, as showAsDropDown reads
            // them.
            popupWindow.showAsDropDown(anchorView, x, y);
        }
    }

    /**
     * 释放销毁弹窗
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * 获取弹窗对象
     */
    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

}
