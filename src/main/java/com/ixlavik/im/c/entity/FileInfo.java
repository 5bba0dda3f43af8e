package com.ixlavik.im.c.entity;

/**  
 * Description：the file info entity  
 */
public class FileInfo {
	/**文件url*/
	public String url;
	/**文件大小*/
	public String size;
	/**文件路径*/
	public String path;
	/**文件md5值*/
	public String md5;
	/**文件mime type值*/
	public String mimeType;
}
