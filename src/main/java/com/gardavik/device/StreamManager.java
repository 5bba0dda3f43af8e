/*
 * Abstract coordinator between an optional local encoder stream and a map of incoming live
 * sessions keyed by group ID; it fans events out to registered StreamListener objects.
 * dealLiveVideo and dealActiveCallIn turn an incoming session into a LiveStream and hand it to the
 * subclass's promptCheck, startCall or startPlay. start then binds a stream to this manager and an
 * operator. Ack, channel-stop and stop events update the local stream and the session map before
 * notifying listeners. The static instance is not assigned in this class, so getInstance returns
 * whatever a subclass stores there.
 */
package com.gardavik.device;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewManager;

import com.gardavik.api.ConfigureHelper;
import com.gardavik.operator.IdleOperator;
import com.gardavik.operator.Operator;
import com.gardavik.operator.PausableOperator;
import com.gardavik.stream.BaseStream;
import com.gardavik.stream.EncoderStream;
import com.gardavik.stream.LiveBroadcastStream;
import com.gardavik.stream.LiveSession;
import com.gardavik.stream.LiveStream;
import com.gardavik.stream.PlayListener;
import com.gardavik.stream.StreamListener;

import java.util.HashMap;
import java.util.Vector;

public abstract class StreamManager {

	private static final String TAG = "StreamManager";
	protected static StreamManager instance;
	protected Context context;

	protected EncoderStream localStream;
	protected HashMap<String, LiveSession> remoteStream;
	protected PlayListener rListener;

	/**
	 * The notice methods copy this vector before iterating, so a listener may add or remove
	 * listeners during its callback.
	 */
	Vector<StreamListener> listeners;

	boolean cpinuse = false;
	CameraPreview cp;
	ConfigureHelper helper;

	Operator operator;
	
	

	void dealMessage() {

	}

	public static StreamManager getInstance() {
		return instance;
	}

	/**
	 * Unlike the notice methods, this iterates the live vector; null entries are logged and
	 * skipped.
	 */
	public void OnVidGet(BaseStream chg, String vid) {

		for (StreamListener l : listeners) {
			if (l != null) {
				l.onVidGet(chg, vid);
			} else {
				Log.w(TAG, "Bad listener/activity");
			}
		}
	}

	public void addListener(StreamListener l) {
		listeners.add(l);
		Log.d(TAG, "there are " + listeners.size() + " listeners after add");
	}
	
	public void addrListener(PlayListener l) {
		rListener = l;
	}
	
	public void removerListener(PlayListener PlayListener) {
	}

	public void attach(ViewManager wm, ViewGroup.LayoutParams p) {
		cp.hide();
		cp.attach(wm, p);
	}

	/**
	 * While a local stream exists, the new session is refused through startDenyAck and false is
	 * returned; otherwise it returns true.
	 */
	public boolean checkDealNewLiveVideo(LiveSession liveSession) {
		if (localStream != null) {
			liveSession.startDenyAck();
			return false;
		}

		return true;
	}

	/**
	 * The constructor starts with a fresh camera preview, no listeners and no sessions, and leaves
	 * the shared instance unset.
	 */
	protected StreamManager(Context ctx) {
		cp = new CameraPreview(ctx);
		listeners = new Vector<StreamListener>();
		remoteStream = new HashMap<String, LiveSession>();
		context = ctx;
	}

	public void dealActiveCallIn(LiveSession liveSession) {
		/**
		 * case 1://语音 case 3://视频
		 */
		int type = liveSession.getType();
		LiveStream mLiveStream = new LiveStream();

		// The session mode is packed above the low two bits, which hold the type, e.g. mode 3 and
		// type 1 give (3<<2)|1 = 13.
		mLiveStream.setMode(((liveSession.getMode()) << 2) | (liveSession.getType()));
		((LiveStream) mLiveStream).setLiveSession(liveSession);

		((LiveStream) mLiveStream).setType(type);

		// For any type other than 1 or 3, a LiveStream is built but nothing is started.
		switch (type) {
		case 1:
			Log.d(TAG, "启动语音上传");
			// 启动实时视频中语音
			int mode = ((LiveSession) liveSession).getMode();

			// A voice session with mode 3 is played; any other voice mode is started as a call
			// with an idle operator.
			if (mode == 3) {

				startPlay(liveSession, mLiveStream);

			} else {

				startCall(liveSession, mLiveStream, new IdleOperator());
			}
			break;
		case 3:

			// 启动实时视频中视频
			startCall(liveSession, mLiveStream, new PausableOperator());

			break;
		default:
		}

	}

	/*
	 * 挂断接收到的视频
	 */
	public void dealChannelStop(String groupId) {
		Log.d(TAG, "received ChannelStop by " + groupId);
		// localStream must be a LiveBroadcastStream or null at this point, or the cast throws
		// ClassCastException.
		LiveBroadcastStream s = (LiveBroadcastStream) localStream;

		// The session leaves the map and is marked acked, so later stops for the same group find
		// nothing.
		LiveSession liveSession = remoteStream.remove(groupId);
		if (liveSession != null) {
			liveSession.setAcked(true);
		} else {
			Log.d(TAG, "received stream is null");
		}

		// With a local broadcast, only that group is dropped from it; without one, listeners get a
		// stop with null stream and status.
		if (s != null) {
			s.onFriendRemoved(groupId);
		} else { //无本地视频
			noticeOnStop(null, null);
		}

	}

