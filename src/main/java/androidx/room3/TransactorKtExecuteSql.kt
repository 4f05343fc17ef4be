/*
 * Gives the clipboard entries query the name Room's minified transactor lambda carries.
 */
package androidx.room3

typealias `TransactorKt$executeSQL$2` = com.melrorio.xime.clipboard.db.ClipboardEntriesQuery
