package com.allevan.thuzi.badges.data

// Last path segment after "/", or the whole string when there is none.
fun String.fileName(): String = substringAfterLast("/")
