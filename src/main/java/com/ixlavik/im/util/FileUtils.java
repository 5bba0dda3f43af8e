/*
 * Static helpers for app storage: reading assets and streams, checking external storage state,
 * decoding bitmaps, measuring and formatting the image cache size, and deleting files by age or by
 * directory. Every clearing routine goes through clearDirectory, which passes each child to
 * deleteRecursively; clearAllCaches runs them over the internal cache, external cache, databases,
 * shared prefs, files directory and the image cache. Many methods print or swallow exceptions and
 * return null, zero or false, so callers must check results.
 */
package com.ixlavik.im.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.ixlavik.im.util.cropimge.CropImageResource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * **************************************************************************<br>
 * 文件操作工具类<br>
 * **************************************************************************
 */

public class FileUtils {
	private static final String TAG = "HimFileUtils";

	/**
	 * 读取assets文本资源<br>
	 * 
	 * @param context
	 * @param filePath
	 * @return
	 */
	public static String readAssetText(Context context, String filePath) {
		String text = null;
		AssetManager assetManager = context.getAssets();
		InputStream inputStream = null;
		try {
			inputStream = assetManager.open(filePath);
			// Returns null when the asset can't be opened; the text is decoded with the platform
			// default charset by readStreamToString.
			text = readStreamToString(inputStream);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return text;
	}

	/**
	 * 获取文件的可见容量，单位：字节<br>
	 * 
	 * @param file
	 *            需要检测的文件
	 * @return 可见容量，单位：字节<br>
	 */
	public static long getAvailableSize(File file) throws Exception {
		long result = 0L;
		if (file.exists()) {
			FileInputStream fis = new FileInputStream(file);
			try {
				// Returns what available() reports for a freshly opened stream; a missing file is
				// created empty and 0 is returned.
				result = fis.available();
			} finally {
				closeQuietly(fis);
			}
		} else {
			file.createNewFile();
		}
		return result;
	}

	/**
	 * 删除一个目录下存在时间超过指定时长的文件<br>
	 * 
	 * @param dir
	 *            文件目录
	 * @param aliveIntervalMillis
	 *            大于这个生命长度的文件则删除,单位:毫秒
	 * @return 删除文件的数目
	 */
	public static long deleteFilesOlderThan(String dir, long aliveIntervalMillis) {
		long deletedCount = 0L;
		File directory = new File(dir);
		if (directory.exists()) {
			File[] files = directory.listFiles();
			if (files != null && files.length > 0) {
				long currentTime = (new Date()).getTime();
				for (File f : files) {
					if (f.isFile()) {
						// Age is measured from the last-modified time; e.g. with an interval of
						// 60000, a file changed 90000 ms ago is deleted and one changed 30000 ms
						// ago stays. Subdirectories are skipped, and only successful deletes are
						// counted.
						if (currentTime - f.lastModified() > aliveIntervalMillis) {
							Logger.log(TAG, "!!!!! Delete File:" + f.getAbsolutePath());
							if (f.delete()) {
								deletedCount++;
							}
						}
					}
				}
			}
		}
		return deletedCount;
	}

	/**
	 * 根据传入的图片文件,宽高,得到缩放后的图片<br>
	 * 
	 * @param imageFile
	 * @param orientation
	 * @param outWidth
	 * @param outHeight
	 * @return
	 */
	public static Bitmap getScaledBitmap(File imageFile, int orientation, int outWidth, int outHeight) {
		Bitmap bmp = null;
		try {
			if (isSdcardMounted()) {
				// The exception thrown here is caught below and printed, so callers only ever see
				// a null bitmap; nothing is decoded at all when external storage isn't mounted.
				if (outWidth <= 0 || outHeight <= 0) {
					throw new IllegalArgumentException("缩放和裁剪图片的宽高设置不能小于0");
				} else {
					if (imageFile.exists()) {

						bmp = BitmapUtil.decodeSampledBitmap(imageFile, outWidth, outHeight);

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bmp;
	}

	/**
	 * 引用固定位置到资源图片<br>
	 * 
	 * @param name
	 * @return
	 */
	public static Bitmap loadBitmapFromResource(String name) {
		Bitmap bitmap = null;
		try {
			// The name is resolved against CropImageResource's package through
			// Class.getResourceAsStream; any failure leaves the result null.
			InputStream inputStream = CropImageResource.class.getResourceAsStream(name);
			try {
				bitmap = BitmapFactory.decodeStream(inputStream);
			} finally {
				closeQuietly(inputStream);
			}
		} catch (Exception e) {
			// 忽略异常,返回null
		}
		return bitmap;
	}

	/**
	 * 获取图像的缓存目录<br>
	 * 
	 * @return
	 */
	public static String getImageCachePath() {
		// Built on getExternalPath, so the location changes when external storage is not readable
		// and writable.
		return getExternalPath() + "/him";
	}

	/**
	 * 清除应用程序数据库。<br>
	 * 
	 * @param context
	 */
	public static void clearDatabases(Context context) {
		// Builds the databases path from the package name and empties it, keeping the directory
		// itself.
		File dir = new File("/data/data/" + context.getPackageName() + "/databases");
		clearDirectory(dir);
	}

	/**
	 * 删除指定名称的数据库<br>
	 * 
	 * @param context
	 * @param name
	 */
	public static void deleteDatabase(Context context, String name) {
		// Delegates to Context.deleteDatabase, which handles the database file by name.
		context.deleteDatabase(name);
	}

	/**
	 * 关闭输入流<br>
	 * 
	 * @param inputStream
	 */
	public static void closeQuietly(InputStream inputStream) {
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 返回文件路径的字符串<br>
	 * 
	 * @return
	 */
	public static String getExternalPath() {
		File rootPath = null;
		// Requires storage that is readable and writable, not just mounted, before using its root.
		if (isSdcardWritable()) {
			rootPath = Environment.getExternalStorageDirectory();
		} else {
			rootPath = new File("");
		}
		return rootPath.toString();
	}

	/**
	 * 获取sdcard下指定目录的路径,目录不存在则创建<br>
	 * 
	 * @param dirName
	 * @return
	 */
	public static String getExternalDirPath(String dirName) {
		String dirPath = null;
		try {
			if (isSdcardMounted()) {
				File sdcardDir = Environment.getExternalStorageDirectory();
				File dir = new File(sdcardDir.getAbsolutePath() + "/" + dirName);
				// The path is returned whether or not mkdirs succeeds; null comes back only when
				// storage isn't mounted or an exception occurs.
				if (!dir.exists()) {
					dir.mkdirs();
				}
				dirPath = dir.getPath();
			}
		} catch (Exception e) {
		    // 忽略异常,返回null
		}
		return dirPath;
	}

	/**
	 * 清除应用程序shared prefences文件<br>
	 * 
	 * @param context
	 */
	public static void clearSharedPrefs(Context context) {
		File dir = new File("/data/data/" + context.getPackageName() + "/shared_prefs");
		clearDirectory(dir);
	}

	/**
	 * 递归删除该目录下所有文件<br>
	 * 
	 * @param file
	 */
	public static void deleteRecursively(File file) {
		if (file.exists()) {
			// A directory is emptied file by file, recursing into subdirectories, but no
			// directory, nested or top-level, is itself deleted; a plain file argument is deleted
			// directly.
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory()) {
						deleteRecursively(files[i]);
					} else {
						if (files[i].exists()) {
							files[i].delete();
						}
					}
				}

			} else {
				file.delete();
			}
		}
	}

	/**
	 * 获取文件夹下的文件个数<br>
	 * 
	 * @return
	 */
	public static long getFileCount(File dir) {
		File[] files = dir.listFiles();
		// Starts from the number of direct entries, then for each subdirectory adds its own count
		// and subtracts one so the folder itself isn't counted; e.g. 3 files plus a folder holding
		// 2 files gives 4 + 2 - 1 = 5.
		long count = files.length;
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				count = count + getFileCount(files[i]) - 1;
			}
		}
		return count;
	}

	/**
	 * 删除应用程序下的files文件<br>
	 * 
	 * @param context
	 */
	public static void clearFilesDir(Context context) {
		// Empties the app's private files directory through the same clearDirectory path.
		File dir = context.getFilesDir();
		clearDirectory(dir);
	}

	/**
	 * SDcard是否可读写<br>
	 * 
	 * @return
	 */
	public static boolean isSdcardWritable() {
		boolean result = false;
		String state = Environment.getExternalStorageState();
		// Both the mounted state and read and write access to the storage root are required.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			if (sdcardDir.canRead() && sdcardDir.canWrite()) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 获取图片缓存目录大小的文本(带单位)<br>
	 * 
	 * @return
	 */
	public static String getCacheSizeText() {
		File imageCacheDir = new File(getImageCachePath());
		String cachesSize = "0";
		long size = 0;
		// A missing cache directory leaves the text at "0", while an existing empty one yields
		// "0.00K".
		if (imageCacheDir.exists()) {
			try {
				size = getDirectorySize(imageCacheDir);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The pattern drops a leading zero below one; e.g. 512 bytes gives 512.00B and 1536
			// bytes gives 1536/1024 = 1.50K. Units step up at 1024, 1048576 and 1073741824 bytes.
			DecimalFormat df = new DecimalFormat("#.00");
			String sizeText = "";
			if (size == 0) {
				sizeText = "0.00K";
			} else if (size < 1024) {
				sizeText = df.format((double) size) + "B";
			} else if (size < 1048576) {
				sizeText = df.format((double) size / 1024) + "K";
			} else if (size < 1073741824) {
				sizeText = df.format((double) size / 1048576) + "M";
			} else {
				sizeText = df.format((double) size / 1073741824) + "G";
			}
			cachesSize = sizeText;
		}
		return cachesSize;
	}

	/**
	 * 清除外部缓存。<br>
	 * 
	 * @param context
	 */
	public static void clearExternalCache(Context context) {
		String sdCardState = Environment.getExternalStorageState();
		// Only runs when storage is mounted; getExternalCacheDir may still return null, which
		// clearDirectory accepts.
		if (sdCardState.equals(Environment.MEDIA_MOUNTED)) {
			File dir = context.getExternalCacheDir();
			clearDirectory(dir);
		}
	}

	/**
	 * 清除内部缓存<br>
	 * 
	 * @param context
	 */
	public static void clearCacheDir(Context context) {
		// Empties the internal cache directory but keeps it.
		File dir = context.getCacheDir();
		clearDirectory(dir);
	}

	/**
	 * 清除指定路径的文件夹<br>
	 * 
	 * @param dirPath
	 */
	public static void clearDirectoryByPath(String dirPath) {
		clearDirectory(new File(dirPath));
	}

	/**
	 * 判断sdcard是否存在<br>
	 * 
	 * @return
	 */
	public static boolean isSdcardMounted() {
		boolean result = false;
		try {
			String sdState = Environment.getExternalStorageState();
			if (sdState.equals(Environment.MEDIA_MOUNTED)) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 从文件中加载图片(如果sdcard存在的话)<br>
	 * 
	 * @param file
	 * @return
	 */
	public static Bitmap loadBitmapIfMounted(File file) {
		Bitmap cachedBitmap = null;
		try {
			// Mounting is checked even for files outside external storage, so an unmounted card
			// makes this return null for any file.
			if (FileUtils.isSdcardMounted() && file.exists()) {
				cachedBitmap = FileUtils.decodeBitmapFile(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cachedBitmap;
	}

	/**
	 * 清除文件夹或其他文件<br>
	 * 
	 * @param dir
	 */
	public static void clearDirectory(File dir) {
		// Returns quietly for null, missing or non-directory input; the directory itself always
		// remains, only its contents are passed to deleteRecursively.
		if (null == dir || !dir.exists() || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		for (File file : files) {
			deleteRecursively(file);
		}
	}

	/**
	 * 清除下载的图片缓存<br>
	 * 
	 * @param context
	 */
	public static void clearImageCache(Context context) {
		File imageCacheDir = new File(getImageCachePath());
		clearDirectory(imageCacheDir);
	}

	/**
	 * 从文件中加载图片<br>
	 * 
	 * @param file
	 * @return
	 */
	public static Bitmap decodeBitmapFile(File file) {
		Bitmap result = null;
		try {
			// BitmapFactory.decodeFile returns null when the file can't be decoded, so null means
			// either no image or a caught error.
			result = BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 清空所有存在于本应用的缓存<br>
	 * 
	 * @param context
	 */
	public static void clearAllCaches(Context context) {
		// Empties databases, shared prefs and files as well as caches, so this wipes stored app
		// data, not only cached data.
		clearCacheDir(context);
		clearExternalCache(context);
		clearDatabases(context);
		clearSharedPrefs(context);
		clearFilesDir(context);
		clearDirectory(new File(getImageCachePath()));
	}

	/**
	 * 根据Uri获取文件的路径<br>
	 * 
	 * @param uri
	 * @param context
	 * @return
	 * 
	 */
	public static String getPathFromUri(Uri uri, Context context) {
		String path = null;
		String authority = uri.getAuthority();
		// The query is skipped for URIs whose authority is missing, blank or the literal text
		// null; the path is then null.
		if (null != authority && authority.trim().length() != 0 && !authority.equals("null")) {
			String[] strings = { "_data" };
			Cursor cursor = context.getContentResolver().query(uri, strings, null, null, null);
			if (cursor != null) {
				try {
					// Throws if the provider lacks a _data column; the cursor is still closed by
					// finally, and the result stays null when the cursor has no rows.
					int columnIndex = cursor.getColumnIndexOrThrow("_data");
					if (cursor.moveToFirst()) {
						path = cursor.getString(columnIndex);
					}
				} finally {
					cursor.close();
				}
			}
		}
		return path;
	}

	/**
	 * <p>
	 * 根据输入流返回字符串。
	 * </p>
	 * 
	 * @param inputStream
	 * @return
	 */
	public static String readStreamToString(InputStream inputStream) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int length = 0;
		try {
			// Reads 1024-byte chunks until end of stream; a read error stops the loop and the
			// bytes read so far are returned. The input stream is left open for the caller to
			// close.
			while ((length = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, length);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return outputStream.toString();
	}

	/**
	 * 获取目录下按文件新旧排序的文件列表<br>
	 * <br>
	 * <br>
	 */
	public static File[] listSortedFiles(String dirPath, boolean sortAsend) {
		File[] files = null;
		File dir = new File(dirPath);
		if (dir.exists() && dir.isDirectory()) {
			files = dir.listFiles();
			// Returns null when the path is not an existing directory; otherwise entries are
			// ordered by FileTimeComparator, oldest first when sortAsend is true.
			Arrays.sort(files, new FileTimeComparator(sortAsend));
		}
		return files;
	}

	/**
	 * 文件的最后更新时间与当前时间的间隔是否大于指定间隔<br>
	 * 
	 * @param file
	 * @param aliveIntervalMills
	 * @return
	 */
	public static boolean isFileExpired(File file, long aliveIntervalMills) {
		long curTimeMills = (new Date()).getTime();
		boolean isExpired = false;
		// Directories and missing files are never expired; e.g. with an interval of 1000, a file
		// modified 1500 ms ago is expired.
		if (file.isFile()) {
			long lastModifiedMills = file.lastModified();
			Logger.log(TAG, "now = " + curTimeMills
					+ "\t modified time= " + lastModifiedMills
					+ "\t diff time = " + (curTimeMills - lastModifiedMills)
					+ " \t result = " + (curTimeMills - lastModifiedMills > aliveIntervalMills));
			if (curTimeMills - lastModifiedMills > aliveIntervalMills) {
				isExpired = true;
			}
		}
		return isExpired;
	}

	/**
	 * 得到某目录下的文件大小<br>
	 * 
	 * @param dir
	 * @return
	 * @throws Exception
	 */
	public static long getDirectorySize(File dir) throws Exception {
		long result = 0;
		File[] fileList = dir.listFiles();
		// Sums file lengths through every subdirectory; directories add only the size of their
		// contents.
		for (int i = 0; i < fileList.length; i++) {
			if (fileList[i].isDirectory()) {
				result = result + getDirectorySize(fileList[i]);
			} else {
				result = result + fileList[i].length();
			}
		}
		return result;
	}
}
