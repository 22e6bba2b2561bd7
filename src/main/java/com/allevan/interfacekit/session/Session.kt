/*
 * Starts a session on a route, and stops or resets it.
 */
package com.allevan.interfacekit.session

import com.allevan.interfacekit.navigation.route.Route

public interface Session {
  public suspend fun start(route: Route)

  public suspend fun stop()

  public suspend fun reset()
}
