// Stand-in for the host editor's logging, over java's System.Logger.
package fleet.util.logging

import java.lang.System.Logger.Level.DEBUG
import kotlin.reflect.KClass

class KLogger(private val logger: System.Logger) {
  val isDebugEnabled: Boolean get() = logger.isLoggable(DEBUG)

  fun debug(message: String) = logger.log(DEBUG, message)

  fun debug(t: Throwable, message: String) = logger.log(DEBUG, message, t)
}

object KLoggers {
  fun logger(owner: KClass<*>) = KLogger(System.getLogger(owner.java.name))
}
