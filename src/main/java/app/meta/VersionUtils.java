/*
 * Compares dot-separated version strings part by part as integers and returns 1, -1 or 0. Null
 * strings and missing trailing parts count as 0, so "1.2" equals "1.2.0" and "1.10" is above
 * "1.9".
 */
package app.meta;

/**
 * 版本号工具
 *
 */
public class VersionUtils {


    /**
     * 比较版本号
     *
     */
    public static int compareVersion(String version1, String version2) {

        String[] arr1 = version1 == null ? null : version1.split("\\.");
        String[] arr2 = version2 == null ? null : version2.split("\\.");

        int l1 = arr1 == null ? 0 : arr1.length;
        int l2 = arr2 == null ? 0 : arr2.length;
        int max = Math.max(l1, l2);

        for (int i = 0; i < max; i++) {
            int cur1 = i >= l1 ? 0 : parseVersionPart(arr1[i]);
            int cur2 = i >= l2 ? 0 : parseVersionPart(arr2[i]);

            if (cur1 > cur2) {
                return 1;
            }
            if (cur1 < cur2) {
                return -1;
            }
        }

        return 0;
    }

    /**
     * A part that does not parse, such as "3-beta", becomes 0 instead of throwing.
     */
    private static int parseVersionPart(String part) {
        int value = 0;
        try {
            value = Integer.parseInt(part);
        } catch (NumberFormatException ignored) {
        }
        return value;
    }

}
