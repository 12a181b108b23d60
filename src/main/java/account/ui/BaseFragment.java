/*
 * Shared base for the app's fragments. It reports each resumed page to PageTracker, builds page
 * notices through NoticeHelper, and holds at most one referenced LoadingDialog. Its title helpers
 * all call setupActionBar, which does nothing here, so subclasses override it to draw their bar. A
 * static WeakHandler created with the fragment forwards messages whose what is 1000 to
 * onHandleMessage, and getHandler() passes that handler to every NoticeHelper. A subclass that
 * registers with EventBus also receives each BaseEvent in the empty onEvent method on a background
 * thread.
 */
package account.ui;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.event.BaseEvent;
import app.session.PageTracker;
import app.util.StringUtil;

import com.bellatra.o2o.R;
import com.bellatra.o2o.common.view.LoadingDialog;
import com.bellatra.o2o.common.view.NoticeHelper;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragment extends RootFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Replaced by a new NoticeHelper on every showLoader or showLoaderWithText call, so it always
     * points at the most recent one.
     */
    protected NoticeHelper pageLoader;
    protected LoadingDialog loadingDialog;

    /**
     * When this is empty, onResume() fills it with the simple class name, so subclasses only set it to
     * override that name.
     */
    protected String pageTag; // 统计分析用页面名

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of BaseFragment.
     */
    public static BaseFragment newInstance(String param1, String param2) {
        // Stores both strings in the arguments bundle under param1 and param2, so they survive the
        // fragment being recreated.
        BaseFragment fragment = new BaseFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The name is filled in once and kept, so later resumes reuse it; for example,
        // AccountFragment with no pageTag set reports "AccountFragment".
        if (StringUtil.isEmpty(pageTag)) {
            pageTag = getClass().getSimpleName();
        }
        // Every onResume() reports the page once more under pageTag.
        PageTracker.getInstance(getActivity().getApplicationContext()).trackPage(pageTag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 基础消息订阅处理
     *
     * @param event BaseEvent
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(BaseEvent event) {
    }

    /**
     * Holds the fragment only through a WeakReference, so queued messages do not keep a finished
     * fragment in memory.
     */
    private static class WeakHandler extends Handler {
        private WeakReference<BaseFragment> fragmentRef;

        public WeakHandler(BaseFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseFragment fragment = fragmentRef.get();
            // A fragment already collected gets no message.
            if (msg.what == 1000 && fragment != null) {
                fragment.onHandleMessage();
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor at field initialization, so it binds to the
     * Looper of the thread that constructs the fragment.
     */
    private final WeakHandler handler = new WeakHandler(this);

    public Handler getHandler() {
        return handler;
    }

    /**
     * Empty hook; subclasses override it to react to the message that WeakHandler forwards.
     */
    protected void onHandleMessage() {

    }

    // 显示页面提示
    public void showLoader(int op) {
        // Skipped when getActivity() returns null. Each call builds a new NoticeHelper and replaces the
        // previous reference.
        if (getActivity() != null) {
            pageLoader = new NoticeHelper(getActivity(), getHandler(), R.mipmap.default_list, null);
            pageLoader.show(getView(), op);
            pageLoader.setCancelable(true);
        }
    }

    /**
     * Same as showLoader, but passes extra text to the notice; it is likewise skipped when the
     * fragment has no activity.
     */
    protected void showLoaderWithText(int op, String text) {
        if (getActivity() != null) {
            pageLoader = new NoticeHelper(getActivity(), getHandler(), R.mipmap.default_list, null);
            pageLoader.show(getView(), op, text);
            pageLoader.setCancelable(true);
        }
    }

    /**
     * Hides only the most recent NoticeHelper, since each show call replaces pageLoader.
     */
    public void hideLoader() {
        if (pageLoader != null) {
            pageLoader.hide();
        }
    }

    /**
     * 设置 ActionBar，默认不做处理
     */
    public void setupActionBar(Drawable leftButton, Drawable rightButton, String title, String subTitle) {
    }

    /**
     * Passes no buttons, while setBackTitle, setTitleAndSubtitle and setTitleWithIcon pass the
     * back selector as the left button.
     */
    public void setTitle(String title) {
        setupActionBar(null, null, title, null);
    }

    public void setBackTitle(String title) {
        setupActionBar(getResources().getDrawable(R.drawable.actionbar_back_selector), null,
                title, null);
    }

    public void setTitleAndSubtitle(String title, String subtitle) {
        setupActionBar(getResources().getDrawable(R.drawable.actionbar_back_selector), null, title, subtitle);
    }

    /**
     * The given icon goes in as the right button, next to the back button on the left.
     */
    public void setTitleWithIcon(String title, Drawable icon) {
        setupActionBar(getResources().getDrawable(R.drawable.actionbar_back_selector), icon, title, null);
    }

    public void goBack() {
        getActivity().onBackPressed();
        getActivity().finish();
    }

    public void onRetry() {
        // do nothing
    }

    public void showDefaultLoading() {
        showLoadingDialog(getResources().getString(R.string.loading));
    }

    /**
     * Uses a backdrop and makes the dialog non-cancelable with no cancel listener, so only
     * dismissLoadingDialog or a later showDialog removes it.
     */
    public void showLoadingDialog(String message) {
        showDialog(message, true, false, null);
    }

    public void showDialog(String message, boolean isBackDrop, boolean cancelable,
                           DialogInterface.OnCancelListener cancelListener) {
        // An empty message returns at once and leaves any dialog already shown in place.
        if (StringUtil.isEmpty(message)) {
            return;
        }

        // Dismissing the previous dialog first keeps only one LoadingDialog on screen and
        // referenced.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = LoadingDialog.show(getActivity(), message, isBackDrop, cancelable, cancelListener);
    }

    /**
     * Keeps the reference after dismissing; a later showDialog dismisses it again before replacing
     * it.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
