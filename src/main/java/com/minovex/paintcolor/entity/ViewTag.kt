/*
 * Five fixed tag values; @Keep stops code shrinking from removing or renaming them.
 */
package com.minovex.paintcolor.entity

import androidx.annotation.Keep

/**
 * 每个view的tag,方便取出对应的view做操作
 */
@Keep
enum class ViewTag {
    NUM, LINE, EDIT, HINT, BACKGROUND
}
