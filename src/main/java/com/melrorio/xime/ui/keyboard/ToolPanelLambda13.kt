/*
 * Builds either an Android text field or lazy-list content from values captured at construction,
 * and classId chooses which body invoke() runs. Body 0 takes a Context and returns a styled
 * single-line EditText wired to input and focus callbacks. Bodies 1 and 2 take a
 * LazyListIntervalContent, append items describing a market scheme or a model, and return Unit.
 * The three public constructors fix classId and pack their arguments into the shared generic
 * fields, so each body casts those fields back to the types its constructor stored. Items are
 * appended in call order, which sets their order in the list.
 */
package com.melrorio.xime.ui.keyboard

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.EditText
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.material3.`SliderDefaults$$ExternalSyntheticLambda3`
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.melrorio.xime.model.ModelInfo
import com.melrorio.xime.model.ModelVersion
import com.melrorio.xime.plugin.core.config.UiNode
import com.melrorio.xime.settings.MarketScheme
import com.melrorio.xime.settings.MarketSchemeItem
import com.melrorio.xime.ui.settings.`ComposableSingletons$AboutScreenKt`
import com.melrorio.xime.ui.settings.LogFilesListItemsLambda3
import com.melrorio.xime.ui.settings.LogFilesListItemsLambda4
import com.melrorio.xime.ui.settings.MarketHubScreenLambda25
import com.melrorio.xime.ui.settings.MarketHubScreenLambda33
import com.melrorio.xime.ui.settings.MarketHubScreenLambda5
import com.melrorio.xime.ui.settings.PluginDetailBodyItemsLambda4
import com.melrorio.xime.viewmodel.ModelItemState
import com.melrorio.xime.viewmodel.ModelManagementViewModel
import com.melrorio.xime.viewmodel.SchemaMarketUiState
import com.melrorio.xime.viewmodel.SchemaMarketViewModel
import com.melrorio.xime.compat.items

/**
 * A single function object whose argument type and result depend on classId; the fields after
 * classId hold different things for each body.
 */
