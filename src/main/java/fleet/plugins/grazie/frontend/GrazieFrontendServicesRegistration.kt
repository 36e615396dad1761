/*
 * Registers the Grazie checker's project-roots hook and daemon with the frontend API registry each
 * time it is invoked.
 */
package fleet.plugins.grazie.frontend

import fleet.api.ProjectRootsHookApi
import fleet.common.topology.ApiRegistration
import fleet.common.topology.register
import fleet.kernel.plugins.PluginScope
import fleet.protocol.code.daemon.DaemonApi
import kotlinx.coroutines.CoroutineScope

@Suppress("ConvertParameterToReceiver")
internal class GrazieFrontendServicesRegistration(private val pluginScope: PluginScope) : (ApiRegistration, CoroutineScope) -> Unit {
  override fun invoke(frontendServices: ApiRegistration, scope: CoroutineScope) {
    frontendServices.register(ProjectRootsHookApi, GrazieCheckerProjectRootsHook())
    frontendServices.register(DaemonApi, GrazieCheckerDaemon(pluginScope))
  }
}
