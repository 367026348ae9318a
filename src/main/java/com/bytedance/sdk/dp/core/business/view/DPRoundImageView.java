package com.bytedance.sdk.dp.core.business.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to rounded corners. A radius of half the smaller side or
 * more makes it a circle.
 */
public class DPRoundImageView extends ImageView {

    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    /** Corner radius in px; 4dp unless a subclass sets another. */
    protected float radius;

    public DPRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cornerRadius = Math.min(radius, Math.min(getWidth(), getHeight()) / 2f);
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        int saved = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
