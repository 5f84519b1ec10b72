/*
 * Keeps a crop rectangle in image coordinates, maps it through a matrix to view coordinates, and
 * turns touches into moves or resizes that stay inside the image. setup must run first: it keeps
 * the caller's cropRect object itself, so every change made here is seen by the caller, and it
 * copies the matrix and bounds and fixes the aspect ratio. getHitMode reports which edges, or the
 * inside, a touch falls on. resizeByEdge applies a drag for that result and refreshes displayRect,
 * and draw dims everything outside displayRect and outlines it.
 */
package com.mireno.life.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.view.View;

public final class HighlightView {

    /**
     * 修改模型
     */
    public enum ModifyMode {
        None, Move, Grow
    }

    // 触摸命中的结果标志位
    private static final int NONE = 1;
    /**
     * Flags are powers of two so getHitMode can OR several edges together. NONE is also a set bit,
     * so a rectangle hit near the left edge yields 1 | 2 = 3, and resizeByEdge treats any value
     * other than exactly NONE or MOVE_CENTER as an edge drag.
     */
    private static final int MOVE_LEFT = 2;
    private static final int MOVE_RIGHT = 4;
    private static final int MOVE_TOP = 8;
    private static final int MOVE_BOTTOM = 16;
    private static final int MOVE_CENTER = 32;

    /**
     * Distance in display pixels within which a touch counts as being on an edge. The minimums are
     * in image units and stop any resize that would make the crop narrower or shorter than them.
     */
    private static final float HIT_TOLERANCE = 20F;
    private static final float DEFAULT_MIN_WIDTH = 25F;
    private static final float DEFAULT_MIN_HEIGHT = 25F;

    public RectF imageBounds;
    public boolean showOverlay;
    public RectF cropRect;
    public Matrix matrix;
    public Rect displayRect;
    View view;
    boolean hidden;

    public HighlightView(View ctx) {
        view = ctx;
    }

    private ModifyMode modifyMode = ModifyMode.None;

    private float aspectRatio;

    private boolean fixedAspect = false;

    private boolean circle = false;

    private final Paint overlayPaint = new Paint();
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint();

