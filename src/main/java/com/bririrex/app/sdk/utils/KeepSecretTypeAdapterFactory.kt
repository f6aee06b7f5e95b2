/*
 * Gson factory that encrypts String fields marked @KeepSecret when writing JSON and decrypts them
 * after reading. create wraps the default adapter for every type. On write, encryptFields builds a
 * separate copy and runs traverseFields over it, so the caller's object keeps its plaintext. On
 * read, the delegate builds the object first, then decryptFields rewrites its annotated fields in
 * place. Both walks cover superclasses up to Object, so inherited annotated fields are handled
 * too.
 */
package com.bririrex.app.sdk.utils

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.bririrex.app.sdk.annotation.KeepSecret
import com.bririrex.app.sdk.extentions.aesDecrypt
import com.bririrex.app.sdk.extentions.aesEncrypt
import java.lang.reflect.Field

class KeepSecretTypeAdapterFactory : TypeAdapterFactory {

    private val tag: String = "KeepSecretTypeAdapterFactory"

    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
        // getDelegateAdapter skips this factory, so the delegate does the normal serialization
        // without calling back into this wrapper.
        val delegateAdapter = gson.getDelegateAdapter(this, type) as TypeAdapter<Any?>
        return object : TypeAdapter<Any?>() {
            override fun write(writer: JsonWriter, value: Any?) {
                if (value != null) {
                    // The value is never written directly; only the encrypted copy reaches the
                    // delegate.
                    val encryptedObject = encryptFields(value)
                    delegateAdapter.write(writer, encryptedObject)
                } else {
                    delegateAdapter.write(writer, null)
                }
            }

            override fun read(reader: JsonReader): Any? {
                // A JSON null yields null without any decryption pass.
                val parsedObj = delegateAdapter.read(reader) ?: return null
                decryptFields(parsedObj)
                return parsedObj
            }
        } as TypeAdapter<T>
    }

    internal fun decryptFields(obj: Any?) {
        if (obj == null) return
        var clazz: Class<*>? = obj::class.java
        // Climbs the class chain, so a field declared in a parent class is decrypted too; Object
        // itself has nothing to scan.
        while (clazz != null && clazz != Any::class.java) {
            clazz.declaredFields
                .filter { field -> field.getAnnotation(KeepSecret::class.java) != null }
                .filter { field -> field.type == String::class.java }
                .forEach { handleField(obj, it) }
            clazz = clazz.superclass
        }
    }

    private fun handleField(obj: Any, field: Field) {
        try {
            field.isAccessible = true
            // A null or non-String value is left unchanged; a failed decrypt or reflection error
            // is printed and the field keeps its read value.
            val fieldValue = field.get(obj) as? String ?: return
            val decryptedValue = fieldValue.aesDecrypt()
            VLog.d(tag, "解密 ${field.name}")
            field.set(obj, decryptedValue)
        } catch (mE: Exception) {
            mE.printStackTrace()
        }
    }

    internal fun <T : Any> encryptFields(obj: T): T {
        // Collections and maps are passed through as they are; their elements go through
        // this factory with their declared types when the delegate writes them.
        if (obj is Collection<*> || obj is Map<*, *>) return obj
        // Round-trips through a fresh Gson, which lacks this factory, to get a new instance of the
        // same runtime class holding the same serialized values, so encryption never touches the
        // caller's object.
        val tmp = Gson().fromJson(Gson().toJson(obj), obj::class.java)
        traverseFields(tmp) { field, value ->
            if (value is String && value.isNotEmpty()) {
                val encryptedValue = value.aesEncrypt()
                VLog.d(tag, "加密 ${field.name}")
                encryptedValue
            } else {
                value
            }
        }
        return tmp
    }

    private fun traverseFields(obj: Any, transform: (Field, Any?) -> Any?) {
        var clazz: Class<*>? = obj::class.java
        while (clazz != null && clazz != Any::class.java) {
            clazz.declaredFields
                .filter { field ->
                    field.getAnnotation(KeepSecret::class.java) != null
                }
                .forEach { field ->
                    try {
                        field.isAccessible = true
                        val fieldValue = field.get(obj)
                        field.set(obj, transform(field, fieldValue))
                    } catch (mE: Exception) {
                        mE.printStackTrace()
                    }
                }
            clazz = clazz.superclass
        }
    }

}
