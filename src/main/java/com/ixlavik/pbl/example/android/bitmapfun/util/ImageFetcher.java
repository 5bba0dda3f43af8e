/*
 * Each loadImage call builds new display options. They show the loading picture while loading, for
 * an empty URL and on failure, and cache in memory and on disk. The call asks for a square of
 * imageSize pixels, so setLoadingImage affects only later calls.
 */
package com.ixlavik.pbl.example.android.bitmapfun.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * 瀑布流图片加载：按给定尺寸取图并显示，加载中显示占位图（由 Universal Image Loader 完成下载与缓存）
 */
public class ImageFetcher {
	private final int imageSize;
	private int loadingImage;

	public ImageFetcher(Context context, int imageSize) {
		this.imageSize = imageSize;
	}

	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void loadImage(String url, ImageView imageView) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(loadingImage)
				.showImageForEmptyUri(loadingImage).showImageOnFail(loadingImage).cacheInMemory(true)
				.cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), options,
				new ImageSize(imageSize, imageSize), null, null);
	}
}
