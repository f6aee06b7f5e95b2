package com.bririrex.app.ui

/** A named person with an age; the age may be left out when only the name is known. */
data class Person(val name: String, val age: Int = 0)
