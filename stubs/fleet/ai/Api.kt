// Stand-in for the host editor's AI utilities.
package fleet.ai.frontend.api

fun <T> Result<T>.valueOrNull(): T? = getOrNull()
