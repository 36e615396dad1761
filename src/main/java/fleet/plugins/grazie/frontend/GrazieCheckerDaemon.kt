/*
 * Splits a document into sentences with a regex, trims each one and records where it starts in the
 * text. Sentences that are not yet in a soft-valued cache are sent in batches of 32 to the grammar
 * service. The client for that service is obtained only after the cloud configuration resolves.
 * The returned problems fill the cache, keyed by sentence text. Each sentence's cached problems
 * then become highlights shifted by the sentence's offset, leaving out problems whose widened
 * range overlaps an inline code span.
 */
package fleet.plugins.grazie.frontend

import ai.grazie.api.gateway.client.SuspendableAPIGatewayClient
import ai.grazie.gec.model.CorrectionServiceType
import ai.grazie.gec.model.problem.Problem
import ai.grazie.gec.model.problem.SentenceWithProblems
import ai.grazie.nlp.langs.Language
import andel.text.TextRange
import com.github.benmanes.caffeine.cache.Cache
import com.github.benmanes.caffeine.cache.Caffeine
import fleet.ai.frontend.api.cloud.obtainAiCloudAuthenticationStatus
import fleet.ai.frontend.api.cloud.obtainGrazieCloudConfiguration
import fleet.ai.frontend.api.cloud.withGrazieClient
import fleet.ai.frontend.api.valueOrNull
import fleet.kernel.plugins.PluginScope
import fleet.protocol.code.daemon.Daemon
import fleet.protocol.code.daemon.Highlight
import fleet.util.async.catching
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import java.nio.file.Path
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

private const val SentenceBatchSize = 32

internal val logger: KLogger = KLoggers.logger(GrazieCheckerDaemon::class)

/**
 * With soft values the JVM may reclaim cached problem lists under memory pressure, so a later
 * lookup can miss and the sentence is requested again.
 */
internal fun <Key : Any, Value : Any> SoftValueCache(): Cache<Key, Value> =
  Caffeine.newBuilder().softValues().build()

/**
 * Gives null when the cloud configuration Result has failed, and callers read that as "no
 * results".
 */
private suspend fun <R> withGrazieClient(block: suspend (client: SuspendableAPIGatewayClient) -> R): R? {
  val status = obtainAiCloudAuthenticationStatus(true)
  val cloudConfiguration = obtainGrazieCloudConfiguration(status).valueOrNull() ?: return null
  return withGrazieClient(cloudConfiguration, block)
}

internal fun trimSentence(sentence: String): Pair<String, Int>? {
  val trimmed = NlpStub.trimSentence(sentence) ?: return null
  // The first occurrence is used: if "  Hello." trims to "Hello.", the offset is 2.
  val offset = sentence.indexOf(trimmed)
  if (offset < 0) error("Trimmed sentence should be a substring of the original sentence")
  return trimmed to offset
}

internal suspend fun requestProblems(sentences: List<String>, language: Language): List<SentenceWithProblems> {
  if (sentences.isEmpty()) return emptyList()
  // Size and step are equal, so batches never overlap, and partial windows keep the short tail: 70
  // sentences give batches of 32, 32 and 6.
  val batches = sentences.windowed(SentenceBatchSize, SentenceBatchSize, true)
  if (logger.isDebugEnabled) logger.debug("Requesting problems for ${sentences.size} in ${batches.size} batches")
  val results = withGrazieClient { client ->
    coroutineScope {
      // Batches are requested concurrently; a failed batch yields no problems
      batches.map { batch ->
        async {
          val result = catching {
            client.gec().problems(batch, language, setOf(
              CorrectionServiceType.MLEC,
              CorrectionServiceType.RULE,
              CorrectionServiceType.SPELL
            ))
          }
          result.getOrElse { exception ->
            if (logger.isDebugEnabled) logger.debug(exception, "Failed to request problems")
            emptyList()
          }
        }
      }.awaitAll()
    }
  } ?: return emptyList()
  // awaitAll keeps batch order, so the results follow the input order except for failed batches,
  // which add nothing.
  return results.flatten()
}

internal fun TextContent.isHighlightingCoveringUnknownFragments(problem: Problem): Boolean {
  // The problem counts as covering code if any of its ranges, once widened over spaces and quotes,
  // overlaps an inline code span.
  return problem.highlighting.always.any { range ->
    val textRange = expandSkippingIfNotAlready(this.text, range.toTextRange(), " \"'")
    hasUnknownFragmentsIn(textRange)
  }
}

/**
 * Widens only when the range starts or ends on a skip character, then grows both ends over
 * adjacent ones: in `say "x"`, the range 4 to 6 (`"x`) becomes 3 to 7.
 */
private fun expandSkippingIfNotAlready(text: CharSequence, range: TextRange, charactersToSkip: String): TextRange {
  var start = range.start.toInt()
  var end = range.end.toInt()
  // For an empty range, end - 1 is clamped to start so that the end check reads the same
  // character.
  if (charactersToSkip.contains(text[start]) || charactersToSkip.contains(text[(end - 1).coerceAtLeast(start)])) {
    while (start > 0 && charactersToSkip.contains(text[start - 1])) start -= 1
    while (end < text.length && charactersToSkip.contains(text[end])) end += 1
    return TextRange(start.toLong(), end.toLong())
  }
  return range
}

internal class GrazieCheckerDaemon(private val pluginScope: PluginScope) : Daemon {
  /**
   * Keyed by trimmed sentence text, not position, so identical sentences anywhere in any file
   * share one entry.
   */
  private val cache = SoftValueCache<String, List<Problem>>()

  override suspend fun highlights(path: Path, text: String): List<Highlight> {
    if (!GrazieSettings.isDaemonEnabled || projectRoots.none(path::startsWith)) return emptyList()
    // delay is cancellable, so a check cancelled while waiting sends no request.
    delay(GrazieSettings.daemonCheckingDelay)
    // Each match is a run of non-terminators plus its trailing terminators: "Hi there. Ok!" gives
    // "Hi there." at 0 and " Ok!" at 9, which becomes 10 if the leading space is trimmed.
    val sentences = Regex("[^.!?]+[.!?]*").findAll(text).mapNotNull { match ->
      trimSentence(match.value)?.let { (sentence, offset) -> sentence to match.range.first + offset.toLong() }
    }.toList()
    // distinct sends a sentence that repeats in the text only once.
    val missing = sentences.map { it.first }.distinct().filter { cache.getIfPresent(it) == null }
    // Requested in the plugin scope, so that a cancelled check still fills the cache for the next one.
    pluginScope.async {
      // Sentences of a failed batch get no cache entry, so a later call requests them again.
      requestProblems(missing, Language.ENGLISH).forEach { cache.put(it.sentence, it.problems) }
    }.await()
    return sentences.flatMap { (sentence, offset) ->
      val content = TextContent(sentence)
      // TextContent is built from the sentence alone, so only code spans inside that sentence
      // count.
      cache.getIfPresent(sentence).orEmpty().filterNot { content.isHighlightingCoveringUnknownFragments(it) }.flatMap { problem ->
        problem.highlighting.always.map { Highlight(TextRange(offset + it.first, offset + it.last + 1), problem.message) }
      }
    }
  }
}
