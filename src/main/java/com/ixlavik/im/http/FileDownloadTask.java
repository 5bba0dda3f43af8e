/*
 * Background download that first asks DownloadRecordDao for a local copy stored under the file key
 * and user key, and reports that path at once if the file still exists. Otherwise it GETs the URL,
 * takes the file name from the Content-disposition header, streams the body into saveDir while
 * reporting throttled progress, records the new path in the DAO and reports it. Results go to the
 * ResultCallback from inside doInBackground, so they run on the worker thread, not the UI thread.
 */
package com.ixlavik.im.http;

import android.os.AsyncTask;

import com.ixlavik.im.IMapplication;
import com.ixlavik.im.dao.DownloadRecordDao;
import com.ixlavik.im.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * DownLoad Task from HTTP Servers
 */
public class FileDownloadTask  extends AsyncTask<Object, Object, Object>{

	private static final String TAG = "HIMDownload";

	private String saveDir;
	
	private String downloadUrl;
	
	private String fileKey;
	
	private String userKey="";

	public FileDownloadTask(ResultCallback listener,String saveDir, String downloadUrl,String fileKey,String userKey) {
		super();
		this.listener = listener;
		this.saveDir = saveDir;
		this.downloadUrl = downloadUrl;
		this.fileKey = fileKey;
		this.userKey =userKey;
	}

	private ResultCallback listener;

	/**
	 * Keeps only the last path segment, so "../x/a.pdf" gives "a.pdf", and maps "." and ".." to an
	 * empty name.
	 */
	private static String baseName(String name) {
		String base = new File(name).getName();
		if (".".equals(base) || "..".equals(base)) {
			return "";
		}
		return base;
	}

	@Override
	protected Object doInBackground(Object... params) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParams =  httpClient.getParams();
		
		// Connect and read each wait up to 60 seconds, and ConnManagerParams bounds the wait for a
		// pooled connection the same way.
		HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
		HttpConnectionParams.setSoTimeout(httpParams, 60000);
		ConnManagerParams.setTimeout(httpParams, 60 * 1000);
		
		
		String existedLocalPath = DownloadRecordDao.getInstance(IMapplication.getInstance().getApplicationContext()).findLocalPath(fileKey, userKey);
		// A null, empty or stale cached path triggers a fresh download; a path whose file exists
		// goes straight to onSuccess.
		if(existedLocalPath==null||existedLocalPath.equals("")||!new File(existedLocalPath).exists()){
			HttpGet get = new HttpGet(downloadUrl);
			try{
				HttpResponse response = httpClient.execute(get);
				// Reads the first Content-disposition header after its first ';', so "attachment;
				// filename=a.pdf" gives "a.pdf". A missing header or ';' throws into the catch,
				// which reports the failure.
				String cdHeader = response.getHeaders("Content-disposition")[0].getValue().toString();
				String[] cds = cdHeader.split(";");
				String[] kv = cds[1].split("=");
				String filename = kv.length > 1 ? baseName(kv[1].trim()) : "";//丢弃/**filename=''**/
				HttpEntity httpEntity = response.getEntity();
				// Length comes from the response and may be -1 when unknown, in which case the
				// reported total becomes 0 after dividing by 1024.
				long entityLen = httpEntity.getContentLength();
				InputStream in = httpEntity.getContent();
				FileOutputStream out = null;
				File saveFileDir = new File(saveDir);
				if(!saveFileDir.exists()){
					saveFileDir.mkdirs();
				}
				// Plain concatenation, so saveDir must end with a separator: "/data/dl/" plus
				// "a.pdf" gives "/data/dl/a.pdf".
				File saveFile = new File(saveDir + filename);
				try{
				if(in != null){
					out = new FileOutputStream(saveFile);
					byte[] buffer = new byte[1024];
					int readLen = 0;
					int count2 = 0;
					long now = System.currentTimeMillis();
					// time of the last progress report
					long count = now;
					while ((readLen = in.read(buffer)) != -1) {
						now = System.currentTimeMillis();
						out.write(buffer, 0, readLen);
						count2 += readLen;
						// Throttles progress to at most one report per 300 ms; values are in KiB,
						// so after 512,000 of 2,048,000 bytes it reports (500, 2000).
						if(now - count > 300){
							listener.onProgress(count2 / 1024, (int)(entityLen / 1024));
							Logger.info(TAG, "progess is :  "+(count2 / 1024)+"#"+(int)(entityLen / 1024));
							count = now;
						}
					}
					// Fixed (1, 1) marks completion regardless of size.
					listener.onProgress(1,1);
				}
				out.flush();
				}finally{
					try{
						if(out != null)out.close();
					}finally{
						if(in != null)in.close();
					}
				}
				
				// The record is written only after both streams are closed, so a copy that throws
				// earlier leaves no entry pointing at a partial file.
				DownloadRecordDao.getInstance(IMapplication.getInstance().getApplicationContext()).saveRecord(fileKey, saveFile.getAbsolutePath(), userKey);
				
				listener.onSuccess(saveFile.getAbsolutePath());
				Logger.info(TAG, "filename is :  "+saveFile.getAbsolutePath());
			}catch (Exception e) {
				e.printStackTrace();
				listener.onFailure(e);
			}
		}else{

			listener.onSuccess(existedLocalPath);
		}
		
		 
		return null;
	}
}
