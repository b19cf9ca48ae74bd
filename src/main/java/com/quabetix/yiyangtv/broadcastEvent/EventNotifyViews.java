/*
 * Pairs a list position with a views count; the constructor takes position first.
 */
package com.quabetix.yiyangtv.broadcastEvent;

public class EventNotifyViews {
    public int views;
    public int position;


    public EventNotifyViews(int position, int views) {
        this.views = views;
        this.position = position;
    }
}
