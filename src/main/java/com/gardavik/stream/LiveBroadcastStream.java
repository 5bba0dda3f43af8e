/*
 * Adds a server-side live session around the local encoder. start2 checks a network flag and runs
 * a StartLiveTask, whose background step loads stream info, posts a start request, parses the
 * server's video id and RTP address from the reply, and starts a StreamUpdateThread that contacts
 * the server at a fixed interval. Pausing marks the encoder, sends a pause or resume post on its
 * own thread, and switches the update thread to keep-pause requests. Stopping sets integrity,
 * stops the encoder through the base class, sends the end request in a StopLiveTask, and stops the
 * update thread.
 */
package com.gardavik.stream;

import android.location.Location;
import android.os.Build;
import android.util.Log;

import com.gardavik.api.ConfigureHelper;
import com.gardavik.geo.GpsProvider;
import com.gardavik.stream.http.AutoLoginClient;
import com.gardavik.stream.MediaStream.StreamResult;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * A stream that is started on the server, kept alive there by periodic
 * updates while it is encoded, and ended on the server when it stops.
 */
public class LiveBroadcastStream extends EncoderStream {
    private final static String LOG_TAG = "LiveStream";

    /**
     * Adds sharing parameters by shareModel: 3 adds one "circles" entry per circle, 4 adds the
     * password or an empty string, and any other value adds nothing.
     */
    List<NameValuePair> buildRequestParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        switch (shareModel) {
            case 3:
                for (int i = 0; i < circles.size(); i++ ) {
                    params.add(new BasicNameValuePair("circles", circles.get(i)));
                }
                break;
            case 4:
                params.add(new BasicNameValuePair("broadcastPassword", broadcastPassword != null ? broadcastPassword : ""));
                break;
        }
        return params;
    }

    boolean videoMonitor;
    /**
     * keepVideo is sent as "save" on start and is inverted into "delete" on end.
     */
    boolean keepVideo = true;
	/** Password for protected public shared live streams */
	private String broadcastPassword;
	
    @Override
	public void start2() {
		// ConfigureHelper key 20 is read as a Boolean; when it is false the listener gets
		// NETWORKERROR and no request is sent.
		boolean networkReady = (Boolean)ConfigureHelper.getObjectValue( 20 );
		if( networkReady ) runStartTask();
		else listener.noticeOnStart( this, StreamResult.NETWORKERROR );
	}
	
	public void runStartTask() {
		new StartLiveTask( this ).execute( new String[0] );
	}

    /**
     * The resume request goes out on its own thread while startEncoder runs here, creating a new
     * session directory and encoder.
     */
    public void resumeStream() {
         pauseOrResume(false);
         startEncoder();
    }

    String getCallType() {
        return "DT";
    }

    @Override
    public int getStreamType() {
        return 0;
    }

    @Override
    public String getRtpUrl() {
        // rtpServer and rtpPort are set by sendStartRequest, so this URL only carries those values
        // after a start reply that contained them.
        String url = "rtp://" + rtpServer + ":" + rtpPort;
        return url;
    }
    
    List<NameValuePair> buildStartParams() {
    	List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("op", "start"));
        params.add(new BasicNameValuePair("ShareModel", Integer.toString( shareModel )));
        params.add(new BasicNameValuePair("title", title == null ? "" : title));
        params.add(new BasicNameValuePair("description", description == null ? "" : description));
        params.add(new BasicNameValuePair("textop", Integer.toString(0)));
        params.add(new BasicNameValuePair("longitude", longitude == null ? "null" : longitude));
        params.add(new BasicNameValuePair("latitude", latitude == null ? "null" : latitude));
        params.add(new BasicNameValuePair("rtp","true"));
        params.add(new BasicNameValuePair("model", Build.MODEL));
        params.add(new BasicNameValuePair("save", "" + keepVideo));
        if (tagId != null)
            params.add(new BasicNameValuePair("tagid", tagId));
    	
    	return params;
    }

    StreamResult startLiveStream() {
    	// Stream info is loaded on this background path because start2 here doesn't load it; the
    	// update thread starts only after a successful start request.
    	loadStreamInfo();
        StreamResult result = sendStartRequest();
        if( result == StreamResult.SUCCEED ) {
        	startUpdateThread();
        	result = StreamResult.SUCCEED;
        }
		return result;
	}

    StreamResult sendStartRequest() {
    	String url = (String) ConfigureHelper.getObjectValue( 4 );
    	Log.d(LOG_TAG, "Start to inverse broadcasting, current is living and loginStatus is connected.");
        HttpPost reqStart = new HttpPost(url);
        List<NameValuePair> lstParams = buildStartParams();
        // Start and sharing parameters go in one post, and subclasses add theirs by overriding
        // buildRequestParams.
        lstParams.addAll(buildRequestParams());
        try {
            HttpResponse r = AutoLoginClient.getInstance().executePost(lstParams, reqStart);
            if (r.getStatusLine().getStatusCode() != 200) {
                Log.e(LOG_TAG, "server returns non 200.");
                r.getEntity().consumeContent();
            } else {
                String pkt1rtn = EntityUtils.toString(r.getEntity());
                // Trimming lets the ISSTREAMING comparison and the final port parse work despite
                // surrounding whitespace.
                pkt1rtn = pkt1rtn.trim();
                int pos = pkt1rtn.indexOf("VID");
                if (pos >= 0) {
                    int pos1 = pkt1rtn.indexOf("\n", pos + 1);
                    int pos2 = pkt1rtn.indexOf("\r", pos + 1);
                    // Picks whichever line break comes first, so with "\r\n" the id ends at the
                    // "\r".
                    pos2 = pos2 < 0 || (pos1 >= 0 && pos1 < pos2) ? pos1 : pos2;
                    if (pos2 >= 0) {
                        serverVid = Integer.parseInt(pkt1rtn.substring(pos + 3, pos2));
                        Log.d(LOG_TAG, "currentVidName" + serverVid);
                        pos1 = pkt1rtn.indexOf("rtp=");
                        pos2 = pkt1rtn.indexOf("port=");
                        Log.d(LOG_TAG, "pos1=" + pos1 + " pos2=" + pos2);
                        // For the reply "VID42\nrtp=srv port=5004", the id ends at the newline and
                        // gives 42, rtpServer is "srv" because the character before "port=" is
                        // dropped, and rtpPort parses everything after "port=" as 5004.
                        rtpServer = pkt1rtn.substring(pos1 + 4, pos2 - 1);
                        Log.d(LOG_TAG, "rtpServer=" + rtpServer);
                        String strRtpPort = pkt1rtn.substring(pos2 + 5);
                        rtpPort = Integer.parseInt(strRtpPort);
                        Log.d(LOG_TAG, "rtpPort=" + rtpPort);
                    } else {
                        // Without a line break, everything after "VID" is parsed as the id and the
                        // RTP fields are left unchanged.
                        serverVid = Integer.parseInt(pkt1rtn.substring(pos + 3));
                    }
                    return StreamResult.SUCCEED;
                } else if ( pkt1rtn.equals("ISSTREAMING"))
                	return StreamResult.NOTALLOWED;
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Non-200 replies, replies without VID and any exception, including a number parse error,
        // all end here.
        return StreamResult.OPSTARTFAILED;
    }

    public void endStream() {
        sendEndRequest();
    }

    /**
     * delete is the inverse of keepVideo, so keeping the video sends "?op=end&delete=false".
     * Always returns true, and errors are only logged.
     */
    boolean sendEndRequest() {
        Log.d(LOG_TAG, "send op=end for vid=" + serverVid);
        String url = (String) ConfigureHelper.getObjectValue( 4 );
        HttpGet g = new HttpGet(url + "?op=end&delete=" + !keepVideo);
        try {
            HttpResponse r = AutoLoginClient.getInstance().execute(g);
            if (r.getStatusLine().getStatusCode() != 200) {
                Log.e(LOG_TAG, "End video on server returns non 200.");
            }
            r.getEntity().consumeContent();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public int getEncoderMode() {
        return 0;
    }

    private StreamUpdateThread updateThread = null;
    
    /**
     * Separate thread that sends update requests for the live stream at fixed
     * intervals, or keep-pause requests while paused. The last known location
     * is sent along with the update when it is available.
     */
    private class StreamUpdateThread extends Thread {
        /**
         * volatile because pause, resume and stop are called from other threads while run reads
         * these flags.
         */
        private volatile boolean running = true, paused = false;

  	    /** Sets the pause flag, sends keep-pause requests instead of updates */
        public void pause() { paused = true; }
        /** Resets the pause flag, resumes sending update requests */
        public void resumeUpdates() { paused = false; }

        /** Stops the thread by setting control variable to false */
        public void stopUpdates() {
            running = false;
            // notifyAll wakes a waiting run loop so it sees running as false without sitting out
            // the rest of the interval.
            synchronized( this ) { notifyAll(); }
        }

        @Override
        public void run() {
            long lastGet = 0;
            long interval = ConfigureHelper.getIntValue( 14 );
            // ConfigureHelper key 14 gives the interval in milliseconds; zero or a negative value
            // falls back to 5000.
            if( interval <= 0 ) {
            	Log.e(LOG_TAG, "Bad interval " + interval + ", set to default 5s");
            	interval = 5000;
            }
            
            HttpGet g = new HttpGet();
            
            while( running ) {
                long now = System.currentTimeMillis();
                // lastGet starts at 0, so the first request goes out at once. After that, with an
                // interval of 5000, a request at time t is followed by one at t+5000. wait returns
                // early on notify or interrupt, and continue rechecks running and the time.
                if( now < lastGet + interval  ) {
                	try {
                		synchronized(this) {
                			wait( lastGet + interval - now );
                		}
                	} catch (InterruptedException e) {
                	}
                	continue;
                }
                // Also a failed request waits a full interval before the next one
                lastGet = now;

                try {
                    // While paused, only op=KeepPause is sent, without location.
                    if (!paused) {
                        String url = (String) ConfigureHelper.getObjectValue( 4 ) + "?op=stream&postSeq=0&seq=0";
                        
                        Location location = GpsProvider.getLastLocation();
                        if( location != null ) {
                            // Updates the stream's shared coordinate fields, which
                            // finalizeMediaInfo later writes to media.info.
                            longitude = GpsProvider.formatter.format(location.getLongitude());
                            latitude = GpsProvider.formatter.format(location.getLatitude());
		                	url += "&longitude=" + longitude + "&latitude=" + latitude;
                        }
                        else {
                        	// Without a location fix, the NOUPDATE markers are sent in place of
                        	// coordinates.
                        	url += "&longitude=NOUPDATE&latitude=NOUPDATE";
                        }
                        
                        // One HttpGet is reused, with its URI reset each round.
                        g.setURI(new URI(url));
                        Log.d(LOG_TAG, "send op=stream");
                    } else {
                        g.setURI(new URI((String) ConfigureHelper.getObjectValue( 4 ) + "?op=KeepPause"));
                        Log.d(LOG_TAG, "send op=KeepPause");
                    }

                    HttpResponse r = AutoLoginClient.getInstance().execute(g);
                    if (r != null && r.getEntity() != null) {
                        Log.d(LOG_TAG, "UPDATE response: " + r.getEntity().toString());
                        r.getEntity().consumeContent();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    void startUpdateThread() {
        updateThread = new StreamUpdateThread();
        updateThread.start();
    }

    @Override
    public void onStreamStopped() {
    	// Set before super.onStreamStopped so that the finalizeMediaInfo run inside stopEncoder
    	// writes integrity 1.
    	integrity = 1;
        super.onStreamStopped();
        // The end request runs in the background after local encoding has stopped; the update
        // thread is stopped last.
        new StopLiveTask(this).execute(new String[0]);

        if (updateThread != null) {
            updateThread.stopUpdates();
        }
    }

    private Vector<String> circles;

    /** Set the circles to share this broadcast with */
    public void setCircles(Vector<String> list) {
        circles = list;
    }

    public void setKeepVideo( boolean set ) {
        keepVideo = set;
    }

    /** Sends a pause or resume request for the live stream. */
    private class PauseThread extends Thread {
    	boolean pausing = false;
    	
    	PauseThread( boolean pause )
    	{
    		pausing = pause;
    	}
    	
    	@Override
		public void run()
    	{
			// Posts op=pause or op=resume to the same URL as the start request; the outcome is
			// only logged.
			String url = (String) ConfigureHelper.getObjectValue( 4 );
	        HttpPost p = new HttpPost(url);
	        List<NameValuePair> params = new ArrayList<NameValuePair>();
	        if (pausing)
	            params.add(new BasicNameValuePair("op", "pause"));
	        else
	            params.add(new BasicNameValuePair("op", "resume"));

	        Log.d(LOG_TAG, "stop stream is " + pausing);

	        try {
	            HttpResponse response = AutoLoginClient.getInstance().executePost(params, p);
	            if (response.getStatusLine().getStatusCode() != 200) {
	                Log.e(LOG_TAG, "Pause or resume response non 200 ok "
	                        + response.getStatusLine().toString());
	            }
	
	            response.getEntity().consumeContent();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }    		
    	}
    }
    
    public void pauseOrResume( boolean pause ) {
        // The request is fire-and-forget, while an existing update thread switches between update
        // and keep-pause requests at once.
        new PauseThread(pause).start();
        if (updateThread != null) 
            if (pause) updateThread.pause();
            else updateThread.resumeUpdates();
    }

    @Override
    public void setPaused( boolean pause ) {
        // The base class marks the encoder before the server is told.
        super.setPaused( pause );
        pauseOrResume(pause);
    }

	public void onNetworkReady( String torrentPath ) {
	}

	public void onFriendRemoved( String userName ) {
	}

    /** Set the password for a protected public shared stream.
     * @param pwd to check for a public shared stream, null if not public shared or not password protected */
    public void setPassword( String pwd ) {
    	broadcastPassword = pwd;
    }
    
}
