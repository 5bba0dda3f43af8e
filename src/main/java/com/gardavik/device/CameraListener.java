/*
 * Callback contract for being told that the camera preview released its camera.
 */
package com.gardavik.device;

public interface CameraListener {
	public void onCameraClosed();
}
