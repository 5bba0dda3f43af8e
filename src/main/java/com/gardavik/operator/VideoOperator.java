/*
 * Streams camera preview frames into a VideoEncoderThread. start marks the state running and
 * begins capture at once if a camera is set; otherwise it only sets started, and setCamera
 * attaches the preview callback while running. Each preview frame is pushed to the encoder, the
 * first one is also saved as a JPEG, and the callback thread is slowed to the stream's frame rate.
 * Pausing detaches the callback; stop detaches it and asks the encoder to stop.
 */
package com.gardavik.operator;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import com.gardavik.bean.CpuStats;
import com.gardavik.codec.VideoEncoderThread;
import com.gardavik.device.Logger;
import com.gardavik.stream.EncoderStream;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

public class VideoOperator extends CameraOperatorBase implements Camera.PreviewCallback {
    private static final String TAG = "VideoOperator";

    VideoEncoderThread encoder;
    /**
     * Time at the end of the previous frame; it is zero before the first frame, so the first frame
     * never sleeps.
     */
    long lastFrameTime;

    /**
     * Set after the first saveFirstFrame call whether or not saving worked, so saving is tried
     * once.
     */
    private boolean firstFrameSaved;

    private void saveFirstFrame(byte[] data) {
        try {
            int w = this.camera.getParameters().getPreviewSize().width;
            int h = this.camera.getParameters().getPreviewSize().height;
            String path = this.context.getRtspUrlValue();
            YuvImage image = new YuvImage(data, 17, w, h, null);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, camera.getParameters().getPreviewSize().width, camera.getParameters().getPreviewSize().height), 80, output);
            FileOutputStream fos = new FileOutputStream(String.format(path + "/0.jpg"));
            fos.write(output.toByteArray());
            output.flush();
            output.close();
            fos.close();
            int index2 = this.context.getIndex2();
            // A non-zero getIndex2 is used as a rotation in degrees: the saved JPEG is decoded,
            // rotated and written over the same file at quality 100.
            if (index2 != 0) {
                Bitmap bm = BitmapFactory.decodeFile(path + "/0.jpg");
                Matrix m = new Matrix();
                m.postRotate(index2);
                Bitmap bitmap1 = Bitmap.createBitmap(bm, 0, 0, w, h, m, false);
                FileOutputStream fos2 = new FileOutputStream(String.format(path + "/0.jpg"));
                bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, fos2);
                fos2.flush();
                fos2.close();
                Logger.debug(TAG, "onPreviewFrame - wrote bytes: " + data.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no camera this does nothing.
     */
    final void setPreviewCallback(Camera.PreviewCallback cb) {
        if (camera != null) {
            camera.setPreviewCallback(cb);
        }
    }

    @Override
    public void setCamera(Camera camera) {
        super.setCamera(camera);
        // A camera replaced while running gets the preview callback at once; when not running, it
        // waits for start or setPaused(false).
        if (state == STATE_RUNNING) {
            setPreviewCallback(this);
        }
    }

    @Override
    public void setHolder(CpuStats holder) {
        // The encoder is only created in startCapture, so this needs capture to have started.
        holder.setSampleCount(encoder.getEncodedCount());
    }

    @Override
    public void setPaused(boolean paused) {
        if (paused) {
            // Pausing only detaches the callback; the encoder is not told to stop.
            setPreviewCallback(null);
        } else {
            setPreviewCallback(this);
        }
    }

    @Override
    public void start() {
        Logger.debug(TAG, "start Video Operator");
        state = STATE_RUNNING;
        if (camera != null) {
            startCapture();
        } else {
            started = true;
        }
    }

    @Override
    public void stop() {
        // Exceptions from detaching are swallowed so the encoder stop request still runs.
        try {
            setPreviewCallback(null);
        } catch (Exception e) {
        }
        if (encoder != null) {
            encoder.requestStop();
        }
    }

    @Override
    public int getType() {
        return 2;
    }

    protected void startCapture() {
        Logger.debug(TAG, "real_start Video Operator");
        setPreviewCallback(this);
        // A new encoder thread is built on each capture start from the stream's codec and encoder.
        this.encoder = new VideoEncoderThread(context.getCodec());
        this.encoder.setEncoder(context.getEncoder());
        this.encoder.start();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!this.firstFrameSaved) {
            saveFirstFrame(data);
            this.firstFrameSaved = true;
        }
        this.encoder.pushFrame(data);
        // Holds the milliseconds elapsed since the previous frame ended.
        long currentTimeMillis = System.currentTimeMillis() - this.lastFrameTime;
        // Example: at 25 fps frameSleep is 1000/25 = 40 ms, and if 15 ms have passed the thread
        // sleeps 25 ms. Integer division truncates, so 30 fps gives 33 ms, and a frame rate of 0
        // throws ArithmeticException. The context must be an EncoderStream.
        int frameSleep = 1000 / ((EncoderStream) context).getStreamInfo().getFrameRate();
        if (currentTimeMillis < frameSleep) {
            try {
                // The sleep blocks the thread delivering preview callbacks, which holds frame
                // delivery near the target rate.
                Thread.sleep(frameSleep - currentTimeMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.lastFrameTime = System.currentTimeMillis();
    }
}
