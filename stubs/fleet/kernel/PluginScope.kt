// Stand-in for the host editor's plugin scope.
package fleet.kernel.plugins

import kotlinx.coroutines.CoroutineScope

class PluginScope(scope: CoroutineScope) : CoroutineScope by scope
