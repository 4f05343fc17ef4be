package androidx.activity

import com.melrorio.xime.speech.AsrEntryProtocol
import com.melrorio.xime.speech.HttpTranscribeClient

// HttpTranscribeClient's reply readers, by the names the merged runnable
// ComponentActivity$$ExternalSyntheticLambda10 (its HTTP transcription branch) calls them.

internal fun describeHttpError(raw: String, code: Int): String = HttpTranscribeClient.describeHttpError(raw, code)

internal fun parseTranscript(raw: String, protocol: AsrEntryProtocol): String? = HttpTranscribeClient.parseTranscript(raw, protocol)
