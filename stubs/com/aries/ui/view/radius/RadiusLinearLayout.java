// Stand-in for UIWidget's com.aries.ui.view.radius.RadiusLinearLayout (not served): the plain LinearLayout it extends,
// without the rounded-corner drawing.
package com.aries.ui.view.radius;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RadiusLinearLayout extends LinearLayout {
    public RadiusLinearLayout(Context context) {
        super(context);
    }

    public RadiusLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
