package okio

import androidx.compose.runtime.Composable

/** True on a tablet (the app's check that minification moved into this package). */
@Composable
fun isTablet(): Boolean = com.melrorio.xime.compat.isTabletScreen()
