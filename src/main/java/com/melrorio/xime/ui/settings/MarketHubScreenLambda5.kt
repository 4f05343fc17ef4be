/*
 * Maps one argument to a result chosen by classId. Most branches cast the argument to a model type
 * and return its identifier or version, which suits list keys. Other branches add an item to a
 * LazyListScope, set navigation options or build a transition. The branch is fixed when the
 * instance is built, so one instance always does the same job, and each cast throws
 * ClassCastException when the argument has another type. Branches 1 and 16 ignore the argument and
 * return Unit, and branch 10 ignores it and returns a constant string.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.lazy.LazyListScope
import androidx.navigation.NavOptionsBuilder
import com.melrorio.xime.association.UserLearningData
import com.melrorio.xime.handwriting.HandwritingCandidate
import com.melrorio.xime.model.ModelVersion
import com.melrorio.xime.objectstorage.ObjectStorageBackupManager
import com.melrorio.xime.plugin.core.model.PluginInfo
import com.melrorio.xime.settings.DictEntry
import com.melrorio.xime.settings.FuzzyPinyinRule
import com.melrorio.xime.settings.GramImporter
import com.melrorio.xime.settings.MarketLayoutItem
import com.melrorio.xime.settings.MarketPluginItem
import com.melrorio.xime.settings.MarketSchemeItem
import com.melrorio.xime.settings.PluginVersion
import com.melrorio.xime.settings.SchemaMeta
import com.melrorio.xime.settings.SchemaPackageGroups
import com.melrorio.xime.settings.SchemaPreset
import com.melrorio.xime.settings.SchemeVersion
import com.melrorio.xime.ui.theme.KeyboardColorScheme
import com.melrorio.xime.viewmodel.LocalPackageItem
import com.melrorio.xime.viewmodel.ModelItemState

// Shared one-argument lambda; classId selects which key, label or action it performs.
class MarketHubScreenLambda5(private val classId: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val unit1 = Unit
        // Any classId outside 0 to 28, negative values included, falls to the else branch and
        // expects a UserLearningData.Entry.
        return when (classId) {
        0 -> (p1 as PluginVersion).version
        1 -> unit1
        2 -> {
            (p1 as LazyListScope).item(content = aboutScreenItemContent)
            unit1
        }
        3 -> (p1 as SystemFontOption).path
        4 -> (p1 as FuzzyPinyinRule).id
        5 -> (p1 as GramImporter.GramFile).name
        6 -> (p1 as HandwritingCandidate).char
        7 -> (p1 as ModelVersion).version
        8 -> (p1 as SchemeVersion).version
        9 -> (p1 as MarketPluginItem).plugin.id
        // Returns the same text for every input; MarketHubScreenLambda6 uses this branch as the
        // joinToString transform for plugin platforms.
        10 -> "Android"
        11 -> (p1 as MarketLayoutItem).layout.id
        12 -> (p1 as ModelItemState).model.id
        13 -> (p1 as MarketSchemeItem).scheme.id
        14 -> (p1 as ModelItemState).model.id
        15 -> (p1 as ObjectStorageBackupManager.BackupEntry).key
        16 -> unit1
        17 -> (p1 as PluginInfo).id
        18 -> {
            // Joins word and code with an underscore, so word "ni" and code "n" give "ni_n";
            // branch 28 joins the same fields with a tab instead.
            val entry = p1 as DictEntry
            "${entry.word}_${entry.code}"
        }
        19 -> (p1 as LocalPackageItem).packageId
        20 -> (p1 as SchemaPackageGroups.Group).packageId
        21 -> (p1 as SchemaPreset).schemaId
        22 -> (p1 as SchemaMeta).schemaId
        23 -> (p1 as SchemaMeta).schemaId
        24 -> {
            val builder = p1 as NavOptionsBuilder
            // Pops back to the "main" route; inclusive also removes "main" itself, and saveState
            // false discards the state of the popped entries.
            builder.popUpTo("main") {
                inclusive = true
                saveState = false
            }
            unit1
        }
        25 -> ContentTransform(fadeIn(), fadeOut())
        26 -> {
            (p1 as LazyListScope).item(content = aboutScreenExtraItemContent)
            unit1
        }
        27 -> (p1 as KeyboardColorScheme).id
        28 -> {
            val entry = p1 as DictEntry
            "${entry.word}\t${entry.code}"
        }
        else -> (p1 as UserLearningData.Entry).key
        }
    }
}
