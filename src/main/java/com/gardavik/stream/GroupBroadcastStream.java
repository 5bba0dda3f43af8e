package com.gardavik.stream;

import android.util.Log;

import com.gardavik.api.ConfigureHelper;
import com.gardavik.device.Logger;
import com.gardavik.stream.http.AutoLoginClient;
import com.gardavik.stream.MediaStream.StreamResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * Base class for streams that use direct broadcast.
 */
public class GroupBroadcastStream extends LiveBroadcastStream {
    /** User ids or nicknames of the friends the broadcast is sent to */
    HashMap<String, LiveSession> members = new HashMap<String, LiveSession>();
    /**
     * Sent as "groupname" with the broadcast only when it is not null.
     */
    String groupName = null;

    // Layout of a stream state value: bits 0-1 and bits 2-3 each hold a 2-bit
    // mode, bit 4 (0x10) is the pause flag. The state is sent as the 'content'
    // param when starting streaming of a media session.

    /**
     * Replaces bits 0-1 of the state with the given mode.
     * @return the resulting state value
     */
    public static int setLowBits( int state, int mode ) {
        // The mode must be 0-3; larger values spill into the higher bits. Example:
        // setLowBits(0x1F, 2) gives 0x1E.
        state &= 0xFFFFFFFC;
        state |= mode;
        return state;
    }

    /**
     * Replaces bits 2-3 of the state with the given mode.
     * @return the resulting state value
     */
    public static int setHighBits( int state, int mode ) {
        // The mode must be 0-3. Example: setHighBits(0x13, 1) gives 0x17, and the pause bit 0x10
        // is kept.
        state &= 0xFFFFFFF3;
        state |= mode << 2;
        return state;
    }

    /** @return bit 4 (0x10) of the state value */
    public static int getBit4( int state ) {
        return state & 0x0010;
    }

    /** @return the mode in bits 0-1 of the state value */
    public static int getLowBits( int state ) {
        return state & 0x0003;
    }

    /** @return the mode in bits 2-3 of the state value */
    public static int getHighBits( int state ) {
        return (state >> 2) & 0x0003;
    }

    /** Swap the low and high bits of a state value.
     * @return the swapped state value
     */
    public static int swapBits( int state ) {
        // Both modes are read before either is written. Example: 0x06 (low 2, high 1) becomes
        // 0x09, and the pause bit is untouched.
        int low = getLowBits( state );
        int high = getHighBits( state );
        state = setHighBits( state, low );
        state = setLowBits( state, high );
        return state;
    }

    public static final String LOG_TAG = "CommunicationStream";
	public static final String CALL_TYPE_VA = "VA";
	public static final String CALL_TYPE_VC = "VC";
	public static final String CALL_TYPE_DT = "DT";

    void onStreamEnd() {
    }

    @Override
    StreamResult startLiveStream() {
        StreamResult result = super.startLiveStream();
        // The broadcast is sent only after the server start succeeded. If it fails, the result
        // becomes BROADCASTFAILED, but the stream already started on the server and its update
        // thread keep running.
        if( result == StreamResult.SUCCEED ) {

            if( !sendBroadcast() )
                result = StreamResult.BROADCASTFAILED;
        }
        return result;
    }

