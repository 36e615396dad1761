/*
 * Trims surrounding whitespace from a sentence, giving null when nothing remains.
 */
package fleet.plugins.grazie.frontend

internal object NlpStub {
  fun trimSentence(sentence: String): String? = sentence.trim().ifEmpty { null }
}
