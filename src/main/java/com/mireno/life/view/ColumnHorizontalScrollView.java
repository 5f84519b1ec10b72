/*
 * Horizontal scroll view for a tab row that shows or hides a left and a right shade image,
 * depending on whether more tabs lie off screen on each side. setParam supplies the activity,
 * screen width, content, shades and last tab, and it must be called before any scroll because both
 * shade checks read the activity. On each scroll, shade_ShowOrHide decides from the measured width
 * and scroll offset, and onScrollChanged then decides again from the content width and the last
 * tab's position.
 */
package com.mireno.life.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

public class ColumnHorizontalScrollView extends HorizontalScrollView {

    // 当前activity
    private Activity activity = null;
    // 左蒙板和右蒙板
    private ImageView leftShade = null, rightShade = null;
    // 屏幕宽度
    private int screenWidth = 0;
    // 最后一个tab
    private View endView;

    // 当前activity中水平滚动的全部控件
    private View content;

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /*
     * 当有滑动的时候显示蒙板
     *
     * @see android.widget.HorizontalScrollView#onScrollChanged(int, int, int, int)
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        shade_ShowOrHide();
        // This second pass runs after shade_ShowOrHide, so whenever content, both shades and
        // endView are set, its visibilities replace the ones just chosen.
        if (!activity.isFinishing() && null != content //
                && null != leftShade && null != rightShade //
                && null != endView) {

            if (content.getWidth() <= screenWidth) {
                leftShade.setVisibility(View.GONE);
                rightShade.setVisibility(View.GONE);
                return;
            }
            if (l == 0) {
                leftShade.setVisibility(View.GONE);
                rightShade.setVisibility(View.VISIBLE);
            } else if (content.getWidth() //页面布局总宽度
                    - l//移出的距离
                    + endView //最后一个tab距离左边的距离
                    .getLeft() == screenWidth//屏幕宽度
                    ) {
                // Reached when content width minus the scroll offset plus the last tab's left edge
                // equals the screen width, so only the left shade stays.
                leftShade.setVisibility(View.VISIBLE);
                rightShade.setVisibility(View.GONE);
            } else {
                leftShade.setVisibility(View.VISIBLE);
                rightShade.setVisibility(View.VISIBLE);
            }


        }
    }

    /**
     * Set data
     *
     * @param activity  activity
     * @param screenWid screen width
     */
    public void setParam(Activity activity, int screenWid, //
            View content, ImageView left, ImageView right, View mView, View end) {
        this.activity = activity;
        this.screenWidth = screenWid;
        this.content = content;
        this.leftShade = left;
        this.rightShade = right;
        this.endView = end;

    }

    /**
     * 蒙板显示
     */
    public void shade_ShowOrHide() {
        if (!activity.isFinishing() && null != content) {
            // measure(0, 0) passes UNSPECIFIED specs, so the measured width is the natural width
            // of the whole tab row and not its on-screen width.
            measure(0, 0);
            // Example with screenWidth 1080: a row 1000 wide fits, so both shades go. A row 1500
            // wide can scroll up to 1500 - 1080 = 420, so scrollX 0 shows only the right shade,
            // 420 shows only the left, and anything between shows both.
            if (screenWidth >= getMeasuredWidth()) {
                leftShade.setVisibility(View.GONE);
                rightShade.setVisibility(View.GONE);
                return;
            }
            // getScrollX is the current horizontal scroll offset of the tab row.
            if (getScrollX() == 0) {
                leftShade.setVisibility(View.GONE);
                rightShade.setVisibility(View.VISIBLE);
            } else if (getScrollX() == (getMeasuredWidth() - screenWidth)) {
                leftShade.setVisibility(View.VISIBLE);
                rightShade.setVisibility(View.GONE);
            } else {
                leftShade.setVisibility(View.VISIBLE);
                rightShade.setVisibility(View.VISIBLE);
            }
        }
    }

}
