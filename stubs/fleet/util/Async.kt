// Stand-in for the host editor's async utilities.
package fleet.util.async

import kotlin.coroutines.cancellation.CancellationException

inline fun <T> catching(block: () -> T): Result<T> =
  try {
    Result.success(block())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }
