/*
 * Declares typed lookups that each return a LiveData for one preference key, falling back to the
 * given default, plus one lookup for the whole preference map.
 */
package cn.galritra.common.lifecycle

import androidx.lifecycle.LiveData

interface ILiveSharedPreferences {
    fun reqString(key: String, defValue: String): LiveData<String>
    fun reqStringSet(key: String, defValues: MutableSet<String>?): LiveData<MutableSet<String>?>
    fun reqInt(key: String, defValue: Int): LiveData<Int>
    fun reqLong(key: String, defValue: Long): LiveData<Long>
    fun reqFloat(key: String, defValue: Float): LiveData<Float>
    fun reqBoolean(key: String, defValue: Boolean): LiveData<Boolean>
    fun reqAll(): LiveData<MutableMap<String, *>>
}
