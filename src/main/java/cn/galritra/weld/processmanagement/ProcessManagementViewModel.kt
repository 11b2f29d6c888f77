/*
 * Holds the screen state for the weld craft list and sends every edit to the server through
 * ProcessManagementProvider, whose callbacks write results back into Compose state. The item in
 * processManagementState.craftItemClicked is what add, modify and single delete act on. Add and
 * modify send a deep copy of it, and on success reload the list. Default crafts follow a set
 * order: getDefaultCraftList loads both lists, changeCraftDefault picks entries, and
 * setCraftDefault submits the pair. Backup downloads the list as a spreadsheet, and upload sends a
 * picked spreadsheet file to the server.
 */
package cn.galritra.weld.processmanagement

import android.app.Activity

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList

import cn.galritra.common.extensions.add
import cn.galritra.common.extensions.main
import cn.galritra.common.log.Logger
import cn.galritra.common.utils.DownloadManager
import cn.galritra.common.utils.ToastUtil
import cn.galritra.common.utils.upload.Callback
import cn.galritra.common.utils.upload.Progress
import cn.galritra.common.utils.upload.ProgressManager
import cn.galritra.common.utils.upload.UploadUtil
import cn.galritra.filepicker.init.FilePickerManager
import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.WeldConstants
import cn.galritra.weld.models.CraftListInfo
import cn.galritra.weld.network.ApiService
import cn.galritra.weld.network.bean.CraftHorizontal
import cn.galritra.weld.network.bean.CraftItem
import cn.galritra.weld.network.bean.CraftVertical
import cn.galritra.weld.network.bean.SetCraftDefaultBean
import cn.galritra.weld.ui.BaseViewModel

class ProcessManagementViewModel : BaseViewModel() {
    val TAG = "ProcessManagementViewModel"
    val processManagementProvider = ProcessManagementProvider()
    /**
     * Keeps the craft list together with the clicked craft; configCraftItem and deleteCraftItem
     * read that craft from here.
     */
    var processManagementState by mutableStateOf(CraftListInfo(emptyList(), CraftItem()))
    var craftItemDef = mutableStateOf(CraftItem())
    var craftItemTemp = mutableStateOf(CraftItem())
    /**
     * Crafts ticked for batch delete; toggleSelection and both delete methods change it.
     */
    val selectionMap = mutableStateListOf<CraftItem>()
    val refreshing = mutableStateOf(false)
    /**
     * Filled only by getDefaultCraftList, then given a leading entry by
     * getStarCraftHorizontalAndtVertical.
     */
    var horizontalsCraftList: List<CraftHorizontal> by mutableStateOf(emptyList())

    var verticalsCraftList: List<CraftVertical> by mutableStateOf(emptyList())

    /**
     * Current picks for the horizontal and vertical default craft; null is sent to the server as
     * id 0 by setCraftDefault.
     */
    var nowWeldHorizontal = mutableStateOf<CraftHorizontal?>(null)
    var nowWeldVertical = mutableStateOf<CraftVertical?>(null)

    var nowCraftSelectID: Long = 0

    init {
        // The first load assigns the fetched list directly, without the empty-list step used by
        // refreshCraftList.
        processManagementProvider.refreshCraftList {
            processManagementState = processManagementState
                .copy(craftList = it)
        }
    }

    fun refreshCraftList() {
        processManagementProvider.refreshCraftList {
            // The empty list is assigned first so that the state really changes even when the
            // fetched list equals the current one, since mutableStateOf skips writes of an equal
            // value by default.
            processManagementState = processManagementState
                .copy(craftList = emptyList())
            processManagementState = processManagementState
                .copy(craftList = it)
        }
    }

    // 获取最新工艺名称
    fun getNewCraftName(onGetNewCraftName: (String) -> Unit) {
        processManagementProvider.getNewCraftName {
            if (it.isSuccess) {
                // Null data reaches the caller as an empty string; on failure the caller is never
                // called.
                onGetNewCraftName(it.data ?: "")
            } else {
                // Prefers message_cn and falls back to message only when message_cn is null or
                // empty; every failure branch in this class follows this rule.
                if (it.message_cn.isNullOrEmpty()) {
                    ToastUtil.showToast("获取工艺名称失败，${it.message}")
                } else {
                    ToastUtil.showToast("获取工艺名称失败，${it.message_cn}")
                }
            }
        }
    }

