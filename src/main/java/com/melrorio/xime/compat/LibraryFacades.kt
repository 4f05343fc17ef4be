package com.melrorio.xime.compat

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import kotlinx.coroutines.CoroutineScope
import okhttp3.MultipartBody
import okhttp3.RequestBody

/** What the files reach as androidx.lifecycle.ViewModelKt. */
object ViewModelBridge {
    @JvmField
    val VIEW_MODEL_KEY: CreationExtras.Key<String> = ViewModelProvider.VIEW_MODEL_KEY

    @JvmStatic
    fun getViewModelScope(model: ViewModel): CoroutineScope = model.viewModelScope
}

/** okhttp's multipart form parts, which minification moved under io.ktor.http.QueryKt. */
object FormDataBridge {
    @JvmStatic
    fun createFormData(name: String, filename: String?, body: RequestBody): MultipartBody.Part =
        MultipartBody.Part.createFormData(name, filename, body)
}

/** True on a tablet: a screen whose smallest width is at least 600 dp. */
@Composable
fun isTabletScreen(): Boolean =
    LocalConfiguration.current.smallestScreenWidthDp.let { it != Configuration.SMALLEST_SCREEN_WIDTH_DP_UNDEFINED && it >= 600 }
