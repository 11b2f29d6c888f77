/*
 * Wraps a SharedPreferences so that reads can also be observed as LiveData. Each req method looks
 * up a ComputableLiveData in mActiveDataMap under the preference key, or under "all" for the whole
 * map. If none is cached, it creates and caches one whose OnCompute reads the current value from
 * the wrapped preferences. Changes reach these entries in two ways. The listener registered at
 * construction invalidates the changed key's entry and the "all" entry, and editors from edit()
 * also invalidate every cached entry after a commit or apply that included clear().
 */
package cn.galritra.common.lifecycle

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import cn.galritra.common.collection.WeakCacheMap
import cn.galritra.common.handler.JobDispatcher

class LiveSharedPreferences(private val mPreferences: SharedPreferences) : SharedPreferences, ILiveSharedPreferences {
    /**
     * Holds the observable entries keyed by preference key, plus the reserved key "all". The same
     * map is handed to the change listener and to every editor, so all of them invalidate the same
     * instances that callers observe.
     */
    private val mActiveDataMap = WeakCacheMap<String, ComputableLiveData<*>>()
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly, so an
     * unreferenced listener could stop receiving changes.
     */
    private val mOnChangeListener = OnChangeListener(mActiveDataMap)

    /**
     * Opens the named preferences file in private mode and wraps it.
     */
    constructor(context: Context, name: String) : this(context.getSharedPreferences(name, Context.MODE_PRIVATE))

    init {
        mPreferences.registerOnSharedPreferenceChangeListener(mOnChangeListener)
    }

    override fun getAll(): MutableMap<String, *> = mPreferences.all

    override fun getString(key: String, defValue: String?): String? {
        return mPreferences.getString(key, defValue)
    }

    override fun getStringSet(key: String, defValues: MutableSet<String>?): MutableSet<String>? {
        return mPreferences.getStringSet(key, defValues)
    }

    override fun getInt(key: String, defValue: Int): Int {
        return mPreferences.getInt(key, defValue)
    }

    override fun getLong(key: String, defValue: Long): Long {
        return mPreferences.getLong(key, defValue)
    }

    override fun getFloat(key: String, defValue: Float): Float {
        return mPreferences.getFloat(key, defValue)
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        return mPreferences.getBoolean(key, defValue)
    }

    override fun contains(key: String): Boolean {
        return mPreferences.contains(key)
    }

    override fun edit(): SharedPreferences.Editor {
        // Each call wraps a fresh underlying editor, and passes the shared map so a clear() made
        // through this editor can invalidate every cached entry.
        return InnerEditor(mPreferences.edit(), mActiveDataMap)
    }

