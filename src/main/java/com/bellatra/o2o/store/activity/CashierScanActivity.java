/*
 * Camera screen that reads the customer's payment code for a cashier run. The amount is taken from
 * the intent in initVariables, and initNoticeHelper displays it, so the amount has to be set
 * before the views are built. Each scan result is stored and sent with that amount through
 * submitScanPayment, and the response goes to CashierScanCallback. The preview and crop views are
 * handed to the fields inherited from BaseCaptureActivity. The screen also closes when a
 * CashDetailEvent arrives.
 */
package com.bellatra.o2o.store.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellatra.o2o.R;

import api.ApiManager;
import app.event.BaseEvent;
import app.event.CashDetailEvent;
import app.util.DensityUtils;

import org.greenrobot.eventbus.Subscribe;

public class CashierScanActivity extends BaseCaptureActivity
{
    
    private ImageView lampIcon;
    
    private TextView amountText;
    
    private ImageView scanLine;
    
    /**
     * Kept as the text from the intent, without parsing, and sent to the server as is.
     */
    String amount;
    
    String scannedCode;
    
    @Override
    public void initNoticeHelper()
    {
        super.initNoticeHelper();
        setContentView(R.layout.activity_cashier_scan);
        surfaceView = (SurfaceView) findViewById(R.id.capture_preview);// 相机预览界面
        previewContainer = (RelativeLayout) findViewById(R.id.capture_container);
        scanRectLayout = (RelativeLayout) findViewById(R.id.capture_crop_view);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);
        lampIcon = (ImageView) findViewById(R.id.right_imgview);// 闪光灯图片
        amountText = (TextView) findViewById(R.id.txt_amount);
        
        scanLine.startAnimation(createScanLineAnimation());
        
        // The 16dp span covers only the first character, the "￥" sign.
        SpannableString spAmount = new SpannableString("￥" + amount);
        // 设置收银金额
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(DensityUtils.dp2px(16.0f));
        spAmount.setSpan(ass, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        amountText.setText(spAmount);
    }
    
    @Override
    public void initVariables()
    {
        super.initVariables();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null)
        {
            amount = bundle.getString("amount");
        }
    }
    
    @Override
    public void onScanResult(String barCode)
    {
        // The latest scanned code is kept in a field before the request is sent.
        scannedCode = barCode;
        submitScanPayment(barCode);
    }
    
    /**
     * 提交付款码并获取返回的扫描信息
     */
    private void submitScanPayment(final String authCode)
    {
        ApiManager.getInstance().submitScanCode(authCode, amount, new CashierScanCallback(this));
    }
    
    @Subscribe
    public void onEventMainThread(BaseEvent e)
    {
        if (e instanceof CashDetailEvent)
        {
            finish();
        }
    }
    
    /**
     * The view's tag holds the torch state: "close" means the torch is on, so this tap turns it
     * off and sets the tag to "open". Any other tag, including none, turns the torch on.
     */
    public void changeFlashState(View clickedView)
    {
        if ("close".equals(clickedView.getTag()))
        {
            getCameraManager().setTorch(false);
            clickedView.setTag("open");
            lampIcon.setBackgroundResource(R.mipmap.lamp_off);
        }
        else
        {
            getCameraManager().setTorch(true);
            clickedView.setTag("close");
            lampIcon.setBackgroundResource(R.mipmap.lamp_on);
        }
    }
    
    public void closeCapture(View clickedView)
    {
        finish();
    }
}
