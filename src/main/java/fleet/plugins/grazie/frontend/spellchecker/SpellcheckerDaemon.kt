/*
 * Spell-checks files under the project roots with an English LanguageTool instance cut down to its
 * dictionary-based spelling rules. The tool is built once, asynchronously in the plugin scope.
 * Each highlights call suspends until the tool is ready, then checks the whole text and turns
 * every match into a highlight.
 */
package fleet.plugins.grazie.frontend.spellchecker

import andel.text.TextRange
import fleet.kernel.plugins.PluginScope
import fleet.plugins.grazie.frontend.projectRoots
import fleet.protocol.code.daemon.Daemon
import fleet.protocol.code.daemon.Highlight
import java.nio.file.Path
import kotlinx.coroutines.async
import org.languagetool.JLanguageTool
import org.languagetool.Languages

internal class SpellcheckerDaemon(pluginScope: PluginScope) : Daemon {
  private val tool = pluginScope.async {
    JLanguageTool(Languages.getLanguageForShortCode("en-US")).apply {
      allRules.filterNot { it.isDictionaryBasedSpellingRule }.forEach { disableRule(it.id) }
    }
  }

  override suspend fun highlights(path: Path, text: String): List<Highlight> {
    if (projectRoots.none(path::startsWith)) return emptyList()
    // Match positions index the whole text and their end is exclusive, so "sentense" in "This is a
    // sentense." maps straight to 10 to 18.
    return tool.await().check(text).map { Highlight(TextRange(it.fromPos.toLong(), it.toPos.toLong()), it.message) }
  }
}
