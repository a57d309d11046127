// Stand-in for XPopup's PopupInfo (not served): the Builder options a popup is shown with.
package com.lxj.xpopup.core;

import com.lxj.xpopup.animator.PopupAnimator;

public class PopupInfo {
    public Boolean dismissOnTouchOutside = true;
    public Boolean dismissOnBackPressed = true;
    public boolean isDestroyOnDismiss = false;
    public PopupAnimator customAnimator;
}
