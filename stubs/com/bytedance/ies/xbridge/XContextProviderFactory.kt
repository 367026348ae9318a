// Stand-in for the web container's JS bridge SDK: hands a bridge method the objects of its page
// (its WebView, its Activity...), registered by type.
package com.bytedance.ies.xbridge

class XContextProviderFactory {
    private val holders = HashMap<Class<*>, Any>()

    fun <T : Any> registerHolder(clazz: Class<T>, instance: T): XContextProviderFactory {
        holders[clazz] = instance
        return this
    }

    fun <T> provideInstance(clazz: Class<T>): T? = clazz.cast(holders[clazz])
}
