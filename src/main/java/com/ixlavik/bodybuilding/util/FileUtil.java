package com.ixlavik.bodybuilding.util;

import android.os.Environment;
import android.os.StatFs;

/** File-system helpers. */
public class FileUtil {

	/** Free bytes on the internal data partition. */
	public static long getAvailableInternalMemorySize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return stat.getAvailableBytes();
	}
}
