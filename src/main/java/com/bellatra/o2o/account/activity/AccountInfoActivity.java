/*
 * Shows the saved Account's avatar, nickname, sex and phone, and starts each change from
 * onViewClick. The avatar change is a chain of activity results: the permission screen, then the
 * camera or album, a copy to a cache file, the clip screen and finally the upload. Each step
 * starts the next only on RESULT_OK. Sex goes through a wheel picker and AccountApi. Nickname and
 * phone changes come back as EventBus events handled in onEvent, where only the phone is saved to
 * the session.
 */
package com.bellatra.o2o.account.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import account.api.AccountApi;

import app.event.BaseEvent;
import app.event.NicknameEvent;
import app.event.TextValueModel;
import app.event.TextValueModelD;
import app.session.SessionManager;
import app.util.ErrorLogger;
import app.util.PermissionHelper;
import app.util.StringUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.R;
import com.bellatra.o2o.base.activity.DWBaseActivity;
import com.bellatra.o2o.base.activity.RequestPermissionActivity;
import com.bellatra.o2o.common.model.Account;
import com.bellatra.o2o.common.view.asyncimage.AsyncCircleImageView;
import com.bellatra.o2o.common.view.wheelview.WheelPickerDialog;

import dialog.ActionSheetDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Account info: avatar, nickname, sex and bound phone, each row leading to its own change.
 */
public class AccountInfoActivity extends DWBaseActivity {
    /**
     * Each step of the avatar chain has its own code, and onActivityResult uses it to start the
     * following step.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1001;
    private static final int REQUEST_ALBUM_PERMISSION = 1002;
    private static final int REQUEST_CAMERA = 1003;
    private static final int REQUEST_ALBUM = 1004;
    private static final int REQUEST_CLIP = 1005;
    /**
     * Picker position p sends sex p+1, so "1" is 男 and "2" is 女.
     */
    private static final String[] SEX_LABELS = {"男", "女"};

    private AsyncCircleImageView headImage;
    private TextView nicknameText;
    /**
     * Left package-private, like formatSex, updateSex, handlePicSourceSelection and
     * onHeadImageResult, so the listener and callback classes of this package can reach them.
     */
    TextView sexTextView;
    private TextView phoneText;
    /**
     * The phone shown last. Null or empty means none is bound, and the phone row then opens
     * binding instead of the password check.
     */
    private String phone;

    @Override
    public void initNoticeHelper() {
        setContentView(R.layout.activity_account_info);
        setTitleWithBack(getString(R.string.title_account_info));

        headImage = (AsyncCircleImageView) findViewById(R.id.img_account_head);
        nicknameText = (TextView) findViewById(R.id.txt_nickname);
        sexTextView = (TextView) findViewById(R.id.txt_sex);
        phoneText = (TextView) findViewById(R.id.txt_phone);
    }

