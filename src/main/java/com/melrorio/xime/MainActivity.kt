package com.melrorio.xime

import android.os.Bundle
import androidx.activity.ComponentActivity

/** The settings app: the launcher activity. */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
