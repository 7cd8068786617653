/*
 * Stores and reads chat messages in the `message` table of a Room database through prebuilt SQL
 * statements and cursor mapping. Writes go through the insertion and update adapters or through
 * shared statements for bulk status changes, pruning and clearing, and each write runs inside a
 * database transaction. Reads build ChatMessage objects column by column, turning the status and
 * timestamp text back into typed values with the same EnumDateTimeConverters instance that the
 * write side uses, so both directions must agree on the text format. Suspend methods hand their
 * work to CoroutinesRoom, while insert and markSendingFailed block the calling thread, which must
 * not be the main thread.
 */
package alvotor.apps.android.driver.persistence;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.Flow;

import alvotor.apps.android.driver.model.ChatMessage;
import alvotor.apps.android.driver.utils.EnumDateTimeConverters;

/**
 * Room-style DAO over one RoomDatabase. Every compiled statement below is built once in the
 * constructor and reused for the life of this object.
 */
public final class MessageDaoImpl implements MessageDao {

    /**
     * Database that owns the connection. Each method opens its transactions and queries on it, and
     * the Flow queries listen to it for changes to the `message` table.
     */
    private final RoomDatabase database;

    /**
     * One converter instance shared by the insert, update and read paths. A status or timestamp
     * written through sendStatusToString or formatDateTime is read back through toSendStatus or
     * parseDateTime, so the two halves of each pair must stay inverse.
     */
    private final EnumDateTimeConverters converters = new EnumDateTimeConverters();

    /**
     * Used by both insert and upsert. Its SQL is INSERT OR REPLACE, so a new row that clashes with
     * an existing row on a unique constraint deletes the old row and writes the new one instead of
     * failing.
     */
    private final EntityInsertionAdapter<ChatMessage> insertStatement;

    /**
     * Used by update. Rows are matched on md5_hash, so a message whose hash is not yet stored
     * changes nothing and raises no error.
     */
    private final EntityDeletionOrUpdateAdapter<ChatMessage> updateStatement;

    /**
     * Deletes every row with no condition. It is used only by deleteAll.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Binds the server id at index 1 and the hash at index 2. updateServerId must keep that order
     * to match the placeholders.
     */
    private final SharedSQLiteStatement markSentStatement;

    /**
     * Keeps only the newest 50 rows by time_message and deletes the rest. It is used by
     * removeStale.
     */
    private final SharedSQLiteStatement deleteOldStatement;

    /**
     * Turns rows still marked SENDING into FAILED. It is used by markSendingFailed.
     */
    private final SharedSQLiteStatement markFailedStatement;

    /**
     * Sets read to 1 on every unread row. It is used by markAllRead.
     */
    private final SharedSQLiteStatement markReadStatement;