    /**
     * 把ImageCropRect从图片的坐标转到Display坐标
     *
     * @return Rect
     */
    private Rect mapCropRect() {
        // Works on a copy because mapRect overwrites its argument, and each mapped edge is then
        // rounded to whole pixels.
        RectF r = new RectF(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
        matrix.mapRect(r);
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    public final int getHitMode(float x, float y) {
        Rect r = mapCropRect();

        // In circle mode the radius is half of displayRect's width, so displayRect must be
        // current. A touch within HIT_TOLERANCE of that radius picks the edge along the larger of
        // |dx| and |dy|, and a touch inside the circle moves it.
        if (circle) {
            float dx = x - r.centerX();
            float dy = y - r.centerY();
            int d = (int) Math.sqrt(dx * dx + dy * dy);
            int outside_r = (displayRect.width() / 2);

            // verify it's on the circle
            if (Math.abs(d - outside_r) <= HIT_TOLERANCE) {
                float xx = Math.abs(dx);
                float yy = Math.abs(dy);

                if (yy > xx) {
                    return dy < 0 ? MOVE_TOP : MOVE_BOTTOM;
                }
                return dx < 0 ? MOVE_LEFT : MOVE_RIGHT;
            } else if (d < outside_r) {
                return MOVE_CENTER;
            }
            return NONE;
        } else {
            // hcenter and vcenter widen the rectangle by HIT_TOLERANCE so a touch just past a
            // corner still counts. Example: with r.left at 100 and x at 110, |100 - 110| = 10 <
            // 20, so if y is in range MOVE_LEFT is set.
            boolean hcenter = y >= r.top - HIT_TOLERANCE && y < r.bottom + HIT_TOLERANCE;
            boolean vcenter = x >= r.left - HIT_TOLERANCE && x < r.right + HIT_TOLERANCE;

            int retval = NONE;
            if (Math.abs(r.left - x) < HIT_TOLERANCE && hcenter) {
                retval |= MOVE_LEFT;
            }
            if (Math.abs(r.right - x) < HIT_TOLERANCE && hcenter) {
                retval |= MOVE_RIGHT;
            }
            if (Math.abs(r.top - y) < HIT_TOLERANCE && vcenter) {
                retval |= MOVE_TOP;
            }
            if (Math.abs(r.bottom - y) < HIT_TOLERANCE && vcenter) {
                retval |= MOVE_BOTTOM;
            }
            // The inside counts as a move only when no edge matched, and MOVE_CENTER replaces the
            // NONE bit instead of joining it.
            if (retval == NONE && r.contains((int) x, (int) y)) {
                retval = MOVE_CENTER;
            }

            return retval;
        }
    }

    public final void updateDisplayRect() {
        displayRect = mapCropRect();
    }

    public final void resizeByEdge(int edge, float dx, float dy) {
        final Rect r = mapCropRect();

        if (edge == NONE) {
            return;
        }

        // Drag deltas are scaled from display pixels to image units by the width and height
        // ratios. For example, a crop 200 units wide shown 400 pixels wide gives 0.5, so a 10
        // pixel drag moves it 5 units.
        if (edge == MOVE_CENTER) {
            // 整体移动裁剪框，并保持在图片范围内
            dx *= cropRect.width() / r.width();
            dy *= cropRect.height() / r.height();

            Rect invalidRect = new Rect(displayRect);

            cropRect.offset(dx, dy);
            // First pushes the crop back right or down by any overshoot past the left or top
            // bound, then left or up by any overshoot past the right or bottom bound, so a crop no
            // larger than the image ends fully inside it.
            cropRect.offset(//
                    Math.max(0, imageBounds.left - cropRect.left), //
                    Math.max(0, imageBounds.top - cropRect.top));

            cropRect.offset(//
                    Math.min(0, imageBounds.right - cropRect.right), //
                    Math.min(0, imageBounds.bottom - cropRect.bottom));

            displayRect = mapCropRect();

            invalidRect.union(displayRect);
            invalidRect.inset(-10, -10);
            view.invalidate();

        } else {
            // Deltas on an axis the grabbed edges don't touch are dropped, so dragging only a side
            // edge cannot change the height unless the fixed aspect ratio derives it below.
            if ((edge & (MOVE_LEFT | MOVE_RIGHT)) == 0) {
                dx = 0;
            }

            if ((edge & (MOVE_TOP | MOVE_BOTTOM)) == 0) {
                dy = 0;
            }

            // Convert to image space before sending to cropRect.
            float xDelta = dx * (cropRect.width() / r.width());
            float yDelta = dy * (cropRect.height() / r.height());

            // Signs are flipped for left and top so that dragging those edges outward also gives a
            // positive delta, meaning growth. inset(-xDelta, -yDelta) later moves both opposite
            // sides by the same amount, which keeps the crop centered.
            xDelta *= (edge & MOVE_LEFT) != 0 ? -1 : 1;
            yDelta *= (edge & MOVE_TOP) != 0 ? -1 : 1;

            // With a fixed aspect ratio the horizontal delta wins when both are non-zero, and the
            // other delta is derived from aspectRatio, which setup set to width / height.
            if (fixedAspect) {
                if (xDelta != 0) {
                    yDelta = xDelta / aspectRatio;
                } else if (yDelta != 0) {
                    xDelta = yDelta * aspectRatio;
                }
            }

            // Don't let the cropRect grow to the size of the image.
            RectF scratch = new RectF(cropRect);
            // Example: bounds 1000 wide, crop 900 wide, xDelta 80. Since 900 + 160 > 1000, xDelta
            // becomes (1000 - 900) / 2 = 50 and the crop grows to exactly the image width.
            if (xDelta > 0 && scratch.width() + 2 * xDelta > imageBounds.width()) {
                xDelta = (imageBounds.width() - scratch.width()) / 2F;
                if (fixedAspect) {
                    yDelta = xDelta / aspectRatio;
                }
            }

            if (yDelta > 0 && scratch.height() + 2 * yDelta > imageBounds.height()) {
                yDelta = (imageBounds.height() - scratch.height()) / 2F;
                if (fixedAspect) {
                    xDelta = yDelta * aspectRatio;
                }
            }

            scratch.inset(-xDelta, -yDelta);

            // Don't let the cropRect shrink too small.
            float widthCap = DEFAULT_MIN_WIDTH;
            // A resize that would make the crop too small is dropped entirely, leaving cropRect
            // and displayRect untouched. With a fixed ratio the height floor follows from the
            // width floor.
            if (scratch.width() < widthCap) {
                return;
            }
            float heightCap = fixedAspect ? (widthCap / aspectRatio) : DEFAULT_MIN_HEIGHT;
            if (scratch.height() < heightCap) {
                return;
            }

            // Put the cropRect back inside the image bounds.
            if (scratch.left < imageBounds.left) {
                scratch.offset(imageBounds.left - scratch.left, 0);
            } else if (scratch.right > imageBounds.right) {
                scratch.offset(-(scratch.right - imageBounds.right), 0);
            }

            if (scratch.top < imageBounds.top) {
                scratch.offset(0, imageBounds.top - scratch.top);
            } else if (scratch.bottom > imageBounds.bottom) {
                scratch.offset(0, -(scratch.bottom - imageBounds.bottom));
            }

            // The result is copied into cropRect only after every check passes, so an early return
            // never leaves it half changed.
            cropRect.set(scratch);
            displayRect = mapCropRect();

            view.invalidate();
        }
    }

    public final void draw(Canvas canvas) {
        if (hidden) {
            return;
        }

        canvas.save();
        Path path = new Path();
        // Without the overlay only displayRect's outline is drawn. With it, the view's drawing
        // area minus displayRect is split into rectangles by RegionIterator and each one is filled
        // with the translucent paint, then the circle or rectangle path is stroked on top.
        if (!showOverlay) {
            borderPaint.setColor(Color.WHITE);
            // draw simple border
            canvas.drawRect(displayRect, borderPaint);
            canvas.restore();
        } else {
            Rect viewDrawingRect = new Rect();
            view.getDrawingRect(viewDrawingRect);

            if (circle) {
                float width = displayRect.width();
                float height = displayRect.height();

                path.addCircle(//
                        (float) displayRect.left + (width / 2), //
                        (float) displayRect.top + (height / 2), //
                        width / 2, Path.Direction.CW);
                borderPaint.setColor(Color.WHITE);// 设置边框的颜色
            } else {
                path.addRect(new RectF(displayRect), Path.Direction.CW);
                borderPaint.setColor(Color.WHITE);// 设置边框的颜色
            }

            Region region = new Region();
            region.set(viewDrawingRect);
            region.op(displayRect, Region.Op.DIFFERENCE);

            RegionIterator iterator = new RegionIterator(region);
            Rect r = new Rect();
            while (iterator.next(r)) {
                canvas.drawRect(r, showOverlay ? overlayPaint : dimPaint);
            }

            canvas.restore();
            canvas.drawPath(path, borderPaint);
        }

    }

    /**
     * Must run before getHitMode, resizeByEdge, updateDisplayRect or draw, since they read matrix,
     * cropRect or displayRect. Both translucent paints are set to alpha 125 grey, and the border
     * paint to an anti-aliased stroke 3 pixels wide.
     */
    public final void setup(Matrix m, Rect imageRect, RectF cropRect) {
        matrix = new Matrix(m);
        this.cropRect = cropRect;
        imageBounds = new RectF(imageRect);
        fixedAspect = true;
        circle = false;
        aspectRatio = this.cropRect.width() / this.cropRect.height();

        displayRect = mapCropRect();

        overlayPaint.setARGB(125, 50, 50, 50);

        dimPaint.setARGB(125, 50, 50, 50);
        borderPaint.setStrokeWidth(3F);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);

        modifyMode = ModifyMode.None;

        view.getResources();
    }

    public final void setModifyMode(ModifyMode mode) {
        // Redraws only when the mode actually changes.
        if (mode != modifyMode) {
            modifyMode = mode;
            view.invalidate();
        }
    }

}
