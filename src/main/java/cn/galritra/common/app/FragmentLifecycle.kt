package cn.galritra.common.app

import androidx.fragment.app.FragmentManager

/** Fragment lifecycle callbacks that ActivityLifecycle registers on each FragmentActivity. */
class FragmentLifecycle : FragmentManager.FragmentLifecycleCallbacks()