	/**
	 * This only acts while a local stream exists, and ack must be non-null. "accept" readies the
	 * network for the group and "denied" removes it, and listeners receive every ack value.
	 */
	public void dealLiveAck(String groupId, String ack) {
		LiveBroadcastStream s = (LiveBroadcastStream) localStream;
		if (s != null) {
			if (ack.equals("accept")) {
				s.onNetworkReady(groupId);
			} else if (ack.equals("denied")) {
				s.onFriendRemoved(groupId);
			}
			noticeOnLiveAck(s, groupId, ack);
		}

	}

	public void dealLiveVideo(LiveSession liveSession, String streamId) {
		Log.d(TAG, "received from " + liveSession.getSender());
		// The session is stored first, replacing any earlier one with the same group ID, even if
		// it is refused later.
		remoteStream.put(liveSession.getGroupId(), liveSession);

		// A non-zero type or stream ID "DT" takes the prompt path, and both state branches call
		// promptCheck. streamId must be non-null.
		if ((liveSession).getType() != 0 || streamId.equals("DT")) {
			if (checkDealNewLiveVideo(liveSession)) {

				if ((liveSession).getState() != 0) {
					promptCheck(liveSession);
				} else {

					promptCheck(liveSession);
				}
			}

		} else {

			// A type-0 session is handed to the play listener only while recording; otherwise it
			// is just logged by mode.
			if (localStream != null) {
				if (rListener != null) {
					rListener.onPlay(liveSession);
				}
			} else {

				int mode = ((LiveSession) liveSession).getMode();
				switch (mode) {
				case 1:
					Log.d(TAG, "收到定向语音");
					break;
				case 3:
					Log.d(TAG, "收到定向视频");
					break;

				}
			}

		}

	}

	protected abstract void promptCheck(LiveSession liveSession);


	public void detach() {
		cp.hide();
	}


	public CameraPreview getCp() {
		return cp;
	}
	
	public ConfigureHelper getHelper() {
		return helper;
	}
	
	public boolean isRecording() {
		return localStream != null;
	}

	public void noticeOnLiveAck(BaseStream chg, String cid, String ack) {
		Vector<StreamListener> tmplisteners = new Vector<StreamListener>(
				listeners);
		for (int i = 0; i < tmplisteners.size(); ++i) {
			StreamListener aListener = (StreamListener) tmplisteners.get(i);
			aListener.onLiveAck(chg, cid, ack);
		}
	}

	public void noticeOnStart(BaseStream chg, StreamListener.StreamStatus stat) {
		Vector<StreamListener> tmplisteners = new Vector<StreamListener>(
				listeners);

		for (int i = 0; i < tmplisteners.size(); ++i) {
			StreamListener l = (StreamListener) tmplisteners.get(i);
			l.onStart(chg, stat);
		}
	}

	/**
	 * localStream is cleared before the callbacks, so isRecording already reports false inside
	 * onStop.
	 */
	public void noticeOnStop(BaseStream chg, StreamListener.StreamStatus stat) {
		localStream = null;
		Log.d(TAG, "there are " + listeners.size() + " listeners");
		Vector<StreamListener> tmplisteners = new Vector<StreamListener>(
				listeners);

		for (int i = 0; i < tmplisteners.size(); ++i) {
			StreamListener l = (StreamListener) tmplisteners.get(i);
			l.onStop(chg, stat);
		}
	}

	public void noticePictureReady(BaseStream chg, StreamListener.StreamStatus stat) {

		Vector<StreamListener> tmplisteners = new Vector<StreamListener>(
				listeners);

		for (int i = 0; i < tmplisteners.size(); ++i) {
			StreamListener l = (StreamListener) tmplisteners.get(i);
			l.onPictureReady(chg, stat);
		}

	}

	// 暂停/重启 视频
	public void pause(boolean mode) {
		if (localStream != null) {
			localStream.setPaused(mode);
		}
	}

	public void removeListener(StreamListener l) {
		listeners.remove(l);
	}

	public void setCp(CameraPreview viewer) {

		cp = viewer;
	}

	public void setHelper(ConfigureHelper helper) {
		this.helper = helper;
	}

	public void setLocalStream(EncoderStream s) {
		localStream = s;
	}

	/**
	 * The stream is given its manager and operator before start2 runs.
	 */
	public void start(Operator operator, BaseStream stream) {
		stream.setStreamManager(this);
		stream.setOperator(operator);
		stream.start2();
	}

	protected abstract void startCall(
			LiveSession liveSession, LiveStream mLiveStream,
			Operator operator);

	protected abstract void startPlay(LiveSession liveSession,
			LiveStream mLiveStream);

	/**
	 * With a local stream, stopping is delegated to onStreamStopped and the method returns without
	 * hiding the preview or notifying here. Without one, it hides the preview and broadcasts a
	 * null stop.
	 */
	public void stop() {
		remoteStream.clear();
		if (localStream != null) {
			Log.d(TAG, "call localStream.stop");
			localStream.onStreamStopped();
			localStream = null;
			return;
		}

		Log.d(TAG, "global notice stop");
		detach();
		noticeOnStop(null, null);
	}

}
