package com.cydetia.view.other.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/** A glyph of the icon font, optionally on a circle of a light tint of a colour. */
public class IconView extends TextView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean circle;

	public IconView(Context context) {
		super(context);
	}

	public IconView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Fills a circle of this colour, at a fifth of its strength, behind the glyph. */
	public void setCirclePaintColor(int color) {
		paint.setColor(color);
		// Must follow setColor, which carries its own alpha. This sets it to 0x33, 51 of 255, a
		// fifth.
		paint.setAlpha(0x33);
		circle = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (circle) {
			// Drawn before super.onDraw so the glyph lies on top of the circle.
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
		}
		super.onDraw(canvas);
	}
}
