/*
 * One SQLite table keeps a running count per event name and drop reason, and recordDroppedEvent
 * adds to it in a single statement.
 */
package app.persistence

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.metrics.DroppedEvent
import app.transport.PayloadEncoding

/** Counts, in its SQLite database, the events that were dropped, by name and reason. */
class EventStore(context: Context) : SQLiteOpenHelper(context, "event_store.db", null, 1) {
    /** Turns what a query gives (such as a cursor) into a result. */
    fun interface Transform<T, U> {
        fun apply(input: T): U
    }

    override fun onCreate(db: SQLiteDatabase) {
        // The composite primary key is what the upsert's ON CONFLICT clause matches on.
        db.execSQL(
            "CREATE TABLE dropped_events (name TEXT NOT NULL, reason TEXT NOT NULL, " +
                "count INTEGER NOT NULL, PRIMARY KEY (name, reason))"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /** Adds count to the events of that name dropped for that reason. */
    fun recordDroppedEvent(count: Int, reason: DroppedEvent.Reason, name: String) {
        // writableDatabase opens or creates the file on first use, running onCreate, so this call
        // can block on disk. The first drop inserts count, and later ones add the incoming
        // excluded.count, so 3 then 2 leaves 5.
        writableDatabase.execSQL(
            "INSERT INTO dropped_events (name, reason, count) VALUES (?, ?, ?) " +
                "ON CONFLICT (name, reason) DO UPDATE SET count = count + excluded.count",
            arrayOf<Any>(name, reason.name, count)
        )
    }

    companion object {
        @JvmField
        val DEFAULT_ENCODING = PayloadEncoding("proto")
    }
}
