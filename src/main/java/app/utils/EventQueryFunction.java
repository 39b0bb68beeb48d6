/*
 * Answers one of two questions about a stored transport context, using the SQLiteDatabase supplied
 * as the function input. The listing path first resolves the context's row id. It then loads up to
 * loadBatchSize event rows, reads all their metadata in one IN query keyed by event id, and
 * rebuilds each event that has metadata with those name-value pairs added. The other path only
 * probes for a single matching event row.
 */
package app.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.a0_2;

import app.remote.config.a_2;
import app.remote.config.e_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Objects;
import java.util.Set;

import app.background.l0_2;

/**
 * Database function bound to an event store and a transport context.
 * In mode 0 it returns the persisted events of the context with their metadata attached
 * (an empty list if there are none); otherwise it returns whether any event is stored for the context.
 */
public final class EventQueryFunction implements DbFunction {
    /**
     * 0 selects the listing; every other value selects the existence check.
     */
    public final int mode;
    public final EventStore storage;
    public final e_2 transportContext;


    public EventQueryFunction(EventStore storage, e_2 transportContext, int mode) {
        this.mode = mode;
        this.storage = storage;
        this.transportContext = transportContext;
    }

    @Override
    public final Object apply(Object input){
        switch (mode){
            case 0:{
                EventStore store = this.storage;
                e_2 context = this.transportContext;
                SQLiteDatabase db = (SQLiteDatabase)input;
                c4.b_2 encoding = EventStore.encoding;
                Objects.requireNonNull(store);
                ArrayList events = new ArrayList();
                // A null id means the context is not stored, so no event query runs and the list
                // stays empty.
                Long contextId = store.getTransportContextId(db, context);
                if(contextId != null) {
                    // The limit argument caps one call at config.loadBatchSize rows, and l0_2 is
                    // handed the events list to fill from the cursor.
                    EventStore.tryWithCursor(db.query("events", new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code", "inline"}, "context_id = ?", new String[]{contextId.toString()}, null, null, null, String.valueOf(store.config.loadBatchSize)), new l0_2(store, events, context, 23, null));
                }

                HashMap metadata = new HashMap();
                // Builds a clause such as event_id IN (7,9,12) from the long ids written inline.
                // With no events it becomes event_id IN (), which SQLite accepts and which matches
                // no rows.
                StringBuilder selection = new StringBuilder("event_id IN (");
                int i = 0;

                while(i < events.size()) {
                    selection.append((((PersistedEvent)events.get(i)).eventId));
                    if(i < events.size() - 1) {
                        selection.append(',');
                    }

                    ++i;
                }

                selection.append(')');
                Cursor cursor = db.query("event_metadata", new String[]{"event_id", "name", "value"}, selection.toString(), null, null, null, null);
                // a0_2 receives the map, which the loop below reads as event id to a set of
                // name-value entries.
                EventStore.tryWithCursor(cursor, new a0_2(metadata));
                ListIterator eventIterator = events.listIterator();

                while(eventIterator.hasNext()) {
                    PersistedEvent persistedEvent = (PersistedEvent)eventIterator.next();
                    // Events without metadata stay as loaded; the others are replaced in place
                    // through the ListIterator, keeping their id and context.
                    if(metadata.containsKey(persistedEvent.eventId)) {
                        a_2 eventBuilder = persistedEvent.event.c();
                        Iterator entryIterator = ((Set) metadata.get(persistedEvent.eventId)).iterator();

                        while(entryIterator.hasNext()) {
                            AppPreferences entry = (AppPreferences)entryIterator.next();
                            eventBuilder.b(entry.name, entry.value);
                        }

                        eventIterator.set(new PersistedEvent(persistedEvent.eventId, persistedEvent.transportContext, eventBuilder.c()));
                    }
                }

                return events;
            }

            default: {
                boolean hasEvents = true;

                EventStore store = this.storage;
                e_2 context = this.transportContext;
                SQLiteDatabase db = (SQLiteDatabase) input;
                c4.b_2 encoding = EventStore.encoding;
                Long contextId = store.getTransportContextId(db, context);
                Boolean result;
                if(contextId == null) {
                    result = false;
                } else {
                    // Queries through store.getDb() rather than the db argument, and LIMIT 1 stops
                    // at the first match; the cursor is closed in finally even if moveToNext
                    // throws.
                    Cursor cursor = store.getDb().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()});

                    try{
                        hasEvents = cursor.moveToNext();
                    }
                    finally {
                        cursor.close();
                    }

                    result = hasEvents;
                }

                return result;
            }
        }
    }

}
