/*
 * Clips an ImageView's whole draw pass, background and image alike, to the ellipse inscribed in
 * the view's bounds once setOval(true) is called, so a square view shows as a circle. With the
 * flag off, drawing is left to ImageView unchanged.
 */
package com.nordaro.hljapp.business.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可设为椭圆（圆形）显示的 ImageView：setOval(true) 后背景与图片都裁成椭圆
 */
public class SelectableRoundedImageView extends ImageView {

    private boolean isOval = false;
    /**
     * The path and rect are reused across frames, so draw allocates nothing, and each is reset
     * before use.
     */
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();

    public SelectableRoundedImageView(Context context) {
        super(context);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOval(boolean oval) {
        isOval = oval;
        // invalidate makes the next frame pick up the new shape.
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!isOval) {
            super.draw(canvas);
            return;
        }
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addOval(mRect, Path.Direction.CW);
        // save and restoreToCount keep the clip from affecting later drawing on the same canvas.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
