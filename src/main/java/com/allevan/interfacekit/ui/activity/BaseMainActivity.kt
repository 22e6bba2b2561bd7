package com.allevan.interfacekit.ui.activity

/**
 * Other name of [KibaMainActivity], the app's main activity base.
 */
public typealias BaseMainActivity = KibaMainActivity
