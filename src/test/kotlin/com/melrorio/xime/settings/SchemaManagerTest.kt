/*
 * Exercises SchemaManager, saveImportedFile and SchemaManifestManager from import to removal. An
 * archive or a bare schema file is saved, and installFromDir unpacks a package's market folder
 * into the Rime folder. The manifest then records which package owns which file. Helpers build
 * schema and dictionary YAML and pack them as zip or tar.gz bytes in memory. Further tests cover
 * conflicts between packages, an entry escaping its folder, upgrade rollback, restoring the
 * built-in schemas, and how a schema toggle on the settings screen rewrites a hand-written
 * default.custom.yaml.
 */
package com.melrorio.xime.settings

import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.GZIPOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import com.melrorio.xime.ui.settings.SettingsScreenDriver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class SchemaManagerTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Each schema depends on melt_eng, which no test installs, so installs report it as
     * unresolved; the schema's dictionary shares its id.
     */
    private fun schema(id: String, name: String, version: String = "1.0") =
        "# Rime schema\nschema:\n  schema_id: $id\n  name: \"$name\"\n  version: \"$version\"\n  dependencies:\n    - melt_eng\n" +
            "speller:\n  alphabet: zyxwvutsrqponmlkjihgfedcba\n  algebra:\n    - erase/^xx$/\n" +
            "translator:\n  dictionary: $id\n"

    /**
     * A Rime dictionary: a YAML header between --- and ..., then one tab-separated word, code and
     * weight.
     */
    private fun dict(id: String) = "---\nname: $id\nversion: \"1\"\nsort: by_weight\n...\n你好\tni hao\t10\n"

    private fun zip(files: Map<String, String>): ByteArray {
        val out = ByteArrayOutputStream()
        // Entries go in the map's order. The central directory is written when use closes the
        // stream, which is why the bytes are taken only after the block.
        ZipOutputStream(out).use { zip ->
            for ((name, text) in files) {
                zip.putNextEntry(ZipEntry(name))
                zip.write(text.toByteArray())
                zip.closeEntry()
            }
        }
        return out.toByteArray()
    }

    private fun tarGz(files: Map<String, String>): ByteArray {
        val out = ByteArrayOutputStream()
        GZIPOutputStream(out).use { gz ->
            for ((name, text) in files) {
                val data = text.toByteArray()
                // A ustar header block holds the name from offset 0, the size as 11 octal digits
                // at offset 124, and the type flag at offset 156 ('5' for a directory, '0' for a
                // file).
                val header = ByteArray(512)
                name.toByteArray().copyInto(header, 0)
                "%011o".format(data.size).toByteArray().copyInto(header, 124)
                header[156] = (if (name.endsWith("/")) '5' else '0').code.toByte()
                gz.write(header)
                gz.write(data)
                // Pads the data to a whole 512-byte block: 100 bytes get (512 - 100) % 512 = 412
                // zero bytes, while 512 bytes and an empty entry such as "./" get none.
                gz.write(ByteArray((512 - data.size % 512) % 512))
            }
            // Two zero blocks end the archive; closing the gzip stream in use writes its trailer
            // before the bytes are read.
            gz.write(ByteArray(1024))
        }
        return out.toByteArray()
    }

    /**
     * Runs saveImportedFile inside runBlocking so that each test has its result before going on.
     */
    private fun import(bytes: ByteArray, fileName: String, packageName: String) = runBlocking {
        saveImportedFile(app, bytes.inputStream(), fileName, packageName)
    }

    @Test
    fun zipPackageIsSavedInstalledAndListed() {
        val saved = import(zip(mapOf("luna/luna_test.schema.yaml" to schema("luna_test", "月亮"), "luna/luna_test.dict.yaml" to dict("luna_test"))), "luna.zip", "luna")
        assertTrue(saved.success)
        // Saving an archive only stores it in the package's market folder; installing it is a
        // separate step.
        assertFalse(saved.installedDirect)
        val marketDir = SchemaManager.getMarketDir(app, "luna")
        assertTrue(File(marketDir, "luna.zip").isFile)

        val installed = SchemaManager.installFromDir(app, marketDir)
        // failureReason is the assertion message, shown when the install fails.
        assertTrue(installed.failureReason, installed.success)
        assertEquals(listOf("luna_test"), installed.newSchemaIds)
        assertEquals(listOf("melt_eng"), installed.unresolvedDeps)

        val listed = SchemaManager.listSchemas(app).single { it.schemaId == "luna_test" }
        assertEquals("月亮", listed.name)
        assertTrue("luna_test" in SchemaManager.getEnabledSchemas(app))
        // The luna/ folder inside the archive is dropped, so files land at the top of the Rime
        // folder.
        assertTrue(File(SchemaManager.getRimeDir(app), "luna_test.dict.yaml").isFile)
        val pkg = SchemaManifestManager.listPackages(app).single { it.packageId == "luna" }
        assertEquals(listOf("luna_test.dict.yaml", "luna_test.schema.yaml"), pkg.files.sorted())
    }

    @Test
    fun tarGzPackageInstallsLikeAZip() {
        import(tarGz(mapOf("wubi_test.schema.yaml" to schema("wubi_test", "五笔"), "wubi_test.dict.yaml" to dict("wubi_test"))), "wubi.tar.gz", "wubi")
        val installed = SchemaManager.installFromDir(app, SchemaManager.getMarketDir(app, "wubi"))
        assertTrue(installed.failureReason, installed.success)
        assertEquals("五笔", SchemaManager.listSchemas(app).single { it.schemaId == "wubi_test" }.name)
        // The first two lines show that the tar entry's content came through its header unchanged.
        assertEquals("---\nname: wubi_test", File(SchemaManager.getRimeDir(app), "wubi_test.dict.yaml").readText().lines().take(2).joinToString("\n"))
    }

    @Test
    fun aTarGzPackedFromInsideItsFolderInstalls() {
        // As `tar czf wubi.tar.gz -C wubi .` packs it: the folder itself comes first, as "./".
        import(tarGz(mapOf("./" to "", "./wubi_dot.schema.yaml" to schema("wubi_dot", "五笔"))), "wubi_dot.tar.gz", "wubi_dot")
        val installed = SchemaManager.installFromDir(app, SchemaManager.getMarketDir(app, "wubi_dot"))
        assertTrue(installed.failureReason, installed.success)
        assertEquals(listOf("wubi_dot"), installed.newSchemaIds)
    }

    @Test
    fun packageClaimingAnotherPackagesFileWithOtherContentIsRefused() {
        import(zip(mapOf("a.schema.yaml" to schema("a", "A"), "shared.dict.yaml" to dict("one"))), "a.zip", "pa")
        assertTrue(SchemaManager.installFromDir(app, SchemaManager.getMarketDir(app, "pa")).success)
        import(zip(mapOf("b.schema.yaml" to schema("b", "B"), "shared.dict.yaml" to dict("two"))), "b.zip", "pb")

        val result = SchemaManager.installFromDir(app, SchemaManager.getMarketDir(app, "pb"))
        assertFalse(result.success)
        // The existing owner pa is named, its file keeps the content "one", and b.schema.yaml from
        // pb never reaches the Rime folder.
        assertEquals(listOf(UpgradeConflict("shared.dict.yaml", listOf("pa"))), result.conflicts)
        assertTrue(File(SchemaManager.getRimeDir(app), "shared.dict.yaml").readText().contains("one"))
        assertFalse(File(SchemaManager.getRimeDir(app), "b.schema.yaml").exists())
    }

    @Test
    fun schemasAreEnabledDisabledAndDeletedInTheSchemaList() {
        import(zip(mapOf("x.schema.yaml" to schema("x", "X"), "y.schema.yaml" to schema("y", "Y"))), "xy.zip", "xy")
        SchemaManager.installFromDir(app, SchemaManager.getMarketDir(app, "xy"))
        assertEquals(listOf("x", "y"), SchemaManager.getEnabledSchemas(app))

        SchemaManager.setEnabledSchemas(app, listOf("y"))
        assertEquals(listOf("y"), SchemaManager.getEnabledSchemas(app))
        assertEquals("patch:\n  schema_list:\n    - schema: y\n", File(SchemaManager.getRimeDir(app), "default.custom.yaml").readText())

        File(SchemaManager.getRimeDir(app), "build").mkdirs()
        File(SchemaManager.getRimeDir(app), "build/y.prism.bin").writeText("compiled")
        // Deleting removes the schema file, its compiled build/y.prism.bin and its id from the
        // enabled list; a second delete finds nothing and returns false.
        assertTrue(SchemaManager.deleteSchema(app, "y"))
        assertEquals(emptyList<String>(), SchemaManager.getEnabledSchemas(app))
        assertFalse(File(SchemaManager.getRimeDir(app), "y.schema.yaml").exists())
        assertFalse(File(SchemaManager.getRimeDir(app), "build/y.prism.bin").exists())
        assertEquals(listOf("x"), SchemaManager.listSchemas(app).map { it.schemaId })
        assertFalse(SchemaManager.deleteSchema(app, "y"))
    }

    @Test
    @Config(qualifiers = "w411dp-h4000dp")
    fun switchingASchemaOffKeepsTheOtherPatchesOfARimeWrittenDefaultCustom() {
        val screen = SettingsScreenDriver()
        val custom = File(SchemaManager.getRimeDir(app), "default.custom.yaml")
        // Starts from the enabled list rime_ice then t9, so that toggling "九键" has t9 to remove.
        screen.waitUntil { SchemaManager.getEnabledSchemas(app) == listOf("rime_ice", "t9") }
        // Rime's own tools write the customization node first; the user's list may stand under a quoted key, with a schema commented out, and a comment after patch:.
        custom.writeText("customization:\n  generator: \"Rime::SwitcherSettings\"\npatch:  # mine\n" +
            "  \"schema_list\":\n  - schema: rime_ice\n  # - schema: double_pinyin\n  - schema: t9\n  menu/page_size: 7\n")
        screen.tap("输入引擎")
        screen.toggle("九键")
        screen.waitUntil { SchemaManager.getEnabledSchemas(app) == listOf("rime_ice") }
        // Only t9's line goes. The quoted key is written unquoted with its items at four spaces,
        // and the commented-out schema stays. The customization node, the "# mine" comment and
        // menu/page_size are kept.
        assertEquals("customization:\n  generator: \"Rime::SwitcherSettings\"\npatch:  # mine\n" +
            "  schema_list:\n    - schema: rime_ice\n  # - schema: double_pinyin\n  menu/page_size: 7\n", custom.readText())
    }

    @Test
    @Config(qualifiers = "w411dp-h4000dp")
    fun aDefaultCustomWithoutASchemaListLeavesDefaultsListInForce() {
        val screen = SettingsScreenDriver()
        screen.waitUntil { SchemaManager.getEnabledSchemas(app) == listOf("rime_ice", "t9") }
        // A list commented out is no list, for Rime as for the screen.
        File(SchemaManager.getRimeDir(app), "default.custom.yaml").writeText("patch:\n  menu/page_size: 8\n#  schema_list:\n#    - schema: t9\n")
        screen.tap("输入引擎")
        screen.toggle("九键")
        // This check needs an uncommented key at two spaces after a newline; the "#  schema_list:"
        // line never matches because it starts with #.
        screen.waitUntil { File(SchemaManager.getRimeDir(app), "default.custom.yaml").readText().contains("\n  schema_list:") }
        assertEquals(listOf("rime_ice"), SchemaManager.getEnabledSchemas(app))
    }

    @Test
    @Config(qualifiers = "w411dp-h4000dp")
    fun aSchemaListInRimesFlowStyleIsReadAsTheEngineReadsIt() {
        val screen = SettingsScreenDriver()
        screen.waitUntil { SchemaManager.getEnabledSchemas(app) == listOf("rime_ice", "t9") }
        File(SchemaManager.getRimeDir(app), "default.custom.yaml")
            .writeText("patch:\n  schema_list:\n    - {schema: rime_ice}\n    - {schema: t9}\n")
        screen.tap("输入引擎")
        screen.toggle("九键")
        // The flow items {schema: ...} are read as entries, and the rewrite writes them back in
        // block style.
        screen.waitUntil { "- schema:" in File(SchemaManager.getRimeDir(app), "default.custom.yaml").readText() }
        assertEquals(listOf("rime_ice"), SchemaManager.getEnabledSchemas(app))
    }

    @Test
    fun aSchemaFileImportedDirectlyIsTrackedAndEnabled() {
        // A bare .schema.yaml with an empty package name is installed at once rather than stored
        // for installFromDir.
        val result = import(schema("solo", "Solo").toByteArray(), "solo.schema.yaml", "")
        assertTrue(result.success)
        assertTrue(result.installedDirect)
        assertEquals(listOf("solo"), SchemaManager.getEnabledSchemas(app))
        assertEquals(listOf("solo.schema.yaml"), SchemaManifestManager.listPackages(app).single().files)
    }

    @Test
    fun anUpgradeRollsBackToTheOldFiles() {
        import(zip(mapOf("u.schema.yaml" to schema("u", "U", "1.0"))), "u1.zip", "up")
        assertTrue(SchemaManager.installFromDir(app, SchemaManager.getMarketDir(app, "up")).success)
        File(SchemaManager.getMarketDir(app, "up"), "u1.zip").delete()
        import(zip(mapOf("u.schema.yaml" to schema("u", "U", "2.0"), "u_extra.dict.yaml" to dict("u"))), "u2.zip", "up")
        // The second import under the same package name lands in up_2, the folder the upgrade
        // installs from.
        val marketDir = SchemaManager.getMarketDir(app, "up_2")

        // The third argument names the installed package being replaced, and the returned
        // transaction can bring its old files back.
        val upgrade = SchemaManager.installFromDir(app, marketDir, "up")
        assertTrue(upgrade.failureReason, upgrade.success)
        val rime = SchemaManager.getRimeDir(app)
        assertEquals("2.0", SchemaManager.listSchemas(app).single().version)

        // Rollback restores version 1.0, removes the file only 2.0 added, and returns the manifest
        // to a single file.
        assertTrue(upgrade.transaction!!.rollback())
        assertEquals("1.0", SchemaManager.listSchemas(app).single().version)
        assertFalse(File(rime, "u_extra.dict.yaml").exists())
        assertEquals(listOf("u.schema.yaml"), SchemaManifestManager.listPackages(app).single().files)
    }

    @Test
    fun anArchiveEntryLeavingThePackageFolderFailsTheInstall() {
        import(zip(mapOf("../evil.schema.yaml" to schema("evil", "E"))), "evil.zip", "evil")
        // The ../ entry would resolve outside the package folder; the whole install fails, and the
        // file it names never reaches the Rime folder.
        val result = SchemaManager.installFromDir(app, SchemaManager.getMarketDir(app, "evil"))
        assertFalse(result.success)
        assertFalse(File(SchemaManager.getRimeDir(app), "evil.schema.yaml").exists())
    }

    @Test
    fun builtInSchemasComeBackFromTheShippedFiles() {
        val rime = SchemaManager.getRimeDir(app).also { it.mkdirs() }
        File(rime, "rime_ice.schema.yaml").writeText("broken")
        SchemaManager.setEnabledSchemas(app, listOf("mine"))

        // The shipped rime_ice and t9 files overwrite the broken schema, and their ids come back
        // in that order.
        assertEquals(listOf("rime_ice", "t9"), SchemaManager.restoreBuiltinSeed(app))
        assertEquals("雾凇拼音", SchemaManager.listSchemas(app).single { it.schemaId == "rime_ice" }.name)
        assertTrue(File(rime, "rime_ice.dict.yaml").readText().contains("你好\tni hao"))
        // Restoring appends the built-ins after the ids already enabled instead of replacing the
        // list.
        assertEquals(listOf("mine", "rime_ice", "t9"), SchemaManager.getEnabledSchemas(app))
        val builtin = SchemaManifestManager.listPackages(app).single { it.packageId == "builtin_rime_ice" }
        assertEquals("雾凇拼音", builtin.displayName)
        assertEquals(listOf("rime_ice.dict.yaml", "rime_ice.schema.yaml"), builtin.files.sorted())
    }
}