    @Override
    public void initData() {
        // With no saved account, the rows keep their layout text and phone stays null.
        Account account = SessionManager.getInstance().getAccount();
        if (account != null) {
            loadHeadImage(account.getHeader_img());
            nicknameText.setText(account.getNickname());
            sexTextView.setText(formatSex(account.getSex()));
            showPhone(account.getPhone());
        }
    }

    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.ll_account_head:
                // Item positions 0 and 1 match the two branches of handlePicSourceSelection.
                ActionSheetDialog dialog = new ActionSheetDialog(this, new String[]{"拍照", "从相册选择"});
                dialog.setOnItemClickListener(new AccountInfoItemClickListener(this, dialog));
                dialog.show();
                break;
            case R.id.ll_nickname:
                startActivity(new Intent(this, ModifyNickNameActivity.class));
                break;
            case R.id.ll_sex:
                // The wheel lists SEX_LABELS, so a chosen position maps to a sex code by the rule
                // on that field.
                WheelPickerDialog picker = new WheelPickerDialog(this, SEX_LABELS);
                picker.setOnItemSelectedListener(new AccountInfoWheelListener(this));
                picker.show();
                break;
            case R.id.ll_phone:
                // A bound phone is changed only after the login password is checked.
                startActivity(new Intent(this, StringUtil.isNotEmpty(phone)
                        ? VerifyLoginPwdActivity.class : BindPhoneNumActivity.class));
                break;
        }
    }

    /**
     * "1" gives 男 and "2" gives 女. null or any other value, such as "0", gives an empty label.
     */
    String formatSex(String value) {
        if ("1".equals(value)) {
            return SEX_LABELS[0];
        }
        return "2".equals(value) ? SEX_LABELS[1] : "";
    }

    void updateSex(String value) {
        // The same value goes to both the request and AccountInfoSaveCallback.
        AccountApi.getInstance().setSex(value, new AccountInfoSaveCallback(this, value));
    }

    /**
     * Position 0 takes a photo, 1 picks one from the album; both first ask for their permissions.
     */
    void handlePicSourceSelection(int position) {
        // RequestPermissionActivity receives the permission action, and its RESULT_OK under the
        // matching request code starts the camera or album.
        Intent intent = new Intent(this, RequestPermissionActivity.class);
        if (position == 0) {
            intent.putExtra(PermissionHelper.EXTRA_PERMISSION_ACTION, PermissionHelper.PERMISSION_CAMERA_STORAGE);
            startActivityForResult(intent, REQUEST_CAMERA_PERMISSION);
        } else {
            intent.putExtra(PermissionHelper.EXTRA_PERMISSION_ACTION, PermissionHelper.PERMISSION_STORAGE);
            startActivityForResult(intent, REQUEST_ALBUM_PERMISSION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancel or refusal ends the chain. For example, denying the permission returns no
        // RESULT_OK, so nothing else starts.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                // With no output URI given, the camera returns only a small bitmap in the "data"
                // extra, which openClipImage handles in its else branch.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                break;
            case REQUEST_ALBUM_PERMISSION:
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
                break;
            case REQUEST_CAMERA:
            case REQUEST_ALBUM:
                // The camera and album share the copy step: an album result carries a content URI,
                // and a camera result carries a bitmap.
                if (data != null) {
                    openClipImage(data);
                }
                break;
            case REQUEST_CLIP:
                // The clip screen returns the cropped file's path under CROP_IMAGE_KEY, and that
                // file is what gets uploaded.
                String path = data.getStringExtra(ClipImageActivity.CROP_IMAGE_KEY);
                AccountApi.getInstance().uploadAvatar(new File(path), new AccountInfoAvatarCallback(this));
                break;
        }
    }

    /**
     * Copies the picked image, or the camera's bitmap, to a file the clip screen can read.
     */
    private void openClipImage(Intent data) {
        // A fixed name in the cache directory, overwritten on every pick, so only the latest
        // source is kept.
        File file = new File(getCacheDir(), "head_source.jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                if (data.getData() != null) {
                    InputStream in = getContentResolver().openInputStream(data.getData());
                    byte[] buffer = new byte[8192];
                    // The loop stops when read returns -1 at the end of the stream.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                } else {
                    ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
            } finally {
                out.close();
            }
        } catch (Exception e) {
            // Any failure, including an unreadable URI or missing extras, is logged, and the clip
            // screen is then not opened.
            ErrorLogger.log(e);
            return;
        }
        Intent intent = new Intent(this, ClipImageActivity.class);
        intent.putExtra(ClipImageActivity.PATH_EXTRA_KEY, file.getPath());
        startActivityForResult(intent, REQUEST_CLIP);
    }

    /**
     * Upload reply data: shows the new avatar, keeps it in the session and tells the "me" tab.
     */
    void onHeadImageResult(JSONObject data) {
        String url = data.getString("header_img");
        loadHeadImage(url);
        Account account = SessionManager.getInstance().getAccount();
        // Saved only when a session account exists. toJSON turns the Account into a JSONObject
        // whose keys follow its bean properties.
        if (account != null) {
            account.setHeader_img(url);
            SessionManager.getInstance().saveAccount((JSONObject) JSON.toJSON(account));
        }
        // Carries the new URL to any other subscriber showing the avatar.
        EventBus.getDefault().post(new TextValueModel(url));
    }

    private void loadHeadImage(String url) {
        // An empty URL keeps the current image. The default picture shows while loading and when
        // loading fails.
        if (StringUtil.isNotEmpty(url)) {
            headImage.setDefaultImage(R.mipmap.head_pic_default)
                    .setErrorImage(R.mipmap.head_pic_default)
                    .setImageUrl(url);
        }
    }

    private void showPhone(String value) {
        // Keeps the phone field in step with the shown text, so onViewClick chooses the right
        // screen.
        phone = value;
        phoneText.setText(value);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        if (event instanceof NicknameEvent) {
            // Only the displayed nickname changes here; this method does not save it to the
            // session.
            nicknameText.setText(((NicknameEvent) event).getTitle());
        } else if (event instanceof TextValueModelD) {
            showPhone(((TextValueModelD) event).getText());
            Account account = SessionManager.getInstance().getAccount();
            if (account != null) {
                // The phone from the event is written to the session, so the next initData shows
                // it.
                account.setPhone(phone);
                SessionManager.getInstance().saveAccount((JSONObject) JSON.toJSON(account));
            }
        }
    }
}
