/*
 * Tests both daemons by loading each through its registration with /project as the only root and
 * comparing highlight ranges. The grammar test expects nothing while the daemon is off, then
 * switches it on through a system property. It then expects one range, and nothing for a file
 * outside the root.
 */
package fleet.plugins.grazie.frontend

import andel.text.TextRange
import fleet.load
import java.nio.file.Path
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking

class DaemonsTest {
  private val roots = listOf(Path.of("/project"))
  private val document = Path.of("/project/notes.md")

  @Test
  fun grammarCheckerHighlightsOnlyProseWhenEnabled() = runBlocking {
    val daemon = load(::GrazieFrontendServicesRegistration, roots)
    val text = "It is good. He go home. Use `fooBar` here."
    assertTrue(daemon.highlights(document, text).isEmpty())
    System.setProperty("grazie.daemon.enable", "true")
    // "He go home." trims to offset 12 and "go" sits at 3 to 4 within it, giving 15 to 17;
    // problems touching the backtick span are filtered out.
    assertEquals(listOf(TextRange(15, 17)), daemon.highlights(document, text).map { it.range })
    assertTrue(daemon.highlights(Path.of("/other/notes.md"), text).isEmpty())
  }

  @Test
  fun spellcheckerHighlightsMisspelling() = runBlocking {
    val daemon = load(::SpellcheckerFrontendServicesRegistration, roots)
    assertEquals(listOf(TextRange(10, 18)), daemon.highlights(document, "This is a sentense.").map { it.range })
  }
}