    // 恢复最近删除的工艺
    fun restoreDelCrafts(onRestoreDelCrafts: () -> Unit) {
        processManagementProvider.restoreDelCrafts {
            if (it.isSuccess) {
                // The caller's callback runs before the success toast.
                onRestoreDelCrafts()
                ToastUtil.showToast("恢复成功")
            } else {
                if (it.message_cn.isNullOrEmpty()) {
                    ToastUtil.showToast("恢复失败，${it.message}")
                } else {
                    ToastUtil.showToast("恢复失败，${it.message_cn}")
                }
            }
        }
    }

    // 在列表首位插入空选项，并选中默认工艺
    fun getStarCraftHorizontalAndtVertical() {
        // Clears both picks first, so a list with no default leaves them null.
        nowWeldHorizontal.value = null
        nowWeldVertical.value = null
        // The leading entry goes in at index 0, before the default search runs, so it is part of
        // the scan below.
        horizontalsCraftList.add(
            0,
            CraftHorizontal(
                null, null, null, null, null, null, null, null, null, null, null, null, null,
                0, null, "— —"
            )
        )
        verticalsCraftList.add(
            0,
            CraftVertical(
                null, null, null, null, null, null, null, null, null, null, null, null, null,
                0, null, "— —"
            )
        )
        // Has no break, so if several entries have hasDefault 1, the last one wins.
        horizontalsCraftList.forEach {
            if (it.hasDefault == 1) {
                nowWeldHorizontal.value = it
            }
        }
        verticalsCraftList.forEach {
            if (it.hasDefault == 1) {
                nowWeldVertical.value = it
            }
        }
    }

    // 设置常用工艺
    fun setCraftDefault(callback: (ApiResponse<Void>) -> Unit) {
        processManagementProvider.setCraftDefault(
            SetCraftDefaultBean(
                nowWeldHorizontal.value?.id ?: 0,
                nowWeldVertical.value?.id ?: 0
            ),
            callback
        )
    }

    // 选中或取消选中一个工艺，供批量删除
    fun toggleSelection(craftItem: CraftItem) {
        // Passes true when the craft is not selected yet and false when it is; the handler gets
        // the ViewModel to act on.
        CraftSelectionChangeHandler(this, craftItem).invoke(!selectionMap.contains(craftItem))
    }

    // 在下拉框中选定平焊(isHorizontal)或立焊的默认工艺，确定后由 setCraftDefault 提交
    fun changeCraftDefault(id: Int, isHorizontal: Boolean) {
        if (isHorizontal) {
            // An id that matches no entry sets the pick to null, which setCraftDefault then sends
            // as 0.
            nowWeldHorizontal.value = horizontalsCraftList.firstOrNull { it.id == id }
        } else {
            nowWeldVertical.value = verticalsCraftList.firstOrNull { it.id == id }
        }
    }

    fun getDefaultCraftList() {
        processManagementProvider.getCraftDefaultList {
            // A null body gives empty lists, which still get the leading entry added.
            horizontalsCraftList = it.data?.horizontals ?: emptyList()
            verticalsCraftList = it.data?.verticals ?: emptyList()
            getStarCraftHorizontalAndtVertical()
        }
    }

    // 添加工艺
    fun addCraftItem(extinguishArcConfig: Int) {
        val item = configCraftItem(extinguishArcConfig)
        processManagementProvider.addCraftItem(item) {
            if (it.isSuccess) {
                ToastUtil.showToast("添加成功")
                // Only on success is the configured copy handed to WeldConstants, and then the
                // list is reloaded from the server.
                WeldConstants.updateWeldCraftItem(item)
                refreshCraftList()
            } else {
                if (it.message_cn.isNullOrEmpty()) {
                    ToastUtil.showToast("添加失败，${it.message}")
                } else {
                    ToastUtil.showToast("添加失败，${it.message_cn}")
                }
            }
        }
    }

    // 灭弧
    private fun configCraftItem(extinguishArcConfig: Int): CraftItem {
        // Works on a deep copy, so zeroing fields never changes the craft object shown in the
        // list.
        val item = processManagementState.craftItemClicked.deepCopy()
        // Config 1 clears offCurrent and offVoltage; any other value, for example 2, clears
        // burnBackAttenuation instead.
        if (extinguishArcConfig == 1) {
            item.offCurrent = 0
            item.offVoltage = 0
        } else {
            item.burnBackAttenuation = 0
        }
        return item
    }

    fun deleteCraftItem() {
        // The clicked craft is captured before the request, so the same object is removed from the
        // selection even if the click changes while the request runs.
        val craftItemClicked = processManagementState.craftItemClicked
        processManagementProvider.deleteCraftItem(
            craftItemClicked
        ) {
            // This callback checks no success flag; it takes the returned list as the new craft
            // list.
            selectionMap.remove(craftItemClicked)
            processManagementState = processManagementState.copy(craftList = it)
        }
    }

