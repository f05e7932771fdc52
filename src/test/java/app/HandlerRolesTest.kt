/*
 * Checks the handlers in app.ui.handlers one at a time, with no server and no activities: each
 * test builds a handler over a real collaborator and feeds it one input. The cases cover cursor
 * rows summed into dropped events, a report file removed once its task is done, topic sync held
 * back until messaging auto-init is on, a continuation that passes a task's outcome on, and JSON
 * readers that yield strings, numbers and booleans of the right boxed type.
 */
package app

import android.database.MatrixCursor
import android.util.Log
import app.crashreport.ReportCoordinator
import app.crashreport.ReportInfo
import app.messaging.TopicSync
import app.persistence.EventStore
import app.tasks.TaskResult
import app.ui.handlers.*
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.messaging.FirebaseMessaging
import io.sentry.w1_2
import io.sentry.x0_2
import java.io.StringReader
import java.util.concurrent.atomic.AtomicReference
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class HandlerRolesTest {
    private val ctx get() = RuntimeEnvironment.getApplication()

    @Test
    fun cursorRowsAreRecordedAsDroppedEvents() = EventStore(ctx).use { store ->
        MatrixCursor(arrayOf("count", "name")).use { rows ->
            listOf(2 to "a", 3 to "b", 4 to "a").forEach { rows.addRow(arrayOf<Any>(it.first, it.second)) }
            // apply returns null; its effect is the rows it writes into the store.
            assertNull(CursorResultHandler(store).apply(rows))
        }
        val got = store.readableDatabase.rawQuery("SELECT name, reason, count FROM dropped_events ORDER BY name", null).use { c ->
            generateSequence { if (c.moveToNext()) "${c.getString(0)} ${c.getString(1)} ${c.getInt(2)}" else null }.toList()
        }
        // a sums 2 + 4 = 6 and b keeps 3, both under the MAX_RETRIES_REACHED reason; ORDER BY name
        // fixes the order of the list.
        assertEquals(listOf("a MAX_RETRIES_REACHED 6", "b MAX_RETRIES_REACHED 3"), got)
    }

    @Test
    fun enqueuedReportFileIsDeleted() {
        val handler = TagsResultHandler(ReportCoordinator())
        val dir = ctx.cacheDir
        val file = dir.resolve("r1").apply { writeText("report") }
        // A result that carries a ReportInfo maps to true, and the report file is deleted.
        assertEquals(true, handler.map(TaskResult(ReportInfo("r1", file), null)))
        assertFalse(file.exists())

        val stuck = dir.resolve("r2").apply { mkdir(); resolve("inner").writeText("x") } // non-empty dir: delete fails
        assertEquals(true, handler.map(TaskResult(ReportInfo("r2", stuck), null)))
        // A delete that fails is logged as a warning under the CrashReports tag with a message
        // ending in the path, and the result still maps to true.
        assertTrue(ShadowLog.getLogsForTag("CrashReports").any { it.type == Log.WARN && it.msg.endsWith(stuck.path) })

        // A result carrying only an exception maps to false.
        assertEquals(false, handler.map(TaskResult(null, Exception("not enqueued"))))
    }

    @Test
    fun topicsSyncOnlyWithAutoInit() {
        // A named FirebaseApp built from minimal options provides FirebaseMessaging without a
        // default app. Deleting it in finally frees the name for later tests.
        val options = FirebaseOptions.Builder().setApplicationId("1:123:android:abc").setApiKey("AIzaSyTestKey")
            .setProjectId("demo").setGcmSenderId("123").build()
        val app = FirebaseApp.initializeApp(ctx, options, "roles")
        try {
            val messaging = app.get(FirebaseMessaging::class.java)
            val sync = TopicSync(messaging, setOf("news"))
            // With auto-init off, onSuccess leaves the topic pending; once it is on, the same sync
            // is drained.
            messaging.isAutoInitEnabled = false
            MessagingResultHandler(messaging).onSuccess(sync)
            assertEquals(setOf("news"), sync.pendingTopics)
            messaging.isAutoInitEnabled = true
            MessagingResultHandler(messaging).onSuccess(sync)
            assertTrue(sync.pendingTopics.isEmpty())
        } finally {
            app.delete()
        }
    }

    @Test
    fun continuationPassesOutcomeOn() {
        val ok = TaskCompletionSource<Any>()
        // In each case the first argument is 0. A successful task's result reaches the
        // TaskCompletionSource, and a failed task passes on the very same exception object, as
        // assertSame checks.
        InitCheckObserver(0, ok).then(Tasks.forResult("x"))
        assertEquals("x", ok.task.result)

        val error = IllegalStateException("failed")
        val failed = TaskCompletionSource<Any>()
        InitCheckObserver(0, failed).then(Tasks.forException<Any>(error))
        assertSame(error, failed.task.exception)

        val ref = AtomicReference<Any>()
        // Given an AtomicReference instead, a() with w1_2("v") leaves "v" in the reference.
        InitCheckObserver(0, ref).a(w1_2("v"))
        assertEquals("v", ref.get())
    }

    @Test
    fun readersAndProvider() {
        // Each reader is x0_2 over a single JSON literal, and b() reads it according to the
        // handler.
        fun reader(json: String) = x0_2(StringReader(json))
        assertEquals("abc", SettingsLoadObserver(reader("\"abc\"")).b())
        assertEquals(7, UpdateCheckCallback(null, reader("7")).b())
        // UpdateCheckCallback must give an Int for 7, a Long for 5000000000, which exceeds Int's
        // range, and a Double for 2.5. assertEquals compares the boxed types, so a wrong width
        // fails.
        assertEquals(5000000000L, UpdateCheckCallback(null, reader("5000000000")).b())
        assertEquals(2.5, UpdateCheckCallback(null, reader("2.5")).b())
        assertEquals(true, UpdateErrorCallback(reader("true")).b())
        val value = Any()
        // c() must return the very object that was passed in, as assertSame checks.
        assertSame(value, SettingsLoadObserver(c9.c_2(value)).c())
    }
}
