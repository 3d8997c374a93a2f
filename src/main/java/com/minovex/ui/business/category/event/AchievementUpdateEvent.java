/*
 * Empty subclass of BaseEvent adding no fields, constructors or methods.
 */
package com.minovex.ui.business.category.event;

import com.minovex.base.BaseEvent;

public class AchievementUpdateEvent extends BaseEvent {
}
