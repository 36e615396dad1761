package fleet.plugins.grazie.frontend

import ai.grazie.gec.model.problem.Problem
import ai.grazie.nlp.langs.Language
import andel.text.TextRange
import fleet.kernel.plugins.PluginScope
import fleet.protocol.code.daemon.Daemon
import fleet.protocol.code.daemon.Highlight
import java.nio.file.Path
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

internal class GrazieCheckerDaemon(private val pluginScope: PluginScope) : Daemon {
  private val cache = SoftValueCache<String, List<Problem>>()

  override suspend fun highlights(path: Path, text: String): List<Highlight> {
    if (!GrazieSettings.isDaemonEnabled || projectRoots.none(path::startsWith)) return emptyList()
    delay(GrazieSettings.daemonCheckingDelay)
    val sentences = Regex("[^.!?]+[.!?]*").findAll(text).mapNotNull { match ->
      trimSentence(match.value)?.let { (sentence, offset) -> sentence to match.range.first + offset.toLong() }
    }.toList()
    val missing = sentences.map { it.first }.distinct().filter { cache.getIfPresent(it) == null }
    // Requested in the plugin scope, so that a cancelled check still fills the cache for the next one.
    pluginScope.async {
      requestProblems(missing, Language.ENGLISH).forEach { cache.put(it.sentence, it.problems) }
    }.await()
    return sentences.flatMap { (sentence, offset) ->
      val content = TextContent(sentence)
      cache.getIfPresent(sentence).orEmpty().filterNot { content.isHighlightingCoveringUnknownFragments(it) }.flatMap { problem ->
        problem.highlighting.always.map { Highlight(TextRange(offset + it.first, offset + it.last + 1), problem.message) }
      }
    }
  }
}
