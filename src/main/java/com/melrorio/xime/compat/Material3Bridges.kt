/*
 * Forwards Material 3 composable calls to the library through LibraryCall, which finds each method
 * by its JVM name and the runtime classes of the arguments. Each bridge builds one argument list
 * in the library's own parameter order. Slots its callers never fill get null, 0, 0L or 0.0f. The
 * list then ends with the Composer, the `$changed` words and a `$default` mask. A lookup succeeds
 * only when exactly one declared method of that name has the same parameter count and every
 * parameter accepts its argument. So a slot added, dropped, moved or retyped in the library makes
 * the call throw NoSuchMethodException instead of silently shifting arguments.
 */
package com.melrorio.xime.compat

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CardElevation
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.Typography
import androidx.compose.material3.tokens.FilledCardTokens
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

/**
 * Package prefix of every owner name; LibraryCall hands the owner to Class.forName, so each one
 * must be a fully qualified JVM class name, such as androidx.compose.material3.TextKt.
 */
private const val M3 = "androidx.compose.material3."

/**
 * Material 3 members as the compiled-style files call them (ColorSchemeKt, TypographyKt, TextKt,
 * CardKt, IconKt, AppBarKt, TabRowKt, ChipKt, SliderKt, SurfaceKt, ProgressIndicatorKt,
 * AndroidMenu_androidKt, NavigationDrawerKt). Minification dropped some constant arguments
 * (always-null parameters, an always-zero `$changed` word); each member puts them back in the
 * library's order, and passes the masks unchanged.
 */
object Material3Bridge {
    /**
     * Exposed as static fields so callers read the very CompositionLocal objects the library
     * provides values for; getColorScheme and getTypography consume these same two.
     */
    @JvmField val LocalColorScheme: ProvidableCompositionLocal<ColorScheme> = androidx.compose.material3.LocalColorScheme
    @JvmField val LocalTypography: ProvidableCompositionLocal<Typography> = androidx.compose.material3.LocalTypography

    /** MaterialTheme.colorScheme. */
    @JvmStatic
    fun getColorScheme(composer: Composer): ColorScheme = composer.consume(LocalColorScheme)

    /** MaterialTheme.typography. */
    @JvmStatic
    fun getTypography(composer: Composer): Typography = composer.consume(LocalTypography)

    /** Text without autoSize, fontStyle, textDecoration and onTextLayout, which the calls never set. */
    @JvmStatic
    fun Text_Nvy7gAk(
        text: String, modifier: Modifier?, color: Any, fontSize: Any, fontWeight: FontWeight?, fontFamily: FontFamily?,
        letterSpacing: Any, textAlign: TextAlign?, lineHeight: Any, overflow: Int, softWrap: Boolean, maxLines: Int,
        minLines: Int, style: TextStyle?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) {
        // Colors and TextUnits arrive untyped and go through packedColor and packedTextUnit. The
        // library's Color and TextUnit parameters are JVM longs, and LibraryCall.accepts matches a
        // primitive long slot only against a java.lang.Long. The four nulls fill the autoSize,
        // fontStyle, textDecoration and onTextLayout slots in that order. Both `$changed` words
        // and the defaults mask pass through as given.
        LibraryCall.static<Unit>(
            M3 + "TextKt", "Text-Nvy7gAk", text, modifier, packedColor(color), null, packedTextUnit(fontSize), null, fontWeight,
            fontFamily, packedTextUnit(letterSpacing), null, textAlign, packedTextUnit(lineHeight), overflow, softWrap, maxLines,
            minLines, null, style, composer, changed, changed1, defaults,
        )
    }

    @JvmStatic
    fun Icon_ww6aTOc_2(icon: Any, contentDescription: String?, modifier: Modifier?, tint: Any, composer: Composer, changed: Int, defaults: Int) {
        // More than one library method can carry this JVM name and arity, so the runtime class of
        // icon decides which one fits; LibraryCall.method throws unless exactly one does, and
        // caches the choice per argument class.
        LibraryCall.static<Unit>(M3 + "IconKt", "Icon-ww6aTOc", icon, contentDescription, modifier, packedColor(tint), composer, changed, defaults)
    }

