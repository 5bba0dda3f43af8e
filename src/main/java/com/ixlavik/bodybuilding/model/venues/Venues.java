package com.ixlavik.bodybuilding.model.venues;

import java.util.List;

/**
 * 场馆: what the venue screen hands on to its activities, cards, booking and tickets.
 */
public class Venues {
	public String venueName;
	public String orgCode;
	public String type;
	public String startTime;
	public String endTime;
	public String timeInterval;
	public String venSelCount;
	public List<VenuesTicket> ticketList;
}
