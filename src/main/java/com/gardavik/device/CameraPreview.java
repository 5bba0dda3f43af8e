/*
 * Hosts a deprecated Camera preview on a SurfaceView whose surface callbacks drive the camera's
 * lifecycle. surfaceCreated opens the camera chosen from stored settings and starts the preview.
 * surfaceDestroyed stops the preview, releases the camera and then notifies every registered
 * CameraListener. Preview and picture sizes come from a configured index into built-in size
 * tables, matched to the closest size the camera reports. Zoom, flash mode and camera id are kept
 * in fields so switchCamera can reapply them to a newly opened camera, and an optional
 * CameraOperatorBase is handed each new Camera instance.
 */
package com.gardavik.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.WindowManager;

import com.gardavik.api.ConfigureHelper;
import com.gardavik.bean.Resolution;
import com.gardavik.operator.CameraOperatorBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements
		SurfaceHolder.Callback {
	/**
	 * Keys in Camera.Parameters whose values are comma-separated size lists; getSizes chooses its
	 * table by comparing the category against the picture key.
	 */
	public static final String PREVIEW_SIZE_VALUES = "preview-size-values";
	public static final String PICTURE_SIZE_VALUES = "picture-size-values";
	private static final String TAG = "CameraPreivew";
	
	private Context context;
	private SurfaceHolder holder;
	Camera camera;
	private CameraOperatorBase cameraOperator;
	/**
	 * Starting values only: applyPreviewSize overwrites them with the size actually applied, and
	 * switchCamera compares against them.
	 */
	private int previewWidth = 352;
	private int previewHeight = 288;
	/**
	 * Overwritten by applyPictureSize through the setters.
	 */
	private int pictureWidth = 1080;
	private int pictureHeight = 720;
	/**
	 * Zoom and flash mode are remembered so switchCamera can reapply them to the newly opened
	 * camera.
	 */
	private int zoom = 0;
	/**
	 * Non-null while the view is attached through attach; setCameraId refuses to change cameras
	 * during that time.
	 */
	ViewManager viewManager;
	private String flashMode = null;
	/**
	 * Vector gives synchronized add and remove; onDestroy notifies over a copy.
	 */
	Vector<CameraListener> listeners = new Vector<CameraListener>();
	/**
	 * Persisted under the key cameraId in the preferences from config key 6; switchCamera toggles
	 * it between 0 and 1.
	 */
	private int cameraId = 0;

	/**
	 * Requested preview sizes, indexed by config key 17; an index outside 0 to 2 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	Resolution[] previewSizes = new Resolution[] {
			new Resolution(176, 144),
			new Resolution(352, 288),
			new Resolution(720, 480) };

	/**
	 * Requested picture sizes, indexed by config key 18; the valid indexes are 0 and 1.
	 */
	Resolution[] pictureSizes = new Resolution[] {
			new Resolution(640, 480),
			new Resolution(1280, 720) };

	public CameraPreview(Context context) {
		super(context);
		this.context = context;
		holder = getHolder();
		holder.addCallback(this);
		// The deprecated Camera preview path uses a push-buffer surface type on older platforms;
		// later platforms ignore it.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// Any tap on the preview requests an autofocus through the package-level camera field.
		this.setOnClickListener(new FocusClickListener(this));
	}

	/**
	 * Picks the supported size whose width is nearest the request, then, among sizes sharing that
	 * width, the one with the nearest height. Ties keep the earlier entry because the comparisons
	 * are strict. Example: supported 640x480, 640x360 and 1280x720 with a request of 720x480 give
	 * width 640 (distance 80 beats 560), candidates 640x480 and 640x360, and result 640x480.
	 * Expects a non-empty list.
	 */
	private Resolution findClosestSize(List<Resolution> sizes,
			Resolution requested) {

		int requestedWidth = requested.width;
		int requestedHeight = requested.height;
		//first filter by width
		List<Resolution> candidates = new ArrayList<Resolution>();
		Resolution widthBestMatch = sizes.get(0);
		for (int i = 1; i < sizes.size(); i++) {
			if (Math.abs(sizes.get(i).width - requestedWidth) < Math.abs(widthBestMatch.width - requestedWidth)) {
				widthBestMatch = sizes.get(i);
			}
		}
		// Collects only the first run of entries with the best width and stops at the next
		// different width, so equal widths are assumed to be adjacent in the list.
		for (int i = 0; i < sizes.size(); i++) {
			if (sizes.get(i).width == widthBestMatch.width)
				candidates.add(sizes.get(i));
			else if (candidates.size() > 0)
				break;
		}
		Resolution bestMatch = candidates.get(0);
		for (int i = 1; i < candidates.size(); i++) {
			if (Math.abs(candidates.get(i).height - requestedHeight) < Math.abs(bestMatch.height - requestedHeight))
				bestMatch = candidates.get(i);
		}
		return bestMatch;
	}

	/**
	 * Failures from setParameters are logged and swallowed, so a rejected value leaves the camera
	 * running with its earlier settings.
	 */
	private void applyParameters(Camera c, Camera.Parameters params) {
		try {
			c.setParameters(params);
		} catch (Exception e) {
			Log.e(TAG, "camera.setParameters() failed:" + e.toString());
		}
	}

	/**
	 * Sizes are applied before startPreview because the preview size cannot change while a preview
	 * runs. An operator that was already started is rebound to this camera and restarted.
	 */
	private void startPreview(SurfaceHolder holder) {
		try {
			applySizes();
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			if (cameraOperator != null) {
				if (cameraOperator.getStarted()) {
					// camera is released when switchCamera
					cameraOperator.replaceCamera(camera);
					cameraOperator.start();
				}
			}
		} catch (IOException e) {
			Log.d(TAG, "Error setting camera preview: " + e.getMessage());
		}
	}

	/**
	 * Returns true only when params was changed, so callers skip setParameters otherwise. No flash
	 * support, an identical current mode or an unsupported mode each return false.
	 */
	private boolean applyFlashMode(Camera.Parameters params, String mode) {
		List<String> supportedFlashModes = params.getSupportedFlashModes();
		if (supportedFlashModes == null)
			Log.e(TAG, "flash not supported");
		else if (params.getFlashMode().equals(mode)) {
			Log.d(TAG, "ignore same flash mode");
		} else if (supportedFlashModes.contains(mode)) {
			params.setFlashMode(mode);
			return true;
		} else
			Log.e(TAG, "flash mode: " + mode + " not supported");
		return false;
	}

	/**
	 * Splits on commas and keeps each token that Resolution.parse accepts; returns null for a
	 * missing value or when no token is kept.
	 */
	private ArrayList<Resolution> parseSizeList(String str) {
		if (str == null)
			return null;
		StringTokenizer tokenizer = new StringTokenizer(str, ",");
		ArrayList<Resolution> sizeList = new ArrayList<Resolution>();
		while (tokenizer.hasMoreElements()) {
			Resolution size = Resolution.parse(tokenizer.nextToken());
			if (size != null)
				sizeList.add(size);
		}
		return sizeList.size() == 0 ? null : sizeList;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int arg1, int arg2,
			int arg3) {
		Log.d(TAG, "come to surfaceChanged");
		if (holder.getSurface() == null) {
		}
	}

	/**
	 * Any exception is discarded, so this tolerates a null camera or an already stopped preview.
	 */
	private void stopPreviewSafely() {
		try {
			camera.stopPreview();
			camera.setPreviewCallback(null);
		} catch (Exception e) {
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d(TAG, "come to surface Created");
		// A camera is opened only when none is held, so one left open by switchCamera is reused;
		// on a single-camera device the stored id is ignored and 0 is used.
		if (camera == null) {
			Log.d(TAG, "open camera");
			if (Camera.getNumberOfCameras() == 1)
				cameraId = 0;
			else {
				SharedPreferences appSettings = (SharedPreferences) ConfigureHelper
						.getObjectValue(6);
				cameraId = appSettings.getInt("cameraId", 0);
			}
			camera = Camera.open(cameraId);
			// The operator gets the new instance before startPreview may restart it.
			if (cameraOperator != null) {
				cameraOperator.replaceCamera(camera);
			}
		}
		startPreview(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		Log.d(TAG, "come to surfaceDestroyed");
		// The preview is stopped before onDestroy releases the camera.
		stopPreviewSafely();
		onDestroy();
	}

	/**
	 * Config key 17 selects the requested size, and the chosen supported size is stored in
	 * previewWidth and previewHeight.
	 */
	private void applyPreviewSize() {
		int previewSizeValue = ConfigureHelper
				.getIntValue(17);
		Log.d(TAG, "video value is " + previewSizeValue);
		Camera.Parameters params = camera.getParameters();
		ArrayList<Resolution> supportedSizes = parseSizeList(params.get(PREVIEW_SIZE_VALUES));
		Resolution requestedSize = previewSizes[previewSizeValue];
		Resolution bestSize = findClosestSize(supportedSizes, requestedSize);
		params.setPreviewSize(bestSize.width, bestSize.height);
		previewWidth = bestSize.width;
		previewHeight = bestSize.height;
		camera.setParameters(params);
		int fixWidth = ((WindowManager)context.
				getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		// The surface is fixed at screen width, with height equal to width times previewWidth over
		// previewHeight: a 1080-pixel-wide screen with a 352x288 preview gives 1080 * 352 / 288 =
		// 1320.
		holder.setFixedSize(fixWidth, (int)(fixWidth * ((float) previewWidth / previewHeight)));
		Log.d(TAG, "fix width is " + fixWidth + ": fix height is " + (int)(fixWidth * ((float) previewWidth / previewHeight)));
	}
	
	private void applySizes() {
		applyPreviewSize();
		applyPictureSize();
	}
	
	/**
	 * Same matching as the preview, but using config key 18 and the picture table; the result is
	 * recorded through the picture setters.
	 */
	private void applyPictureSize() {
		Camera.Parameters params = camera.getParameters();
		ArrayList<Resolution> supportedSizes = parseSizeList(params.get(PICTURE_SIZE_VALUES));
		int pictureSizeVal = ConfigureHelper.getIntValue(18);
		Resolution requsetedSize = pictureSizes[pictureSizeVal];
		Resolution bestSize = findClosestSize(supportedSizes, requsetedSize);
		params.setPictureSize(bestSize.width, bestSize.height);
		setPictureWidth(bestSize.width);
		setPictureHeight(bestSize.height);
		camera.setParameters(params);
	}

	public int getPreviewWidth() {
		return previewWidth;
	}

	/**
	 * A different id is accepted only while the view is not attached. It drops the camera
	 * reference and persists the id, so the next surfaceCreated opens that camera. Passing the
	 * current id only assigns the field.
	 */
	public void setCameraId(int cameraId) {
		if (cameraId != this.cameraId) {
			if (viewManager != null)
				throw new RuntimeException(
						"currently not support set camera after the camerview is attached");
			else {
				camera = null;
				SharedPreferences appSettings = (SharedPreferences) ConfigureHelper
						.getObjectValue(6);
				SharedPreferences.Editor editor = appSettings.edit();
				editor.putInt("cameraId", cameraId);
				editor.commit();
			}
		}
		this.cameraId = cameraId;
	}

	/**
	 * Adds this view to vm, using wrap-content layout params when none are given; the surface
	 * callbacks then open the camera.
	 */
	public void attach(ViewManager vm, ViewGroup.LayoutParams layoutParams) {
		viewManager = vm;
		if (layoutParams == null)
			layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		vm.addView(this, layoutParams);
	}

	/**
	 * Hands over the current camera right away, which is null before the surface exists; later
	 * camera changes reach the operator through replaceCamera.
	 */
	public void setCallback(CameraOperatorBase opt) {
		cameraOperator = opt;
		cameraOperator.replaceCamera(camera);
	}

	public void addListener(CameraListener listener) {
		listeners.add(listener);
	}

	/**
	 * The mode is stored even when no camera is open, and switchCamera reapplies it to cameras
	 * that are not front-facing.
	 */
	public void setFlashMode(String mode) {
		flashMode = mode;
		if (camera != null) {
			Camera.Parameters params = camera.getParameters();
			if (applyFlashMode(params, mode)) {
				applyParameters(camera, params);
			}
		} else
			new RuntimeException("set flash mode before camera is opened");
	}

	/**
	 * Toggles between camera ids 0 and 1; on a single-camera device it does nothing and returns
	 * false. With switchToSmallSizes, if the other camera's closest match for the configured
	 * preview size differs from the current preview size, it releases that camera, reopens the
	 * original one and returns false; otherwise it returns true. In both cases the final id is
	 * persisted, zoom and flash are reapplied, sizes are set and the preview restarts.
	 */
	@SuppressWarnings("deprecation")
	public boolean switchCamera(boolean switchToSmallSizes) {
		// wheter the size can be kept
		boolean sizeKept = false;
		if (Camera.getNumberOfCameras() != 1) {
			sizeKept = true;
			// The operator and the old camera must let go before the other camera can be opened.
			stopPreviewSafely();
			if (cameraOperator != null) {
				cameraOperator.releaseCamera();
			}
			if (camera != null) {
				camera.release();
			}
			cameraId = 1 - cameraId;
			camera = Camera.open(cameraId);
			Camera.Parameters parameters = camera.getParameters();
			if (switchToSmallSizes) {
				int previewSizeValue = ConfigureHelper
						.getIntValue(17);
				ArrayList<Resolution> supportedSizes = parseSizeList(parameters
						.get(PREVIEW_SIZE_VALUES));
				Resolution requestedSize = previewSizes[previewSizeValue];
				Resolution bestSize = findClosestSize(supportedSizes,
						requestedSize);
				if (previewWidth != bestSize.width
						|| previewHeight != bestSize.height) {
					sizeKept = false;
					stopPreviewSafely();
					if (cameraOperator != null) {
						cameraOperator.releaseCamera();
					}
					camera.release();
					// Reverts to the original id, so the device ends on the camera it started
					// with.
					cameraId = 1 - cameraId;
					camera = Camera.open(cameraId);
					parameters = camera.getParameters();
				}
			}
			SharedPreferences appSettings = (SharedPreferences) ConfigureHelper
					.getObjectValue(6);
			SharedPreferences.Editor editor = appSettings.edit();
			editor.putInt("cameraId", cameraId);
			editor.commit();

			parameters.setZoom(zoom);
			Camera.CameraInfo ci = new Camera.CameraInfo();
			Camera.getCameraInfo(cameraId, ci);
			// Flash is skipped on front-facing cameras.
			if (ci.facing != Camera.CameraInfo.CAMERA_FACING_FRONT && flashMode != null) {
				applyFlashMode(parameters, flashMode);
			}
			applyParameters(camera, parameters);
			applySizes();
			startPreview(holder);
			// Comes after any replaceCamera call inside startPreview, which happens only when the
			// operator was already started.
			if (cameraOperator != null) {
				cameraOperator.setCamera(camera);
			}
		}
		return sizeKept;
	}

	public int getZoom() {
		return zoom;
	}

	@SuppressWarnings("deprecation")
	public void setDisplayOrientation(int degree) {
		if (camera != null)
			camera.setDisplayOrientation(degree);
	}

	public void removeListener(CameraListener listener) {
		listeners.remove(listener);
	}

	/**
	 * For each built-in size of the category, returns the closest supported size; any category
	 * other than the picture key uses the preview table. Returns null when no camera is open.
	 */
	public Resolution[] getSizes(String category) {
		Resolution[] bestSizes = null;
		if (camera != null) {
			String paramValue = camera.getParameters().get(category);
			Resolution[] sizes = category
					.equals(CameraPreview.PICTURE_SIZE_VALUES) ? pictureSizes
					: previewSizes;

			ArrayList<Resolution> supportedSizes = parseSizeList(paramValue);
			bestSizes = new Resolution[sizes.length];
			for (int i = 0; i < bestSizes.length; i++) {
				bestSizes[i] = findClosestSize(supportedSizes, sizes[i]);
			}
		}
		return bestSizes;
	}

	public int getPreviewHeight() {
		return previewHeight;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
		if (camera != null) {
			Camera.Parameters params = camera.getParameters();
			params.setZoom(zoom);
			applyParameters(camera, params);
		} else
			new RuntimeException("set flash mode before camera is opened");
	}

	public CameraOperatorBase getCallback() {
		return cameraOperator;
	}

	public void setPictureWidth(int pictureWidth) {
		this.pictureWidth = pictureWidth;
	}

	public int getCameraId() {
		return cameraId;
	}

	public void setPictureHeight(int pictureHeight) {
		this.pictureHeight = pictureHeight;
	}

	/**
	 * Clearing viewManager lets setCameraId change cameras again.
	 */
	public void hide() {
		if (viewManager != null) {
			viewManager.removeView(this);
			viewManager = null;
		}
	}

	/**
	 * Requires an open camera. Listeners are notified from a copy, so one of them may remove
	 * itself inside onCameraClosed.
	 */
	public void onDestroy() {
		Log.d(TAG, "activity destroyed");
		camera.release();
		camera = null;
		if (cameraOperator != null) {
			cameraOperator.clearCamera();
		}
		Vector<CameraListener> newListeners = new Vector<CameraListener>(
				listeners);
		for (int i = 0; i < newListeners.size(); i++) {
			newListeners.get(i).onCameraClosed();
		}
	}

	public void restartPreview() {
		// Stops first because the preview size may only change while the preview is stopped.
		camera.stopPreview();
		applyPreviewSize();
		camera.startPreview();
	}

	/**
	 * Reads the size the camera currently reports, unlike getPreviewWidth, which returns the
	 * stored field.
	 */
	public Camera.Size getPreviewSize2() {
		return camera != null ? camera.getParameters().getPreviewSize() : null;
	}

	public int getPictureWidth() {
		return pictureWidth;
	}

	public int getPictureHeight() {
		return pictureHeight;
	}

}
