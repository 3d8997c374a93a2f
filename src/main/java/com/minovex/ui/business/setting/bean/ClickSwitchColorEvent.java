package com.minovex.ui.business.setting.bean;

import com.minovex.base.BaseEvent;

/**
 * 是否进入设置页面切换过颜色显示形式
 */
public class ClickSwitchColorEvent extends BaseEvent {
}