    boolean sendBroadcast() {
        boolean success = false;
        String broadcastUrl = (String)ConfigureHelper.getObjectValue( 9 );
        HttpPost httpRequest = new HttpPost( broadcastUrl );

        List<NameValuePair> lstDirectcastParayms = new ArrayList<NameValuePair>();
        int toPeerNum = 0;
        String log = "send broadcast to";
        // Each member becomes one friends[n] entry, with n counting up from 0 without gaps. Ids of
        // only digits and '+' go as userId, anything else as nickname.
        for (String userId : members.keySet() ) {
        	log += userId + " ";
            if( !Pattern.compile("[+0-9]*").matcher(userId).matches()) {
            	lstDirectcastParayms.add(new BasicNameValuePair("friends[" +
            		toPeerNum + "].nickname", userId));
            	toPeerNum++;
            }
            else {
            	lstDirectcastParayms.add(new BasicNameValuePair(
            			"friends[" + toPeerNum + "].userId",
            			userId));
            	toPeerNum++;
            }
        }
        if( groupName != null )
        	lstDirectcastParayms.add(
        		new BasicNameValuePair("groupname", groupName));

        Log.d(LOG_TAG, log);
        
        try {
            httpRequest.setEntity( new UrlEncodedFormEntity( lstDirectcastParayms, HTTP.UTF_8 ));
            HttpResponse httpResponse = AutoLoginClient.getInstance().execute(httpRequest);

            // A non-200 status is only logged. Success means the request completed without an
            // exception.
            if ( httpResponse.getStatusLine().getStatusCode() != 200 ) {
                Log.d(LOG_TAG, "direct broadcast response is not ok!");
            }
            // Consumes the body so the client's connection can be reused.
            httpResponse.getEntity().consumeContent();
            
            success = true;
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
        return success;
    }

    @Override
    public void endStream() {
		// The end request goes out before the channel stop.
		sendEndRequest();
        sendChannelStop();
    }

    public void onStart() {
    }

    boolean sendChannelStop() {
        try {
            Logger.info(LOG_TAG, "send Channel Stop");
            String ChannelStopURL = (String) ConfigureHelper
            .getObjectValue(10);
            HttpGet g = new HttpGet( ChannelStopURL );
            HttpResponse r = AutoLoginClient.getInstance().execute(g);

            if ( r.getStatusLine().getStatusCode() != 200 ) {
                Log.e(LOG_TAG, "send end request error.");
            }
            r.getEntity().consumeContent();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Always true; errors are only logged.
        return true;
    }
    
    public int getCurrentState() {
    	return getStateType();
    }
    
    /**
     * Reads the mode in bits 2-3 of the current state.
     */
    public int getModeBits() { return (state >> 2) & 0x03; }
    
    /** @return a non-zero value if in pause state */
    public int isPauseFlagSet() { return state & 0x0010; }
    /** @return the state with pause flag set */
    public int setPauseFlag() { return state |= 0x0010; }
    
    /**
     * Moves the old bits 2-3 mode into bits 0-1 and puts the state type into bits 2-3. The mode
     * must be read before setHighStateBits overwrites it.
     */
    public int restoreState() {
		int stateType = getCurrentState();
		int mode = getModeBits();
		setHighStateBits(stateType);
		setLowStateBits(mode);
		return state;
	}

    @Override
    List<NameValuePair> buildRequestParams() {
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
    	    	
        String strvideomonitor = Boolean.toString(videoMonitor);
        params.add(new BasicNameValuePair("videoMonitor", strvideomonitor));

        params.add(new BasicNameValuePair("calltype", getCallType()));
        // The whole packed state, including the pause bit, goes to the server as a decimal number.
        params.add(new BasicNameValuePair("content", Integer.toString(state)));
        
        return params;
    }

    /** Add a list of friend/userIds to which the broadcast is sent */
    public void addFriends( Vector<String> list )
    {
    	// Members start with no session. A repeated id collapses into a single entry.
    	int end = list.size();
    	for( int i=0; i<end; i++ )
    		members.put( list.get( i ), null );
    }

    public void setState2( int state ) {
        this.state = state;
    }

    /** Replaces bits 0-1 of the current state with the given mode.
     * @return the resulting state value */
    public int setLowStateBits( int state ) {
        this.state &= 0xFFFFFFFC;
        this.state |= state;
        return this.state;
    }

    /** Replaces bits 2-3 of the current state with the given mode.
     * @return the resulting state value */
    public int setHighStateBits( int state ) {
        this.state &= 0xFFFFFFF3;
        this.state |= state << 2;
        return this.state;
    }

    @Override
    public void onNetworkReady( String torrentPath ) {
    }

    public void setGroupName(String groupname) {
		this.groupName = groupname;
	}
    
	@Override
	public void onFriendRemoved(String userName) {
		// The empty check runs even when the name was not a member, so a repeated call on an empty
		// map ends the stream again.
		if (members.containsKey(userName)) {
			members.remove(userName);
		}
		
		if (members.size() == 0) {
			onStreamEnd();
		}
	}

}
