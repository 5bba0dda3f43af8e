/*
 * Runs startLiveStream off the main thread and reports the outcome on it: success delivers the
 * server video id through OnVidGet, and any other result goes to noticeOnStart.
 */
package com.gardavik.stream;

import android.os.AsyncTask;

import com.gardavik.stream.MediaStream.StreamResult;

class StartLiveTask extends AsyncTask<String, String, StreamResult> {

    final LiveBroadcastStream owner;
    
    StartLiveTask(LiveBroadcastStream startLive) {
        this.owner = startLive;
    }
    
    protected StreamResult runInBackground( String... args ) {
    	return owner.startLiveStream();
    }
    
    protected void onResult( StreamResult result ) {
        if( result == StreamResult.SUCCEED ) {
            // serverVid was set by sendStartRequest before it returned SUCCEED.
            owner.listener.OnVidGet( owner, owner.serverVid + "" );
        }
        else {
            owner.listener.noticeOnStart( owner, result );
        }
    }

    @Override
    protected StreamResult doInBackground( String... args ) {
        return runInBackground( args );
    }

    @Override
    protected void onPostExecute( StreamResult result ) {
        onResult( result );
    }
    
}
