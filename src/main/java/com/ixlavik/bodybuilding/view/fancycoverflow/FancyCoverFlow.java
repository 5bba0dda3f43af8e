/*
 * Gives each gallery child a static transformation from how far its centre sits from the gallery's
 * centre, measured in child widths and clamped to -1..1. That amount lowers alpha, saturation
 * (image children only) and scale toward the unselected values, and turns the child by up to
 * maxRotation degrees about its vertical axis.
 */
package com.ixlavik.bodybuilding.view.fancycoverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * A gallery that draws the items beside the selected one faded, greyed, smaller and turned, the
 * more so the further they are from the centre.
 */
public class FancyCoverFlow extends Gallery {

	private float unselectedAlpha = 1f;
	private float unselectedSaturation = 1f;
	private float unselectedScale = 1f;
	private int maxRotation;
	private float scaleDownGravity = 0.5f;
	private final Camera camera = new Camera();

	public FancyCoverFlow(Context context) {
		this(context, null);
	}

	public FancyCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without this Gallery would not ask getChildStaticTransformation for each child.
		setStaticTransformationsEnabled(true);
	}

	@Override
	public void setUnselectedAlpha(float unselectedAlpha) {
		super.setUnselectedAlpha(unselectedAlpha);
		this.unselectedAlpha = unselectedAlpha;
	}

	public void setUnselectedSaturation(float unselectedSaturation) {
		this.unselectedSaturation = unselectedSaturation;
	}

	public void setUnselectedScale(float unselectedScale) {
		this.unselectedScale = unselectedScale;
	}

	public void setMaxRotation(int maxRotation) {
		this.maxRotation = maxRotation;
	}

	/** 0 shrinks items towards their top, 1 towards their bottom. */
	public void setScaleDownGravity(float scaleDownGravity) {
		this.scaleDownGravity = scaleDownGravity;
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int width = child.getWidth();
		// A child not yet laid out gets no transformation.
		if (width == 0) {
			return false;
		}
		int centre = getWidth() / 2;
		int childCentre = child.getLeft() + width / 2;
		// E.g. gallery width 800, child width 200 at left 500: (400 - 600) / 200 = -1, so amount 1
		// and the unselected values apply in full.
		float effect = Math.max(-1f, Math.min(1f, (centre - childCentre) / (float) width));
		float amount = Math.abs(effect);

		t.clear();
		t.setTransformationType(Transformation.TYPE_BOTH);
		t.setAlpha(1f - (1f - unselectedAlpha) * amount);
		if (child instanceof ImageView) {
			ColorMatrix matrix = new ColorMatrix();
			matrix.setSaturation(1f - (1f - unselectedSaturation) * amount);
			((ImageView) child).setColorFilter(new ColorMatrixColorFilter(matrix));
		}
		Matrix m = t.getMatrix();
		// save/restore keeps each child's rotation from adding to the previous ones.
		camera.save();
		camera.rotateY(maxRotation * effect);
		camera.getMatrix(m);
		camera.restore();
		// Moving the origin to the child's centre before and back after makes the turn pivot on
		// the centre.
		m.preTranslate(-width / 2f, -child.getHeight() / 2f);
		m.postTranslate(width / 2f, child.getHeight() / 2f);
		float scale = 1f - (1f - unselectedScale) * amount;
		// Pivot x is the centre; pivot y is scaleDownGravity of the height, e.g. 0.5 shrinks
		// toward the middle.
		m.postScale(scale, scale, width / 2f, child.getHeight() * scaleDownGravity);
		return true;
	}
}
