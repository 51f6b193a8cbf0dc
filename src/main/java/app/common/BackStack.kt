/*
 * Asks AppNavigation for the back stack of the route.
 */
package app.common

import app.navigation.AppNavigation

fun backStackFor(route: String): List<String> = AppNavigation.backStackFor(route)
