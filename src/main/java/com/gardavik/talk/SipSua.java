/*
 * Java side of a native SIP library. Static native calls register accounts and send invites,
 * answers and byes; native code calls the static onEvent, which turns event codes into
 * SipSuaCallback calls. The callback is static, so the most recently constructed SipSua receives
 * all events. Bye reasons are 1000, 1002, 1004 or 1005 in Java and SUAMAIN codes toward native
 * code, and hangup maps between them.
 */
package com.gardavik.talk;

import android.util.Log;

public class SipSua {

	static {
		System.loadLibrary("sipsua");	
	}

	/**
	 * Event codes shared with the native side; onEvent and hangup switch on these values, so they
	 * must match the native numbering.
	 */
	private static final int SUAMAIN_INCOMING = 0;
	private static final int SUAMAIN_ANSWER = 1;
	private static final int SUAMAIN_BUSY = 2;
	private static final int SUAMAIN_ERROR = 3;
	private static final int SUAMAIN_DENY = 4;
	private static final int SUAMAIN_HANGUP = 5;
	
	private static final String TAG = "SipSua";
	private static SipSuaCallback mCallback = null;
	
	private boolean mInitialized = false;
	
	private static native int initialize();
	private static native int reg(String accountName, String accountPwd, String server);
	private static native int unreg(int accountId);
	private static native int sendAnswer(int callId, String sdp);
	private static native int sendInvite(String call, String sdp);
	private static native int sendBye(int callId, int reason);
	private static native int cleanup();
	
	public interface SipSuaCallback{
		public void handleAnswer(int callId, String sdp);
		public void handleOffer(int callId, String caller, String sdp);
		public void handleBye(int callId, int reason);
	}
	
	// called from native code; bye reasons: 1000 hangup, 1002 busy, 1004 deny, 1005 error
	private static int onEvent(int event, int callId, String caller, String sdp){
		if(mCallback != null){
			switch (event)
			{
			case SUAMAIN_INCOMING:
				mCallback.handleOffer(callId, caller, sdp);
				break;
			case SUAMAIN_ANSWER:
				mCallback.handleAnswer(callId, sdp);
				break;
			case SUAMAIN_DENY:
				mCallback.handleBye(callId, 1004);
				break;
			case SUAMAIN_BUSY:
				mCallback.handleBye(callId, 1002);
				break;
			case SUAMAIN_HANGUP:
				mCallback.handleBye(callId, 1000);
				break;
			case SUAMAIN_ERROR:
				mCallback.handleBye(callId, 1005);
				break;
			}
		}else{
			Log.e(TAG, "no callback for SIP events");
		}
		return 0;
	}
	
	/**
	 * The callback is stored before initialize, so events raised during setup reach it; on failure
	 * mInitialized stays false and login returns -1.
	 */
	public SipSua(SipSuaCallback callback){
		mCallback = callback;
		if(initialize() != 0){
			Log.e(TAG, "cannot initialize pjsip");
		}else{
			mInitialized = true;
		}
	}
	
	public int login(String sipId, String sipPwd, String sipServer){
		if(!mInitialized){
			Log.e(TAG, "not initialized");
			return -1;
		}
		
		return reg(sipId, sipPwd, sipServer);
	}
	
	/**
	 * Skips -1, the value login returns when not initialized.
	 */
	public void logout(int accountId){
		if(accountId != -1){
			unreg(accountId);
		}
	}
	
	/**
	 * Leaves mInitialized unchanged.
	 */
	public void reclaim(){
		cleanup();
	}
	
	/**
	 * Unlike login, invite and answerIncomingInvite do not check mInitialized.
	 */
	public int invite(String destination, String sdp){
		return sendInvite(destination, sdp);
	}
	
	public int answerIncomingInvite(int handle, String sdp){
		return sendAnswer(handle, sdp);
	}
	
	public int hangup(int call, int reason){
        switch(reason) {
        case 1004:
            return sendBye(call, SUAMAIN_DENY);
        case 1002:
            return sendBye(call, SUAMAIN_BUSY);
        case 1000:
            return sendBye(call, SUAMAIN_HANGUP);
        case 1005:
            return sendBye(call, SUAMAIN_ERROR);
        // Any unknown reason, e.g. 1003, is sent as SUAMAIN_ERROR.
        default:
            return sendBye(call, SUAMAIN_ERROR);
        }
	}

}