    @JvmStatic
    fun HorizontalDivider_9IZ8Weo(modifier: Modifier?, thickness: Float, color: Any, composer: Composer, changed: Int, defaults: Int) {
        // thickness is the raw Float of a Dp; boxed, it fits the library's primitive float slot.
        LibraryCall.static<Unit>(M3 + "DividerKt", "HorizontalDivider-9IZ8Weo", modifier, thickness, packedColor(color), composer, changed, defaults)
    }

    /** TextButton; the two open slots are shape and colors (elevation, border, interactionSource left out). */
    @JvmStatic
    fun TextButton(
        onClick: Any?, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: Any?, contentPadding: PaddingValues?,
        content: Any, composer: Composer, changed: Int, defaults: Int,
    ) {
        // TextButton, OutlinedButton and Button share one ten-slot layout ending in
        // contentPadding, interactionSource and content. Here nulls fill the sixth, seventh and
        // ninth slots. A null carries no class, so it fits any reference slot and never helps tell
        // overloads apart.
        LibraryCall.static<Unit>(
            M3 + "ButtonKt", "TextButton", onClick, modifier, enabled, shape, colors, null, null, contentPadding, null, content,
            composer, changed, defaults,
        )
    }

    /** OutlinedButton; elevation or border sits in the always-null slot, interactionSource is left out. */
    @JvmStatic
    fun OutlinedButton(
        onClick: Any, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: Any?, elevation: Any?,
        contentPadding: PaddingValues?, content: Any, composer: Composer, changed: Int, defaults: Int,
    ) {
        // In the shared layout this bridge passes elevation in the sixth slot, null in the seventh
        // and null for interactionSource in the ninth.
        LibraryCall.static<Unit>(
            M3 + "ButtonKt", "OutlinedButton", onClick, modifier, enabled, shape, colors, elevation, null, contentPadding, null,
            content, composer, changed, defaults,
        )
    }

    /** Button; the calls leave shape, colors, elevation, border and contentPadding at their defaults. */
    @JvmStatic
    fun Button(
        onClick: Any, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: Any?, elevation: Any?, border: BorderStroke?,
        contentPadding: PaddingValues?, content: Any, composer: Composer, changed: Int, defaults: Int,
    ) {
        // Only interactionSource is fixed to null. Every other argument is forwarded, even when
        // callers leave it at default, so the defaults mask alone picks which ones the library
        // replaces.
        LibraryCall.static<Unit>(
            M3 + "ButtonKt", "Button", onClick, modifier, enabled, shape, colors, elevation, border, contentPadding, null, content,
            composer, changed, defaults,
        )
    }

    /** IconButton with colors and interactionSource in the open slots, shape left at its default. */
    @JvmStatic
    fun IconButton(
        onClick: Any, modifier: Modifier?, enabled: Boolean, colors: Any?, interactionSource: Any?, content: Any,
        composer: Composer, changed: Int, defaults: Int,
    ) {
        // The null sits after interactionSource and before content, following the library's order
        // rather than the bridge's parameter order.
        LibraryCall.static<Unit>(
            M3 + "IconButtonKt", "IconButton", onClick, modifier, enabled, colors, interactionSource, null, content, composer,
            changed, defaults,
        )
    }

    @JvmStatic
    fun Card(
        modifier: Modifier?, shape: Shape?, colors: CardColors?, elevation: CardElevation?, border: BorderStroke?, content: Any,
        composer: Composer, changed: Int, defaults: Int,
    ) {
        // A straight pass-through: every slot comes from the caller, so arguments and defaults
        // mask reach the library exactly as given.
        LibraryCall.static<Unit>(M3 + "CardKt", "Card", modifier, shape, colors, elevation, border, content, composer, changed, defaults)
    }

    /** CardDefaults.cardColors(containerColor), the other colors at their defaults. */
    @JvmStatic
    fun cardColors_ro_MJ88(containerColor: Any, composer: Composer): CardColors =
        LibraryCall.member(CardDefaults, M3 + "CardDefaults", "cardColors-ro_MJ88", packedColor(containerColor), 0L, 0L, 0L, composer, 0, 14)

