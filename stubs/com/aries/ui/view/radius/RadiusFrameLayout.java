// Stand-in for UIWidget's com.aries.ui.view.radius.RadiusFrameLayout (not served): the plain FrameLayout it extends,
// without the rounded-corner drawing.
package com.aries.ui.view.radius;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RadiusFrameLayout extends FrameLayout {
    public RadiusFrameLayout(Context context) {
        super(context);
    }

    public RadiusFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
