/*
 * Holds one rank's badge bitmap resource and its gradient's start and end colours.
 */
package unnamed

data class DrawData(val bmpRes: Int, val startColor: Int, val endColor: Int)
