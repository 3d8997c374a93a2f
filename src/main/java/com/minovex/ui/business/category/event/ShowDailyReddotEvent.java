/*
 * Empty BaseEvent subclass; it declares no fields or methods of its own.
 */
package com.minovex.ui.business.category.event;

import com.minovex.base.BaseEvent;

public class ShowDailyReddotEvent extends BaseEvent {
}
