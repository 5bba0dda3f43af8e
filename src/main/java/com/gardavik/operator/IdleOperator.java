/*
 * An operator that does nothing: its lifecycle methods are empty, attach only stores the stream,
 * and getType reports 1. PausableOperator sets its context directly and drives it alongside video
 * capture.
 */
package com.gardavik.operator;

import com.gardavik.bean.CpuStats;
import com.gardavik.stream.BaseStream;

public class IdleOperator implements Operator {
    BaseStream context;

    @Override
    public void setHolder(CpuStats holder) {

    }

    @Override
    public void attach(BaseStream context) {
        this.context = context;
    }

    @Override
    public void setPaused(boolean paused) {

    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public int getType() {
        return 1;
    }
}
