// Stand-in for the host editor's service registry.
package fleet.common.topology

interface Api<T : Any>

class ApiRegistration : HashMap<Api<*>, Any>()

fun <T : Any> ApiRegistration.register(api: Api<T>, service: T) {
  put(api, service)
}
