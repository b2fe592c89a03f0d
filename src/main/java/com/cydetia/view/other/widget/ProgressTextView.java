/*
 * Paints a translucent white rectangle from the left edge across the progress fraction of the
 * width, then draws the text over it.
 */
package com.cydetia.view.other.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text on a bar filled to its progress (0 to 1). */
public class ProgressTextView extends TextView {

	private final Paint fill = new Paint();
	private float progress;

	public ProgressTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		fill.setColor(0x88ffffff);
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Progress above 1 is capped at the full width; for example 0.25 on a 200 px view fills 50
		// px.
		canvas.drawRect(0, 0, getWidth() * Math.min(progress, 1f), getHeight(), fill);
		super.onDraw(canvas);
	}
}
