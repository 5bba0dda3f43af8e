package com.gardavik.stream;

import com.gardavik.stream.MediaStream.StreamResult;

public class StreamStopper extends PictureStream {

    public StreamResult getStatus2() {
        isSingleShot();
        // Stopping runs on a background task, so this method always returns null.
        new StopStreamTask(this).execute( new String[0]);
        return null;
    }
    
}
