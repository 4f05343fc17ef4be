/*
 * Checks GramPatch.apply: it adds the grammar keys to a patch text beside the user's keys, removes
 * them again, and returns null when nothing is left.
 */
package com.melrorio.xime.settings

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class GramPatchTest {

    @Test
    fun theGrammarPatchWritesYamlNumbersBesideTheUsersOwnKeys() {
        // The values cover a plain decimal, negative infinity and a tiny number, each with its own
        // YAML form below.
        val profile = GrammarProfile().copy(collocationPenalty = -12.5, rearPenalty = Double.NEGATIVE_INFINITY, weakCollocationPenalty = 1e-7)
        // The user's page_size stays first, and the quoted grammar keys follow it, with -.inf and
        // 0.0000001 in place of Kotlin's own forms.
        val text = GramPatch.apply("patch:\n  menu/page_size: 9\n", "zh-hans", profile)!!
        assertEquals(
            """
            patch:
              menu/page_size: 9
              'grammar/language': 'zh-hans'
              'grammar/collocation_max_length': 5
              'grammar/collocation_min_length': 2
              'grammar/collocation_penalty': -12.5
              'grammar/non_collocation_penalty': -12.0
              'grammar/weak_collocation_penalty': 0.0000001
              'grammar/rear_penalty': -.inf
              'translator/contextual_suggestions': true
            
            """.trimIndent(),
            text,
        )
        // A null language removes every grammar key and gives back the original text.
        assertEquals("patch:\n  menu/page_size: 9\n", GramPatch.apply(text, null, profile))
        // The inner call patches an empty text; an empty language then strips it, and with nothing
        // left the result is null.
        assertNull(GramPatch.apply(GramPatch.apply("", "zh-hans", profile), "", profile))
    }
}
