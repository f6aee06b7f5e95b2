/*
 * Creates a view binding for an owner object by reading which ViewBinding subclass its superclass
 * chain names as a type argument. It then calls that binding's static inflate method by
 * reflection. The two overloads match the generated inflate(LayoutInflater) and
 * inflate(LayoutInflater, ViewGroup, boolean) signatures.
 */
package com.bririrex.app.ui.util

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * 按宿主类声明的泛型参数(ViewBinding 子类)创建 Binding
 */
object ViewBindingUtils {

    @JvmStatic
    fun <VB : ViewBinding> inflateWithGeneric(owner: Any, layoutInflater: LayoutInflater): VB {
        @Suppress("UNCHECKED_CAST")
        return bindingClass(owner)
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as VB
    }

    @JvmStatic
    fun <VB : ViewBinding> inflateWithGeneric(
        owner: Any,
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean,
    ): VB {
        @Suppress("UNCHECKED_CAST")
        return bindingClass(owner)
            .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            .invoke(null, layoutInflater, parent, attachToParent) as VB
    }

    /** 沿父类向上找第一个是 ViewBinding 子类的泛型实参 */
    private fun bindingClass(owner: Any): Class<*> {
        var clazz: Class<*>? = owner.javaClass
        while (clazz != null) {
            val type = clazz.genericSuperclass
            // Example: for class MainActivity : BaseActivity<ActivityMainBinding>(), the first
            // pass finds ActivityMainBinding. Type variables such as VB are not Class objects and
            // are skipped, so a concrete class in the chain must name the binding.
            if (type is ParameterizedType) {
                type.actualTypeArguments.forEach {
                    if (it is Class<*> && ViewBinding::class.java.isAssignableFrom(it)) {
                        return it
                    }
                }
            }
            clazz = clazz.superclass
        }
        throw IllegalArgumentException("no ViewBinding type argument on ${owner.javaClass.name}")
    }
}
