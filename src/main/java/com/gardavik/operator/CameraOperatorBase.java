/*
 * Base for operators that drive a camera: it holds the camera, a run state, a started flag and the
 * stream context. attach stores the stream and registers this operator with the object returned by
 * the stream listener's getCp. Subclasses supply setHolder, setPaused, start, stop and getType.
 */
package com.gardavik.operator;

import android.hardware.Camera;

import com.gardavik.stream.BaseStream;

public abstract class CameraOperatorBase implements Operator {
    static int STATE_IDLE = 1;
    static int STATE_RUNNING = 2;
    protected Camera camera;
    int state;
    boolean started;
    BaseStream context;

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    @Override
    public void attach(BaseStream context) {
        this.context = context;
        this.context.getListener().getCp().register(this);
    }

    public boolean getStarted() {
        return started;
    }

    public void releaseCamera() {
        if (this.camera != null) {
            // The preview callback is cleared before the reference is dropped, so frames stop
            // reaching this operator.
            this.camera.setPreviewCallback(null);
        }
        this.camera = null;
    }

    public void replaceCamera(Camera camera) {
        this.camera = camera;
    }

    public void clearCamera() {
        this.camera = null;
    }

    public Camera getCamera() {
        return this.camera;
    }
}
