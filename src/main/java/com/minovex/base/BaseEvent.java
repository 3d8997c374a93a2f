package com.minovex.base;

/**
 * Base of all events posted on the EventBus. BaseActivity and BaseFragment subscribe to this type,
 * so every subclass reaches their onEvent.
 */
public class BaseEvent {
}
