/*
 * Shows the personal-center screen: nickname, avatar, user-type icon, gesture-password switch and
 * the selected store's banner, with rows that open the related settings activities. When the view
 * is built, it first shows the account and store cached in SessionManager. It then fetches fresh
 * user info through AccountApi; AccountInfoCallback hands the data to applyUserInfo, which
 * displays it and saves it back to the session. Pull-to-refresh repeats that fetch. The gesture
 * switch is driven only from code: touches go to GestureTouchListener, and the checked state comes
 * from account data, onResume() and GestureStatusEvent. EventBus events update the avatar,
 * nickname and banner while the fragment is registered.
 */
package account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import account.api.AccountApi;

import app.event.BaseEvent;
import app.event.GestureStatusEvent;
import app.event.NicknameEvent;
import app.event.StoreChangedEvent;
import app.event.TextValueModel;
import app.security.LogoutDialogFragment;
import app.session.SessionManager;
import app.util.StringUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.R;
import com.bellatra.o2o.account.activity.AboutActivity;
import com.bellatra.o2o.account.activity.AccountInfoActivity;
import com.bellatra.o2o.account.activity.FeedbackActivity;
import com.bellatra.o2o.account.activity.ModifyGestureActivity;
import com.bellatra.o2o.account.activity.ModifyPasswordActivity;
import com.bellatra.o2o.account.activity.SetGesturePwdActivity;
import com.bellatra.o2o.common.model.Account;
import com.bellatra.o2o.common.view.SwitchButton;
import com.bellatra.o2o.common.view.asyncimage.AsyncBlurImageView;
import com.bellatra.o2o.common.view.asyncimage.AsyncCircleImageView;
import com.bellatra.o2o.store.activity.DWSelectStoreActivity;
import com.bellatra.o2o.store.model.Store;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心
 */
public class AccountFragment extends BaseFragment implements View.OnClickListener {
    private TextView nicknameText;

    private ImageView userTypeIcon;

    private AsyncCircleImageView headImage;
    private AsyncBlurImageView storeBanner;

    /**
     * Package-private so AccountInfoCallback can end the pull-to-refresh animation once the
     * request finishes.
     */
    PtrClassicFrameLayout refreshLayout;

    private SwitchButton gestureSwitch;
    /**
     * Package-private so GestureCheckListener can show or hide this row as the switch state
     * changes; showGestureStatus also sets it directly.
     */
    View gestureChangeLayout;

    private Button logoutButton;

    /**
     * UI init
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_account, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view,
                               @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fetch starts only once the view exists, because the callback path writes into the
        // views found in initViews.
        loadUserInfo();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This EventBus call is paired with the one in onDestroy(); change the two together.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy() stops events from reaching views of a fragment
        // that is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The order matters: all views are looked up first, bindListeners then uses headImage,
     * gestureSwitch and refreshLayout, and refreshAccountInfo last writes into every field set
     * here.
     */
    private void initViews(View rootView) {
        nicknameText = (TextView) rootView.findViewById(R.id.txt_use_name);
        userTypeIcon = (ImageView) rootView.findViewById(R.id.img_user_type);
        gestureSwitch = (SwitchButton) rootView.findViewById(R.id.switch_gesture_password);
        headImage = (AsyncCircleImageView) rootView.findViewById(R.id.img_account_head);
        storeBanner = (AsyncBlurImageView) rootView.findViewById(R.id.img_store_pic);
        //下拉刷新
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_view_account);

        logoutButton = (Button) rootView.findViewById(R.id.logout_btn);
        logoutButton.setOnClickListener(this);
        gestureChangeLayout = rootView.findViewById(R.id.rl_change_gesture_password);

        bindListeners(rootView);

