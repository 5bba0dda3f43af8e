/*
 * Contract for stream operators: attach to a stream, start, stop and pause, put stats into a
 * CpuStats holder, and report a numeric type.
 */
package com.gardavik.operator;

import com.gardavik.bean.CpuStats;
import com.gardavik.stream.BaseStream;

public interface Operator {
    public void setHolder(CpuStats holder);

    public void attach(BaseStream parent);

    public void setPaused(boolean paused);

    public void start();

    public void stop();

    public int getType();
}
