/*
 * Persists chat records as one append-only file per contact under basePath + userName + "/" +
 * contactKey, and reads back only the most recent records. Each record is written as owner, tab,
 * timestamp, tab, an optional marker and tab, then content, ended by a NUL byte. readRecords
 * parses this same layout from the last 2000 bytes of the file. Both methods reload userName from
 * configuration first, so the file path depends on that setting at call time.
 */
package com.gardavik.c;

import com.gardavik.api.ConfigureHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public class RecordStore {

	private String basePath;
	private String userName;

	/**
	 * basePath is joined to userName with no separator, so it must end with one. mkdir creates
	 * only the last directory level, and its result is ignored.
	 */
	public RecordStore(String base) {
		basePath = base;
		File file = new File(basePath);
		if (!file.exists())
			file.mkdir();
	}
	void loadUserName() {
		userName = ConfigureHelper.getPerfValue("username_title",
				null);
	}

	public void setUserName(String user) {
		userName = user;
		File file = new File(basePath + userName);
		if (!file.exists())
			file.mkdir();
	}

	/**
	 * Opens the file in append mode. I/O failures are printed, and the method then returns
	 * false.
	 */
	public boolean appendRecord(String contactKey, ChatRecord data) {
		// Replaces any name set through setUserName with the configured one before building the
		// path.
		loadUserName();
		String fileName = basePath + userName + "/" + contactKey;
		try {
			FileOutputStream fos = new FileOutputStream(fileName, true);
			fos.write(data.owner.getBytes());
			fos.write('\t');
			fos.write(Long.toString(data.getTimestamp()).getBytes());
			fos.write('\t');
			// Only one marker is written, and a positive receiptStatus wins over liveFlag. owner
			// must not contain a tab and content must not contain a NUL, or the reader will split
			// the record in the wrong place.
			if (data.receiptStatus > 0) {
				fos.write("no-receipt".getBytes());
				fos.write('\t');
			}else if(data.liveFlag != 0){
				fos.write("livevideo".getBytes());
				fos.write('\t');
			}
			fos.write(data.content.getBytes());
			fos.write('\0');
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public Vector<ChatRecord> readRecords(String contactKey) {
		loadUserName();
		// Only the last 2000 bytes are read, so older records are not returned. For example, a
		// 5000-byte file skips 3000 bytes and parses bytes 3000 to 4999.
		byte[] buffer = new byte[2000];
		String fileName = basePath + userName + "/" + contactKey;
		File file = new File(fileName);
		Vector<ChatRecord> records = new Vector<ChatRecord>();
		if (file.exists()) {
			FileInputStream fis = null;
			long len = file.length();
			if (file.isDirectory())
				return records;
			long count = 0;
			int size = buffer.length;
			int offset = 0;
			try {
				fis = new FileInputStream(file);
				if (len > size)
					fis.skip(len - size);
				// An empty file makes read return -1, so the parse loop below never runs and an
				// empty vector comes back.
				count = fis.read(buffer);
				fis.close();
			} catch (Exception e) {
				e.printStackTrace();
				// 文件不存在
				return records;
			}
			/* 如果读取数量等于buf大小，数据中可能会有异常，则跳过例外部分 */
			int i = 0;
			// A full buffer probably starts inside a record. Everything up to and including the
			// first NUL is dropped so parsing starts on a record boundary.
			if (count >= size) {
				for (i = 0; i < count; i++) {
					if (buffer[i] == 0)
						break;
				}
				i++;
				offset = i;
			}
			while (offset < count) {
				int start = offset;
				do {
					offset ++;
				} while (buffer[offset] != '\t');
				String owner = new String(buffer, start, offset - start);
				start = ++offset;// skip
				do {
					offset ++;
				} while (buffer[offset] != '\t');
				String timestampStr = new String(buffer, start, offset - start);
				start = ++offset;// skip
				while (buffer[offset] != '\0') {
					offset++;
				}
				String content = new String(buffer, start, offset - start);
				boolean noReceipt = false;
				boolean livevideo = false;
				// A marker is recognized only as text before the first tab of the content. Content
				// with a tab at index 0, or with no marker before its first tab, is kept whole.
				int delim = content.indexOf('\t');
				if (delim > 0 && delim < content.length()) {
					String temp;
					temp = content.substring(0, delim);
					if (temp.contains("no-receipt")) {
						noReceipt = true;
						content = content.substring(delim + 1);
					} else if(temp.contains("livevideo")){
						livevideo = true;
						content = content.substring(delim + 1);
					}
				}
				offset++;
				ChatRecord rec = null;
				try {
					// A timestamp that isn't a number is kept as display text through the
					// cached-string constructor instead.
					long tsecs = Long.parseLong(timestampStr);
					rec = new ChatRecord(null, content, tsecs,
							owner);
				} catch (NumberFormatException e) {
					rec = new ChatRecord(null, content,
							timestampStr, owner);
				}
				// Any positive receiptStatus that was written comes back as 2, and liveFlag comes
				// back as 1.
				if (noReceipt)
					rec.receiptStatus = 2;
				else if(livevideo)
					rec.liveFlag = 1;
				records.add(rec);
			}
		}
		return records;
	}
}
