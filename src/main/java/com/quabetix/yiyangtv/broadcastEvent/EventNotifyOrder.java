/*
 * Holds an int obj, default 0, beside constants TYPE_PAY 1 and TYPE_REFUND 2.
 */
package com.quabetix.yiyangtv.broadcastEvent;

public class EventNotifyOrder{

	public static final int TYPE_PAY = 1;
	public static final int TYPE_REFUND = 2;
	
	public int obj;
	
}
