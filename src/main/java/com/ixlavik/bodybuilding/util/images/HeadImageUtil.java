/*
 * Cuts a bitmap to a circle through a square shader.
 */
package com.ixlavik.bodybuilding.util.images;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/** Head picture helpers. */
public class HeadImageUtil {

	/** The largest centred circle of the picture, on a transparent square. */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		// Example: a 200 x 300 picture gives size 200, cropped from y = 50.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
				(bitmap.getHeight() - size) / 2, size, size);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		// The new ARGB_8888 bitmap starts transparent, so only the circle is painted and the
		// corners stay clear.
		new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return out;
	}
}
