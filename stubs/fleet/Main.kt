// Stand-in for the host editor: loads the plugin's registrations and prints each file's highlights.
package fleet

import fleet.api.ProjectRootsHook
import fleet.api.ProjectRootsHookApi
import fleet.common.topology.ApiRegistration
import fleet.kernel.plugins.PluginScope
import fleet.plugins.grazie.frontend.GrazieFrontendServicesRegistration
import fleet.plugins.grazie.frontend.SpellcheckerFrontendServicesRegistration
import fleet.protocol.code.daemon.Daemon
import fleet.protocol.code.daemon.DaemonApi
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

fun CoroutineScope.load(registration: (PluginScope) -> (ApiRegistration, CoroutineScope) -> Unit, roots: List<Path>): Daemon {
  val services = ApiRegistration()
  registration(PluginScope(this))(services, this)
  (services[ProjectRootsHookApi] as ProjectRootsHook).projectRootsChanged(roots)
  return services[DaemonApi] as Daemon
}

fun main(args: Array<String>) = runBlocking {
  val roots = listOf(Path.of("").toAbsolutePath())
  val daemons = listOf(load(::GrazieFrontendServicesRegistration, roots), load(::SpellcheckerFrontendServicesRegistration, roots))
  for (arg in args) {
    val path = Path.of(arg).toAbsolutePath().normalize()
    val text = Files.readString(path)
    for (daemon in daemons) for (highlight in daemon.highlights(path, text)) {
      println("$path:${highlight.range.start}-${highlight.range.end}: ${highlight.message}")
    }
  }
}
