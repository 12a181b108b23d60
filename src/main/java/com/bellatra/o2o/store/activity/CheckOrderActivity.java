/*
 * Camera screen for verifying orders. The preview and crop views are handed to the fields
 * inherited from BaseCaptureActivity, and every scanned code is sent as an order number to
 * verifyOrder, with CheckOrderCallback handling the response. A single onClick handles two views,
 * told apart by id: one opens manual verification and the other opens the verification record
 * list.
 */
package com.bellatra.o2o.store.activity;

import android.content.Intent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellatra.o2o.R;

import api.ApiManager;

/**
 * 
 * 扫描核销
 * 
 */
public final class CheckOrderActivity extends BaseCaptureActivity implements View.OnClickListener
{
    private static final String TAG = CheckOrderActivity.class.getSimpleName();
    
    private ImageView scanLine;
    
    @Override
    public void initNoticeHelper()
    {
        super.initNoticeHelper();
        setContentView(R.layout.activity_check_order);
        surfaceView = (SurfaceView) findViewById(R.id.capture_preview);// 相机预览界面
        previewContainer = (RelativeLayout) findViewById(R.id.capture_container);
        scanRectLayout = (RelativeLayout) findViewById(R.id.capture_crop_view);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);
        
        // This activity is itself the click listener for both views; onClick tells them apart by
        // id.
        findViewById(R.id.ll_input).setOnClickListener(this);
        findViewById(R.id.txt_verify_record).setOnClickListener(this);
        
        scanLine.startAnimation(createScanLineAnimation());
    }
    
    private void openManualVerification()
    {
        Intent intent = new Intent(this, VerificationByHandActivity.class);
        startActivity(intent);
    }
    
    public void closeCapture(View clickedView)
    {
        finish();
    }
    
    @Override
    public void onScanResult(String barCode)
    {
        // Each scanned code is treated as an order number and sent straight on; no check is done
        // here first.
        verifyOrder(barCode);
    }
    
    private void verifyOrder(String orderNo)
    {
        ApiManager.getInstance().verifyOrder(orderNo, new CheckOrderCallback(this));
    }
    
    @Override
    public void onClick(View v)
    {
        // Clicks from any other view fall through without an action.
        switch (v.getId())
        {
        case R.id.ll_input:
            openManualVerification();
            break;
        case R.id.txt_verify_record:
            startActivity(new Intent(this, VerifyRecordListActivity.class));
            break;
        }
    }
}
