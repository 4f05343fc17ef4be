package com.melrorio.xime.i18n

import android.content.Context
import java.util.Locale

/**
 * The application context whose resources [tr] reads; XimeApplication sets it at start.
 */
object I18n {
    @Volatile
    lateinit var context: Context
}

/** The string [id] of the app's resources, formatted with [args] when there are any. */
fun tr(id: Int, vararg args: Any?): String =
    if (args.isEmpty()) I18n.context.getString(id) else I18n.context.getString(id, *args)

/** The same as [tr], with the arguments first, as the compiled-style callers pass them. */
fun tr(args: Array<out Any?>, id: Int): String = tr(id, *args)

/** True where the device's locale is Hong Kong's: names from data are then shown as [DataTextMap] gives them. */
val isHongKong: Boolean
    get() = Locale.getDefault().country.equals("HK", ignoreCase = true)

/**
 * Hong Kong forms of the category names that symbol and emoji data carry in Simplified Chinese.
 */
object DataTextMap {
    val map: Map<String, String> = mapOf(
        "常用" to "常用",
        "中文" to "中文",
        "英文" to "英文",
        "数学" to "數學",
        "数字" to "數字",
        "序号" to "序號",
        "箭头" to "箭頭",
        "单位" to "單位",
        "符号" to "符號",
        "特殊" to "特殊",
        "标点" to "標點",
        "表情" to "表情",
        "颜文字" to "顏文字",
        "拼音" to "拼音",
        "注音" to "注音",
        "日文" to "日文",
        "希腊" to "希臘",
        "俄文" to "俄文",
        "制表" to "製表",
        "货币" to "貨幣",
        "图形" to "圖形",
        "部首" to "部首",
    )
}