    /** CardDefaults.cardElevation() with the filled card's token elevations. */
    @JvmStatic
    fun cardElevation_aqJV_2Y(): CardElevation = CardElevation(
        FilledCardTokens.ContainerElevation, FilledCardTokens.PressedContainerElevation, FilledCardTokens.FocusContainerElevation,
        FilledCardTokens.HoverContainerElevation, FilledCardTokens.DraggedContainerElevation,
        FilledCardTokens.DisabledContainerElevation,
    )

    /** Switch with thumbContent and interactionSource at their defaults. */
    @JvmStatic
    fun Switch(
        checked: Boolean, onCheckedChange: Any?, modifier: Modifier?, enabled: Boolean, colors: SwitchColors?, composer: Composer,
        changed: Int, defaults: Int,
    ) {
        // The first null sits between modifier and enabled, as the library orders it; the second
        // follows colors, the last slot before the Composer.
        LibraryCall.static<Unit>(
            M3 + "SwitchKt", "Switch", checked, onCheckedChange, modifier, null, enabled, colors, null, composer, changed, defaults,
        )
    }

    @JvmStatic
    fun Checkbox(
        checked: Boolean, onCheckedChange: Any?, modifier: Modifier?, enabled: Boolean, colors: Any?, composer: Composer,
        changed: Int, defaults: Int,
    ) {
        // The trailing null fills the slot after colors, the last before the Composer; RadioButton
        // below uses the same layout.
        LibraryCall.static<Unit>(
            M3 + "CheckboxKt", "Checkbox", checked, onCheckedChange, modifier, enabled, colors, null, composer, changed, defaults,
        )
    }

    @JvmStatic
    fun RadioButton(
        selected: Boolean, onClick: Any?, modifier: Modifier?, enabled: Boolean, colors: Any?, composer: Composer, changed: Int,
        defaults: Int,
    ) {
        // Same shape as Checkbox, with selected and onClick in place of checked and
        // onCheckedChange.
        LibraryCall.static<Unit>(
            M3 + "RadioButtonKt", "RadioButton", selected, onClick, modifier, enabled, colors, null, composer, changed, defaults,
        )
    }

    /** FloatingActionButton; its one call sets onClick, containerColor and content (defaults mask 118). */
    @JvmStatic
    fun FloatingActionButton_X_z6DiA(
        onClick: Any, modifier: Modifier?, shape: Shape?, containerColor: Any, contentColor: Any, elevation: Any?, content: Any,
        composer: Composer, changed: Int,
    ) {
        // The defaults mask is fixed, and the caller passes none. 118 is 64+32+16+4+2, setting
        // bits 1, 2, 4, 5 and 6: modifier, shape, contentColor, elevation and the null slot take
        // library defaults. Bits 0, 3 and 7 are clear, so only onClick, containerColor and content
        // come from the caller.
        LibraryCall.static<Unit>(
            M3 + "FloatingActionButtonKt", "FloatingActionButton-X-z6DiA", onClick, modifier, shape, packedColor(containerColor), packedColor(contentColor),
            elevation, null, content, composer, changed, 118,
        )
    }

    /** OutlinedTextField(String) without prefix, suffix and colors, and with the third `$changed` word 0. */
    @JvmStatic
    fun OutlinedTextField(
        value: String, onValueChange: Any, modifier: Modifier?, enabled: Boolean, readOnly: Boolean, textStyle: TextStyle?,
        label: Any?, placeholder: Any?, leadingIcon: Any?, trailingIcon: Any?, supportingText: Any?, isError: Boolean,
        visualTransformation: Any?, keyboardOptions: Any?, keyboardActions: Any?, singleLine: Boolean, maxLines: Int, minLines: Int,
        interactionSource: Any?, shape: Shape?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) {
        // The library's parameter list takes three `$changed` words; the bridge receives two and
        // appends 0 as the third. The nulls fill the two slots after trailingIcon and the one
        // after shape.
        LibraryCall.static<Unit>(
            M3 + "OutlinedTextFieldKt", "OutlinedTextField", value, onValueChange, modifier, enabled, readOnly, textStyle, label,
            placeholder, leadingIcon, trailingIcon, null, null, supportingText, isError, visualTransformation, keyboardOptions,
            keyboardActions, singleLine, maxLines, minLines, interactionSource, shape, null, composer, changed, changed1, 0, defaults,
        )
    }

