// Stand-in for the cloud sign-in, not rebuilt: it answers signed in.
package fleet.ai.frontend.api.cloud

import ai.grazie.api.gateway.client.SuspendableAPIGatewayClient

object GrazieCloudConfiguration

fun obtainAiCloudAuthenticationStatus(refresh: Boolean): Boolean = true

fun obtainGrazieCloudConfiguration(signedIn: Boolean): Result<GrazieCloudConfiguration> =
  if (signedIn) Result.success(GrazieCloudConfiguration) else Result.failure(IllegalStateException("Not signed in"))

suspend fun <R> withGrazieClient(configuration: GrazieCloudConfiguration, block: suspend (SuspendableAPIGatewayClient) -> R): R =
  block(SuspendableAPIGatewayClient())
