/*
 * Drives the QR scanner screen with Robolectric's fake camera. Preview frames are fed straight to
 * onPreviewFrame: a blank frame leaves the screen open, and a frame holding a code finishes the
 * screen with the decoded text as its result. A second test shows that creating the preview
 * surface starts the camera preview on it. frame draws a QR code into the top-left corner of a
 * frame.
 */
package com.ixlavik.zxing.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixlavik.bodybuilding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	/** The grey plane of a camera frame of the given size showing a QR code of the text. */
	static byte[] frame(String text, int width, int height) throws Exception {
		// The code is 200 by 200 pixels, so the frame must be at least that large in both
		// directions or the code is cut off.
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		// The array holds width times height grey bytes followed by half as many again for colour,
		// as in an NV21 frame. Only the grey part is written, and the rest stays zero.
		byte[] data = new byte[width * height * 3 / 2];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				boolean black = x < 200 && y < 200 && code.get(x, y);
				// Black modules become 0, and everything else becomes 255.
				data[y * width + x] = (byte) (black ? 0 : 255);
			}
		}
		return data;
	}

	@Test
	public void aFrameWithACodeReturnsItsText_otherFramesAreSkipped() throws Exception {
		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
		CaptureActivity capture = controller.get();
		// The preview size comes from the shadow camera, so the frames match what the screen
		// expects.
		Camera.Size size = Camera.open().getParameters().getPreviewSize();

		// A frame of uniform grey holds no code, so the screen stays open.
		capture.onPreviewFrame(new byte[size.width * size.height * 3 / 2], null);
		assertFalse(capture.isFinishing());

		capture.onPreviewFrame(frame("qmjs://login?id=42", size.width, size.height), null);
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(capture).getResultCode());
		assertEquals("qmjs://login?id=42", Shadows.shadowOf(capture).getResultIntent().getStringExtra("result"));
	}

	@Test
	public void thePreviewIsShownOnTheScreensSurface() {
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.capture_preview);
		// The fake surface holder does not call its callbacks by itself, so the test tells each
		// one that the surface was created.
		for (SurfaceHolder.Callback callback : Shadows.shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		// The screen's private camera field is read by reflection.
		ShadowCamera camera = Shadows.shadowOf((Camera) ReflectionHelpers.getField(capture, "camera"));
		assertSame(preview.getHolder(), camera.getPreviewDisplay());
		assertTrue(camera.isPreviewing());
	}
}
