// Stand-in for XPopup's PopupAnimator (not served): the animation a popup's view is shown and dismissed with.
package com.lxj.xpopup.animator;

import android.view.View;

public abstract class PopupAnimator {
    public View targetView;

    public PopupAnimator(View target) {
        this.targetView = target;
    }
}
