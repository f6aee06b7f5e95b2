/*
 * Makes Gson use a field's @SerializedName value as its JSON name, and the plain field name when
 * the annotation is absent.
 */
package com.bririrex.app.sdk.utils.gson

import com.google.gson.FieldNamingStrategy
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Field

/**
 * Gson字段命名策略，根据字段的注解来确定字段的名字
 *
 */
class GsonFieldNamingStrategy : FieldNamingStrategy {

    override fun translateName(field: Field): String {
        val serializedName = field.getAnnotation(SerializedName::class.java)
        return serializedName?.value ?: field.name
    }
}
