/*
 * Lets the user type a voucher code and submit it for verification. The verify button starts
 * disabled, and a VoucherTextWatcher built with this activity watches the input. Tapping the
 * button sends the trimmed code to verifyVoucher with VerificationByHandCallback. The title's
 * right-hand text opens the verification record list.
 */
package com.bellatra.o2o.store.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import api.ApiManager;

import com.bellatra.o2o.R;
import com.bellatra.o2o.base.activity.DWBaseActivity;
import com.bellatra.o2o.common.view.ClearEditText;

/**
 * 手动核销
 */
public class VerificationByHandActivity extends DWBaseActivity {
    ClearEditText voucherInput;
    Button verifyButton;

    @Override
    public void initNoticeHelper() {
        super.initNoticeHelper();
        setContentView(R.layout.activity_checksell_hand);
        // 设置标题和右侧文字
        setTitleAndRightText(getString(R.string.title_verification),
                getString(R.string.verification_record));

        voucherInput = (ClearEditText) findViewById(R.id.edt_voucher_num);
        verifyButton = (Button) findViewById(R.id.btn_verification);
        // Stays disabled until something outside this method enables it.
        verifyButton.setEnabled(false);
        bindListeners();
    }

    @Override
    public void onRightClick() {
        startActivity(new Intent(this, VerifyRecordListActivity.class));
    }
    public void onViewClick(View view) {
        // Only the verify button is handled; clicks from any other view fall through to the empty
        // default.
        switch (view.getId()) {
            case R.id.btn_verification:
                submitVoucher();
                break;
            default:
                break;
        }
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        voucherInput.addTextChangedListener(new VoucherTextWatcher(this));
    }

    /**
     * 向接口提交用户输入的抵用码，以获取验证信息
     */
    private void submitVoucher() {
        // Trimming keeps surrounding spaces out of the code sent to the request.
        String voucher = voucherInput.getText().toString().trim();
        ApiManager.getInstance().verifyVoucher(voucher,
                new VerificationByHandCallback(this));
    }

}
