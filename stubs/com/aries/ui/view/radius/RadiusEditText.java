// Stand-in for UIWidget's com.aries.ui.view.radius.RadiusEditText (not served): the plain EditText it extends,
// without the rounded-corner drawing.
package com.aries.ui.view.radius;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class RadiusEditText extends EditText {
    public RadiusEditText(Context context) {
        super(context);
    }

    public RadiusEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
