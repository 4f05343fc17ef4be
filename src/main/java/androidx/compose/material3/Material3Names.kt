/*
 * Lets the compiled-style files in this package call Material3 library members by the names they
 * were written with, all forwarded to Material3Bridge. The library's file-facade class names are
 * typealiases of that one bridge object, so a call such as TextKt.X or CardKt.X reaches
 * Material3Bridge.X. The top-level functions repeat some bridge members for files that import them
 * one by one, passing every argument through unchanged. SwitchDefaults.colors and ModalBottomSheet
 * are reached by reflection through LibraryCall, with the dropped arguments filled in. The
 * file-wide suppression covers aliases whose expanded type is less visible than the alias.
 */
@file:Suppress("EXPOSED_TYPEALIAS_EXPANDED_TYPE")
package androidx.compose.material3

/** Names the compiled-style files use in this package (see com.melrorio.xime.compat). */
typealias TextKt = com.melrorio.xime.compat.Material3Bridge
/**
 * Every facade alias from here down expands to the same bridge. Because of that, two facades with
 * a member of the same name and parameters both land on one bridge member.
 */
typealias CardKt = com.melrorio.xime.compat.Material3Bridge
typealias ColorSchemeKt = com.melrorio.xime.compat.Material3Bridge
typealias TypographyKt = com.melrorio.xime.compat.Material3Bridge
typealias IconKt = com.melrorio.xime.compat.Material3Bridge
typealias AppBarKt = com.melrorio.xime.compat.Material3Bridge
typealias TabRowKt = com.melrorio.xime.compat.Material3Bridge
typealias ProgressIndicatorKt = com.melrorio.xime.compat.Material3Bridge
typealias ChipKt = com.melrorio.xime.compat.Material3Bridge
typealias SliderKt = com.melrorio.xime.compat.Material3Bridge
typealias SurfaceKt = com.melrorio.xime.compat.Material3Bridge
/**
 * The facade name keeps its underscore form, so calls written against AndroidMenu_androidKt still
 * resolve through this alias.
 */
typealias AndroidMenu_androidKt = com.melrorio.xime.compat.Material3Bridge
typealias NavigationDrawerKt = com.melrorio.xime.compat.Material3Bridge

/* The same members imported one by one (see Material3Bridge for what each puts back). */

fun getColorScheme(composer: androidx.compose.runtime.Composer): ColorScheme =
    com.melrorio.xime.compat.Material3Bridge.getColorScheme(composer)

/**
 * Only forwards. The read happens in whichever composition owns the composer the caller passes.
 */
fun getTypography(composer: androidx.compose.runtime.Composer): Typography =
    com.melrorio.xime.compat.Material3Bridge.getTypography(composer)

/**
 * color, fontSize, letterSpacing and lineHeight are typed Any and reach the bridge as given, so
 * the bridge decides how to read them. changed and changed1 are the two `$changed` words, and
 * defaults is the default-argument bitmask.
 */
fun Text_Nvy7gAk(
    text: String, modifier: androidx.compose.ui.Modifier?, color: Any, fontSize: Any,
    fontWeight: androidx.compose.ui.text.font.FontWeight?, fontFamily: androidx.compose.ui.text.font.FontFamily?,
    letterSpacing: Any, textAlign: androidx.compose.ui.text.style.TextAlign?, lineHeight: Any, overflow: Int,
    softWrap: Boolean, maxLines: Int, minLines: Int, style: androidx.compose.ui.text.TextStyle?,
    composer: androidx.compose.runtime.Composer, changed: Int, changed1: Int, defaults: Int,
) = com.melrorio.xime.compat.Material3Bridge.Text_Nvy7gAk(
    text, modifier, color, fontSize, fontWeight, fontFamily, letterSpacing, textAlign, lineHeight, overflow, softWrap, maxLines,
    minLines, style, composer, changed, changed1, defaults,
)

/**
 * defaults marks which arguments take their default value. For example, the secret field's icon
 * passes 12 (binary 1100), which sets bits 2 and 3, so modifier and tint are defaulted.
 */
fun Icon_ww6aTOc_2(
    icon: Any, contentDescription: String?, modifier: androidx.compose.ui.Modifier?, tint: Any,
    composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int,
) = com.melrorio.xime.compat.Material3Bridge.Icon_ww6aTOc_2(icon, contentDescription, modifier, tint, composer, changed, defaults)

