/*
 * Backs the deleted-craft screen: craftRecycleList holds the recycle-bin contents and
 * showDeletedCraftList switches the view on. Restore and deleteThorough each post one request and
 * show a toast with the result. On success they reload the list.
 */
package cn.galritra.weld.processmanagement

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import cn.galritra.common.utils.ToastUtil
import cn.galritra.weld.network.bean.CraftRecycleItem
import cn.galritra.weld.network.bean.ResumeCraftRecycleItemID
import cn.galritra.weld.network.bean.ThoroughDeleteCraft
import cn.galritra.weld.ui.BaseViewModel

class DeletedCraftListViewModel : BaseViewModel(){
    val TAG = "DeletedCraftListViewModel"

    val deletedCraftListProvider =  DeletedCraftListProvider()

    val showDeletedCraftList = mutableStateOf(false) // 是否显示删除的工艺预览界面

    var craftRecycleList = mutableStateListOf<CraftRecycleItem>() //删除的工艺列表



    /**
     * Replaces the list as a whole. The response is not checked for success, and null data empties
     * the list.
     */
    fun getcraftRecycleList(){
        deletedCraftListProvider.getRecycleCraftList {
            val data = it.data
            if(data != null){
                craftRecycleList.clear()
                craftRecycleList.addAll(data)
            }else{
                craftRecycleList.clear()
            }
        }
    }

    fun postResumeSingleCraft(resumeCraftRecycleItemID: ResumeCraftRecycleItemID){
        deletedCraftListProvider.resumeSingleCraft(
            resumeCraftRecycleItemID
        ){
            // On failure the list is not reloaded and keeps its current entries.
            if(it.isSuccess){
                ToastUtil.showToast("恢复数据成功")
                getcraftRecycleList()
            }else{
                ToastUtil.showToast("恢复数据失败")
            }
        }
    }

    fun postDeleteThoroughSingleCraft(thoroughDeleteCraft: ThoroughDeleteCraft){
        deletedCraftListProvider.deleteThoroughSingleCraft(
            thoroughDeleteCraft
        ){
            // The reload fetches the whole list again rather than removing one entry locally.
            if(it.isSuccess){
                ToastUtil.showToast("删除成功")
                getcraftRecycleList()
            }else{
                ToastUtil.showToast("删除失败")
            }
        }
    }





}
