// Stand-in for FloatWindow's IFloatWindow (not served): the handle FloatWindow.get(tag) returns.
package com.yhao.floatwindow;

public abstract class IFloatWindow {
    public abstract void show();

    public abstract void hide();
}
