/*
 * Mutable holder for CPU sampling state (a sample counter, a last index, a maximum count, a load
 * value and two tick totals), set and read only through plain accessors with no checks.
 */
package com.gardavik.bean;

public class CpuStats{
	int sampleCount;
    int lastIndex;
    int maxCount;
    double load;
    int cpuTotal;
    int procTotal;
    
	public int getSampleCount() {
		return sampleCount;
	}
	public void setLoad(double load) {
		this.load = load;
	}
	public void setSampleCount(int sampleCount) {
		this.sampleCount = sampleCount;
	}
	/**
	 * Expects at least two elements, laid out as MobileConfigManager.readCpuTicks returns them:
	 * index 0 is the system-wide total and index 1 is the process total.
	 */
	public void setTicks(int[] ticks) {
		this.cpuTotal = ticks[0];
	    this.procTotal = ticks[1];
	}
	public double getLoad() {
		return load;
	}
	public void setLastIndex(int lastIndex) {
		this.lastIndex = lastIndex;
	}
	public int getLastIndex() {
		return lastIndex;
	}
	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}
	public int getMaxCount() {
		return maxCount;
	}
	public int getCpuTotal() {
		return cpuTotal;
	}
	public int getProcTotal() {
		return procTotal;
	}
    
}
