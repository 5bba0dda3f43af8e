package com.ixlavik.bodybuilding;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.RuntimeEnvironment;

/** Starts the image loader, as the splash does, with no picture fetched: a test stays offline. */
public class OfflineImages {

	public static void start() {
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(RuntimeEnvironment.getApplication())
				.imageDownloader(new ImageDownloader() {
					@Override
					public InputStream getStream(String imageUri, Object extra) throws IOException {
						throw new IOException("offline");
					}
				}).build());
	}
}
