/*
 * Entry screen for taking a payment: the cashier types an amount, or works with a grid of quick
 * amounts filled through the cashier-info request. There are two ways onward. scanCustomer first
 * goes through RequestPermissionActivity for the camera and, on RESULT_OK, opens
 * CashierScanActivity. customerScan opens BarcodeActivity directly. Both routes pass the typed
 * text with "￥" removed, and only if validateAmount accepts it. The screen closes itself when a
 * CashDetailEvent arrives, which CashierConfirmActivity posts when a payment is cancelled.
 * showAmountDialog keeps a single Dialog instance and reuses it across calls.
 */
package com.bellatra.o2o.store.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bellatra.o2o.R;
import com.bellatra.o2o.base.activity.DWBaseActivity;
import com.bellatra.o2o.base.activity.RequestPermissionActivity;
import com.bellatra.o2o.common.view.NestGridView;

import api.ApiManager;
import app.event.BaseEvent;
import app.event.CashDetailEvent;
import app.list.AmountListAdapter;
import app.ui.widget.PayUtils;
import app.ui.widget.YuanAmountWatcher;
import app.util.DensityUtils;
import app.util.ErrorLogger;
import app.util.PermissionHelper;
import app.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

public class CashierActivity extends DWBaseActivity
{
    /**
     * Request code that onActivityResult matches to know the permission activity has returned.
     */
    private static final int REQUEST_SCAN_CODE = 1001;
    
    private static final int SCAN_MODE = 1;
    
    private static final int PERMISSION_ACTION = PermissionHelper.PERMISSION_CAMERA;
    
    NestGridView amountGridView;
    
    EditText amountEdit;
    
    AmountListAdapter amountAdapter;
    
    private Activity hostActivity = this;
    
    Dialog inputDialog;
    
    @Override
    public void initNoticeHelper()
    {
        super.initNoticeHelper();
        setContentView(R.layout.activity_set_amount);
        setupTitle();
        amountGridView = (NestGridView) findViewById(R.id.cash_in_money_gridview);
        amountEdit = (EditText) findViewById(R.id.set_amount_et);
        // 输入框提示字符改变大小
        SpannableString ss = new SpannableString("输入收银金额");
        // The hint text is drawn at 16dp, whatever size the typed amount uses.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(PayUtils.dpToPx(hostActivity, 16.0f));
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        amountEdit.setHint(ss);
        
        // YuanAmountWatcher is attached to the amount field; the watcher class itself is not shown
        // here.
        amountEdit.addTextChangedListener(new YuanAmountWatcher(this, amountEdit));
        
        // The grid starts empty; the quick-amount listener is attached to this adapter in
        // bindAmountAdapter.
        amountAdapter = new AmountListAdapter(this, new ArrayList<>());
        amountGridView.setAdapter(amountAdapter);
        
        bindAmountAdapter();
        findViewById(R.id.set_amount_linear).setOnTouchListener(new CashierTouchListener(this));
    }
    
    private void setupTitle()
    {
        setTitleAndRightText(getString(R.string.title_set_cash_amount), getString(R.string.cash_details));
        TextView rightTextView = (TextView) findViewById(R.id.right_textview);
        rightTextView.setTextColor(getResources().getColor(R.color.o2o_blue));
    }
    
    @Override
    public void onRightClick()
    {
        super.onRightClick();
        openCashDetails();
    }
    
    private void openCashDetails()
    {
        Intent intent = new Intent(this, CashDetailsListActivity.class);
        startActivity(intent);
    }
    
    private void bindAmountAdapter()
    {
        amountAdapter.setListener(new CashierQuickAmountListener(this));
    }
    
