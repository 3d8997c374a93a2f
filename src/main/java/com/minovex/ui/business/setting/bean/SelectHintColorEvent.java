package com.minovex.ui.business.setting.bean;

import com.minovex.base.BaseEvent;

/**
 * 列表中的提示颜色有点击事件。用于通知setting页面刷新
 */
public class SelectHintColorEvent extends BaseEvent {
}
