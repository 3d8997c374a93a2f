/*
 * Turns resource names taken from data, with or without an "R.drawable." or "R.string." prefix,
 * into drawable ids or strings through Resources.getIdentifier in one fixed package. Missing
 * resources do not throw: drawables give 0, and strings give back a name, so callers can show text
 * without first checking for a match.
 */
package com.minovex.ui.business.inspiration.challenge;

import android.content.Context;

public class ResourceLookup {

    /**
     * 根据资源名称返回对应的 drawable 资源 ID
     * 支持格式: "R.drawable.img_intro_tips" 或 "img_intro_tips"
     */
    public static int getDrawableId(Context context, String resourceName) {
        // 处理以 "R.drawable." 开头的情况
        String name = resourceName;
        // Adding the prefix and then cutting 11 characters makes "img_intro_tips" and
        // "R.drawable.img_intro_tips" both look up "img_intro_tips"; a null name throws on
        // startsWith.
        if (!name.startsWith("R.drawable.")) {
            name = "R.drawable." + name;
        }

        // 提取实际资源名称
        name = name.substring(11); // "R.drawable." 长度为 11

        // 获取资源 ID
        int resourceId = context.getResources().getIdentifier(
                name,
                "drawable",
                "holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art"
        );

        // 若未找到，返回 0
        if (resourceId == 0) {
            resourceId = 0;
        }

        // 0 means no match, so callers must check it before using it as an id.
        return resourceId;
    }

    /**
     * The name is used as given, without prefix handling, so "R.string.x" is not found and is
     * returned unchanged.
     */
    public static String getStringOrDefault(Context context, String name) {
        // 尝试获取 string 资源 ID
        int stringId = context.getResources().getIdentifier(
                name,
                "string",
                "holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art"
        );

        // 若找到资源，返回对应字符串，否则返回名称本身
        return stringId != 0
                ? context.getResources().getString(stringId)
                : name;
    }


    /**
     * 根据资源名称返回对应的 string 值
     * 支持格式: "R.string.app_name" 或 "app_name"
     */
    public static String getStringResource(Context context, String resourceName) {
        // 处理以 "R.string." 开头的情况
        String name = resourceName;
        // Same normalising as for drawables, with the 9-character "R.string." prefix.
        if (!name.startsWith("R.string.")) {
            name = "R.string." + name;
        }

        // 提取实际资源名称
        String key = name.substring(9); // "R.string." 长度为 9

        // 获取资源 ID
        int resourceId = context.getResources().getIdentifier(
                key,
                "string",
                "holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art"
        );

        // 若未找到，返回带前缀的资源名称
        if (resourceId == 0) {
            // Returns the prefixed form, so a missing "app_title" comes back as
            // "R.string.app_title", unlike getStringOrDefault, which returns its input.
            return name;
        }

        // 获取字符串资源
        return context.getResources().getString(resourceId);
    }

    public static String getFormattedString(Context context, String resourceName, String count) {
        // 处理以 "R.string." 开头的情况
        String name = resourceName;
        if (!name.startsWith("R.string.")) {
            name = "R.string." + name;
        }

        // 提取实际资源名称
        String key = name.substring(9); // "R.string." 长度为 9

        // 获取资源 ID
        int resourceId = context.getResources().getIdentifier(
                key,
                "string",
                "holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art"
        );
        if (resourceId == 0) {
            return name; // 未找到资源
        }
        // count is the only format argument and is a String, so placeholders must accept text,
        // such as %s; a %d placeholder would throw an IllegalFormatConversionException.
        return context.getResources().getString(resourceId, count);
    }


}
