package com.leon.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可拖动的悬浮入口，拖动时跟随手指并留在父布局内，未拖动的点按仍是点击
 */
public class DragMenuView extends AppCompatImageView {
    private final int touchSlop;
    private float downX, downY, startTx, startTy;
    private boolean dragging;

    public DragMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The starting points are saved so each move is measured from the press rather
                // than added up step by step.
                downX = event.getRawX();
                downY = event.getRawY();
                startTx = getTranslationX();
                startTy = getTranslationY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Once the finger passes the touch slop, the gesture stays a drag until the next
                // press.
                dragging |= Math.hypot(dx, dy) > touchSlop;
                if (dragging && getParent() instanceof View) {
                    View parent = (View) getParent();
                    // The bounds keep the view inside the parent. With left 100, right 200 and a
                    // parent 1080 wide, translation stays within -100 to 880.
                    setTranslationX(clamp(startTx + dx, -getLeft(), parent.getWidth() - getRight()));
                    setTranslationY(clamp(startTy + dy, -getTop(), parent.getHeight() - getBottom()));
                }
                // Moves are always consumed, even before the slop is passed.
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // A drag consumes the release so that no click fires.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }
}
