package fleet.plugins.grazie.frontend

import andel.text.TextRange

internal class TextContent(val text: CharSequence) {
  // Inline code spans are the fragments that are not prose.
  private val unknownFragments = Regex("`[^`]*`").findAll(text).map { it.range.toTextRange() }.toList()

  fun hasUnknownFragmentsIn(range: TextRange): Boolean =
    unknownFragments.any { it.start < range.end && range.start < it.end }
}

internal fun IntRange.toTextRange() = TextRange(first.toLong(), last + 1L)
