// Small local stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), written
// from its callers in this project (activities/base/SMActivity, ActMain, fragments/FragmentLeftMenu);
// it is not the library itself. No dragging or animation: the menu opens and closes on toggle().
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the behind view (the menu) and the content view side by side. When the menu is shown it
 * takes the left part of the screen, the whole width less the behind offset, and the content is
 * moved right by that width.
 */
public class SlidingMenu extends ViewGroup {

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int LEFT = 0;

    private final FrameLayout behind;
    private final FrameLayout content;
    private boolean menuShowing = false;
    private int behindOffset = 0;
    private int shadowWidth = 0;
    private Drawable shadowDrawable;
    // Kept as set; the stand-in neither drags nor animates, so they change nothing on screen.
    private float behindScrollScale;
    private float fadeDegree;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int mode = LEFT;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        content = new FrameLayout(context);
        behind.setVisibility(View.GONE);
        addView(behind);
        addView(content);
    }

    /** The container the activity's behind view goes into. */
    public ViewGroup getBehindContainer() {
        return behind;
    }

    /** The container the activity's content view goes into. */
    public ViewGroup getContentContainer() {
        return content;
    }

    /** Shows the menu when it is hidden, hides it when it is shown. */
    public void toggle() {
        menuShowing = !menuShowing;
        behind.setVisibility(menuShowing ? View.VISIBLE : View.GONE);
        requestLayout();
        invalidate();
    }

    public void setBehindScrollScale(float f) {
        behindScrollScale = f;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = getContext().getDrawable(resId);
        invalidate();
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    public void setFadeDegree(float f) {
        fadeDegree = f;
    }

    public void setTouchModeAbove(int i) {
        touchModeAbove = i;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    private int behindWidth(int width) {
        return Math.max(0, width - behindOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
        if (behind.getVisibility() != View.GONE) {
            behind.measure(MeasureSpec.makeMeasureSpec(behindWidth(width), MeasureSpec.EXACTLY), h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int left = menuShowing ? behindWidth(width) : 0;
        if (behind.getVisibility() != View.GONE) {
            behind.layout(0, 0, behindWidth(width), height);
        }
        content.layout(left, 0, left + width, height);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The shadow falls on the menu, along the left edge of the moved content.
        if (menuShowing && shadowDrawable != null && shadowWidth > 0) {
            int left = content.getLeft();
            shadowDrawable.setBounds(left - shadowWidth, 0, left, getHeight());
            shadowDrawable.draw(canvas);
        }
    }
}
