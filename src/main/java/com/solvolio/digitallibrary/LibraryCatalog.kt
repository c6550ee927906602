/*
 * Keeps the library's resource catalog in a private SQLite database with one text column per
 * ResourceField, keyed by resourceId. A background update pulls library.json from the service,
 * updates known rows and inserts new ones as remote. After a successful update or any field
 * change, listeners are notified on the main thread. Queries return either a cursor or, through
 * readAll, a list of ResourceInfo holding only the requested fields. List fields are stored as
 * JSON array text, and the download state is stored as its enum name.
 */
package com.solvolio.digitallibrary

import android.content.*
import android.database.Cursor
import android.os.*
import android.util.Log
import com.solvolio.commonlogos.CommonLogosServices
import com.solvolio.digitallibrary.ResourceField.*
import com.solvolio.utility.RunnableOfT
import java.io.File
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import org.json.JSONArray

class LibraryCatalog(private val context: Context) {
    companion object {
        private const val TABLE = "Resources"
        /**
         * Columns that hold JSON arrays, which are parsed back into string lists when read.
         */
        private val LIST_FIELDS = setOf(AUTHORS, TRAITS, USER_TAGS, SUPPORTED_PLATFORMS)

        /**
         * Schema steps indexed by version: step n moves the database from version n to version
         * n+1.
         */
        private val UPGRADES = listOf(
            "CREATE TABLE $TABLE (${ResourceField.values().joinToString { it.column }}, PRIMARY KEY (resourceId))"
        )

        /**
         * Every requested field must be a column included in the cursor, or getColumnIndexOrThrow
         * throws.
         */
        fun createResourceInfoFromRecord(cursor: Cursor, fields: ResourceFieldSet) = ResourceInfo().apply {
            for (field in fields.fields) {
                val value = cursor.getString(cursor.getColumnIndexOrThrow(field.column))
                m_values[field] = when (field) {
                    // The state is stored as its enum name, so valueOf maps it straight back.
                    DOWNLOAD_STATE -> DownloadState.valueOf(value)
                    in LIST_FIELDS -> JSONArray(value ?: "[]").let { List(it.length(), it::getString) }
                    else -> value
                }
            }
        }
    }

    private val database = context.openOrCreateDatabase("library.db", Context.MODE_PRIVATE, null)
    private val changeListeners = CopyOnWriteArrayList<() -> Unit>()

    /**
     * True while the stored version is below the number of steps, for example version 0 on a fresh
     * database.
     */
    fun needsUpgrade() = database.version < UPGRADES.size

    fun runUpgrades(progress: RunnableOfT<Int>, scale: Int) {
        for (version in database.version until UPGRADES.size) {
            database.execSQL(UPGRADES[version])
            database.version = version + 1
            // Reports cumulative progress scaled to scale. For example, with one step and a scale
            // of 100, it reports 100 once the table exists.
            progress.run(scale * (version + 1) / UPGRADES.size)
        }
    }

    /**
     * Runs on a new thread. Any network, JSON or database error is logged, the remaining rows are
     * skipped, and no change is announced.
     */
    fun startUpdatingLibrary() = thread {
        try {
            val resources = JSONArray(URL(CommonLogosServices.getServiceUrl("library.json")).readText())
            for (index in 0 until resources.length()) {
                val resource = resources.getJSONObject(index)
                val values = ContentValues()
                // Only columns present in the JSON are written, each as its string form, so arrays
                // are stored as JSON text.
                ResourceField.values().filter { resource.has(it.column) }.forEach { values.put(it.column, resource.get(it.column).toString()) }
                // Tries an update first, so existing rows keep their download state unless the
                // JSON supplies one. Zero updated rows means the resource is new, so it is
                // inserted as remote.
                if (database.update(TABLE, values, "resourceId = ?", arrayOf(resource.getString("resourceId"))) == 0) {
                    values.put(DOWNLOAD_STATE.column, DownloadState.REMOTE.name)
                    database.insert(TABLE, null, values)
                }
            }
            notifyChanged()
        } catch (e: Exception) {
            Log.w("LibraryCatalog", "Library update failed", e)
        }
    }

    fun queryResourceInfos(states: Set<DownloadState>?, ascending: Boolean, trait: String?, titleText: String?, fields: ResourceFieldSet): Cursor {
        // Each filter pairs a SQL fragment with its bind arguments, and null filters are left out.
        // A trait matches as a quoted JSON array element, so audio becomes the pattern %"audio"%.
        val conditions = listOfNotNull(
            states?.let { "downloadState IN (${it.joinToString { "?" }})" to it.map(DownloadState::name) },
            trait?.let { "traits LIKE ?" to listOf("%\"$it\"%") },
            titleText?.let { "title LIKE ?" to listOf("%$it%") })
        // With no filters the where clause is null, so every row is returned.
        return database.query(TABLE, columns(fields), conditions.joinToString(" AND ") { it.first }.ifEmpty { null },
            conditions.flatMap { it.second }.toTypedArray(),
            null, null, "title " + if (ascending) "ASC" else "DESC")
    }

    fun getResourceInfos(states: Set<DownloadState>?, ascending: Boolean, trait: String?, titleText: String?, fields: ResourceFieldSet) =
        readAll(queryResourceInfos(states, ascending, trait, titleText, fields), fields)

    /**
     * Binds one placeholder per id; the results are not ordered.
     */
    fun getResourceInfosForResourceIds(resourceIds: List<String>, fields: ResourceFieldSet) = readAll(
        database.query(TABLE, columns(fields), "resourceId IN (${resourceIds.joinToString { "?" }})", resourceIds.toTypedArray(), null, null, null),
        fields)

    fun setDownloadState(resourceId: String, state: DownloadState) = update(resourceId, DOWNLOAD_STATE, state.name)

    fun setUserTags(resourceId: String, tags: List<String>) = update(resourceId, USER_TAGS, JSONArray(tags).toString())

    /**
     * Returns whether the catalog row was set back to remote, whatever happened to the file.
     */
    fun tryUninstallResource(resourceId: String): Boolean {
        getResourceFile(resourceId).delete()
        return setDownloadState(resourceId, DownloadState.REMOTE)
    }

    /**
     * Downloaded resource files live under the app's files directory in resources, named by id.
     */
    fun getResourceFile(resourceId: String) = File(context.filesDir, "resources/$resourceId")

    fun addChangeListener(listener: () -> Unit) = changeListeners.add(listener)

    fun removeChangeListener(listener: () -> Unit) = changeListeners.remove(listener)

    private fun update(resourceId: String, field: ResourceField, value: String): Boolean {
        val values = ContentValues()
        values.put(field.column, value)
        // Listeners are notified even when no row matched.
        return (database.update(TABLE, values, "resourceId = ?", arrayOf(resourceId)) > 0).also { notifyChanged() }
    }

    private fun notifyChanged() {
        // Posts to the main looper so that listeners may update views, whichever thread changed
        // the data.
        Handler(Looper.getMainLooper()).post { changeListeners.forEach { it() } }
    }

    private fun columns(fields: ResourceFieldSet) = fields.fields.map { it.column }.toTypedArray()

    /**
     * Reads every row, then closes the cursor.
     */
    private fun readAll(cursor: Cursor, fields: ResourceFieldSet) = cursor.use {
        generateSequence { if (it.moveToNext()) createResourceInfoFromRecord(it, fields) else null }.toList()
    }
}
