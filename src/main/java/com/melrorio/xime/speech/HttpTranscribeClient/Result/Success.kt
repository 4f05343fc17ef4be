@file:Suppress("PACKAGE_CONFLICTS_WITH_CLASSIFIER")
package com.melrorio.xime.speech.HttpTranscribeClient.Result

/** 识别成功，返回转写文本 */
data class Success(val text: String)
