/*
 * Clips each draw of the image to a rounded rectangle the size of the view.
 */
package com.telrivio.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its image with rounded corners.
 */
public class RoundedImageView extends ImageView {
    private final Path mClip = new Path();

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is a quarter of the shorter side: a 200 by 120 view gets radius 30.
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        mClip.reset();
        mClip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // onDraw runs after the background has been drawn, so only the image is clipped, not the
        // background.
        canvas.clipPath(mClip);
        super.onDraw(canvas);
    }
}
