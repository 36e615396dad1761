// Stand-in for the host editor's daemon protocol.
package fleet.protocol.code.daemon

import andel.text.TextRange
import fleet.common.topology.Api
import java.nio.file.Path

data class Highlight(val range: TextRange, val message: String)

interface Daemon {
  suspend fun highlights(path: Path, text: String): List<Highlight>
}

object DaemonApi : Api<Daemon>
