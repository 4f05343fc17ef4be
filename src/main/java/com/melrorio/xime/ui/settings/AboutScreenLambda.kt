/*
 * Renders one of several settings-screen pieces, chosen by an integer. Each piece is a
 * surface-coloured TopAppBar with a title and a back IconButton, a standalone IconButton, or a
 * whole content screen such as licenses or font settings. The single callback is used in every
 * case, either as the IconButton's onClick or as the content screen's onBack, so one instance
 * carries exactly one action. Because classId is fixed at construction, showing a different piece
 * needs a new instance, which callers invoke as a function inside composition. Title and icon
 * content come from shared ComposableSingletons.AboutScreenKt lambdas, and several are reused
 * between a bar's navigation slot and a matching standalone button.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable

// Shared holder for the settings screens' top bars, back buttons and content; classId selects which one is shown.
class AboutScreenLambda(private val classId: Int, val function: () -> Unit) {
    /**
     * This must be called from a composable context. Each call emits exactly one branch's UI, and
     * recomposition always re-runs that same branch because classId never changes.
     */
    @Composable
    operator fun invoke() {
        // The else branch makes this when accept any Int. Values 0 to 28 each have their own
        // branch, and anything else, such as -1 or 29, draws the fallback IconButton.
        when (classId) {
            // Every bar branch has the same layout: the title slot, a navigation IconButton that
            // calls function, and colors read from the current MaterialTheme. The container
            // follows surface and the title follows onSurface, so a theme change recolours every
            // bar alike.
            0 -> TopAppBar(
                title = {
                    ComposableSingletons.AboutScreenKt.`lambda-1958450994`()
                },
                navigationIcon = {
                    IconButton(onClick = function) {
                        // Branch 6 draws this same lambda as a standalone button, so changing it
                        // alters both places.
                        ComposableSingletons.AboutScreenKt.lambda778304558()
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    titleContentColor = MaterialTheme.colorScheme.onSurface
                )
            )
            // This branch hands over the whole screen. The callback is passed as onBack rather
            // than bound to a button here, so when it runs is decided by LicensesContent.
            1 -> LicensesContent(onBack = function)
            2 -> TopAppBar(
                title = {
                    ComposableSingletons.AboutScreenKt.lambda1193838690()
                },
                navigationIcon = {
                    IconButton(onClick = function) {
                        // Branch 5 shares this lambda as its standalone button.
                        ComposableSingletons.AboutScreenKt.lambda1000214786()
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    titleContentColor = MaterialTheme.colorScheme.onSurface
                )
            )
            // As in branch 1, function becomes the privacy policy content's onBack and is not
            // attached to anything drawn in this class.
            3 -> PrivacyPolicyContent(onBack = function)
            4 -> TopAppBar(
                title = {
                    ComposableSingletons.AboutScreenKt.`lambda-703420777`()
                },
                navigationIcon = {
                    IconButton(onClick = function) {
                        ComposableSingletons.AboutScreenKt.lambda1560485687()
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    titleContentColor = MaterialTheme.colorScheme.onSurface
                )
            )
            // Standalone buttons draw no bar and set no colors of their own. They take the theme
            // and layout of whatever composable places them.
            5 -> IconButton(onClick = function) {
                ComposableSingletons.AboutScreenKt.lambda1000214786()
            }
            6 -> IconButton(onClick = function) {
                ComposableSingletons.AboutScreenKt.lambda778304558()
            }
            7 -> IconButton(onClick = function) {
                ComposableSingletons.AboutScreenKt.lambda1560485687()
            }
            // Unlike the other standalone buttons, this one draws a lambda that no bar branch in
            // this class uses.
            8 -> IconButton(onClick = function) {
                ComposableSingletons.AboutScreenKt.lambda2045416592()
            }
            9 -> TopAppBar(
                title = {
                    ComposableSingletons.AboutScreenKt.`lambda-1089213605`()
                },
                navigationIcon = {
                    IconButton(onClick = function) {
                        // Branch 10 shares this navigation lambda. The same bar-and-button pairing
                        // repeats for 11 and 12, 14 and 13, 17 and 16, 19 and 20, 21 and 22, 24
                        // and 25, and 26 and 28.
                        ComposableSingletons.AboutScreenKt.lambda2138266619()
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    titleContentColor = MaterialTheme.colorScheme.onSurface
                )
            )
            10 -> IconButton(onClick = function) {
                ComposableSingletons.AboutScreenKt.lambda2138266619()
            }
            11 -> TopAppBar(
                title = {
                    ComposableSingletons.AboutScreenKt.lambda1337294861()
                },
                navigationIcon = {
                    IconButton(onClick = function) {
                        ComposableSingletons.AboutScreenKt.lambda1413537965()
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    titleContentColor = MaterialTheme.colorScheme.onSurface
                )
            )
            12 -> IconButton(onClick = function) {
                ComposableSingletons.AboutScreenKt.lambda1413537965()
            }
            // Branch 13 comes before its matching bar at 14, so numeric order does not reliably
            // put a bar next to its button. Look up a pairing by its lambda, not by adjacent ids.
            13 -> IconButton(onClick = function) {
                ComposableSingletons.AboutScreenKt.`lambda-2131636279`()
            }
            14 -> TopAppBar(
                title = {
                    ComposableSingletons.AboutScreenKt.`lambda-783208663`()
                },
                navigationIcon = {
                    IconButton(onClick = function) {
                        ComposableSingletons.AboutScreenKt.`lambda-2131636279`()
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    titleContentColor = MaterialTheme.colorScheme.onSurface
                )
            )
            // Content branches 15, 18, 23 and 27 follow the same rule as 1 and 3: function becomes
            // onBack of the named settings content.
            15 -> CorrectionSettingsContent(onBack = function)
            16 -> IconButton(onClick = function) {
                ComposableSingletons.AboutScreenKt.`lambda-1087409428`()
            }
            17 -> TopAppBar(
                title = {
                    ComposableSingletons.AboutScreenKt.`lambda-2115665332`()
                },
                navigationIcon = {
                    IconButton(onClick = function) {
                        // Branch 16 draws this same lambda as a standalone button.
                        ComposableSingletons.AboutScreenKt.`lambda-1087409428`()
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    titleContentColor = MaterialTheme.colorScheme.onSurface
                )
            )
            18 -> CustomPhraseSettingsContent(onBack = function)
            19 -> TopAppBar(
                title = {
                    ComposableSingletons.AboutScreenKt.`lambda-841246687`()
                },
                navigationIcon = {
                    IconButton(onClick = function) {
                        ComposableSingletons.AboutScreenKt.lambda32954561()
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    titleContentColor = MaterialTheme.colorScheme.onSurface
                )
            )
            20 -> IconButton(onClick = function) {
                ComposableSingletons.AboutScreenKt.lambda32954561()
            }
            21 -> TopAppBar(
                title = {
                    ComposableSingletons.AboutScreenKt.lambda611730843()
                },
                navigationIcon = {
                    IconButton(onClick = function) {
                        ComposableSingletons.AboutScreenKt.lambda1722568955()
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    titleContentColor = MaterialTheme.colorScheme.onSurface
                )
            )
            22 -> IconButton(onClick = function) {
                ComposableSingletons.AboutScreenKt.lambda1722568955()
            }
            // Here function is handed to the font settings content as onBack.
            23 -> FontSettingsContent(onBack = function)
            24 -> TopAppBar(
                title = {
                    ComposableSingletons.AboutScreenKt.lambda1780778087()
                },
                navigationIcon = {
                    IconButton(onClick = function) {
                        ComposableSingletons.AboutScreenKt.`lambda-870203449`()
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    titleContentColor = MaterialTheme.colorScheme.onSurface
                )
            )
            25 -> IconButton(onClick = function) {
                ComposableSingletons.AboutScreenKt.`lambda-870203449`()
            }
            26 -> TopAppBar(
                title = {
                    ComposableSingletons.AboutScreenKt.lambda335752096()
                },
                navigationIcon = {
                    IconButton(onClick = function) {
                        // This navigation lambda is shared with branch 28, not with the next id,
                        // because 27 is a content branch between them.
                        ComposableSingletons.AboutScreenKt.`lambda-1370438592`()
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    titleContentColor = MaterialTheme.colorScheme.onSurface
                )
            )
            // This is the last content branch, and it delegates onBack in the same way as the
            // others.
            27 -> FuzzyPinyinSettingsContent(onBack = function)
            28 -> IconButton(onClick = function) {
                ComposableSingletons.AboutScreenKt.`lambda-1370438592`()
            }
            else -> IconButton(onClick = function) {
                // This is the fallback for every unmatched classId, for example 29 or -5. It draws
                // a lambda used by no numbered branch, and clicking it still calls function, so an
                // out-of-range id never fails but shows this button.
                ComposableSingletons.AboutScreenKt.`lambda-106882305`()
            }
        }
    }
}
