/*
 * Provides blocking URL helpers. fetchText reads a whole URL into one string. downFile writes a
 * URL's body to storage through SdcardFileHelper unless the file already exists, and it reads from
 * the stream that openInputStream opens. Each call sets the shared url field and does network I/O
 * on the calling thread.
 */
package com.ixlavik.im.http;

import com.ixlavik.im.util.SdcardFileHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloader
{
  private URL url = null;
  
  public String fetchText(String urlStr)
    throws Exception
  {
    StringBuffer buffer = new StringBuffer();
    BufferedReader reader = null;
    try
    {
      url = new URL(urlStr);
      reader = new BufferedReader(new InputStreamReader(url.openStream()));
      String line;
      // Line breaks are dropped, so lines "a" and "b" come back as "ab".
      while ((line = reader.readLine()) != null) 
        buffer.append(line);
      
      return buffer.toString();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw e;
    }
    finally
    {
      try
      {
        if (reader != null)
      	  reader.close();
      }
      catch (Exception closeException)
      {
        closeException.printStackTrace();
        throw closeException;
      }
    }
  }
  
  // 返回 1：文件已存在；0：下载成功；-1：下载失败
  public int downFile(String urlStr, String dirPath, String fileName)
  {
    InputStream is = null;
    try
    {
      SdcardFileHelper fileHelper = new SdcardFileHelper();
      // The path is dirPath+fileName with no separator added, so dirPath must already end with
      // one.
      if (fileHelper.fileExists(dirPath+fileName))
      {
        return 1;
      }
      else
      {
        is=openInputStream(urlStr);
        // A null from writeStreamToFile is taken as failure and returns -1; the stream is closed
        // in the finally block.
        if(fileHelper.writeStreamToFile(dirPath,fileName,is)!=null){
        	return 0;
        }else{
    	  return -1;
        }
      }
    }
    catch (Exception e)
    {
      System.out.println("downFile:" + e.getMessage());
      e.printStackTrace();
      return -1;
    }finally{
    	try
        {
       	 if(is!=null){
          is.close();
       	 }
        }catch(Exception closeException){
        	 System.out.println("downFile close:" + closeException.getMessage());
        	 closeException.printStackTrace();
        }
    }
  }
  
  /**
   * The caller owns the returned stream and must close it.
   */
  public InputStream openInputStream(String afileName) throws MalformedURLException, IOException{
	  InputStream is;
	    this.url = new URL(afileName);
	    HttpURLConnection urlConn = (HttpURLConnection)this.url.openConnection();
	    is = urlConn.getInputStream();
	    return is;
  }
}
