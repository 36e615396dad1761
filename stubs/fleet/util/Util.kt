// Stand-in for the host editor's utilities.
package fleet.util

fun <E : Enum<E>> enumSetOf(vararg elements: E): Set<E> = elements.toSet()
