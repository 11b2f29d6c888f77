/*
 * Wraps ContentResolver, SQLiteDatabase, observer and receiver calls so that any exception is
 * logged through Logger and turned into a fallback result instead of propagating. This includes
 * the NullPointerException from !! on a null uri, table name or observer. Writes return null or -1
 * on failure, so -1 marks an error apart from a real count of zero rows. The query helpers pass
 * the cursor to a handler the caller supplies and close it themselves afterwards.
 */
package cn.galritra.common.utils

import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.IntentFilter
import android.database.ContentObserver
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri

import cn.galritra.common.log.Logger

object SafeDBUtil {

    /**
     * Returns the provider's new row Uri, or null when uri is null or the provider throws.
     */
    fun safeInsert(context: Context, uri: Uri?, values: ContentValues?): Uri? {
        return try {
            context.contentResolver.insert(uri!!, values)
        } catch (e: Exception) {
            Logger.w("Failed to insert to context: $context, uri: $uri", e)
            null
        }
    }

    /**
     * Returns the deleted row count, or -1 on any exception, which callers must check before using
     * the result as a count.
     */
    fun safeDelete(context: Context, uri: Uri?, where: String?, selectionArgs: Array<String>?): Int {
        return try {
            context.contentResolver.delete(uri!!, where, selectionArgs)
        } catch (e: Exception) {
            Logger.w("Failed to delete from context: $context, uri: $uri, where: $where, error: $e")
            -1
        }
    }

    fun safeUpdate(context: Context, uri: Uri?, values: ContentValues?, where: String?, selectionArgs: Array<String>?): Int {
        return try {
            context.contentResolver.update(uri!!, values, where, selectionArgs)
        } catch (e: Exception) {
            Logger.w("Failed to update to context: $context, uri: $uri, where: $where, error: $e")
            -1
        }
    }

    /**
     * The handler's result is returned; the cursor it gets may be null if the provider returns
     * none. After any exception the handler runs again with null, so it must accept null. An
     * exception thrown by the handler on a real cursor is caught too, and the handler then runs a
     * second time with null.
     */
    fun <T> safeQuery(context: Context, uri: Uri?, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?, handler: (Cursor?) -> T): T {
        var cursor: Cursor? = null
        return try {
            cursor = context.contentResolver.query(uri!!, projection, selection, selectionArgs, sortOrder)
            handler(cursor)
        } catch (e: Exception) {
            Logger.w("Failed to query from context: $context, uri: $uri, projection: $projection, selection: $selection, sortOrder: $sortOrder, handler: $handler, error: $e")
            handler(null)
        } finally {
            // Runs after the handler has returned on either path, so data must be copied out of
            // the cursor inside the handler.
            IOUtils.closeSilently(cursor)
        }
    }

    /**
     * Returns the new row id, or -1 on an exception; SQLiteDatabase.insert also reports its own
     * failed insert as -1, so the two cases look alike.
     */
    fun safeInsert(db: SQLiteDatabase, tableName: String?, values: ContentValues?): Long {
        return try {
            db.insert(tableName!!, null, values)
        } catch (e: Exception) {
            Logger.w("Failed to insert to db: $db, table: $tableName", e)
            -1
        }
    }

    fun safeUpdate(db: SQLiteDatabase, tableName: String?, values: ContentValues?, where: String?, selectionArgs: Array<String>?): Int {
        return try {
            db.update(tableName!!, values, where, selectionArgs)
        } catch (e: Exception) {
            Logger.w("Failed to update to db: $db, table: $tableName, where: $where, error: $e")
            -1
        }
    }

    /**
     * Same handler contract as the ContentResolver query: the cursor is closed in finally, and the
     * handler runs with null after any exception. No grouping, having or limit is applied.
     */
    fun <T> safeQuery(db: SQLiteDatabase, tableName: String?, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?, handler: (Cursor?) -> T): T {
        var cursor: Cursor? = null
        return try {
            cursor = db.query(tableName!!, projection, selection, selectionArgs, null, null, sortOrder, null)
            handler(cursor)
        } catch (e: Exception) {
            Logger.w("Failed to query from db: $db, table: $tableName, projection: $projection, selection: $selection, sortOrder: $sortOrder, error: $e")
            handler(null)
        } finally {
            IOUtils.closeSilently(cursor)
        }
    }

    /**
     * A null uri or observer fails the !! check and is only logged, so nothing is registered.
     */
    fun safeRegisterContentObserver(context: Context, uri: Uri?, notifyForDescendants: Boolean, observer: ContentObserver?) {
        try {
            context.contentResolver.registerContentObserver(uri!!, notifyForDescendants, observer!!)
        } catch (e: Exception) {
            Logger.w("Failed to register observer $observer to $uri", observer, uri)
        }
    }

    fun safeUnregisterContentObserver(context: Context, observer: ContentObserver?) {
        try {
            context.contentResolver.unregisterContentObserver(observer!!)
        } catch (e: Exception) {
            Logger.w("Failed to unregister observer $observer")
        }
    }

    /**
     * A null receiver is logged and skipped without calling registerReceiver.
     */
    fun safeRegisterBroadcastReceiver(context: Context, receiver: BroadcastReceiver?, intentFilter: IntentFilter?) {
        if (receiver != null) {
            try {
                context.registerReceiver(receiver, intentFilter)
            } catch (e: Exception) {
                Logger.w("Failed to register broad cast $receiver", e)
            }
        }else{
            Logger.w("registerBroadcastReceiver,receiver is null ")
        }
    }

    /**
     * Android throws IllegalArgumentException for a receiver that is not registered; that is
     * caught and logged here.
     */
    fun safeUnregisterBroadcastReceiver(context: Context, receiver: BroadcastReceiver?) {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver)
            } catch (e: Exception) {
                Logger.w("Failed to unregister receiver $receiver", e)
            }
        }else{
            Logger.w("unregisterBroadcastReceiver,receiver is null ")
        }
    }
}
