/*
 * Shows the result of a scanned code and sends that code for voucher verification. The image view
 * is sized from the "width" and "height" extras, with dp margins converted to pixels, and the
 * "result" text is shown and passed to queryResult. The "barcode_bitmap" bytes are decoded into a
 * mutable RGB_565 copy for display.
 */
package com.bellatra.o2o.store.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.ApiManager;

import com.bellatra.o2o.R;
import com.bellatra.o2o.base.activity.DWBaseActivity;

public class ResultActivity extends DWBaseActivity {
    private ImageView resultImage;
    private TextView resultText;
    private static final String TAG = ResultActivity.class.getSimpleName();


    @Override
    public void initNoticeHelper() {
        super.initNoticeHelper();
        setContentView(R.layout.activity_result);
        Bundle bundle = getIntent().getExtras();
        resultImage = (ImageView)findViewById(R.id.result_image);
        resultText = (TextView)findViewById(R.id.result_text);
        // Without extras, nothing is shown and no verification request is made.
        if(bundle!=null){
           int width= bundle.getInt("width");
            int height= bundle.getInt("height");
            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(width,height);
            // applyDimension converts dp to pixels for the current screen. At a density of 2, for
            // example, the 30dp top margin becomes 60px and the 20dp side margins become 40px.
            lp.topMargin=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,30,
                    getResources().getDisplayMetrics());
            lp.leftMargin=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20,
                    getResources().getDisplayMetrics());
            lp.rightMargin=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20,
                    getResources().getDisplayMetrics());
            resultImage.setLayoutParams(lp);

            String text= bundle.getString("result");
            resultText.setText(text);
            queryResult(text);
            Bitmap bitmap=null;
            byte[] bytes=bundle.getByteArray("barcode_bitmap");
            if(bytes!=null){
               bitmap= BitmapFactory.
                        decodeByteArray(bytes,0,bytes.length,null).
                        copy(Bitmap.Config.RGB_565,true);
            }
            // When the bytes are missing, bitmap stays null and the image view is cleared.
            resultImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    private void queryResult(String code)
    {
        // The response goes to ResultVerifyCallback, which receives this activity.
        ApiManager.getInstance().verifyVoucher(code,
                new ResultVerifyCallback(this));
    }
}