    /**
     * Only builds the statement objects. SharedSQLiteStatement compiles its SQL on first acquire,
     * so nothing touches the database until a method runs.
     */
    public MessageDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertStatement = new EntityInsertionAdapter<ChatMessage>(database) {
            @Override
            protected String createQuery() {
                // The nine placeholders follow the column order listed here, and bind must fill
                // indexes 1 to 9 in exactly that order. Adding a column means changing this list,
                // the VALUES count and bind together.
                return "INSERT OR REPLACE INTO `message` (`md5_hash`,`message`,`driver_id`,`read`,`sent_status`,`server_message_id`,`staff_id`,`staff_name`,`time_message`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, ChatMessage model) {
                // Each nullable text field binds as SQL NULL when it is null, because bindString
                // is not given null here.
                if (model.getMd5Hash() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, model.getMd5Hash());
                }
                if (model.getMessageBody() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, model.getMessageBody());
                }
                if (model.getDriverId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, model.getDriverId());
                }
                // The boolean is stored as an integer, 1 for true and 0 for false. markAllRead and
                // countUnread depend on unread rows holding exactly 0.
                stmt.bindLong(4, model.getRead() ? 1 : 0);
                // The enum is stored as the text from sendStatusToString. A null result is stored
                // as SQL NULL.
                String tmpSendStatusToString = converters.sendStatusToString(model.getSendStatus());
                if (tmpSendStatusToString == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, tmpSendStatusToString);
                }
                if (model.getServerMessageId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, model.getServerMessageId());
                }
                if (model.getStaffId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, model.getStaffId());
                }
                if (model.getStaffName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, model.getStaffName());
                }
                // The timestamp is stored as the text from formatDateTime. removeStale and
                // observeAll sort on this text, so the text must sort in the same order as the
                // times it stands for.
                String tmpFormatDateTime = converters.formatDateTime(model.getTimestamp());
                if (tmpFormatDateTime == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, tmpFormatDateTime);
                }
            }
        };

        updateStatement = new EntityDeletionOrUpdateAdapter<ChatMessage>(database) {
            @Override
            protected String createQuery() {
                // OR ABORT stops the statement on a constraint violation and rolls back its
                // changes. The WHERE key is bound separately at index 10, after the nine SET
                // values.
                return "UPDATE OR ABORT `message` SET `md5_hash` = ?,`message` = ?,`driver_id` = ?,`read` = ?,`sent_status` = ?,`server_message_id` = ?,`staff_id` = ?,`staff_name` = ?,`time_message` = ? WHERE `md5_hash` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, ChatMessage model) {
                // Indexes 1 to 9 are bound exactly as in the insertion adapter, so the two bind
                // bodies must be kept in step.
                if (model.getMd5Hash() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, model.getMd5Hash());
                }
                if (model.getMessageBody() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, model.getMessageBody());
                }
                if (model.getDriverId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, model.getDriverId());
                }
                stmt.bindLong(4, model.getRead() ? 1 : 0);
                String tmpSendStatusToString = converters.sendStatusToString(model.getSendStatus());
                if (tmpSendStatusToString == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, tmpSendStatusToString);
                }
                if (model.getServerMessageId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, model.getServerMessageId());
                }
                if (model.getStaffId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, model.getStaffId());
                }
                if (model.getStaffName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, model.getStaffName());
                }
                String tmpFormatDateTime = converters.formatDateTime(model.getTimestamp());
                if (tmpFormatDateTime == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, tmpFormatDateTime);
                }
                // Index 10 is the WHERE key, taken from the same getMd5Hash as index 1. The row is
                // located by the model's current hash, so this update cannot move a message to a
                // different hash. A null hash matches no row.
                if (model.getMd5Hash() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, model.getMd5Hash());
                }
            }
        };

        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // No WHERE clause, so the table is emptied. Observers of the message table are
                // notified once the transaction commits.
                return "DELETE FROM message";
            }
        };

        markSentStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The literal 'SENT' must equal what converters.sendStatusToString writes for that
                // status, or toSendStatus will not read it back. A null md5Hash matches no row,
                // because "= NULL" is never true in SQL.
                return "UPDATE message SET server_message_id = ?, sent_status = 'SENT' WHERE  md5_hash = ?";
            }
        };

        deleteOldStatement = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                // The subquery picks the rowids of the 50 latest rows and everything else is
                // removed. For example, with 53 rows the 3 with the oldest time_message are
                // deleted, and with 50 or fewer rows nothing is deleted. SQLite sorts NULL first
                // in ascending order and last in DESC, so rows with no timestamp are the first to
                // go. Rows with equal timestamps at the cut-off may be kept or dropped in any
                // order.
                return "DELETE FROM message WHERE rowid NOT IN (SELECT rowid FROM message ORDER BY time_message DESC LIMIT 50)";
            }
        };

        markFailedStatement = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                // Only rows whose stored text is exactly 'SENDING' change. The literals must match
                // sendStatusToString, just as 'SENT' does in markSentStatement.
                return "UPDATE message SET sent_status = 'FAILED' WHERE sent_status = 'SENDING'";
            }
        };

        markReadStatement = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                // Rows that are already read, or that hold any value other than 0, are left as
                // they are.
                return "UPDATE message SET read = 1 WHERE read = 0";
            }
        };
    }

    /**
     * Runs the interface's default body for this method with this DAO inside a single
     * withTransaction block. DAO calls made from that body share one transaction and commit or
     * roll back together, and the suspension resumes on the given continuation.
     */
    @Override
    public Object insertServerMessages(final List<ChatMessage> messages, Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(database, new Function1<Continuation<?
                super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> transactionContinuation) {
                // MessageDaoImpl.this is passed so that the default body calls this DAO's own
                // methods inside the open transaction.
                return MessageDao.DefaultImpls.insertServerMessages(MessageDaoImpl.this, messages, transactionContinuation);
            }
        }, continuation);
    }

    /**
     * Blocking variant of upsert for callers that are already off the main thread.
     * assertNotMainThread throws on the main thread before any database work starts.
     */
    @Override
    public void insert(final ChatMessage message) {
        this.database.assertNotMainThread();
        // Without setTransactionSuccessful, endTransaction in the finally block rolls back. An
        // exception thrown by insert therefore leaves the table unchanged.
        this.database.beginTransaction();
        try {
            this.insertStatement.insert(message);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Suspending counterpart of insert, with the same INSERT OR REPLACE behavior. Passing true to
     * CoroutinesRoom.execute runs the callable on Room's transaction executor rather than on the
     * caller's thread.
     */
    @Override
    public Object upsert(final ChatMessage message, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    insertStatement.insert(message);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Blocking, like insert, so it must be called from a background thread.
     */
    @Override
    public void markSendingFailed() {
        this.database.assertNotMainThread();
        // This runs markFailedStatement. Every SENDING row becomes FAILED
        // and no row is removed.
        SupportSQLiteStatement stmt = this.markFailedStatement.acquire();
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            markFailedStatement.release(stmt);
        }
    }

    /**
     * Binds both arguments on the background thread before the transaction starts. A row whose
     * md5_hash matches gets the server id and the SENT status, and if nothing matches, nothing
     * changes.
     */
    @Override
    public Object updateServerId(final String serverMessageId, final String md5Hash, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement stmt = markSentStatement.acquire();
                // A null serverMessageId is written as SQL NULL while the status still becomes
                // SENT.
                if (serverMessageId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, serverMessageId);
                }
                if (md5Hash == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, md5Hash);
                }
                database.beginTransaction();
                try {
                    // The affected-row count is discarded, so a caller cannot tell whether a row
                    // matched.
                    stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    markSentStatement.release(stmt);
                }
            }
        }, continuation);
    }

    /**
     * handle runs the UPDATE for this message and returns the number of rows changed, which this
     * method ignores.
     */
    @Override
    public Object update(final ChatMessage message, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    updateStatement.handle(message);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Clears the unread state in a single statement. countUnread emits 0 after it commits.
     */
    @Override
    public Object markAllRead(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement stmt = markReadStatement.acquire();
                database.beginTransaction();
                try {
                    stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    markReadStatement.release(stmt);
                }
            }
        }, continuation);
    }

    /**
     * Removes all messages inside a transaction. observeAll then emits an empty list and
     * countUnread emits 0.
     */
    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement stmt = deleteAllStatement.acquire();
                database.beginTransaction();
                try {
                    stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deleteAllStatement.release(stmt);
                }
            }
        }, continuation);
    }

    /**
     * Returns a cold Flow that runs the query when collected and runs it again whenever Room marks
     * the message table as changed. Each emission is a new list ordered newest first by the stored
     * timestamp text.
     */
    @Override
    public Flow<List<ChatMessage>> observeAll() {
        final String simpleSqlQuery = "SELECT * FROM message ORDER BY time_message DESC";
        // This one query object is reused for every emission, so it is not released after each run
        // but only when the callable is finalized.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(simpleSqlQuery, 0);
        return CoroutinesRoom.createFlow(database, false, new String[]{"message"}, new Callable<List<ChatMessage>>() {
            @Override
            public List<ChatMessage> call() throws Exception {
                // Passing false for the copy flag makes the cursor read directly from the database
                // instead of from a copied snapshot. The finally block closes it after each
                // emission.
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // Column indexes are looked up once per run. getColumnIndexOrThrow fails the
                    // run if the table lacks any of the nine columns.
                    int indexChatMessageHash = CursorUtil.getColumnIndexOrThrow(cursor, "md5_hash");
                    int indexMessageBody = CursorUtil.getColumnIndexOrThrow(cursor, "message");
                    int indexDriverId = CursorUtil.getColumnIndexOrThrow(cursor, "driver_id");
                    int indexRead = CursorUtil.getColumnIndexOrThrow(cursor, "read");
                    int indexSendStatus = CursorUtil.getColumnIndexOrThrow(cursor, "sent_status");
                    int indexServerMessageId = CursorUtil.getColumnIndexOrThrow(cursor, "server_message_id");
                    int indexStaffId = CursorUtil.getColumnIndexOrThrow(cursor, "staff_id");
                    int indexStaffName = CursorUtil.getColumnIndexOrThrow(cursor, "staff_name");
                    int indexLocalDateTime = CursorUtil.getColumnIndexOrThrow(cursor, "time_message");
                    // The row count sizes the list up front. An empty table gives an empty list,
                    // not null.
                    List<ChatMessage> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String tmpChatMessageHash;
                        if (cursor.isNull(indexChatMessageHash)) {
                            tmpChatMessageHash = null;
                        } else {
                            tmpChatMessageHash = cursor.getString(indexChatMessageHash);
                        }
                        String tmpMessageBody;
                        if (cursor.isNull(indexMessageBody)) {
                            tmpMessageBody = null;
                        } else {
                            tmpMessageBody = cursor.getString(indexMessageBody);
                        }
                        String tmpDriverId;
                        if (cursor.isNull(indexDriverId)) {
                            tmpDriverId = null;
                        } else {
                            tmpDriverId = cursor.getString(indexDriverId);
                        }
                        int tmpRead_value;
                        boolean tmpRead;
                        tmpRead_value = cursor.getInt(indexRead);
                        // Any nonzero value, not only 1, reads back as true.
                        tmpRead = tmpRead_value != 0;
                        String tmpSendStatus;
                        if (cursor.isNull(indexSendStatus)) {
                            tmpSendStatus = null;
                        } else {
                            tmpSendStatus = cursor.getString(indexSendStatus);
                        }
                        // A NULL sent_status reaches toSendStatus as null.
                        final ChatMessage.SendStatus tmpSendStatus_1 = converters.toSendStatus(tmpSendStatus);
                        String tmpServerMessageId;
                        if (cursor.isNull(indexServerMessageId)) {
                            tmpServerMessageId = null;
                        } else {
                            tmpServerMessageId = cursor.getString(indexServerMessageId);
                        }
                        String tmpStaffId;
                        if (cursor.isNull(indexStaffId)) {
                            tmpStaffId = null;
                        } else {
                            tmpStaffId = cursor.getString(indexStaffId);
                        }
                        String tmpStaffName;
                        if (cursor.isNull(indexStaffName)) {
                            tmpStaffName = null;
                        } else {
                            tmpStaffName = cursor.getString(indexStaffName);
                        }
                        String tmpTimestampTmp;
                        if (cursor.isNull(indexLocalDateTime)) {
                            tmpTimestampTmp = null;
                        } else {
                            tmpTimestampTmp = cursor.getString(indexLocalDateTime);
                        }
                        final java.time.LocalDateTime tmpTimestamp;
                        // A NULL time_message reaches parseDateTime as null, and whatever it
                        // returns for that is passed straight into the ChatMessage.
                        tmpTimestamp = converters.parseDateTime(tmpTimestampTmp);
                        ChatMessage item = new ChatMessage(tmpChatMessageHash, tmpMessageBody, tmpDriverId, tmpRead, tmpSendStatus_1, tmpServerMessageId, tmpStaffId, tmpStaffName, tmpTimestamp);
                        result.add(item);
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }

            // The shared query is released when the garbage collector finalizes this callable,
            // which happens after the Flow and its callable become unreachable.
            @Override
            protected void finalize() {
                query.release();
            }
        });
    }

    /**
     * Looks up a single message by hash and resumes with it, or with null when no row matches. A
     * null md5Hash is bound as NULL, and since = NULL is never true in SQL, the result is then
     * always null.
     */
    @Override
    public Object findById(final String md5Hash, Continuation<? super ChatMessage> continuation) {
        final String simpleQuery = "SELECT * FROM message WHERE md5_hash = ? LIMIT 1";
        // One placeholder is declared for the hash. The value is bound on the calling thread
        // before the query runs on Room's executor.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(simpleQuery, 1);
        if (md5Hash == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, md5Hash);
        }
        // false means no transaction is opened for this read. The cancellation signal lets a
        // cancelled coroutine interrupt the query while it runs.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<ChatMessage>() {
            @Override
            public ChatMessage call() throws Exception {
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int indexChatMessageHash = CursorUtil.getColumnIndexOrThrow(cursor, "md5_hash");
                    int indexMessageBody = CursorUtil.getColumnIndexOrThrow(cursor, "message");
                    int indexDriverId = CursorUtil.getColumnIndexOrThrow(cursor, "driver_id");
                    int indexRead = CursorUtil.getColumnIndexOrThrow(cursor, "read");
                    int indexSendStatus = CursorUtil.getColumnIndexOrThrow(cursor, "sent_status");
                    int indexServerMessageId = CursorUtil.getColumnIndexOrThrow(cursor, "server_message_id");
                    int indexStaffId = CursorUtil.getColumnIndexOrThrow(cursor, "staff_id");
                    int indexStaffName = CursorUtil.getColumnIndexOrThrow(cursor, "staff_name");
                    int indexLocalDateTime = CursorUtil.getColumnIndexOrThrow(cursor, "time_message");
                    ChatMessage result = null;
                    // moveToFirst returns false when no row matched, which leaves result as null.
                    // LIMIT 1 ensures at most one row is mapped.
                    if (cursor.moveToFirst()) {
                        String tmpChatMessageHash;
                        if (cursor.isNull(indexChatMessageHash)) {
                            tmpChatMessageHash = null;
                        } else {
                            tmpChatMessageHash = cursor.getString(indexChatMessageHash);
                        }
                        String tmpMessageBody;
                        if (cursor.isNull(indexMessageBody)) {
                            tmpMessageBody = null;
                        } else {
                            tmpMessageBody = cursor.getString(indexMessageBody);
                        }
                        String tmpDriverId;
                        if (cursor.isNull(indexDriverId)) {
                            tmpDriverId = null;
                        } else {
                            tmpDriverId = cursor.getString(indexDriverId);
                        }
                        int tmpRead_value;
                        boolean tmpRead;
                        tmpRead_value = cursor.getInt(indexRead);
                        tmpRead = tmpRead_value != 0;
                        String tmpSendStatus;
                        if (cursor.isNull(indexSendStatus)) {
                            tmpSendStatus = null;
                        } else {
                            tmpSendStatus = cursor.getString(indexSendStatus);
                        }
                        // The column-to-field mapping repeats observeAll step for step, so a
                        // change to the table's columns must be made in both places.
                        final ChatMessage.SendStatus tmpSendStatus_1 = converters.toSendStatus(tmpSendStatus);
                        String tmpServerMessageId;
                        if (cursor.isNull(indexServerMessageId)) {
                            tmpServerMessageId = null;
                        } else {
                            tmpServerMessageId = cursor.getString(indexServerMessageId);
                        }
                        String tmpStaffId;
                        if (cursor.isNull(indexStaffId)) {
                            tmpStaffId = null;
                        } else {
                            tmpStaffId = cursor.getString(indexStaffId);
                        }
                        String tmpStaffName;
                        if (cursor.isNull(indexStaffName)) {
                            tmpStaffName = null;
                        } else {
                            tmpStaffName = cursor.getString(indexStaffName);
                        }
                        String tmpTimestampTmp;
                        if (cursor.isNull(indexLocalDateTime)) {
                            tmpTimestampTmp = null;
                        } else {
                            tmpTimestampTmp = cursor.getString(indexLocalDateTime);
                        }
                        final java.time.LocalDateTime tmpTimestamp;
                        tmpTimestamp = converters.parseDateTime(tmpTimestampTmp);
                        result = new ChatMessage(tmpChatMessageHash, tmpMessageBody, tmpDriverId, tmpRead, tmpSendStatus_1, tmpServerMessageId, tmpStaffId, tmpStaffName, tmpTimestamp);
                    }
                    return result;
                } finally {
                    cursor.close();
                    // Unlike the Flow queries, this query runs only once, so it is released right
                    // after the cursor closes.
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Emits the unread count each time the message table changes. COUNT over only the rows where
     * read is 0 always yields exactly one row, giving 0 when every message is read.
     */
    @Override
    public Flow<Integer> countUnread() {
        final String simpleQuery = "SELECT COUNT(read) FROM message WHERE read = 0";
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(simpleQuery, 0);
        return CoroutinesRoom.createFlow(database, false, new String[]{"message"}, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    final Integer tmpResult;
                    // An empty cursor or a NULL count would emit null. The first branch covers the
                    // one row COUNT returns.
                    if (cursor.moveToFirst()) {
                        if (cursor.isNull(0)) {
                            tmpResult = null;
                        } else {
                            tmpResult = cursor.getInt(0);
                        }
                    } else {
                        tmpResult = null;
                    }
                    return tmpResult;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Releases the shared query in the same way as observeAll, once this callable is
                // finalized.
                query.release();
            }
        });
    }

    /**
     * Prunes the table down to its 50 newest messages through deleteOldStatement, inside a
     * transaction on Room's transaction executor.
     */
    @Override
    public Object removeStale(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement stmt = deleteOldStatement.acquire();
                database.beginTransaction();
                try {
                    stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deleteOldStatement.release(stmt);
                }
            }
        }, continuation);
    }

    /**
     * Returns an empty list, since the converters field is constructed directly by this class
     * rather than supplied through the database.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
