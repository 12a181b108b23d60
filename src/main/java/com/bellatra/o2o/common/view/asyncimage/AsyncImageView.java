/*
 * Adds nothing to the base class: URL loading with default and error images works as inherited,
 * with no shape applied.
 */
package com.bellatra.o2o.common.view.asyncimage;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The plain, rectangular async image view.
 */
public class AsyncImageView extends AsyncShapedImageView {

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