        refreshAccountInfo();
    }

    private void bindListeners(View rootView) {
        //修改密码
        rootView.findViewById(R.id.rl_change_password).setOnClickListener(this);
        //打开手势密码
        rootView.findViewById(R.id.rl_gesture_password).setOnClickListener(this);
        //修改手势密码
        rootView.findViewById(R.id.rl_change_gesture_password).setOnClickListener(this);
        //反馈
        rootView.findViewById(R.id.rl_feedback).setOnClickListener(this);
        //关于门店管家
        rootView.findViewById(R.id.rl_about_store).setOnClickListener(this);
        //切换门店
        rootView.findViewById(R.id.ll_choose_store).setOnClickListener(this);
        //点击头像
        headImage.setOnClickListener(this);
        //手势密码开关
        gestureSwitch.setOnTouchListener(new GestureTouchListener(this));
        // The check listener only mirrors the checked state onto gestureChangeLayout; it sends
        // nothing to the server.
        gestureSwitch.setOnCheckedChangeListener(new GestureCheckListener(this));

        //下拉刷新
        refreshLayout.setPtrHandler(new PullRefreshHandler(this));
    }

    /**
     * Package-private so GestureTouchListener can call it when a touch on the switch ends.
     */
    final void openGesturePassword() {
        Account account = SessionManager.getInstance().getAccount();
        // Status "1" means gesture password is on. Then this opens ModifyGestureActivity with
        // TYPE_DISABLE (gotoChangeGesture uses TYPE_ENABLE); otherwise it opens SetGesturePwdActivity.
        if ("1".equals(account.getGesture_password_status())) {
            Intent intent = new Intent(getActivity(), ModifyGestureActivity.class);
            intent.putExtra(ModifyGestureActivity.EXTRA_GESTURE_TYPE, ModifyGestureActivity.TYPE_DISABLE);
            startActivity(intent);
        } else {
            startActivity(new Intent(getActivity(), SetGesturePwdActivity.class));
        }
    }

    /**
     * Shows only what the session already holds, with no network call, so the screen has content
     * before getUserInfo answers; a null account or store leaves the matching views unchanged.
     */
    private void refreshAccountInfo() {
        SessionManager sessionManager = SessionManager.getInstance();
        Account account = sessionManager.getAccount();

        Store store = sessionManager.getSelectedStore();
        showAccount(account);

        showStore(store);
    }

    /**
     * The default and error images are set before loading in both cases. A non-empty banner URL is
     * loaded and center-cropped; otherwise a small local picture is centered inside without
     * cropping. A null store leaves the banner as it was.
     */
    private void showStore(Store store) {
        if (store != null) {
            String bannerUrl = store.getBanner_pic();
            storeBanner
                    .setDefaultImage(R.drawable.default_shophoto)
                    .setErrorImage(R.drawable.default_shophoto);
            if (StringUtil.isNotEmpty(bannerUrl)) {
                storeBanner.setImageUrl(store.getBanner_pic());
                storeBanner.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                storeBanner.setLocalImageRes(R.drawable.default_shopphoto_small);
                storeBanner.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Re-reads the session each time onResume() runs, so a gesture change made in another screen
        // shows here.
        Account account = SessionManager.getInstance().getAccount();
        if (account != null) {
            showGestureStatus(account.getGesture_password_status());
        }
    }

    /**
     * Ids with no case here are ignored; the switch id case sits alongside the touch path that
     * GestureTouchListener drives.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_account_head:
                gotoAccountInfo();
                break;
            case R.id.rl_change_password:
                gotoChangePassword();
                break;
            case R.id.switch_gesture_password:
                openGesturePassword();
                break;
            case R.id.rl_change_gesture_password:
                gotoChangeGesture();
                break;
            case R.id.rl_feedback:
                gotoFeedback();
                break;
            case R.id.rl_about_store:
                gotoAbout();
                break;
            case R.id.logout_btn:
                logout();
                break;
            case R.id.ll_choose_store:
                gotoSelectStore();
                break;
        }
    }

    private void gotoSelectStore() {
        Intent intent = new Intent(getContext(), DWSelectStoreActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * Only shows LogoutDialogFragment; nothing in this fragment changes session state on logout.
     */
    private void logout() {
        LogoutDialogFragment
                .newInstance()
                .show(getFragmentManager(), "");
    }

    /**
     * 消息处理
     *
     * @param event 事件
     */
    @Subscribe
    public void onEventMainThread(BaseEvent event) {
        // With no threadMode, EventBus delivers on the posting thread, so these view updates
        // assume the events are posted from the main thread. A TextValueModel with empty text
        // leaves the avatar as is.
        if (event instanceof TextValueModel) {
            TextValueModel headPicModel = (TextValueModel) event;
            if (StringUtil.isNotEmpty(headPicModel.getText())) {
                loadHeadImage(headPicModel.getText());
            }
        } else if (event instanceof NicknameEvent) {
            NicknameEvent nicknameModel = (NicknameEvent) event;
            nicknameText.setText(nicknameModel.getTitle());
        } else if (event instanceof StoreChangedEvent) {
            showStore(SessionManager.getInstance().getSelectedStore());
        }
    }

    private void gotoChangePassword() {
        startActivity(new Intent(getActivity(), ModifyPasswordActivity.class));
    }

    private void gotoChangeGesture() {
        Intent intent = new Intent(getActivity(), ModifyGestureActivity.class);
        intent.putExtra(ModifyGestureActivity.EXTRA_GESTURE_TYPE, ModifyGestureActivity.TYPE_ENABLE);
        startActivity(intent);
    }

    private void gotoFeedback() {
        startActivity(new Intent(getActivity(), FeedbackActivity.class));
    }

    private void gotoAbout() {
        startActivity(new Intent(getActivity(), AboutActivity.class));
    }

    private void gotoAccountInfo() {
        startActivity(new Intent(getActivity(), AccountInfoActivity.class));
    }

    /**
     * 加载基础信息
     */
    final void loadUserInfo() {
        // Called both from onViewCreated and from PullRefreshHandler, so the initial load and a
        // manual refresh share the same callback path.
        AccountApi.getInstance().getUserInfo(new AccountInfoCallback(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GestureStatusEvent event) {
        showGestureStatus(event.getContent());
    }

    /**
     * 处理基础信息响应
     *
     * @param dataObj DataObj
     */
    void applyUserInfo(JSONObject dataObj) {
        // Displays the parsed account first, then saves the raw userInfo JSON. Later session
        // reads, such as openGesturePassword and onResume(), then see the new values.
        JSONObject userInfoObj = dataObj.getJSONObject("userInfo");
        // The parsed Account is used only for display; the session stores the raw JSON object, not
        // this bean.
        Account user = JSON.toJavaObject(userInfoObj, Account.class);
        //显示账号信息
        showAccount(user);
        //保存用户信息
        SessionManager.getInstance().saveAccount(userInfoObj);
    }

    /**
     * 显示账号信息
     *
     * @param user Account
     */
    private void showAccount(Account user) {
        if (user != null) {
            nicknameText.setText(user.getNickname());//名称
            loadHeadImage(user.getHeader_img());//头像
            showUserType(user.getType());//用户类型
            showGestureStatus(user.getGesture_password_status());//手势密码
        }
    }

    /**
     * 显示用户类型
     */
    private void showUserType(String type) {
        // An empty or null type leaves the icon unchanged. "3" and "4" each pick their own icon,
        // and any other non-empty value, such as "2", falls through to the third icon.
        if (StringUtil.isNotEmpty(type)) {
            if ("3".equals(type)) {
                userTypeIcon.setImageResource(R.mipmap.me_manager);//店长
            } else if ("4".equals(type)) {
                userTypeIcon.setImageResource(R.mipmap.me_stuff);//员工
            } else {
                userTypeIcon.setImageResource(R.mipmap.me_surpermanager);//超级店长
            }
        }
    }

    private void showGestureStatus(String gestureStatus) {
        // Only "1" counts as enabled; null, empty or any other status unchecks the switch and
        // hides the change-gesture row.
        if ("1".equals(gestureStatus)) {
            gestureSwitch.setCheckedImmediately(true);
            gestureChangeLayout.setVisibility(View.VISIBLE);
        } else {
            gestureSwitch.setCheckedImmediately(false);
            gestureChangeLayout.setVisibility(View.GONE);
        }
    }

    private void loadHeadImage(String imageUrl) {
        // An empty URL leaves the current avatar in place instead of resetting it to the default
        // picture.
        if (StringUtil.isNotEmpty(imageUrl)) {
            headImage
                    .setDefaultImage(R.mipmap.head_pic_default)
                    .setErrorImage(R.mipmap.head_pic_default)
                    .setImageUrl(imageUrl);
        }
    }
}
