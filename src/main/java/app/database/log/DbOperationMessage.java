package app.database.log;

import app.core.util.TaskHolder;

import vf.a_2;

import support.g_2;

/**
 * Builds the log message for a content provider operation; the index selects
 * bulkInsert, delete, insert, query or (otherwise) update.
 */
public final class DbOperationMessage extends g_2 implements a_2 {
    @Override
    public Object invoke() {
        return buildMessage();
    }

    /**
     * Indexes 0 to 3 map to bulkInsert, delete, insert and query. Every other value, negatives
     * included, gives update, so no index is ever rejected.
     */
    public String buildMessage() {
        switch (operationIndex) {
        case 0:
            return context.extra + " bulkInsert() : ";
        case 1:
            return context.extra + " delete() : ";
        case 2:
            return context.extra + " insert() : ";
        case 3:
            return context.extra + " query() : ";

        }
        return context.extra + " update() : ";
    }

    public final TaskHolder context;

    public final int operationIndex;

    public DbOperationMessage(TaskHolder taskHolder, int operationIndex) {
        super(0);
        this.operationIndex = operationIndex;
        context = taskHolder;
    }
}
