/*
 * Gives any object a label: class simple name, colon, hexadecimal hashCode.
 */
package com.bririrex.app.sdk.expand

inline val Any.TAG_C : String
    get(){
        return javaClass.simpleName +":"+ Integer.toHexString(hashCode())
    }
