package com.allevan.interfacekit.navigation.route

/**
 * Other names of [RouteNavigator].
 */
public typealias RouteController = RouteNavigator
public typealias Router = RouteNavigator
