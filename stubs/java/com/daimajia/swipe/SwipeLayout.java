/*
 * Stand-in for the swipe library's SwipeLayout (com.daimajia.swipe), which no registry here serves:
 * a row whose drag views stay hidden while it is closed. User swipes, the only way to open it, are
 * not followed; the app turns them off.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.EnumMap;
import java.util.Map;

public class SwipeLayout extends FrameLayout {

    public enum DragEdge {
        Left, Top, Right, Bottom
    }

    public enum ShowMode {
        LayDown, PullOut
    }

    private final Map<DragEdge, View> dragViews = new EnumMap<>(DragEdge.class);
    private boolean swipeEnabled = true;
    private ShowMode showMode = ShowMode.PullOut;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
    }

    public void addDrag(DragEdge edge, View child) {
        dragViews.put(edge, child);
        child.setVisibility(GONE);
    }

    public void close() {
        for (View view : dragViews.values()) {
            view.setVisibility(GONE);
        }
    }
}
