/*
 * Builds its header in the constructor: a centre-cropped picture filling a FrameLayout, with a
 * weather strip of city, icon, weather and PM2.5 at the bottom right. onTouchEvent stretches the
 * header while the list is pulled down from its top and snaps it back on release. Each resize
 * calls the scroll listener directly, which is why setOnScrollListener is overridden to keep a
 * reference. Callers load the picture into getHeaderView and fill the strip with setWeather.
 */
package com.ixlavik.bodybuilding.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A list whose first header is a picture that grows while the list is pulled down at its top.
 * {@link #f} is the pull distance of the current touch: negative while pulling down, 0 otherwise.
 * The header also shows the weather.
 */
public class PullToZoomListView extends ListView {

	/** Pull distance in pixels; negative while the list is pulled down at its top. */
	public int f;

	private final FrameLayout header;
	private final ImageView headerImage;
	private final TextView cityText, weatherText, pm25Text;
	private final ImageView weatherIcon;
	private final int headerHeight;
	private float downY;
	private OnScrollListener scrollListener;

	public PullToZoomListView(Context context) {
		this(context, null);
	}

	public PullToZoomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Resting header height; the zoom grows from it and always returns to it.
		headerHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
		header = new FrameLayout(context);
		// A list's header needs AbsListView layout params, and its height is what zoom changes.
		header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
		headerImage = new ImageView(context);
		headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		header.addView(headerImage, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LinearLayout weather = new LinearLayout(context);
		weather.setGravity(Gravity.CENTER_VERTICAL);
		cityText = weatherText(context, weather);
		weatherIcon = new ImageView(context);
		// The weather icon is a fixed 48 x 48 pixels.
		weather.addView(weatherIcon, new LinearLayout.LayoutParams(48, 48));
		weatherText = weatherText(context, weather);
		pm25Text = weatherText(context, weather);
		header.addView(weather, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.RIGHT));
		// Added in the constructor, so the header is in place before any adapter is set and sits
		// at position 0.
		addHeaderView(header);
	}

	private static TextView weatherText(Context context, LinearLayout parent) {
		TextView text = new TextView(context);
		text.setTextColor(Color.WHITE);
		text.setPadding(8, 0, 8, 0);
		parent.addView(text);
		return text;
	}

	public ImageView getHeaderView() {
		return headerImage;
	}

	public void setWeather(String city, String iconUrl, String weather, String pm25) {
		cityText.setText(city);
		ImageLoader.getInstance().displayImage(iconUrl, weatherIcon);
		weatherText.setText(weather);
		pm25Text.setText(pm25);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Kept so zoom can notify the same listener.
		scrollListener = l;
		super.setOnScrollListener(l);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			// Each new touch starts with no pull.
			f = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// Zooms only when the first row is showing, the header is fully on screen and the
			// finger is below where it went down. Example: down at y 100, now at 250 gives f =
			// -150 and a header 150 pixels taller.
			if (getFirstVisiblePosition() == 0 && header.getTop() >= 0 && ev.getY() > downY) {
				f = (int) (downY - ev.getY());
				zoom(headerHeight - f);
				// The move is consumed, so the list does not scroll while the header grows.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			f = 0;
			// On release or cancel the header snaps straight back, with no animation.
			zoom(headerHeight);
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void zoom(int height) {
		// The existing params are changed in place; requestLayout makes the new height take
		// effect.
		header.getLayoutParams().height = height;
		header.requestLayout();
		if (scrollListener != null) {
			// A synthetic scroll report, so the listener hears of each size change even though the
			// list has not scrolled.
			scrollListener.onScroll(this, getFirstVisiblePosition(), getChildCount(), getCount());
		}
	}
}
