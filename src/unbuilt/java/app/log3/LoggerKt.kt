/*
 * Forwards a name to b_2.j and returns its a_2 result.
 */
package app.log3

import ai.a_2
import ai.b_2

/**
 * 按名称获取日志记录器
 */
fun getLogger2(name: String): a_2 {
    return b_2.j(name)
}
