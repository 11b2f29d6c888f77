package cn.galritra.common.utils

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/** raw<args…> at runtime, so Gson builds the elements as the given classes. */
class ParameterizedTypeImpl(private val raw: Class<*>, private val args: Array<out Type>) : ParameterizedType {
    override fun getRawType(): Type = raw
    override fun getActualTypeArguments(): Array<Type> = arrayOf(*args)
    override fun getOwnerType(): Type? = null
}
