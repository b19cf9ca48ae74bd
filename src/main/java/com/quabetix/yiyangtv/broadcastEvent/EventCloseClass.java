package com.quabetix.yiyangtv.broadcastEvent;

/**
 * Marker event with no fields: screens of a finished order flow close on it.
 */
public class EventCloseClass {
}
