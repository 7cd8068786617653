/*
 * Plain String aliases, so IDs of different kinds are interchangeable to the compiler and never
 * checked against each other.
 */
package alvotor.apps.android.driver.persistence

typealias CartId = String
typealias OrderId = String
typealias RestaurantId = String
typealias CartItemId = String
