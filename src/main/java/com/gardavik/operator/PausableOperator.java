/*
 * Video operator that runs an IdleOperator alongside, forwarding pause, stop and capture start to
 * it, and reports type 3.
 */
package com.gardavik.operator;

public class PausableOperator extends VideoOperator {
    private IdleOperator idle = new IdleOperator();

    @Override
    public void setPaused(boolean paused) {
        super.setPaused(paused);
        idle.setPaused(paused);
    }

    @Override
    public void stop() {
        super.stop();
        idle.stop();
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    protected void startCapture() {
        // The idle operator is never attached, so the context is copied into it before it starts.
        idle.context = context;
        super.startCapture();
        idle.start();
    }
}
