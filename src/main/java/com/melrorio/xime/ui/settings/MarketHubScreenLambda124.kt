/*
 * Fills a lazy list with a plugin's detail page. A header item always comes first, then one item
 * for each non-empty piece of plugin metadata, an optional related-items section, the version list
 * or an empty-state item, and a closing item. Each row is a small content object wrapped in a
 * ComposableLambdaImpl and appended with item$default, so the order of the calls here is the order
 * on screen. The constructor fields carry the data those rows need: the download and rating totals
 * for the header, and the selected version, view model and UI state for each version row.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.internal.ComposableLambdaImpl

import com.melrorio.xime.settings.MarketPlugin
import com.melrorio.xime.settings.MarketPluginItem
import com.melrorio.xime.settings.PluginCapabilities
import com.melrorio.xime.settings.PluginSpeechCapability
import com.melrorio.xime.settings.PluginToolCapability
import com.melrorio.xime.ui.keyboard.CandidateBarLambda11
import com.melrorio.xime.ui.keyboard.InfoPanelLambda6
import com.melrorio.xime.ui.keyboard.KeyboardViewLambda76
import com.melrorio.xime.viewmodel.PluginMarketUiState
import com.melrorio.xime.viewmodel.PluginMarketViewModel
import com.ximegboard.R

import kotlin.text.UStringsKt
import com.melrorio.xime.compat.items

class MarketHubScreenLambda124(
    @JvmField val plugin: MarketPlugin,
    @JvmField val items: List<*>,
    @JvmField val totalDownloads: Long,
    @JvmField val totalRating: Long,
    @JvmField val marketItem: MarketPluginItem,
    @JvmField val version: String,
    @JvmField val viewModel: PluginMarketViewModel,
    @JvmField val state: PluginMarketUiState
) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        val content = o as LazyListIntervalContent
        val plugin = plugin
        val header = CandidateBarLambda11(totalDownloads, plugin, totalRating, 3)
        LazyListIntervalContent.`item$default`(content, null, ComposableLambdaImpl(-820144954, header, true), 3)
        val description = plugin.description
        val versions = plugin.versions
        // Text fields are tested with length, so a description or author made only of spaces still
        // gets a row, whereas minHostVersion below uses isBlank and hides whitespace-only values.
        if (description.length > 0) {
            val lambda = MarketHubScreenLambda6(plugin, 0)
            LazyListIntervalContent.`item$default`(content, null, ComposableLambdaImpl(236867147, lambda, true), 3)
        }
        if (plugin.author.length > 0) {
            val lambda = MarketHubScreenLambda6(plugin, 6)
            LazyListIntervalContent.`item$default`(content, null, ComposableLambdaImpl(-1133115852, lambda, true), 3)
        }
        // The category row depends on pluginCategoryLabel returning a non-empty string for the
        // plugin type; an empty result drops the row.
        val categoryLabel = pluginCategoryLabel(plugin.pluginType)
        if (categoryLabel.length > 0) {
            val lambda = InfoPanelLambda6(categoryLabel, 6)
            LazyListIntervalContent.`item$default`(content, null, ComposableLambdaImpl(-1618061101, lambda, true), 3)
        }
        val activation = plugin.activation
        // Only the exact values single and multi map to a label; any other activation, including
        // an empty one, leaves the string empty and no row is added.
        val activationLabel: String = if (activation == "single") {
            UStringsKt.tr(arrayOf<Any>(), R.string.s_danxuanjihuo)
        } else if (activation == "multi") {
            UStringsKt.tr(arrayOf<Any>(), R.string.s_duoxuanjihuo)
        } else {
            ""
        }
        if (activationLabel.length > 0) {
            val lambda = InfoPanelLambda6(activationLabel, 7)
            LazyListIntervalContent.`item$default`(content, null, ComposableLambdaImpl(-2103006350, lambda, true), 3)
        }
        if (!plugin.platforms.isEmpty()) {
            val lambda = MarketHubScreenLambda6(plugin, 1)
            LazyListIntervalContent.`item$default`(content, null, ComposableLambdaImpl(1707015697, lambda, true), 3)
        }
        if (!plugin.minHostVersion.isBlank()) {
            val lambda = MarketHubScreenLambda6(plugin, 2)
            LazyListIntervalContent.`item$default`(content, null, ComposableLambdaImpl(1222070448, lambda, true), 3)
        }
        // Summary of the plugin's speech and tool capabilities
        val builder = StringBuilder()
        val capabilities: PluginCapabilities = plugin.capabilities
        val speech: PluginSpeechCapability? = capabilities.speech
        if (speech != null) {
            if (speech.inputMode == "streaming") {
                builder.append(UStringsKt.tr(arrayOf<Any>(), R.string.s_liushishibie))
            }
            if (speech.supportsPartialResults) {
                if (builder.length > 0) {
                    builder.append("\u3001")
                }
                builder.append(UStringsKt.tr(arrayOf<Any>(), R.string.s_zhichibufenjieguo))
            }
        }
        val tool: PluginToolCapability? = capabilities.tool
        if (tool != null) {
            val display = tool.display
            if (display == "direct") {
                if (builder.length > 0) {
                    builder.append("\u3001")
                }
                builder.append(UStringsKt.tr(arrayOf<Any>(), R.string.s_zhijiediaoyong))
            } else if (display == "passive") {
                if (builder.length > 0) {
                    builder.append("\u3001")
                }
                builder.append(UStringsKt.tr(arrayOf<Any>(), R.string.s_beidongzhanshi))
            }
        }
        val apiSummary = builder.toString()
        if (apiSummary.length > 0) {
            val lambda = InfoPanelLambda6(apiSummary, 5)
            LazyListIntervalContent.`item$default`(content, null, ComposableLambdaImpl(737125199, lambda, true), 3)
        }
        if (plugin.warning.length > 0) {
            val lambda = MarketHubScreenLambda6(plugin, 3)
            LazyListIntervalContent.`item$default`(content, null, ComposableLambdaImpl(252179950, lambda, true), 3)
        }
        if (!plugin.tags.isEmpty()) {
            val lambda = MarketHubScreenLambda6(plugin, 4)
            LazyListIntervalContent.`item$default`(content, null, ComposableLambdaImpl(-232765299, lambda, true), 3)
        }
        val collection: Collection<*> = items
        val empty = collection.isEmpty()
        val item = marketItem
        // The two items for the related list are added only when items is non-empty; an empty
        // collection skips both.
        if (!empty) {
            LazyListIntervalContent.`item$default`(content, null, `ComposableSingletons$AboutScreenKt`.`_lambda$_717710548`,
                    3)
            val lambda = KeyboardViewLambda76(item, plugin, collection, 19)
            LazyListIntervalContent.`item$default`(content, null, ComposableLambdaImpl(-1829426475, lambda, true), 3)
        }
        LazyListIntervalContent.`item$default`(content, null, `ComposableSingletons$AboutScreenKt`.`lambda$985504239`, 3)
        // With no versions, a single empty-state item stands in for the list. Otherwise one lazy
        // item per version is emitted, with key and content-type factories built over the same
        // versions list and each row given the selected version, view model and state.
        if (versions.isEmpty()) {
            LazyListIntervalContent.`item$default`(content, null, `ComposableSingletons$AboutScreenKt`.`_lambda$_920916408`,
                    3)
        } else {
            val keySelector = MarketHubScreenLambda5(0)
            val size = versions.size
            val keyFactory = LogFilesListItems3(keySelector, versions, 24)
            val typeFactory = LogFilesListItems3(25, versions)
            val itemContent = PluginDetailBodyItems4(versions, version, viewModel, plugin, item, state, 0)
            content.items(size, keyFactory, typeFactory, ComposableLambdaImpl(802480018, itemContent, true))
        }
        // Always appended last, after either version branch.
        LazyListIntervalContent.`item$default`(content, null, `ComposableSingletons$AboutScreenKt`.`lambda$500558990`, 3)
        return Unit
    }
}
