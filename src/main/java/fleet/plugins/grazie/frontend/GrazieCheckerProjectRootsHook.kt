/*
 * Holds the host's latest project roots, which both daemons read to ignore files outside them.
 */
package fleet.plugins.grazie.frontend

import fleet.api.ProjectRootsHook
import java.nio.file.Path

@Volatile
internal var projectRoots: List<Path> = emptyList()

internal class GrazieCheckerProjectRootsHook : ProjectRootsHook {
  override fun projectRootsChanged(roots: List<Path>) {
    projectRoots = roots
  }
}
