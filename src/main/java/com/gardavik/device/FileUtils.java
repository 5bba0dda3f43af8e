/*
 * Static file helpers that read a whole file into a string, copy a file through channels, close
 * streams quietly and delete a folder tree by recursing through its contents. Failures inside
 * these helpers are printed or logged rather than passed to the caller.
 */
package com.gardavik.device;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtils {
	public static final String TAG = "FileOperate";

	// 读取文件
	public static String readFile(String path) {

		long[] size = { 0 };
		String result = new String();
		DataInputStream in = null;
		try {
			in = new DataInputStream(new FileInputStream(path));

			File f = new File(path);
			size[0] = f.length();

			// Reads in 1023-byte chunks until read returns -1, then decodes the bytes with the
			// platform default charset.
			byte[] data = new byte[1023];

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			int length = in.read(data);
			while (length > 0) {
				bytes.write(data, 0, length);
				length = in.read(data);
			}
			result = new String(bytes.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, "Get exception: " + e.toString());
			// Any failure, such as a missing file, returns null instead of a partial string.
			return null;
		} finally {
			closeQuietly(in);
		}
		return result;
	}

	/** Closes c if it is open; a failure to close is only printed. */
	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void copyFile(File sourceFile, File destFile)
			throws IOException {
		FileChannel sourceChannel = null;
		FileChannel destinationChannel = null;
		try {
			sourceChannel = new FileInputStream(sourceFile)
					.getChannel();
			destinationChannel = new FileOutputStream(destFile)
					.getChannel();
			// Transfers the whole source length in one call; FileOutputStream creates or truncates
			// destFile.
			sourceChannel.transferTo(0, sourceChannel.size(),
					destinationChannel);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(sourceChannel);
			closeQuietly(destinationChannel);
		}
	}

	// 删除文件夹
	// param folderPath 文件夹完整绝对路径

	public static void deleteFolder(String folderPath) {
		// Empties the folder through deleteContents and then deletes the folder itself.
		Logger.info(TAG, "begin to delete folder:" + folderPath);
		try {
			// 删除完里面所有内容
			deleteContents(folderPath);
			String filePath = folderPath.toString();
			// 删除空文件夹
			File myFilePath = new File(filePath);
			// File.delete removes only an empty directory, so deleteContents must run first.
			myFilePath.delete();
		} catch (Exception e) {
			System.out.println("删除文件夹操作出错");
			e.printStackTrace();

		}

	}

	// 删除指定文件夹下所有文件
	// param path 文件夹完整绝对路径

	public static boolean deleteContents(String path) {
		File dir = new File(path);
		// Returns true only when at least one subdirectory was found. Deleting plain files does
		// not change the result, and a missing path or a non-directory returns false.
		boolean flag = false;
		if (dir.exists() && dir.isDirectory()) {
			String[] tempList = dir.list();
			File temp = null;
			for (int i = 0; i < tempList.length; i++) {
				// Avoids a doubled separator when path already ends with one.
				if (path.endsWith(File.separator)) {
					temp = new File(path + tempList[i]);
				} else {
					temp = new File(path + File.separator + tempList[i]);
				}
				if (temp.isFile()) {
					temp.delete();
				}
				if (temp.isDirectory()) {
					deleteContents(path + "/" + tempList[i]);// 先删除文件夹里面的文件
					deleteFolder(path + "/" + tempList[i]);// 再删除空文件夹
					flag = true;
				}
			}
		}
		return flag;
	}
}
