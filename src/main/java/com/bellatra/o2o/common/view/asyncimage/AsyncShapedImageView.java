/*
 * Two resource ids, set by chainable setters, are read by setImageUrl at call time, so they must
 * be set before it to apply.
 */
package com.bellatra.o2o.common.view.asyncimage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bellatra.o2o.app.image.ImageLoader;

/**
 * Base of the async image views: shows the default image while a URL loads, the error image when
 * there is no URL, or a local image.
 */
public class AsyncShapedImageView extends ImageView {
    private int defaultImage;
    private int errorImage;

    public AsyncShapedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncShapedImageView setDefaultImage(int resId) {
        defaultImage = resId;
        return this;
    }

    public AsyncShapedImageView setErrorImage(int resId) {
        errorImage = resId;
        return this;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either shows the error image and starts
     * no load.
     */
    public void setImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            setImageResource(errorImage);
            return;
        }
        // The default image is set first so the previous image does not stay up while the URL
        // loads.
        setImageResource(defaultImage);
        ImageLoader.getInstance().display(url, this);
    }

    public void setLocalImageRes(int resId) {
        setImageResource(resId);
    }
}
