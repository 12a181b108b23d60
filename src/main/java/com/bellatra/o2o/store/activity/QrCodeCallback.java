/*
 * Builds the store's QR code from the url in the response and loads the logo_url image into the
 * head view of BarcodeActivity. onFallback hides the loading view that loadData shows.
 */
package com.bellatra.o2o.store.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.R;
import app.callback.ObjectApiCallback;
import com.bellatra.o2o.app.image.ImageLoader;
import app.util.ErrorLogger;
import app.util.QrCodeGenerator;
import app.util.ToastUtil;
import com.google.zxing.WriterException;

class QrCodeCallback extends ObjectApiCallback {

    final BarcodeActivity activity;

    QrCodeCallback(BarcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadData() {
        activity.showLoading();
    }


    @Override
    public void onObjectData(JSONObject object) {
        String url = object.getString("url");
        String logoUrl = object.getString("logo_url");
        Bitmap bitmap;
        try {
            // The QR bitmap is generated at 190 by 190.
            bitmap = QrCodeGenerator.createQrCode(190, 190, url);
            activity.qrcodeView.setImageBitmap(bitmap);

            ImageView headIv = (ImageView) activity.findViewById(R.id.head_iv);
            headIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().display(logoUrl, headIv);

        } catch (WriterException e) {
            ErrorLogger.log(e);
        }
    }


    @Override
    public void showError(int code, String subTitle) {
        ToastUtil.showToast(activity, subTitle);
    }

    @Override
    public void onFallback(int requestCode) {
        activity.hideLoading();
    }

}
