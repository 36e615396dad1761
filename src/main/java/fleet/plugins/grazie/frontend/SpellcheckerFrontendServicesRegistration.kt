/*
 * Registers the spellchecker's project-roots hook and daemon with the frontend API registry,
 * following the same shape as the Grazie registration but with spellchecker implementations.
 */
package fleet.plugins.grazie.frontend

import fleet.api.ProjectRootsHookApi
import fleet.common.topology.ApiRegistration
import fleet.common.topology.register
import fleet.kernel.plugins.PluginScope
import fleet.plugins.grazie.frontend.spellchecker.SpellcheckerDaemon
import fleet.plugins.grazie.frontend.spellchecker.SpellcheckerProjectRootsHook
import fleet.protocol.code.daemon.DaemonApi
import kotlinx.coroutines.CoroutineScope

@Suppress("ConvertParameterToReceiver")
internal class SpellcheckerFrontendServicesRegistration(private val pluginScope: PluginScope) : (ApiRegistration, CoroutineScope) -> Unit {
  override fun invoke(frontendServices: ApiRegistration, scope: CoroutineScope) {
    frontendServices.register(ProjectRootsHookApi, SpellcheckerProjectRootsHook())
    // Each invocation constructs new hook and daemon instances, and the daemon is given the plugin
    // scope captured when this object was created.
    frontendServices.register(DaemonApi, SpellcheckerDaemon(pluginScope))
  }
}
