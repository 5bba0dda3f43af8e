/*
 * Exercises PSAdapter's binding on a row built by hand. Each field pairs a property of the item
 * with the id of the view it goes into. Text is set on a TextView, and a FieldMap subclass can
 * turn the raw value into other text first. A picture URL is handed to the Universal Image Loader
 * for its ImageView.
 */
package com.ixlavik.bodybuilding.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlavik.bodybuilding.fix.FieldMap;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** PSAdapter binds an item's fields, by name, into the views of its row. */
@RunWith(RobolectricTestRunner.class)
public class PSAdapterTest {
	/** A list item as the server's models are: getters, or a bare field. */
	public static class Item {
		/**
		 * name is read through getName, while status and picPath have no getter. So the two tests
		 * cover both ways the adapter reaches a value.
		 */
		private String name = "Morning run";
		private String status = "1";
		private String picPath = "http://127.0.0.1/pic/run.jpg";

		public String getName() {
			return name;
		}
	}

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Gives the three views ids 1, 2 and 3, which the addField calls refer to. The ids are set
	 * before the views are added to the row that bindView searches.
	 */
	private View row(TextView name, TextView status, ImageView pic) {
		LinearLayout row = new LinearLayout(context);
		name.setId(1);
		status.setId(2);
		pic.setId(3);
		row.addView(name);
		row.addView(status);
		row.addView(pic);
		return row;
	}

	@Test
	public void bindsTextAndFixedValues() {
		TextView name = new TextView(context);
		TextView status = new TextView(context);
		// 0 is passed as the layout, since the tests build the row here and hand it straight to
		// bindView.
		PSAdapter adapter = new PSAdapter(context, 0);
		adapter.addField("name", 1);
		// The override receives the raw status value as o and returns the text to show: "1" gives
		// running, and anything else gives other.
		adapter.addField(new FieldMap("status", 2) {
			@Override
			public Object fix(View itemV, Integer position, Object o, Object jo) {
				return "1".equals(o) ? "running" : "other";
			}
		});
		adapter.setData(Arrays.asList(new Item()));
		// bindView is called directly with the row and the item, without any ListView.
		adapter.bindView(row(name, status, new ImageView(context)), 0, adapter.getItem(0));

		assertEquals("Morning run", name.getText().toString());
		assertEquals("running", status.getText().toString());
	}

	@Test
	public void loadsAPictureUrlIntoItsImageView() throws Exception {
		final BlockingQueue<String> asked = new LinkedBlockingQueue<String>();
		// The loader is set up with a downloader that records each requested URI and returns an
		// empty stream. The test sees the URL without any network.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
				.imageDownloader(new ImageDownloader() {
					@Override
					public InputStream getStream(String imageUri, Object extra) {
						asked.add(imageUri);
						return new ByteArrayInputStream(new byte[0]);
					}
				}).build());
		PSAdapter adapter = new PSAdapter(context, 0);
		adapter.addField("picPath", 3);
		ImageView pic = new ImageView(context);
		adapter.bindView(row(new TextView(context), new TextView(context), pic), 0, new Item());

		// The download runs on the loader's own thread, so the test uses a blocking poll with a
		// five-second limit.
		assertEquals("http://127.0.0.1/pic/run.jpg", asked.poll(5, TimeUnit.SECONDS));
		// The loading key for the view may carry more after the URL, so only the start is
		// compared.
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(pic)
				.startsWith("http://127.0.0.1/pic/run.jpg"));
		// The loader is a singleton, so destroying it keeps this configuration out of later tests.
		ImageLoader.getInstance().destroy();
	}
}
