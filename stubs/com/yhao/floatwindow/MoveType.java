// Stand-in for FloatWindow's MoveType (not served): slide = the window can be dragged and, when let go,
// slides to the nearer side edge of the screen.
package com.yhao.floatwindow;

public class MoveType {
    public static final int slide = 3;
}
