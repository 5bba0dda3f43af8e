/*
 * Reports a stream stop to the owner's listener after an empty background step.
 */
package com.gardavik.stream;

import android.os.AsyncTask;

import com.gardavik.stream.MediaStream.StreamResult;

class StopStreamTask extends AsyncTask<String, String, StreamResult> {

    final StreamStopper owner;
    
    StopStreamTask(StreamStopper stopStream) {
        this.owner = stopStream;
    }
    
    protected StreamResult runInBackground( String... args ) {
        return null;
    }
    
    /**
     * The result passed on is the null returned by runInBackground, delivered on the main thread
     * through onPostExecute.
     */
    protected void onResult( StreamResult result ) {
        owner.getStreamType();
        owner.listener.noticeOnStop( owner, result );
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
