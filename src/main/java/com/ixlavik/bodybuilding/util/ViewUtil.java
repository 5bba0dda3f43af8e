package com.ixlavik.bodybuilding.util;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.fix.MyValueFix;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Puts a value into a view: text into a TextView, a picture URL (String) or a drawable id
 * (Integer) into an ImageView. URLs load through Universal-Image-Loader, which
 * SplashScreenActivity initialises; before that they are skipped.
 */
public class ViewUtil {
	/** Placeholder colours of a head picture by sex ("1" = man). */
	private static final DisplayImageOptions HEAD_MAN = head(0xFF7FB2E5);
	private static final DisplayImageOptions HEAD_WOMAN = head(0xFFF2A7C3);

	public static void bindView(View view, Object value) {
		if (view == null) {
			return;
		}
		if (view instanceof TextView) {
			((TextView) view).setText(value == null ? "" : String.valueOf(value));
		} else if (view instanceof ImageView) {
			if (value instanceof Integer) {
				((ImageView) view).setImageResource((Integer) value);
			} else {
				display((ImageView) view, value == null ? null : value.toString(),
						MyValueFix.optionsDefault);
			}
		}
	}

	/** An age with the sign of the sex before it, e.g. "♂ 28". */
	public static void bindView(View view, String age, String sex) {
		bindView(view, ("1".equals(sex) ? "\u2642 " : "\u2640 ") + (age == null ? "" : age));
	}

	/** A head picture; while it loads or when there is none, a placeholder in the sex's colour. */
	public static void bindHead(View view, String url, String sex) {
		if (view instanceof ImageView) {
			display((ImageView) view, url, "1".equals(sex) ? HEAD_MAN : HEAD_WOMAN);
		}
	}

	private static void display(ImageView view, String url, DisplayImageOptions options) {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(url, view, options);
		}
	}

	private static DisplayImageOptions head(int colour) {
		ColorDrawable empty = new ColorDrawable(colour);
		return new DisplayImageOptions.Builder().cloneFrom(MyValueFix.waterfall)
				.showImageOnLoading(empty).showImageForEmptyUri(empty).showImageOnFail(empty).build();
	}
}
