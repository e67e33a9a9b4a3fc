/*
 * Stand-in for com.github.chrisbanes.photoview.PhotoView (the PhotoView library), which isn't
 * served here. A plain ImageView without pinch-zoom: ImageZoomDialogFragment only calls
 * ImageView members on it.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        super(context);
    }

    /** Used when the view is inflated from a layout. */
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
