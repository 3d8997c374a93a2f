/*
 * Provides isBlank, which treats null, empty and whitespace-only strings as blank.
 */
package logger;

import android.text.TextUtils;

public class StringUtils {

    public static void onEmpty(String pageName, boolean finalSearchRet) {

    }

  /**
   * The trim check also covers the "\n" and "\t" cases; for example, " \t " counts as blank.
   */
  public static boolean isBlank(String str) {
    if (TextUtils.isEmpty(str)) {
      return true;
    } else if (str.equals("\n")) {
      return true;
    } else if (str.equals("\t")) {
      return true;
    } else if (TextUtils.isEmpty(str.trim())) {
      return true;
    } else {
      return false;
    }
  }

}
