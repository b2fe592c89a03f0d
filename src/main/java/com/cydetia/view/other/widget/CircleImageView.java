/*
 * Draws the ImageView's usual content clipped to the largest circle centred in the view, then
 * strokes a ring over that edge. Until setCircleColor is called, the ring uses Paint's default
 * black.
 */
package com.cydetia.view.other.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A round image with a ring around it. */
public class CircleImageView extends ImageView {

	private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path clip = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ring.setStyle(Paint.Style.STROKE);
		// 3 dp, for example 9 px on a screen of density 3.
		ring.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
	}

	public void setCircleColor(int color) {
		ring.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float x = getWidth() / 2f, y = getHeight() / 2f, r = Math.min(x, y);
		clip.reset();
		clip.addCircle(x, y, r, Path.Direction.CW);
		// save and restore confine the clip to the image, so the ring drawn afterwards is not
		// clipped by it.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
		// The radius is shrunk by half the stroke so the whole ring stays inside the view; for
		// example r 50 with a 9 px stroke gives 45.5.
		canvas.drawCircle(x, y, r - ring.getStrokeWidth() / 2, ring);
	}
}
