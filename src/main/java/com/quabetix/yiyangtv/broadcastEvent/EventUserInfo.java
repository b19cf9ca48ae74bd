/*
 * Wraps a USER; the no-argument constructor fills it with a new USER, not null.
 */
package com.quabetix.yiyangtv.broadcastEvent;

import com.quabetix.yiyangtv.protocol.USER;

public class EventUserInfo {
	
	public USER user;
    public EventUserInfo(USER user) {
		super();
		this.user = user;
	}
	public EventUserInfo(){
		this.user=new USER();
	}
}
