/*
 * Rewrites image URLs on one host by inserting an imageView size segment at a fixed character
 * offset, either as a {size} template or with concrete sizes taken from the cell width.
 */
package data.convert;

import com.minovex.common.utils.FeedbackUtils;

public class ImageUrlResizer {

    private final static int httpInsertIndex = 28;
    private final static int httpsInsertIndex = 29;

    /**
     * Null becomes an empty string, and URLs with neither prefix come back unchanged.
     */
    public static String withSizePlaceholder(String url) {
        if (url == null) return "";
        if (url.startsWith("http://img.picshost.example/")) {
            return new StringBuilder(url).insert(
                    httpInsertIndex, "imageView/{size}/{size}/").toString();
        } else if (url.startsWith("https://img.picshost.example/")) {
            return new StringBuilder(url).insert(
                    httpsInsertIndex, "imageView/{size}/{size}/").toString();
        }
        return url;
    }

    /**
     * Uses cellWidth and half of it with integer division, so a width of 301 inserts
     * "imageView/301/150/"; null yields an empty string and any other URL yields null.
     */
    public static String withSize(String url) {
        if (url == null) return "";
        int cellWidth = FeedbackUtils.getCellWidth();
        if (url.startsWith("http://img.picshost.example/")) {
            return new StringBuilder(url).insert(httpInsertIndex,
                    "imageView/" + cellWidth + "/" + cellWidth / 2 + "/").toString();
        } else if (url.startsWith("https://img.picshost.example/")) {
            return new StringBuilder(url).insert(httpsInsertIndex,
                    "imageView/" + cellWidth + "/" + cellWidth / 2 + "/").toString();
        }

        return null;
    }

}
