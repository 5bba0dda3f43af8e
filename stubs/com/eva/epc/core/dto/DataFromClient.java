/*
 * Replacement for the EVA framework's com.eva.epc.core.dto.DataFromClient: one request to a
 * service, named by processor, job and action ids, with its data as text.
 */
package com.eva.epc.core.dto;

import java.io.Serializable;

public class DataFromClient implements Serializable {
	private int processorId;
	private int jobDispatchId;
	private int actionId;
	private String newData;

	public static DataFromClient n() {
		return new DataFromClient();
	}

	public DataFromClient setProcessorId(int processorId) {
		this.processorId = processorId;
		return this;
	}

	public DataFromClient setJobDispatchId(int jobDispatchId) {
		this.jobDispatchId = jobDispatchId;
		return this;
	}

	public DataFromClient setActionId(int actionId) {
		this.actionId = actionId;
		return this;
	}

	public DataFromClient setNewData(String newData) {
		this.newData = newData;
		return this;
	}

	public int getProcessorId() {
		return processorId;
	}

	public int getJobDispatchId() {
		return jobDispatchId;
	}

	public int getActionId() {
		return actionId;
	}

	public String getNewData() {
		return newData;
	}
}
