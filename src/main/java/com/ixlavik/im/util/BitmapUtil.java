/*
 * Image helpers for display and upload. decodeSampledBitmap reads a file's dimensions first,
 * decodes it with a whole-number sample size chosen against twice the target size, then hands the
 * result to cropCenter. cropCenter cuts a centred region no larger than the target and recycles
 * the source bitmap. compressImage downsamples by a power of two to fit the application's maximum
 * size (720x1280 when unset), lowers JPEG quality in steps of 10 until the output fits dstLength
 * KB, and writes into an upload folder under the image cache. toDrawable wraps a bitmap for views.
 */
package com.ixlavik.im.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ixlavik.im.IMapplication;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class BitmapUtil {

	/**
	 * 从中间截取图片
	 * 
	 * @param bitmap
	 *            原图
	 * @param width
	 *            宽度
	 * @param height
	 *            高度
	 * @return 图片
	 * @throws IllegalArgumentException
	 *             <li>当width或height<=0是抛此异常
	 */
	public static Bitmap cropCenter(Bitmap bitmap, int width, int height) {
		if (bitmap == null)
			return null;

		if (width <= 0 || height <= 0)
			throw new IllegalArgumentException("裁剪图片的宽高设置不能小于0");
		Bitmap subBitmap = null;
		try {
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();
			if (bitmapWidth <= 0 || bitmapHeight <= 0)
				return null;

			int x = 0, y = 0;
			// Only an axis larger than the target is cut, and the cut is centred. For example, a
			// 300x100 bitmap cropped to 200x200 gives x = 50 and width 200, and keeps all 100 rows
			// at y = 0.
			if (bitmapWidth > width) {
				x = (int) (bitmapWidth - width) / 2;
				bitmapWidth = width;
			}
			if (bitmapHeight > height) {
				y = (int) (bitmapHeight - height) / 2;
				bitmapHeight = height;
			}
			// When the region is the whole bitmap, createBitmap can return the source itself, and
			// the finally block then leaves it alone. Otherwise the source is recycled, on error
			// too, so callers must not use the bitmap they passed in afterwards.
			subBitmap = Bitmap.createBitmap(bitmap, x, y, bitmapWidth,
					bitmapHeight);
			return subBitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// 截取结果就是原图时不回收
			if (null != bitmap && subBitmap != bitmap)
				bitmap.recycle();
		}
	}

	/**
	 * <p>
	 * 描述: 根据指定文件和指定的宽高等比例裁剪图片
	 * <p>
	 * 场景: 如本功能的作用场景类似于 android:center scaleType 的效果一样
	 * 
	 * @param file
	 *            源文件
	 * @param width
	 *            指定的宽度
	 * @param height
	 *            指定的高度
	 * @return 返回 Bitmap
	 */
	public static Bitmap decodeSampledBitmap(File file, int width, int height) {

		double scale = 0.0;
		Bitmap bitmap = null;
		BitmapFactory.Options options = null;
		int src_width = 0;
		int src_height = 0;
		int srverlapValue = 2;
		int _des_width = 0;
		int _des_height = 0;

		if (width <= 0 || height <= 0)
			throw new IllegalArgumentException("裁剪图片的宽高设置不能小于0");

		// 取得图片大小
		options = new BitmapFactory.Options();
		// This first pass only fills outWidth and outHeight; no pixels are decoded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		src_width = options.outWidth;
		src_height = options.outHeight;
		_des_width = width * srverlapValue; // 手动添加一定的边缘，以便于裁剪
		_des_height = height * srverlapValue;// 手动添加一定的边缘，以便于裁剪

		// 图片的大小设置
		if (src_width < _des_width || src_height < _des_height) {
			_des_height = src_height;
			_des_width = src_width;
			scale = 0.0; // 图片不进行缩放
		} else {
			if (src_width > _des_width) { // 优先按照宽度进行缩放
				scale = (double) src_width / _des_width;
				_des_height = (int) (src_height / scale);
			} else {
				if (src_height > _des_height) {
					scale = (double) src_height / _des_height;
					_des_width = (int) (src_width / scale);
				} else {
					_des_width = 0;
					_des_height = 0;
				}
			}
		}

		// 生成能使用的bitmap
		options.inPreferredConfig = Bitmap.Config.RGB_565; // 默认像素压缩比例，压缩为原图的1/2
		options.inPurgeable = true;
		options.inInputShareable = true;
		// 若图片大于指定的大小，则进行缩放操作
		if (scale > 1) {
			// The cast truncates, so a scale of 2.5 gives inSampleSize 2.
			options.inSampleSize = (int) scale;
		} else {
			options.inSampleSize = 1;
		}
		options.outHeight = _des_height;
		options.outWidth = _des_width;
		options.inJustDecodeBounds = false;
		// 设置为不随机操作
		options.inDither = false;
		bitmap = BitmapFactory.decodeFile(file.getPath(), options);

		// 最终生成可用的bitmap。及将指定区域里的图片按比例扫描到固定的位置作为图片的背景
		if (bitmap != null) {
			// 等比例裁剪中间区域
			Bitmap result = BitmapUtil.cropCenter(bitmap, width, height);
			return result;
		}
		return null;

	}

	public static Drawable toDrawable(Bitmap bitmap) {
		Drawable drawable = null;
		try {
			if (bitmap != null) {
				drawable = new BitmapDrawable(bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;
	}

	/**
	 * <p>
	 * 描述: 将指定文件压缩后写入upload目录并返回新地址，如果源文件已在该目录中，则返回源文件地址
	 * <p>
	 * 
	 * @param path
	 *            源文件地址
	 * @param dstLength
	 *            目标文件大小
	 * @return 返回地址
	 * @throws Exception
	 */
	public static String compressImage(String path, int dstLength)
			throws Exception {
		File fileWriteImage = new File(FileUtils.getImageCachePath(), "upload");
		fileWriteImage.mkdirs();
		fileWriteImage = new File(fileWriteImage, new File(path).getName());
		String imagePath = fileWriteImage.getAbsolutePath();

		// A file already inside the upload folder is returned as is, with no recompression.
		if (!imagePath.equals(path)) {
			BufferedInputStream bisSimple = new BufferedInputStream(
					new FileInputStream(new File(path)));
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(bisSimple, null, options);
			bisSimple.close();
			// 计算采样比例
			IMapplication im = IMapplication.getInstance();
			int MaxW = im.getMaxWidth();
			int MaxH = im.getMaxHeight();
			if (MaxW <=0) {
				MaxW = 720;
			}
			if(MaxH <=0){
				MaxH = 1280;
			}
			int count = 0;
			// Example: a 4000x3000 image against 720x1280 halves until 500x375, so count is 3 and
			// inSampleSize is 8.
			while ((options.outWidth >> count) > MaxW
					|| (options.outHeight >> count) > MaxH) {
				count += 1;
			}
			BufferedInputStream bis = new BufferedInputStream(
					new FileInputStream(new File(path)));
			// 2的数次方
			options.inSampleSize = (int) Math.pow(2d, count);
			options.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeStream(bis, null, options);
			bis.close();

			// The output keeps the source's file name, so a same-named file already in upload is
			// overwritten.
			FileOutputStream fos = new FileOutputStream(imagePath);
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

				int quality = 100;
				// dstLength is in KB. Quality steps from 100 down by 10 and stops at 0 even if the
				// output is still too large; that last quality is then used for the file.
				while (baos.toByteArray().length / 1024 > dstLength
						&& quality > 0) {
					quality -= 10;
					baos.reset();
					bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
				}
				// baos only measures the size; the chosen quality is compressed again straight
				// into fos.
				baos.reset();
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
				fos.flush();
			} finally {
				fos.close();
			}
			path = imagePath;
		}
		return path;
	}
}
