/*
 * Configures the drawing engine once at class load, using the four-argument setup on large screens
 * and the simple setup otherwise, with the blend flag inverted in both cases.
 */
package com.minovex.ui.business.color.draw;

import android.os.Build;

import com.minovex.common.utils.ImgEntityUtils;
import com.minovex.library.base.MemoryRelief;

import engine.EngineConfig;

public class PlatformFlags {

  static {
    applyPlatformFlags();
  }

  private static void applyPlatformFlags() {
    if(ImgEntityUtils.isLargeScreen()){
      EngineConfig.setup(4, 1024, !ImgEntityUtils.isBlendEnabled());
    }else {
      EngineConfig.setupSimple(1, !ImgEntityUtils.isBlendEnabled());
    }
  }

  public static boolean isSupportedDevice() {
    // Excludes API levels 24, 25 and 27 and low-end devices.
    return Build.VERSION.SDK_INT!=Build.VERSION_CODES.O_MR1
            && Build.VERSION.SDK_INT!=Build.VERSION_CODES.N_MR1
            && Build.VERSION.SDK_INT!=Build.VERSION_CODES.N
            && !MemoryRelief.isLowEndDevice();
  }

  public static void setEnabledState(boolean enable) {
    EngineConfig.setEnabled(enable);
  }

  public static boolean getEnabledState() {
    return EngineConfig.isEnabled();
  }

}