    fun modifyCraftItem(
        extinguishArcConfig: Int
    ) {
        val item = configCraftItem(
            extinguishArcConfig = extinguishArcConfig
        )
        // Unlike addCraftItem, a successful edit does not update WeldConstants; it only reloads
        // the list.
        processManagementProvider.editCraft(item) {
            if (it.isSuccess) {
                ToastUtil.showToast("保存成功")
                refreshCraftList()
            } else {
                if (it.message_cn.isNullOrEmpty()) {
                    ToastUtil.showToast("修改失败，${it.message}")
                } else {
                    ToastUtil.showToast("修改失败，${it.message_cn}")
                }
            }
        }
    }

    fun deleteCraftItems(checkedItem: SnapshotStateList<CraftItem>) {
        // The selection is copied into a new list before the request, so clearing selectionMap in
        // the callback does not empty the list that was sent.
        val list = ArrayList<CraftItem>()
        list.addAll(selectionMap)
        processManagementProvider.deleteCraftItems(list) {
            selectionMap.clear()
            processManagementState = processManagementState.copy(craftList = it)
        }
    }

    fun backupToPad(activity: Activity) {
        // The same URL is passed as both the first and the second string argument, with a POST
        // request and the name 工艺列表.
        val url = ApiService.BASE_URL + "/api/weld/craft/saveToLocal"
        DownloadManager.get()
            .downloadToExternalStorage(
                activity,
                url,
                url,
                "xls",
                "",
                "POST",
                "工艺列表",
                true,
                object : DownloadManager.OnDownloadListener {
                    override fun onStart(totalSize: Long, timestamp: String) {
                        Logger.d(
                            TAG,
                            "download, onStart totalSize = $totalSize"
                        )
                    }

                    override fun onDownloading(
                        progress: Int,
                        downloadedSize: Long,
                        total: Long,
                        timestamp: String
                    ) {
                        Logger.v(
                            TAG,
                            "download, onDownloading progress=$progress downloadedSize=$downloadedSize total=$total"
                        )
                    }

                    override fun onDownloadSuccess(
                        sum: Long,
                        total: Long,
                        timestamp: String,
                        downloadFilePath: String
                    ) {
                        Logger.d(
                            TAG,
                            "download, onDownloadSuccess sum=$sum total=$total"
                        )
                        // Only the toasts go through main; the log calls run on whatever thread
                        // calls the listener.
                        main {
                            ToastUtil.showToast("下载成功")
                        }
                    }

                    override fun onDownloadFailed(timestamp: String, throwable: Throwable?) {
                        Logger.e(
                            "download, onDownloadFailed",
                            throwable
                        )
                        main {
                            ToastUtil.showToast("下载失败")
                        }
                    }
                })
    }

    fun restoreRecentlyDelete(onRestoreDelCrafts: () -> Unit) {
        // Passes the caller's callback on to restoreDelCrafts, so it runs only after a successful
        // restore.
        restoreDelCrafts { onRestoreDelCrafts() }
    }

    fun uploadToServer(activity: Activity, onUploadSuccess: () -> Unit) {
        // Limits the picker to Excel-family extensions.
        val fileType =  arrayOf(".xls",".xlsx",".xlsm",".xlsb",".xltx",".xltm",".xlt",".xlw",".xlr")
        // init is called before start each time, and release is the first step in the result
        // callback.
        FilePickerManager.getInstance()
            .init()
        FilePickerManager.getInstance()
            .start(activity, fileType) {
            FilePickerManager.release()
            val filePath = it.filePath
            Logger.d("Test", "upload, filePath=$filePath")

            // 注册进度监听
            ProgressManager.getInstance()
                .addProgressListener(activity, object : Callback {
                    override fun onProgress(progress: Progress) {
                        Logger.v(TAG, "upload, onProgress progress = $progress")
                    }
                    override fun onSuccess(progress: Progress) {
                        Logger.i(
                            TAG,
                            "onSuccess, onProgress progress = $progress"
                        )
                        main {
                            ToastUtil.showToast("上传成功")
                        }
                        // onUploadSuccess runs right after the toast is queued, on the callback's
                        // own thread rather than inside main.
                        onUploadSuccess()
                    }
                    override fun onFailure(progress: Progress) {
                        Logger.e(
                            TAG,
                            "onFailure, onProgress progress = $progress"
                        )
                        main {
                            ToastUtil.showToast("上传失败")
                        }
                    }
                })
            UploadUtil.upload(
                filePath,
                ApiService.BASE_URL + "/api/weld/craft/upload",
                activity
            )
        }
    }
}