    @Override
    public void initData()
    {
        super.initData();
        requestCashierInfo();
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    
    /**
     * Receives every BaseEvent delivered through EventBus and acts only on CashDetailEvent. That
     * event closes this screen together with the scan screen when a cashier run is cancelled on
     * the confirm page.
     */
    @Subscribe
    public void onEventMainThread(BaseEvent e)
    {
        if (e instanceof CashDetailEvent)
        {
            finish();
        }
    }
    
    private void requestCashierInfo()
    {
        ApiManager.getInstance().getCashierInfo(new CashierQuickAmountWithErrorCallback(this));
    }
    
    /**
     * Sends the given id and amount string to the server; the response is handled by
     * CashierQuickAmountRequestCallback.
     */
    final void submitCashier(int id, String amount)
    {
        ApiManager.getInstance().submitCashier(id, amount, new CashierQuickAmountRequestCallback(this));
    }
    
    /**
     * The Dialog is created once, but setContentView runs on every call. Each call therefore
     * inflates fresh views, so the text watcher and the two click listeners are attached to new
     * widgets rather than piling up on old ones.
     */
    final void showAmountDialog()
    {
        if (inputDialog == null)
        {
            inputDialog = new Dialog(hostActivity, R.style.DialogAlert);
        }
        inputDialog.setContentView(R.layout.dialog_add_money);
        
        // 设置窗口外部不可点击
        inputDialog.setCanceledOnTouchOutside(false);
        
        EditText amountInput = (EditText) inputDialog.findViewById(R.id.add_money_constant);
        amountInput.addTextChangedListener(new CashierAmountWatcher(this, amountInput));
        
        TextView cancelButton = (TextView) inputDialog.findViewById(R.id.add_money_cancel);
        TextView sureButton = (TextView) inputDialog.findViewById(R.id.add_money_sure);
        // 85% of the screen width; the height wraps the content.
        inputDialog.getWindow().setLayout((int) (DensityUtils.getScreenWidth() * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT);
        
        // The check keeps show from being called on a dialog that is already on screen.
        if (!inputDialog.isShowing())
        {
            inputDialog.show();
        }
        
        cancelButton.setOnClickListener(new CashierCancelClickListener(this));
        sureButton.setOnClickListener(new CashierAmountListener(this, amountInput));
        
    }
    
    public void scanCustomer(View clickedView)
    {
        // The scan does not start here; it starts only after RequestPermissionActivity returns
        // RESULT_OK to onActivityResult.
        startPermissionRequest();
    }
    
    private void startPermissionRequest()
    {
        Intent intent = new Intent(this, RequestPermissionActivity.class);
        intent.putExtra(PermissionHelper.EXTRA_PERMISSION_ACTION, PERMISSION_ACTION);
        // PERMISSION_ACTION tells the permission activity to ask for the camera.
        startActivityForResult(intent, REQUEST_SCAN_CODE);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and any result other than RESULT_OK, do nothing, so a refused
        // permission leaves the user on this screen.
        switch (requestCode)
        {
        case REQUEST_SCAN_CODE:
            if (resultCode == Activity.RESULT_OK)
            {
                // 权限获取成功则启动扫描
                proceedWithAmount();
            }
            break;
        }
    }
    
    /**
     * 获取到权限后的扫描过程
     */
    
    private void proceedWithAmount()
    {
        // The amount is read in the same way validateAmount reads it, so the value sent on is
        // exactly the one that was checked.
        String amount = amountEdit.getText().toString().trim().replace("￥", "");
        if (validateAmount())
        {
            Intent intent = new Intent(this, CashierScanActivity.class);
            intent.putExtra("amount", amount);
            startActivity(intent);
        }
    }
    
    public void customerScan(View clickedView)
    {
        String amount = amountEdit.getText().toString().trim().replace("￥", "");
        if (validateAmount())
        {
            // Unlike scanCustomer, this route does not go through the permission activity first.
            Intent intent = new Intent(this, BarcodeActivity.class);
            intent.putExtra("amount", amount);
            startActivity(intent);
        }
    }
    
    /**
     * Accepts only text that is non-empty after trimming and removing "￥" and that parses to a
     * float above 0. For example, "￥12.5" becomes 12.5 and passes. "￥0.00" becomes 0.0 and gets
     * the illegal-amount toast. An empty field gets the verify toast instead.
     */
    private boolean validateAmount()
    {
        String amount = amountEdit.getText().toString().trim().replace("￥", "");
        if (TextUtils.isEmpty(amount))
        {
            ToastUtil.showToast(this, getString(R.string.cashier_amount_verify));
            return false;
        }
        else
        {
            try
            {
                float value = Float.parseFloat(amount);
                if (value <= 0)
                {
                    ToastUtil.showToast(this, getString(R.string.cashier_amount_illegal));
                    return false;
                }
            }
            catch (Exception e)
            {
                // Text that is no number, such as a lone ".", is refused like a zero amount.
                ErrorLogger.log(e);
                ToastUtil.showToast(this, getString(R.string.cashier_amount_illegal));
                return false;
            }
            return true;
        }
    }
}
