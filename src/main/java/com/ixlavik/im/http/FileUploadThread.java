/*
 * Worker thread that uploads one local file as a multipart POST to the server's file upload
 * endpoint, together with user id, access token, directory type, file type and, for non-user
 * directories, the directory owner. Bytes written are reported through UploadProgressListener, and
 * the JSON reply is turned into onSuccess with the server's file id or onFailure with its message,
 * all called on this thread.
 */
package com.ixlavik.im.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixlavik.im.config.AppConfig;

/**  
 * Description：the thread for uploading files to servers
 */
public class FileUploadThread extends Thread{
	
	private String accessToken;

	private String dirType;
	
	private String filePath;
	
	private String userId;
	
	private String dirOwner;
	
	private String fileType;
	
	ResultCallback callback;
	
	public FileUploadThread(ResultCallback callback,String filePath, String accessToken, String userId,String dirType,String dirOwner,String fileType) {
		this.callback = callback;
		this.filePath = filePath;
		this.accessToken = accessToken;
		this.userId = userId;
		this.dirType = dirType;
		this.dirOwner = dirOwner;
		this.fileType = fileType;
	}

	@Override
	public void run() {
		// Thread.run does nothing here since no Runnable was supplied; the upload follows.
		super.run();
		String errMsg = "";
		try {
			String url = AppConfig.SERVER_URL + "/himserver/file/upload";
			HttpPost httpPost = new HttpPost(url);
			FileBody fileBody = new FileBody(new File(filePath));
			StringBody userIdBody = new StringBody(userId);
			StringBody accessTokenBody = new StringBody(accessToken);
			StringBody dirTypeBody = new StringBody(dirType);
			StringBody fileTypeBody = new StringBody(fileType);
			File file = new File(filePath);  
			FileInputStream sizeStream = new FileInputStream(file);
			int fileSize;
			try {
				// available() on a freshly opened FileInputStream gives the bytes left to read,
				// taken as the total for progress reports.
				fileSize = sizeStream.available();
			} finally {
				sizeStream.close();
			}
			ProgressMultipartEntity  multipartEntity = new ProgressMultipartEntity (new UploadProgressListener(this,fileSize));
			multipartEntity.addPart("file", fileBody);
			multipartEntity.addPart("userId", userIdBody);
			multipartEntity.addPart("accessToken", accessTokenBody);
			multipartEntity.addPart("dirType", dirTypeBody);
			multipartEntity.addPart("fileType", fileTypeBody);
			// Only non-user directories name an owner, and only that part is encoded as UTF-8
			// explicitly.
			if(!"user".equals(dirType)){
				StringBody dirOwnerBody = new StringBody(dirOwner, Charset.forName("UTF-8")); 
				multipartEntity.addPart("dirOwner", dirOwnerBody);
			}
			httpPost.setEntity(multipartEntity);
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if(httpResponse.getStatusLine().getStatusCode()==200){
				JSONObject jsonObject = new JSONObject(EntityUtils.toString(httpResponse.getEntity()));
				// Read before the status check so a server message reaches onFailure; errMsg stays
				// empty when no 200 reply was parsed.
				errMsg = jsonObject.optString("message");
				if("ok".equals(jsonObject.optString("status"))){
					JSONArray jsonArray = jsonObject.optJSONArray("files");
					// Only the first entry of the files array is used; its fileId becomes the
					// success value.
					String fileKey = jsonArray.optJSONObject(0).optString("fileId");
					callback.onSuccess(fileKey);
					// Returning here skips the onFailure call below.
					return;
				}
			}
			callback.onFailure(errMsg);
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onFailure(errMsg);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			callback.onFailure(errMsg);
		} catch (IOException e) {
			e.printStackTrace();
			callback.onFailure(errMsg);
		}
		catch (Exception e) {
			// Any other exception, including a missing files array, ends in the same onFailure
			// with whatever message was read.
			e.printStackTrace();
			callback.onFailure(errMsg);
		}
	}
	
}
