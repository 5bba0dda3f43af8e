/*
 * Keeps MediaPlayer.surfaceReady in step with the drawing surface: true once it is created, false
 * once it is destroyed, while size changes are ignored.
 */
package com.gardavik.player;

import android.view.SurfaceHolder;

import com.gardavik.device.Logger;

class PlayerSurfaceCallback implements SurfaceHolder.Callback {
    final MediaPlayer player;
    PlayerSurfaceCallback(MediaPlayer p) {
        this.player = p;
    }
    @Override
        public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
        }

    @Override
        public void surfaceCreated(SurfaceHolder surfaceholder) {
            Logger.info("PLAYER", "surfaceCreated");
            player.surfaceReady = true;
        }

    @Override
        public void surfaceDestroyed(SurfaceHolder surfaceholder) {
            Logger.info("PLAYER", "SurfaceDestroyed");
            player.surfaceReady = false;
        }
}
