/*
 * Empty class with no fields; instances carry nothing but their type.
 */
package com.quabetix.yiyangtv.broadcastEvent;

public class EventNotifyCollect {
}
