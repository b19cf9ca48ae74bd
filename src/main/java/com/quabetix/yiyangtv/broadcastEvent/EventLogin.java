/*
 * Holds one public flag, isLogin, which is false until set.
 */
package com.quabetix.yiyangtv.broadcastEvent;

public class EventLogin {

	public boolean isLogin;
}
