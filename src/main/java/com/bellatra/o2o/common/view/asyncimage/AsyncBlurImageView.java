/*
 * Replaces every bitmap passed to setImageBitmap with a tenth-size copy; images set by resource
 * are shown unchanged.
 */
package com.bellatra.o2o.common.view.asyncimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

/**
 * An async image view that shows loaded bitmaps blurred: each is shrunk to a tenth and drawn back
 * up with filtering.
 */
public class AsyncBlurImageView extends AsyncShapedImageView {

    public AsyncBlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Each side keeps at least 1 px, e.g. 1080 x 5 becomes 108 x 1; null is passed on
        // unchanged.
        super.setImageBitmap(bm == null ? null : Bitmap.createScaledBitmap(bm, Math.max(1, bm.getWidth() / 10),
                Math.max(1, bm.getHeight() / 10), true));
    }
}