/**
 * thickness is a dp value held as a plain float, and color is passed through untyped to the
 * bridge.
 */
fun HorizontalDivider_9IZ8Weo(
    modifier: androidx.compose.ui.Modifier?, thickness: Float, color: Any, composer: androidx.compose.runtime.Composer,
    changed: Int, defaults: Int,
) = com.melrorio.xime.compat.Material3Bridge.HorizontalDivider_9IZ8Weo(modifier, thickness, color, composer, changed, defaults)

/**
 * strokeCap comes as its packed Int value, and gapSize as a dp float; both go to the bridge
 * unchanged.
 */
fun CircularProgressIndicator_4lLiAd8(
    modifier: androidx.compose.ui.Modifier?, color: Any, strokeWidth: Float, trackColor: Any, strokeCap: Int, gapSize: Float,
    composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int,
) = com.melrorio.xime.compat.Material3Bridge.CircularProgressIndicator_4lLiAd8(
    modifier, color, strokeWidth, trackColor, strokeCap, gapSize, composer, changed, defaults,
)

/** SwitchDefaults.colors(checkedThumbColor, checkedTrackColor), the other colors at their defaults. */
fun colors_V1nXRL4(checkedThumbColor: Any, checkedTrackColor: Any, composer: androidx.compose.runtime.Composer): SwitchColors =
    com.melrorio.xime.compat.LibraryCall.member(
        SwitchDefaults, "androidx.compose.material3.SwitchDefaults", "colors-V1nXRL4",
        com.melrorio.xime.compat.packedColor(checkedThumbColor), com.melrorio.xime.compat.packedColor(checkedTrackColor),
        0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, composer, 0, 0, 0xFFFC,
    )

/**
 * onCheckedChange is untyped here and passed as is, so the bridge receives whatever callback
 * object the caller built.
 */
fun Switch(
    checked: Boolean, onCheckedChange: Any?, modifier: androidx.compose.ui.Modifier?, enabled: Boolean, colors: SwitchColors?,
    composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int,
) = com.melrorio.xime.compat.Material3Bridge.Switch(checked, onCheckedChange, modifier, enabled, colors, composer, changed, defaults)

/**
 * ModalBottomSheet as its restart lambda calls it: minification dropped tonalElevation (0 dp
 * here, the library's default) and the always-zero second `$changed` word.
 */
fun ModalBottomSheet_YbuCTN8(
    onDismissRequest: Function0<Unit>, modifier: androidx.compose.ui.Modifier, sheetState: SheetState, sheetMaxWidth: Float,
    sheetGesturesEnabled: Boolean, shape: androidx.compose.ui.graphics.Shape, containerColor: Long, contentColor: Long,
    scrimColor: Long, dragHandle: Function2<androidx.compose.runtime.Composer, Int, Unit>?,
    contentWindowInsets: Function2<androidx.compose.runtime.Composer, Int, Unit>?, properties: ModalBottomSheetProperties,
    content: Any, composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int,
) {
    // The 0.0f sits between contentColor and scrimColor, and the 0 between changed and defaults.
    // These are the positions the library method takes them in, so moving either one would shift
    // every later argument.
    com.melrorio.xime.compat.LibraryCall.static<Unit>(
        "androidx.compose.material3.ModalBottomSheetKt", "ModalBottomSheet-YbuCTN8", onDismissRequest, modifier, sheetState,
        sheetMaxWidth, sheetGesturesEnabled, shape, containerColor, contentColor, 0.0f, scrimColor, dragHandle, contentWindowInsets,
        properties, content, composer, changed, 0, defaults,
    )
}

/** A library coroutine class's name that minification gave to the files' drawer-closing body. */
typealias `NavigationDrawerKt$ModalNavigationDrawer$2$2$1$1` = com.melrorio.xime.compat.DrawerCloseAction

/** The layout-node factory (LayoutNode.Constructor), typed by the files under a synthetic lambda class's name. */
typealias `TextKt$$ExternalSyntheticLambda0` = () -> androidx.compose.ui.node.LayoutNode

/** A library lambda class's name that minification gave to the files' chip label. */
typealias `SheetDefaultsKt$DragHandleWithTooltip$1$1$1` = com.melrorio.xime.compat.ChipLabelText
