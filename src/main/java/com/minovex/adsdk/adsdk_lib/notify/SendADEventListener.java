package com.minovex.adsdk.adsdk_lib.notify;

import android.os.Bundle;

public interface SendADEventListener
{
    void sendEvent(String type,Bundle bundle);
    void sendEvent(String ... type);
}
