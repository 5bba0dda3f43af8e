package com.ixlavik.bodybuilding.view.shapeimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image cut to a diamond: the rhombus through the middles of the view's four sides. */
public class DiamondImageView extends ImageView {
	private final Path path = new Path();

	public DiamondImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		path.reset();
		path.moveTo(w / 2f, 0);
		path.lineTo(w, h / 2f);
		path.lineTo(w / 2f, h);
		path.lineTo(0, h / 2f);
		path.close();
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
