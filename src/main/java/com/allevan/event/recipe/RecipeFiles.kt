package com.allevan.event.recipe

import java.io.File

/** The "data" directory inside this directory. */
fun File.dataDirectory(): File = File(this, "data")
