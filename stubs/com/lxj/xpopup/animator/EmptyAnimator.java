// Stand-in for XPopup's EmptyAnimator (not served): no show / dismiss animation at all.
package com.lxj.xpopup.animator;

import android.view.View;

public class EmptyAnimator extends PopupAnimator {
    public EmptyAnimator(View target) {
        super(target);
    }
}
