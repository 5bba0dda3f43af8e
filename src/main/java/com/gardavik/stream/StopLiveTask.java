package com.gardavik.stream;

import android.os.AsyncTask;

/**
 * Sends the end requests of a live stream in the background.
 */
class StopLiveTask extends AsyncTask<String, String, String> {

    final LiveBroadcastStream owner;
    
    StopLiveTask(LiveBroadcastStream stopLive) {
        this.owner = stopLive;
    }
    
    /**
     * endStream dispatches virtually, so group streams also send their channel stop here.
     */
    protected String runInBackground( String... args ) {
        owner.endStream();
        return null;
    }
    
    @Override
    protected String doInBackground( String... args ) {
        return runInBackground( args );
    }
}
