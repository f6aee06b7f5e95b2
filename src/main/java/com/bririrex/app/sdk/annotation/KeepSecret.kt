package com.bririrex.app.sdk.annotation

/** Marks a String field that KeepSecretTypeAdapterFactory encrypts in JSON and decrypts on reading. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class KeepSecret