class ToolPanelLambda13 private constructor(
    // Selects which captured body invoke() runs.
    @JvmField val classId: Int,
    @JvmField val color: Long,
    @JvmField val hintColor: Long,
    @JvmField val node: Any?,
    @JvmField val onInputChanged: Any?,
    @JvmField val inputKey: String,
    @JvmField val isCapsLock: Any?,
    @JvmField val onFocusChanged: Any?,
) : (Any?) -> Any? {

    /**
     * Body 0 is a text field for a UiNode: onInputChanged and isCapsLock go to the text watcher,
     * and onFocusChanged goes to the focus listener.
     */
    constructor(
        color: Long, hintColor: Long, node: UiNode,
        onInputChanged: Function2<String, String, Unit>,
        inputKey: String, isCapsLock: MutableState<Boolean>,
        onFocusChanged: Function1<Boolean, Unit>,
    ) : this(0, color, hintColor, node, onInputChanged, inputKey, isCapsLock, onFocusChanged)

    /**
     * The else body stores version in onInputChanged, model in isCapsLock and state in
     * onFocusChanged, matching the casts in invoke().
     */
    constructor(
        info: ModelInfo, version: ModelVersion?, color: Long, hintColor: Long, inputKey: String,
        model: ModelManagementViewModel, state: ModelItemState,
    ) : this(2, color, hintColor, info, version, inputKey, model, state)

    /**
     * Body 1 stores model in onInputChanged, item in isCapsLock and state in onFocusChanged.
     */
    constructor(
        scheme: MarketScheme, color: Long, hintColor: Long, inputKey: String,
        model: SchemaMarketViewModel, item: MarketSchemeItem, state: SchemaMarketUiState,
    ) : this(1, color, hintColor, scheme, model, inputKey, item, state)

    /**
     * Casts to generic types check only the raw class, so wrong type arguments would fail later,
     * when the callbacks are called.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        // Any classId other than 0 or 1 runs the model body.
        return when (classId) {
            0 -> {
                val node = node as UiNode
                val onInputChanged = onInputChanged as Function2<String, String, Unit>
                val isCapsLock = isCapsLock as MutableState<Boolean>
                val onFocusChanged = onFocusChanged as Function1<Boolean, Unit>
                // Body 0 expects a Context and returns the configured EditText.
                val context = input as Context
                // The sizes below are dp values multiplied by this factor; at density 2.75 the
                // corner radius becomes 55 px.
                val density = context.resources.displayMetrics.density
                EditText(context).apply {
                    // A rounded GradientDrawable filled with color replaces the default EditText
                    // background.
                    background = android.graphics.drawable.GradientDrawable().apply {
                        setColor(Color(this@ToolPanelLambda13.color.toULong()).toArgb())
                        cornerRadius = 20f * density
                    }
                    setTextColor(Color(hintColor.toULong()).toArgb())
                    setHintTextColor(Color(hintColor.toULong()).copy(alpha = 0.4f).toArgb())
                    // The hint prefers placeholder, then label, and ends up empty when both are
                    // null.
                    hint = node.placeholder ?: node.label ?: ""
                    textSize = 13f
                    isSingleLine = true
                    // Vertical padding is zero below, so gravity alone centres the text
                    // vertically.
                    gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    // toInt() truncates, so 12 dp at density 2.625 gives 31.5, which becomes 31
                    // px.
                    val px = (12f * density).toInt()
                    setPadding(px, 0, px, 0)
                    // The watcher receives every text change together with the input key, this
                    // EditText and the caps-lock state.
                    addTextChangedListener(ToolPanelPanelTextFieldWatcher(
                        onInputChanged, inputKey, this, isCapsLock
                    ))
                    // Focus changes are forwarded through ToolPanelLambda0, built with selector 0
                    // around onFocusChanged.
                    onFocusChangeListener = ToolPanelLambda0(0, onFocusChanged)
                }
            }
            1 -> {
                val scheme = node as MarketScheme
                val model = onInputChanged as SchemaMarketViewModel
                val item = isCapsLock as MarketSchemeItem
                val state = onFocusChanged as SchemaMarketUiState
                // Body 1 appends to the content it receives and returns Unit; the header item is
                // always added first.
                val content = input as LazyListIntervalContent
                val headerContent = CandidateBarLambda11(color, scheme, hintColor, 2)
                LazyListIntervalContent.`item$default`(content, null,
                    ComposableLambdaImpl(-1870054430, headerContent, true), 3)
                val description = scheme.description
                val versions = scheme.versions
                // The description, tags, dependencies and warning sections are each added only
                // when non-empty, through MarketHubScreenLambda33 with selectors 0 to 3 in that
                // order.
                if (description.length > 0) {
                    val sectionContent = MarketHubScreenLambda33(scheme, 0)
                    LazyListIntervalContent.`item$default`(content, null,
                        ComposableLambdaImpl(-813042329, sectionContent, true), 3)
                }
                if (!scheme.tags.isEmpty()) {
                    val sectionContent = MarketHubScreenLambda33(scheme, 1)
                    LazyListIntervalContent.`item$default`(content, null,
                        ComposableLambdaImpl(2111941968, sectionContent, true), 3)
                }
                if (!scheme.dependencies.isEmpty()) {
                    val sectionContent = MarketHubScreenLambda33(scheme, 2)
                    LazyListIntervalContent.`item$default`(content, null,
                        ComposableLambdaImpl(1626996719, sectionContent, true), 3)
                }
                if (scheme.warning.length > 0) {
                    val sectionContent = MarketHubScreenLambda33(scheme, 3)
                    LazyListIntervalContent.`item$default`(content, null,
                        ComposableLambdaImpl(1142051470, sectionContent, true), 3)
                }
                // This fixed item is always added, between the optional sections and the versions.
                LazyListIntervalContent.`item$default`(content, null,
                    `ComposableSingletons$AboutScreenKt`.`_lambda$_64405237`, 3)
                // With no versions, a single fixed item takes the place of the rows.
                if (versions.isEmpty()) {
                    LazyListIntervalContent.`item$default`(content, null,
                        `ComposableSingletons$AboutScreenKt`.`lambda$657106221`, 3)
                } else {
                    // Otherwise one lazy item is added per version, with keys and content types
                    // derived from versions. Each row is built by PluginDetailBodyItemsLambda4
                    // with the input key, view model, scheme, item and UI state.
                    val keySelector = MarketHubScreenLambda5(8)
                    val size = versions.size
                    val keys = LogFilesListItemsLambda3(keySelector, versions, 27)
                    val contentTypes = LogFilesListItemsLambda3(28, versions)
                    val itemContent = PluginDetailBodyItemsLambda4(versions,
                        inputKey, model, scheme, item, state, 1)
                    content.items(size, keys, contentTypes, ComposableLambdaImpl(802480018, itemContent, true))
                }
                // A footer item and a final fixed item follow the versions in every case.
                val footerContent = MarketHubScreenLambda33(scheme, 4)
                LazyListIntervalContent.`item$default`(content, null,
                    ComposableLambdaImpl(-549350486, footerContent, true), 3)
                LazyListIntervalContent.`item$default`(content, null,
                    `ComposableSingletons$AboutScreenKt`.`_lambda$_1034295735`, 3)
                Unit
            }
            else -> {
                // Body 2 follows body 1's pattern for a ModelInfo: header, optional description, a
                // fixed item, an optional size section, another fixed item, the versions, then a
                // trailing fixed item.
                val info = node as ModelInfo
                val version = onInputChanged as ModelVersion?
                val model = isCapsLock as ModelManagementViewModel
                val state = onFocusChanged as ModelItemState
                val content = input as LazyListIntervalContent
                val headerContent = CandidateBarLambda11(color, info, hintColor, 1)
                LazyListIntervalContent.`item$default`(content, null,
                    ComposableLambdaImpl(1092041371, headerContent, true), 3)
                val description = info.description
                val versions = info.versions
                if (description.length > 0) {
                    val sectionContent = MarketHubScreenLambda25(info, 0)
                    LazyListIntervalContent.`item$default`(content, null,
                        ComposableLambdaImpl(-160672010, sectionContent, true), 3)
                }
                LazyListIntervalContent.`item$default`(content, null,
                    `ComposableSingletons$AboutScreenKt`.`_lambda$_1278232366`, 3)
                // The size section prefers the given version's size when the version is non-null
                // and its size is non-empty, and otherwise uses the model's size. If neither
                // applies, no size item is added. For example, a null version with a non-empty
                // info.size shows the model size.
                if (version != null && version.size.length > 0) {
                    val sectionContent = `SliderDefaults$$ExternalSyntheticLambda3`(10, version)
                    LazyListIntervalContent.`item$default`(content, null,
                        ComposableLambdaImpl(1750018669, sectionContent, true), 3)
                } else if (info.size.length > 0) {
                    val sectionContent = MarketHubScreenLambda25(info, 1)
                    LazyListIntervalContent.`item$default`(content, null,
                        ComposableLambdaImpl(-1443293482, sectionContent, true), 3)
                }
                LazyListIntervalContent.`item$default`(content, null,
                    `ComposableSingletons$AboutScreenKt`.`_lambda$_12161581`, 3)
                // Empty versions get one fixed item instead of rows.
                if (versions.isEmpty()) {
                    LazyListIntervalContent.`item$default`(content, null,
                        `ComposableSingletons$AboutScreenKt`.`_lambda$_1278877842`, 3)
                } else {
                    // Each version row is built by LogFilesListItemsLambda4 with the input key,
                    // view model, info and item state.
                    val keySelector = MarketHubScreenLambda5(7)
                    val size = versions.size
                    val keys = LogFilesListItemsLambda3(keySelector, versions, 21)
                    val contentTypes = LogFilesListItemsLambda3(22, versions)
                    val itemContent = LogFilesListItemsLambda4(versions,
                        inputKey, model, info, state, 3)
                    content.items(size, keys, contentTypes, ComposableLambdaImpl(802480018, itemContent, true))
                }
                LazyListIntervalContent.`item$default`(content, null,
                    `ComposableSingletons$AboutScreenKt`.`lambda$1253909204`, 3)
                Unit
            }
        }
    }
}
