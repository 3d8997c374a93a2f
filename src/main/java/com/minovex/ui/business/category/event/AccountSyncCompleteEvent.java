/*
 * Empty BaseEvent subclass that declares no fields or methods of its own.
 */
package com.minovex.ui.business.category.event;

import com.minovex.base.BaseEvent;

public class AccountSyncCompleteEvent extends BaseEvent {
}
