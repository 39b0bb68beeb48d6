/*
 * Reads and updates the MESSAGES table through the store in the Triple's second field. Both
 * fetches return full rows, newest first by gtime, parsed by the CursorParser. The click update
 * sets msgclicked to 1 for one _id, and the count reports rows whose msgclicked is 0. Each method
 * catches its own exceptions and logs them through the SdkInstance logger, with a
 * MessageRepositoryLog that names the method. It then returns a neutral value (an empty list, -1
 * or 0) instead of throwing.
 */
package inbox.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.appcompat.widget.s_2;

import java.util.List;
import java.util.Objects;

import app.core.util.TaskHolder;
import app.database.log.DbOperationMessage;
import app.storage.LocalStore;
import com.moengage.inbox.core.model.InboxMessage;
import core.holders.Triple;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import logging.Loggers;
import parsing.CursorParser;
import schema.InboxSchema;
import sdk.SdkInstance;

public final class MessageRepositoryImpl implements MessageRepository {
    /**
     * Only its second field, a LocalStore, is used: directly for queries and through its adapter
     * for the update.
     */
    public final Triple database;
    public final SdkInstance logger;
    public final String tag = "InboxCore_2.2.0_LocalRepositoryImpl";
    public final CursorParser mapper = new CursorParser(6);

    /**
     * The context is only null-checked, never stored.
     */
    public MessageRepositoryImpl(Context context, Triple database, SdkInstance sdkInstance) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.database = database;
        this.logger = sdkInstance;
    }
    
    @Override
    public final List fetchAllMessages() {
        Cursor cursor = null;
        try {
        try {
            Triple db = database;
            String[] allColumns = InboxSchema.messageColumns;
            // There is no where clause, so every message row is read, ordered by gtime descending.
            s_2 query = new s_2(allColumns, null, "gtime DESC", 0, 44);
            cursor = db.second.query("MESSAGES", query);
            
            // A null cursor, or one with no first row, yields an empty list without calling the
            // parser.
            if ((cursor == null) || (!cursor.moveToFirst())) {
                return EmptyList.INSTANCE;
            }
            return mapper.parseMessages(cursor);
        } catch (Exception e) {
            // Logged with kind 0; control then falls through to the empty list below, after the
            // finally closes the cursor.
            logger.logger.log(1, e, new MessageRepositoryLog(this, 0));
        }
        } finally {
            // Runs on every path, including the early returns, so the cursor is also closed after
            // a successful parse.
            if (cursor != null) {
                cursor.close();
            }
        }
        return EmptyList.INSTANCE;
    }

    @Override
    public final List fetchMessagesByTag(String tag) {
        // A null tag throws before any query is made; the label reported is msgTag.
        Intrinsics.checkNotNullParameter(tag, "msgTag");
        Cursor cursor = null;
        try {
        try {
            Triple db = database;
            String[] allColumns = InboxSchema.messageColumns;
            String[] whereArgs = {tag};
            // The tag is bound as a selection argument, so it is matched by equality against
            // msg_tag rather than spliced into the SQL.
            TaskHolder where = new TaskHolder("msg_tag = ? ", whereArgs, 20);
            s_2 query = new s_2(allColumns, where, "gtime DESC", 0, 44);
            cursor = db.second.query("MESSAGES", query);
            if ((cursor == null) || (!cursor.moveToFirst())) {
                return EmptyList.INSTANCE;
            }
            return mapper.parseMessages(cursor);
        } catch (Exception e) {
            // Logged with kind 1; the method then returns an empty list, the same as for no
            // matches.
            logger.logger.log(1, e, new MessageRepositoryLog(this, 1));
        }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return EmptyList.INSTANCE;
    }
    

    @Override
    public final int markMessageClickedById(InboxMessage inbox) {
        // The id is read before the try, so a null inbox throws NullPointerException to the caller
        // instead of being logged.
        long id = inbox.id;
        try {
            ContentValues cs = new ContentValues();
            // Only msgclicked changes; marking a message that is already clicked writes the same
            // value again.
            cs.put("msgclicked", ((Integer)1));
            LocalStore store = database.second;
            String[] whereArgs = {String.valueOf(id)};
            // The store's adapter is cast to TaskHolder, and its second field is used as the
            // SQLiteOpenHelper; a wrong type throws ClassCastException, which the outer handler
            // logs.
            TaskHolder dbAdapter = (TaskHolder) store.adapter;
            Objects.requireNonNull(dbAdapter);
            try {
                // update returns the number of rows changed: 1 for an existing _id, 0 when no row
                // has that id.
                return ((SQLiteOpenHelper) dbAdapter.second).getWritableDatabase().update("MESSAGES", cs, "_id = ? ", whereArgs);
            } catch (Exception e) {
                // A database failure is logged through the global Loggers and then falls through
                // to -1, so it never reaches the outer handler.
                Loggers.instance.print(1, e, new DbOperationMessage(dbAdapter, 4));
            }
        } catch (Exception e) {
            logger.logger.log(1, e, new MessageRepositoryLog(this, 3));
        }
        // -1 marks a failure, which keeps it distinct from 0 for no matching row.
        return -1;
    }

    @Override
    public final long getUnClickedMessageCount() {
        // Stays 0 when the cursor is null or the query throws.
        long count = 0;
        Cursor cursor = null;
        try {
        try {
            Triple db = database;
            String[] columns = {"msgclicked"};
            String[] whereArgs = {"0"};
            TaskHolder where = new TaskHolder("msgclicked = ? ", whereArgs, 20);
            // Only one column is selected and no order is given, because only the number of rows
            // matters.
            s_2 query = new s_2(columns, where, null, 0, 60);
            cursor = db.second.query("MESSAGES", query);
            if ((cursor != null)) {
                // The result is the number of matching rows; for example, three unclicked messages
                // give 3.
                count = cursor.getCount();
            }
        } catch (Exception e) {
            // Logged with kind 2, which MessageRepositoryLog maps to the getUnClickedMessageCount
            // text.
            logger.logger.log(1, e, new MessageRepositoryLog(this, 2));
        }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }
}
