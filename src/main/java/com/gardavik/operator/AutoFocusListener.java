/*
 * When autofocus finishes, takes a picture with the owning PhotoOperator's shutter callback and
 * that operator as the JPEG callback.
 */
package com.gardavik.operator;

import android.hardware.Camera;

class AutoFocusListener implements Camera.AutoFocusCallback {
    final PhotoOperator photoOperator;

    AutoFocusListener(PhotoOperator basePhotoOperator) {
        this.photoOperator = basePhotoOperator;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // The success flag is ignored, so the picture is taken even if focusing failed.
        camera.takePicture(photoOperator.shutterCallback, null, photoOperator);
    }
}
