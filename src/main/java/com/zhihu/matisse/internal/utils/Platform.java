/*
 * Static checks of the device's SDK_INT against Ice Cream Sandwich and KitKat.
 */
package com.zhihu.matisse.internal.utils;

import android.os.Build;

public class Platform {

  public static boolean hasICS() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
  }

  public static boolean hasKitKat() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
  }
}
