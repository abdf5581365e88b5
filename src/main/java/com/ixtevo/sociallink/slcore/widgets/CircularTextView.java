/*
 * Paints a filled circle with an outline ring behind the text view's own content, sized from the
 * larger of the view's height and width. The three setters store the ring width and the two colors
 * that draw reads on every pass. Until they are called the width is zero and both colors are 0,
 * which is fully transparent.
 */
package com.ixtevo.sociallink.slcore.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CircularTextView extends AppCompatTextView {

	/**
	 * Ring thickness in pixels, converted from dp by setStrokeWidth.
	 */
	private float strokeWidth;
	int solidColor;
	int strokeColor;

	public CircularTextView(Context context) {
		super(context);
	}

	public CircularTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularTextView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void draw(final Canvas canvas) {

		Paint circleFillPaint = new Paint();
		circleFillPaint.setColor(solidColor);
		circleFillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		Paint circleOutlinePaint = new Paint();
		circleOutlinePaint.setColor(strokeColor);
		circleOutlinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		int h = this.getHeight();
		int w = this.getWidth();

		// The larger side becomes the diameter: a view 40 high and 60 wide gives diameter 60,
		// radius 30 and centre (30, 30).
		int diameter = ((h > w) ? h : w);
		int radius = diameter / 2;

		this.setHeight(diameter);
		this.setWidth(diameter);
		// The outline is drawn at full radius and the fill over it at radius minus strokeWidth,
		// leaving only a ring of outline color; super.draw comes last so the text sits on top.
		canvas.drawCircle(diameter / 2, diameter / 2, radius, circleOutlinePaint);
		canvas.drawCircle(diameter / 2, diameter / 2, radius - strokeWidth, circleFillPaint);
		super.draw(canvas);
	}

	public void setStrokeWidth(int dp) {
		// For example, 2 dp at density 2.0 gives 4 px, so the fill radius in the example above is
		// 26.
		float scale = getContext().getResources().getDisplayMetrics().density;
		strokeWidth = dp * scale;
	}

	public void setStrokeColor(String color) {
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
		strokeColor = Color.parseColor(color);
	}

	public void setSolidColor(String color) {
		solidColor = Color.parseColor(color);
	}

}
