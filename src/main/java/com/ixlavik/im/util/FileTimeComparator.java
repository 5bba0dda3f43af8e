/*
 * Orders File objects by last-modified time for Arrays.sort in FileUtils.listSortedFiles. The flag
 * given at construction puts the oldest first when true and the newest first when false.
 */
package com.ixlavik.im.util;

import java.io.File;
import java.util.Comparator;

/**
 * **************************************************************************<br>
 * 文件的按最后更新时间一级比较<br>
 * **************************************************************************
 */
class FileTimeComparator implements Comparator {
    private final boolean ascending;

    /**
     * asend为false时按文件从新到旧排列 <br>
     * 
     * @param asend
     */
    FileTimeComparator(boolean asend) {
        this.ascending = asend;
    }

    public int compareModified(File o1, File o2) {
        long lastModified1, lastModified2;
        lastModified1 = o1.lastModified();
        lastModified2 = o2.lastModified();
        long diff = (lastModified1 - lastModified2);
        // Keeps only the sign of the long difference, so large gaps can't overflow an int; e.g.
        // times 5000 and 3000 give 1, which becomes -1 when descending.
        int result = diff > 0 ? 1 : (diff == 0 ? 0 : -1);
        return this.ascending ? result : result * -1;
    }

    public int compare(Object o1, Object o2) {
        return compareModified((File) o1, (File) o2);
    }
}
