/*
 * ViewPager that decides, gesture by gesture, whether its parent may intercept touches, so
 * horizontal page swipes stay with the pager while edge swipes and other drags can reach the
 * parent. Each gesture's down point is kept in fields and compared with later moves, and lifting
 * or cancelling hands control back to the parent.
 */
package com.mireno.life.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.mireno.life.R;

public class IViewPager extends ViewPager {

    public IViewPager(Context context) {
        super(context);
        init();
    }

    public IViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private int edgeThreshold;
    private float downX;
    private float downY;
    private float moveX;
    private float moveY;

    private void init(){
        // Half of the px_dp_40 dimension, truncated to whole pixels before halving; touches that
        // start left of it are left to the parent.
        edgeThreshold = (int)getContext().getResources().getDimension(R.dimen.px_dp_40) / 2;

    }

    /**
     * Angle of the drag from the horizontal in degrees, from 0 to 90 because both deltas are taken
     * as absolute values; 45 or less means mostly sideways.
     */
    double getTrackerAngle(int tracker_dx,int tracker_dy){
        double angle = Math.atan2(Math.abs(tracker_dy), Math.abs(tracker_dx)) / Math.PI * 180;
        return angle;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                if(downX < edgeThreshold){
                    getParent().requestDisallowInterceptTouchEvent(false);
                }else{
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = ev.getX();
                moveY = ev.getY();
                int tracker_dx = (int)(moveX - downX);
                int tracker_dy = (int)(moveY - downY);

                // Example: dx 30 and dy 10 give about 18 degrees, a sideways drag, so the pager
                // keeps the touch unless it is on the first page and dragging right (dx > 0), in
                // which case the parent may take it.
                if (downX < edgeThreshold) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if ((getTrackerAngle(tracker_dx, tracker_dy) <= 45) && (getCurrentItem() != 0 || tracker_dx <= 0)){
                    getParent().requestDisallowInterceptTouchEvent(true);
                }else{
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.onTouchEvent(ev);
    }
}
