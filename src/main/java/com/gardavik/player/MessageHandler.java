/*
 * Turns player message codes into UI actions on MediaPlayer fields: codes 0 to 3 go to showStatus,
 * 4 shows a loading dialog created on demand, 5 dismisses and drops it. Any other code is ignored.
 */
package com.gardavik.player;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
    final MediaPlayer player;
    MessageHandler(MediaPlayer p) {
        this.player = p;
    }

    @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // status messages 0..3 are shown by the player itself
                case 0:
                case 1:
                case 2:
                case 3:
                    player.showStatus(msg.what);
                    break;
                // show the loading dialog
                case 4:
                    // The dialog is built once and reused, so a repeated code 4 shows the same
                    // dialog again.
                    if (player.loadingDialog == null)
                        player.loadingDialog = player.new LoadingDialog(player.context);
                    player.loadingDialog.show();
                    break;
                // hide the loading dialog
                case 5:
                    if (player.loadingDialog != null) {
                        player.loadingDialog.dismiss();
                        // Cleared so the next code 4 builds a fresh dialog.
                        player.loadingDialog = null;
                    }
                    break;
            }

        }
}