    /**
     * External listeners go straight to the wrapped preferences, so they receive the underlying
     * object, not this wrapper, as their first argument.
     */
    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        mPreferences.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        mPreferences.unregisterOnSharedPreferenceChangeListener(listener)
    }

    override fun reqAll(): LiveData<MutableMap<String, *>> {
        // The cached entry is reused, so every caller of reqAll shares one ComputableLiveData, and
        // a new one is created only when none is cached.
        var data: ComputableLiveData<MutableMap<String, *>>? = mActiveDataMap["all"] as ComputableLiveData<MutableMap<String, *>>?
        if (data == null) {
            data = ComputableLiveData<MutableMap<String, *>>(object : OnCompute<MutableMap<String, *>> {
                override fun onCompute(): MutableMap<String, *> {
                    return mPreferences.all
                }
            })
            mActiveDataMap["all"] = data
        }
        return data.asLiveData()
    }

    override fun reqString(key: String, defValue: String): LiveData<String> {
        // Entries are keyed by key alone, so a later request for the same key returns the first
        // entry with its first defValue. For example, with "n" unset, reqInt("n", 0) followed by
        // reqInt("n", 5) yields 0 both times.
        var data: ComputableLiveData<String>? = mActiveDataMap[key] as ComputableLiveData<String>?
        if (data == null) {
            data = ComputableLiveData<String>(object : OnCompute<String> {
                override fun onCompute(): String {
                    // The !! holds because getString returns the non-null defValue when the key is
                    // absent. A stored value of another type makes getString throw
                    // ClassCastException instead.
                    return mPreferences.getString(key, defValue)!!
                }
            })
            mActiveDataMap[key] = data
        }
        return data.asLiveData()
    }

    override fun reqStringSet(key: String, defValues: MutableSet<String>?): LiveData<MutableSet<String>?> {
        var data: ComputableLiveData<MutableSet<String>?>? = mActiveDataMap[key] as ComputableLiveData<MutableSet<String>?>?
        if (data == null) {
            data = ComputableLiveData<MutableSet<String>?>(object : OnCompute<MutableSet<String>?> {
                override fun onCompute(): MutableSet<String>? {
                    // defValues may be null, so this entry's value is null while the key is
                    // absent.
                    return mPreferences.getStringSet(key, defValues)
                }
            })
            mActiveDataMap[key] = data
        }
        return data.asLiveData()
    }

    override fun reqInt(key: String, defValue: Int): LiveData<Int> {
        var data: ComputableLiveData<Int>? = mActiveDataMap[key] as ComputableLiveData<Int>?
        if (data == null) {
            data = ComputableLiveData<Int>(object : OnCompute<Int> {
                override fun onCompute(): Int {
                    return mPreferences.getInt(key, defValue)
                }
            })
            mActiveDataMap[key] = data
        }
        return data.asLiveData()
    }

    override fun reqLong(key: String, defValue: Long): LiveData<Long> {
        var data: ComputableLiveData<Long>? = mActiveDataMap[key] as ComputableLiveData<Long>?
        if (data == null) {
            data = ComputableLiveData<Long>(object : OnCompute<Long> {
                override fun onCompute(): Long {
                    return mPreferences.getLong(key, defValue)
                }
            })
            mActiveDataMap[key] = data
        }
        return data.asLiveData()
    }

    override fun reqFloat(key: String, defValue: Float): LiveData<Float> {
        var data: ComputableLiveData<Float>? = mActiveDataMap[key] as ComputableLiveData<Float>?
        if (data == null) {
            data = ComputableLiveData<Float>(object : OnCompute<Float> {
                override fun onCompute(): Float {
                    return mPreferences.getFloat(key, defValue)
                }
            })
            mActiveDataMap[key] = data
        }
        return data.asLiveData()
    }

    override fun reqBoolean(key: String, defValue: Boolean): LiveData<Boolean> {
        var data: ComputableLiveData<Boolean>? = mActiveDataMap[key] as ComputableLiveData<Boolean>?
        if (data == null) {
            data = ComputableLiveData<Boolean>(object : OnCompute<Boolean> {
                override fun onCompute(): Boolean {
                    return mPreferences.getBoolean(key, defValue)
                }
            })
            mActiveDataMap[key] = data
        }
        return data.asLiveData()
    }

    /**
     * Invalidates only entries that are currently cached. Any change also refreshes the cached
     * all-preferences entry.
     */
    private class OnChangeListener(private val mActiveLiveDataMap: MutableMap<String, ComputableLiveData<*>>) : SharedPreferences.OnSharedPreferenceChangeListener {
        override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
            val data = mActiveLiveDataMap.get(key)
            if (null != data) {
                data.invalidate()
            }
            mActiveLiveDataMap.get("all")?.invalidate()
        }
    }

    /**
     * Forwards every edit to the wrapped editor and returns itself for chaining. Its only extra
     * state is whether clear() was called, which decides whether all cached entries are
     * invalidated once the edit is written, since a clear may not produce a listener callback for
     * each removed key.
     */
    private class InnerEditor(private val mEditor: SharedPreferences.Editor, private val mActiveDataMap: MutableMap<String, ComputableLiveData<*>>) : SharedPreferences.Editor, JobDispatcher {
        /**
         * Set by clear() and never reset, so reusing this editor makes every later successful
         * commit or apply invalidate all cached entries again.
         */
        private var mHasClear = false

        override fun putString(key: String, value: String?): SharedPreferences.Editor {
            mEditor.putString(key, value)
            return this
        }

        override fun putStringSet(key: String, values: MutableSet<String>?): SharedPreferences.Editor {
            mEditor.putStringSet(key, values)
            return this
        }

        override fun putInt(key: String, value: Int): SharedPreferences.Editor {
            mEditor.putInt(key, value)
            return this
        }

        override fun putLong(key: String, value: Long): SharedPreferences.Editor {
            mEditor.putLong(key, value)
            return this
        }

        override fun putFloat(key: String, value: Float): SharedPreferences.Editor {
            mEditor.putFloat(key, value)
            return this
        }

        override fun putBoolean(key: String, value: Boolean): SharedPreferences.Editor {
            mEditor.putBoolean(key, value)
            return this
        }

        override fun remove(key: String): SharedPreferences.Editor {
            mEditor.remove(key)
            return this
        }

        override fun clear(): SharedPreferences.Editor {
            mHasClear = true
            mEditor.clear()
            return this
        }

        override fun commit(): Boolean {
            // Invalidation follows only a successful commit, and when commit returns false nothing
            // is notified.
            val flag = mEditor.commit()
            if (flag) {
                notifyActiveDataIfNeed()
            }
            return flag
        }

        override fun apply() {
            // apply() gives no result, so invalidation runs unconditionally right after the write
            // is queued.
            mEditor.apply()
            notifyActiveDataIfNeed()
        }

        private fun notifyActiveDataIfNeed() {
            if (mHasClear) {
                notifyActiveDataWhenClear()
            }
        }

        /**
         * 清除所有数据时通知所有数据更新
         */
        private fun notifyActiveDataWhenClear() {
            // The entries are copied to an array before posting, so the job iterates a fixed set
            // even if the map changes meanwhile. For example, cached "a", "b" and "all" give one
            // job with three invalidate() calls, and an empty cache posts nothing.
            val datas = mActiveDataMap.values.toTypedArray()
            if (datas.size > 0) {
                // The invalidations are posted as one job on the handler obtained from
                // JobDispatcher rather than run inline in commit or apply.
                this.getJobHandler().newJob().post(object : Runnable {
                    override fun run() {
                        for (data in datas) {
                            data.invalidate()
                        }
                    }
                })
            }
        }

    }

}
