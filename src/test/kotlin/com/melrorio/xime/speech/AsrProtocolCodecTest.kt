/*
 * Checks parseDashScopeEvent, a String extension that maps one server event in JSON to a
 * DashScopeEvent. sentence_end picks Final over Partial, and task-failed carries its error code
 * and message. Text that is not JSON, or that lacks a payload, gives Unknown.
 */
package com.melrorio.xime.speech

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Reading the DashScope server's events. */
@RunWith(RobolectricTestRunner::class)
class AsrProtocolCodecTest {

    private fun result(text: String, end: Boolean) =
        """{"header":{"event":"result-generated"},"payload":{"output":{"sentence":{"text":"$text","sentence_end":$end}}}}"""

    @Test
    fun sentenceEndDecidesFinalOverPartial() {
        assertEquals(`AsrProtocolCodec$DashScopeEvent$Partial`("你好"), result("你好", false).parseDashScopeEvent())
        assertEquals(`AsrProtocolCodec$DashScopeEvent$Final`("你好。"), result("你好。", true).parseDashScopeEvent())
    }

    @Test
    fun failureCarriesCodeAndMessageAndOddInputIsUnknown() {
        val failed = """{"header":{"event":"task-failed","error_code":"InvalidApiKey","error_message":"bad key"}}"""
        assertEquals(`AsrProtocolCodec$DashScopeEvent$Failed`("InvalidApiKey", "bad key"), failed.parseDashScopeEvent())
        assertEquals(`AsrProtocolCodec$DashScopeEvent$Unknown`.INSTANCE, "not json".parseDashScopeEvent())
        // A result-generated header with no payload is Unknown, not an empty Partial.
        assertEquals(`AsrProtocolCodec$DashScopeEvent$Unknown`.INSTANCE, """{"header":{"event":"result-generated"}}""".parseDashScopeEvent())
    }
}
