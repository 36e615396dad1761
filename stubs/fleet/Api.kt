// Stand-in for the host editor's project-roots hook.
package fleet.api

import fleet.common.topology.Api
import java.nio.file.Path

fun interface ProjectRootsHook {
  fun projectRootsChanged(roots: List<Path>)
}

object ProjectRootsHookApi : Api<ProjectRootsHook>
