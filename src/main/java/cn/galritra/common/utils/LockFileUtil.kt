/*
 * Reads, writes and copies files while holding a java.nio FileLock, so cooperating processes do
 * not see half-written data. Each public method opens a RandomAccessFile, calls waitFileLock to
 * poll for the lock within a time budget, does its I/O only if a lock was obtained, then releases
 * the lock and closes the channel and file. Failures are logged and swallowed, not thrown;
 * readFile signals them with null, while copyFile and writeFile just return.
 */
package cn.galritra.common.utils

import android.util.Log
import cn.galritra.common.extensions.closeSilently
import cn.galritra.common.log.Logger
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.NonWritableChannelException

object LockFileUtil {
    private const val FILE_READ_LOCK_ACCESS_MODE = "r"
    private const val FILE_WRITE_LOCK_ACCESS_MODE = "rw"
    private const val TAG = "FileLockingUtil"

    fun copyFile(src: File, dest: File, timeoutInMilli: Long) {
        var `is`: FileInputStream? = null
        try {
            `is` = FileInputStream(src)
            // Writing starts at offset 0, and the file is then cut to the number of bytes
            // written.
            val dstRA = RandomAccessFile(dest, FILE_WRITE_LOCK_ACCESS_MODE)
            val channel = dstRA.channel
            // If no lock is obtained in time, nothing is copied, but opening in "rw" mode has
            // already created dest as an empty file if it did not exist.
            val fileLock = waitFileLock(channel, timeoutInMilli)
            if (fileLock != null) {
                // Copies in 1024-byte chunks; the last read may be shorter, which is why only len
                // bytes of the buffer are written.
                val buffer = ByteArray(1024)
                var len: Int
                while (`is`.read(buffer).also { len = it } != -1) {
                    dstRA.write(buffer, 0, len)
                }
                dstRA.setLength(dstRA.filePointer)
                fileLock.release()
            }
            channel.close()
            dstRA.close()
        } catch (e: FileNotFoundException) {
            Log.w(TAG, "copyFile", e)
        } catch (e: IOException) {
            Log.w(TAG, "copyFile", e)
        } finally {
            closeSilently(`is`)
        }
    }

    fun writeFile(data: ByteArray?, dest: File, timeoutInMilli: Long) {
        try {
            val dstRA = RandomAccessFile(dest, FILE_WRITE_LOCK_ACCESS_MODE)
            val channel = dstRA.channel
            val fileLock = waitFileLock(channel, timeoutInMilli)
            if (fileLock != null) {
                dstRA.write(data)
                // Truncating here means a 3000-byte data array written over a 5000-byte file
                // leaves exactly 3000 bytes, with no stale tail.
                dstRA.setLength(dstRA.filePointer)
                fileLock.release()
            }
            channel.close()
            dstRA.close()
        } catch (e: FileNotFoundException) {
            Log.w(TAG, "writeFile", e)
        } catch (e: IOException) {
            Log.w(TAG, "writeFile", e)
        }
    }

    @JvmStatic
    fun readFile(file: File, seekPos: Int, length: Int = 0, timeoutInMilli: Long): ByteArray? {
        Logger.i(
            TAG,
            "readFile() called with: file = $file, seekPos = $seekPos, length = $length, timeoutInMilli = $timeoutInMilli",
        )
        try {
            val fileRA = RandomAccessFile(file, FILE_READ_LOCK_ACCESS_MODE)
            // A length of 0 means the whole file from seekPos to its end
            val fileLen: Int = if (length == 0) (fileRA.length() - seekPos).coerceAtLeast(0).toInt() else length
            // A seekPos past the end gives fileLen 0 and so an empty array; a length larger than
            // what remains makes readFully throw EOFException, which the IOException branch turns
            // into a null result.
            fileRA.seek(seekPos.toLong())
            val channel = fileRA.channel
            val fileLock = waitFileLock(channel, timeoutInMilli)
            var data: ByteArray? = null
            if (fileLock != null) {
                data = ByteArray(fileLen)
                fileRA.readFully(data, 0, data.size)
                fileLock.release()
            }
            channel.close()
            fileRA.close()
            return data
        } catch (e: FileNotFoundException) {
            Log.w(TAG, "readFileWithLock", e)
        } catch (e: IOException) {
            Log.w(TAG, "readFileWithLock", e)
        }
        return null
    }

    fun waitFileLock(fileChannel: FileChannel, timeoutInMilli: Long): FileLock? {
        var lock: FileLock? = null
        var timeWaitedInMilli: Long = 0
        var waitTime: Long
        // Polls instead of blocking: each miss sleeps at most 100 ms and never past the timeout,
        // so a 250 ms timeout sleeps 100, 100, then 50 ms. A timeout of zero or less skips the
        // loop and returns null.
        while (lock == null && timeoutInMilli > timeWaitedInMilli) {
            try {
                // Takes an exclusive lock over the whole file range, or a shared one on a
                // read-only channel. tryLock returns null while another process holds a
                // conflicting lock.
                lock = try {
                    fileChannel.tryLock(0, Long.MAX_VALUE, false)
                } catch (e: NonWritableChannelException) {
                    fileChannel.tryLock(0, Long.MAX_VALUE, true)
                }
                if (lock == null) {
                    Log.w(TAG, "file lock and wait")
                    waitTime = timeoutInMilli - timeWaitedInMilli
                    if (waitTime > 100) waitTime =
                        100

                    Thread.sleep(waitTime)
                    timeWaitedInMilli += waitTime
                }
            } catch (exp: Exception) {
                Log.w(TAG, "waitFileLock", exp)
                return null
            }
        }

        if (lock == null) {
            Log.w(TAG, "wait timeout")
        }

        return lock
    }
}
