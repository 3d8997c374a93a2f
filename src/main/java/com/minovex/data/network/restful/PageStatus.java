package com.minovex.data.network.restful;

/**
 * Load state of a list page, reported as one of these five values.
 */
public enum PageStatus {
    NO_NET,            //网络连接失败
    NO_DATA,           //列表数据为空
    API_ERROR,         //数据出错
    LOADING,           //开始加载
    COMPLETE;          //加载完成
}
