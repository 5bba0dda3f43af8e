/*
 * Creates files and folders under the external storage root and copies streams into them. Each
 * path is the root plus the given name joined by plain concatenation, so callers supply
 * separators. writeStreamToFile makes path, creates path + fileName, copies the input in 4 KB
 * chunks, and on any failure deletes the partial file and returns null. The input stream is left
 * open.
 */
package com.ixlavik.im.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SdcardFileHelper {

	private String rootPath = Environment.getExternalStorageDirectory() + "/";

	/**
	 * 创建文件
	 * 
	 * @param fileName
	 *            文件名称
	 * @return 文件
	 */
	public File createFile(String fileName) throws IOException {
		File file = new File(rootPath + fileName);
		// The result of createNewFile is ignored, so an existing file is kept and returned.
		file.createNewFile();
		return file;
	}

	/**
	 * 创建目录
	 * 
	 * @param dirName
	 *            目录名
	 * @return 创建好的目录
	 */
	public File makeDir(String dirName) {
		File dir = new File(rootPath + dirName);
		dir.mkdirs();
		return dir;
	}

	public boolean fileExists(String fileName) {
		File file = new File(rootPath + fileName);
		return file.exists();
	}

	public String getRootPath() {
		return rootPath;
	}

	public File writeStreamToFile(String path, String fileName,
			InputStream input) {
		File result = null;
		OutputStream output = null;

		try {
			makeDir(path);
			result = createFile(path + fileName);
			output = new FileOutputStream(result);

				byte[] buffer = new byte[1024*4];
				int length;

			  while ((length = input.read(buffer)) != -1) {
				  output.write(buffer, 0, length);
			    }
			   
			    output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			if (result != null) {
				result.delete();
			}
			result = null;
		} finally {
			try {

				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}
}
