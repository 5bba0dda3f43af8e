/*
 * Takes one still picture per start call, optionally autofocusing first through AutoFocusListener,
 * and hands the JPEG bytes to the attached PictureStream. Pause, stop and stats do nothing;
 * getType reports 0. A camera must be set before start, since start uses it directly.
 */
package com.gardavik.operator;

import android.hardware.Camera;

import com.gardavik.bean.CpuStats;
import com.gardavik.stream.PictureStream;

public class PhotoOperator extends CameraOperatorBase implements Camera.PictureCallback {
    Camera.ShutterCallback shutterCallback;
    boolean useAutoFocus;
    private Camera.AutoFocusCallback focusCallback = new AutoFocusListener(this);

    public void setShutterCallback(Camera.ShutterCallback shutterCallback) {
        this.shutterCallback = shutterCallback;
    }

    @Override
    public void setHolder(CpuStats holder) {
    }

    @Override
    public void setPaused(boolean paused) {

    }

    @Override
    public void start() {
        if (useAutoFocus) {
            this.camera.autoFocus(focusCallback);
        } else {
            this.camera.takePicture(shutterCallback, null, this);
        }
    }

    public void setUseAutoFocus(boolean b) {
        this.useAutoFocus = b;
    }

    @Override
    public void stop() {

    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        ((PictureStream) context).setPicture(data);
        // Android's camera stops its preview after taking a picture, so the preview is restarted
        // here.
        camera.startPreview();
    }
}
