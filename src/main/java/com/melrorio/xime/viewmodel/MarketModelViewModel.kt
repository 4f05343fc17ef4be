/*
 * Fits the generic store list to model packages. readItem turns each "models" index entry into a
 * MarketModelItem, and the id, tag and version accessors feed the base class's tag filter and
 * update check. install passes the downloaded zip to ModelManager.importModel. The store's index
 * is fetched as soon as the view model is built.
 */
package com.melrorio.xime.viewmodel

import android.app.Application
import android.net.Uri
import com.melrorio.xime.model.ModelCategory
import com.melrorio.xime.model.ModelInfo
import com.melrorio.xime.model.ModelManager
import com.melrorio.xime.model.ModelVersion
import com.melrorio.xime.settings.MarketModelItem
import com.melrorio.xime.settings.MarketUpdateChecker
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The store's models ("models"): a model package is a model archive (manifest.json and the files
 * it lists), installed as an imported one into files/models, where the model list shows it.
 */
class MarketModelViewModel(application: Application) : MarketListViewModel<MarketModelItem>(application, "models") {
    init {
        load()
    }

    override fun readItem(json: JSONObject, appVersion: String): MarketModelItem {
        // Any category other than "handwriting", including a missing one, counts as prediction.
        val category = if (json.optString("category") == "handwriting") ModelCategory.HANDWRITING else ModelCategory.PREDICTION
        // A lone "version" field still gives one entry, so {"version":"1.2"} yields
        // [ModelVersion("1.2")].
        val versions = versionObjects(json).map { ModelVersion(it.optString("version")) }
        // The name falls back to the id when "name" is absent.
        val info = ModelInfo(json.optString("id"), json.optString("name", json.optString("id")), json.optString("description"), category, versions = versions, size = json.optString("size"))
        return MarketModelItem(info, strings(json.optJSONArray("tags")))
    }

    override fun idOf(item: MarketModelItem): String = item.model.id
    override fun tagsOf(item: MarketModelItem): List<String> = item.tags
    override fun versionsOf(item: MarketModelItem): List<String> = item.model.versions.map { it.version }

    override fun installedVersions(): Map<String, String> = MarketUpdateChecker.installedModels(context)

    override suspend fun install(item: MarketModelItem, file: File) {
        // The base class deletes the file as soon as this returns, so the import must finish
        // reading it here.
        withContext(Dispatchers.IO) { ModelManager.importModel(context, Uri.fromFile(file)) }
    }
}
