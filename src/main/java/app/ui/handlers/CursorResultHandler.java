/*
 * Gives two callbacks one untyped source. apply walks a cursor and records a dropped event on the
 * EventStore for each row, and onChanged logs the fragment out after a successful HTTP response.
 */
package app.ui.handlers;

import android.database.Cursor;

import androidx.lifecycle.Observer;

import app.metrics.DroppedEvent;
import app.persistence.EventStore;
import app.transport.PayloadEncoding;
import retrofit2.Response;

/**
 * The role depends on source: apply needs an EventStore, and onChanged needs a MyAppsFragment.
 */
public final class CursorResultHandler implements Observer, EventStore.Transform {
    public final Object source;

    public CursorResultHandler(Object source) {
        this.source = source;
    }

    @Override
    public final Object apply(Object cursor) {
        EventStore eventStore = (EventStore) source;
        Cursor rows = (Cursor) cursor;
        PayloadEncoding encoding = EventStore.DEFAULT_ENCODING;
        eventStore.getClass();
        // Column 0 gives the count and column 1 the string for each row, all recorded with reason
        // MAX_RETRIES_REACHED. An empty cursor records nothing.
        while (rows.moveToNext()) {
            int count = rows.getInt(0);
            eventStore.recordDroppedEvent(count, DroppedEvent.Reason.MAX_RETRIES_REACHED, rows.getString(1));
        }
        // Always null; the work is done through recordDroppedEvent.
        return null;
    }

    @Override
    public final void onChanged(Object obj) {
        MyAppsFragment fragment = (MyAppsFragment) source;
        Response response = (Response) obj;
        int i = MyAppsFragment.DEFAULT_VALUE;
        // Tests the raw HTTP status, so any reply outside 200–299 leaves the user logged in.
        if (response.raw().isSuccessful()) {
            fragment.logout();
        }
    }
}