    @JvmStatic
    fun SnackbarHost(state: SnackbarHostState, modifier: Modifier?, snackbar: Any?, composer: Composer, changed: Int) {
        // SnackbarHost receives no defaults word from its callers; the constant 6 is passed as the
        // library's `$default` mask in its place, so it must change if the callers start filling
        // other slots.
        LibraryCall.static<Unit>(M3 + "SnackbarHostKt", "SnackbarHost", state, modifier, snackbar, composer, changed, 6)
    }

    /** TopAppBar without a scroll behavior. */
    @JvmStatic
    fun TopAppBar_GHTll3U(
        title: Any, modifier: Modifier?, navigationIcon: Any?, actions: Any?, expandedHeight: Float, windowInsets: Any?,
        colors: TopAppBarColors?, composer: Composer, changed: Int, defaults: Int,
    ) {
        // The null fills the slot after colors, the last before the Composer. expandedHeight is
        // the raw Float of a Dp and fits a primitive float slot as is.
        LibraryCall.static<Unit>(
            M3 + "AppBarKt", "TopAppBar-GHTll3U", title, modifier, navigationIcon, actions, expandedHeight, windowInsets, colors,
            null, composer, changed, defaults,
        )
    }

    /** TopAppBarDefaults.topAppBarColors; subtitleContentColor stays at its default (bit 5 of the mask). */
    @JvmStatic
    fun topAppBarColors_5tl4gsc(
        containerColor: Any, scrolledContainerColor: Any, navigationIconContentColor: Any, titleContentColor: Any,
        actionIconContentColor: Any, composer: Composer, defaults: Int,
    ): TopAppBarColors = LibraryCall.member(
        TopAppBarDefaults, M3 + "TopAppBarDefaults", "topAppBarColors-5tl4gsc", packedColor(containerColor), packedColor(scrolledContainerColor),
        packedColor(navigationIconContentColor), packedColor(titleContentColor), packedColor(actionIconContentColor), 0L, composer, 0, defaults,
    )

    @JvmStatic
    fun CircularProgressIndicator_4lLiAd8(
        modifier: Modifier?, color: Any, strokeWidth: Float, trackColor: Any, strokeCap: Int, gapSize: Float, composer: Composer,
        changed: Int, defaults: Int,
    ) {
        // strokeCap is a raw Int and gapSize a raw Float, which match primitive slots directly;
        // only the two colors need packedColor.
        LibraryCall.static<Unit>(
            M3 + "ProgressIndicatorKt", "CircularProgressIndicator-4lLiAd8", modifier, packedColor(color), strokeWidth, packedColor(trackColor), strokeCap,
            gapSize, composer, changed, defaults,
        )
    }

    @JvmStatic
    fun LinearProgressIndicator_GJbTh5U(
        progress: Any, modifier: Modifier?, color: Any, trackColor: Any, strokeCap: Int, gapSize: Float, drawStopIndicator: Any?,
        composer: Composer, changed: Int, defaults: Int,
    ) {
        // This form takes progress first and drawStopIndicator last, both passed through untyped;
        // the rIrjwxo form below has neither slot, so the two are told apart by JVM name.
        LibraryCall.static<Unit>(
            M3 + "ProgressIndicatorKt", "LinearProgressIndicator-GJbTh5U", progress, modifier, packedColor(color), packedColor(trackColor), strokeCap, gapSize,
            drawStopIndicator, composer, changed, defaults,
        )
    }

    @JvmStatic
    fun LinearProgressIndicator_rIrjwxo(
        modifier: Modifier?, color: Any, trackColor: Any, strokeCap: Int, gapSize: Float, composer: Composer, changed: Int,
        defaults: Int,
    ) {
        // The indeterminate layout: modifier, the two packed colors, strokeCap and gapSize, then
        // the Composer words.
        LibraryCall.static<Unit>(
            M3 + "ProgressIndicatorKt", "LinearProgressIndicator-rIrjwxo", modifier, packedColor(color), packedColor(trackColor), strokeCap, gapSize, composer,
            changed, defaults,
        )
    }

