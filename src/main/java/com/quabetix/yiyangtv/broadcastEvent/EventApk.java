/*
 * Pairs a progress value with a total; the constructor takes progress first.
 */
package com.quabetix.yiyangtv.broadcastEvent;

public class EventApk {
	public long total;
	public long progress;
	public EventApk(long progress, long total) {
		super();
		this.total = total;
		this.progress = progress;
	}
	
}
