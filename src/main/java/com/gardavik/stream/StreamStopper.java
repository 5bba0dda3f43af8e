/*
 * A picture stream whose getStatus2 starts a StopStreamTask, which notifies the listener of the
 * stop.
 */
package com.gardavik.stream;

import com.gardavik.stream.StreamListener.StreamStatus;

public class StreamStopper extends PictureStream {

    public StreamStatus getStatus2() {
        isSingleShot();
        new StopStreamTask(this).execute( new String[0]);
        return null;
    }
    
}