    /** FilterChip; four of its six always-default slots stay open, the second `$changed` word is 0. */
    @JvmStatic
    fun FilterChip(
        selected: Boolean, onClick: Any, label: Any, modifier: Modifier?, enabled: Boolean, leadingIcon: Any?, trailingIcon: Any?,
        shape: Shape?, colors: Any?, elevation: Any?, composer: Composer, changed: Int, defaults: Int,
    ) {
        // Nulls fill the two slots after elevation, and 0 goes in as the second `$changed` word
        // ahead of the caller's defaults mask.
        LibraryCall.static<Unit>(
            M3 + "ChipKt", "FilterChip", selected, onClick, label, modifier, enabled, leadingIcon, trailingIcon, shape, colors,
            elevation, null, null, composer, changed, 0, defaults,
        )
    }

    @JvmStatic
    fun Slider(
        value: Float, onValueChange: Any, modifier: Modifier?, enabled: Boolean, valueRange: ClosedFloatingPointRange<Float>?,
        steps: Int, onValueChangeFinished: Any?, colors: Any?, interactionSource: Any?, composer: Composer, changed: Int, defaults: Int,
    ) {
        // A straight pass-through. value is a Float and steps an Int, matching primitive slots
        // once boxed. A null valueRange or colors fits its reference slot.
        LibraryCall.static<Unit>(
            M3 + "SliderKt", "Slider", value, onValueChange, modifier, enabled, valueRange, steps, onValueChangeFinished, colors,
            interactionSource, composer, changed, defaults,
        )
    }

    @JvmStatic
    fun Surface_T9BRK9s(
        modifier: Modifier?, shape: Shape?, color: Any, contentColor: Any, tonalElevation: Float, shadowElevation: Float,
        border: BorderStroke?, content: Any, composer: Composer, changed: Int, defaults: Int,
    ) {
        // Only color and contentColor are converted. tonalElevation and shadowElevation are raw Dp
        // Floats, and the rest go through unchanged.
        LibraryCall.static<Unit>(
            M3 + "SurfaceKt", "Surface-T9BRK9s", modifier, shape, packedColor(color), packedColor(contentColor), tonalElevation, shadowElevation, border,
            content, composer, changed, defaults,
        )
    }

    /** DropdownMenuItem without a trailing icon; colors and contentPadding in the open slots. */
    @JvmStatic
    fun DropdownMenuItem(
        text: Any, onClick: Any, modifier: Modifier?, leadingIcon: Any?, enabled: Boolean, colors: Any?, contentPadding: Any?,
        composer: Composer, changed: Int, defaults: Int,
    ) {
        // Nulls fill the slot after leadingIcon and the one after contentPadding, the last before
        // the Composer.
        LibraryCall.static<Unit>(
            M3 + "AndroidMenu_androidKt", "DropdownMenuItem", text, onClick, modifier, leadingIcon, null, enabled, colors,
            contentPadding, null, composer, changed, defaults,
        )
    }

    /** DropdownMenu without shadow elevation and border; the second `$changed` word is 0. */
    @JvmStatic
    fun DropdownMenu_IlH_yew(
        expanded: Boolean, onDismissRequest: Any, modifier: Modifier?, offset: Long, scrollState: Any?, properties: Any?,
        shape: Shape?, containerColor: Any, tonalElevation: Float, content: Any, composer: Composer, changed: Int, defaults: Int,
    ) {
        // offset already arrives as a Long and fits the primitive long slot as is. 0.0f and null
        // fill the two slots after tonalElevation, and 0 is the second `$changed` word.
        LibraryCall.static<Unit>(
            M3 + "AndroidMenu_androidKt", "DropdownMenu-IlH_yew", expanded, onDismissRequest, modifier, offset, scrollState,
            properties, shape, packedColor(containerColor), tonalElevation, 0.0f, null, content, composer, changed, 0, defaults,
        )
    }

    /** NavigationDrawerItem without an icon; the badge and two style slots as the calls give them. */
    @JvmStatic
    fun NavigationDrawerItem(
        label: Any, selected: Boolean, onClick: Any, modifier: Modifier?, badge: Any?, shape: Shape?, colors: Any?,
        composer: Composer, changed: Int, defaults: Int,
    ) {
        // The first null sits between modifier and badge, the second after colors, as the library
        // orders them.
        LibraryCall.static<Unit>(
            M3 + "NavigationDrawerKt", "NavigationDrawerItem", label, selected, onClick, modifier, null, badge, shape, colors, null,
            composer, changed, defaults,
        )
    }
}
