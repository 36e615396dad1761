// Stand-in for andel's text range, end exclusive.
package andel.text

data class TextRange(val start: Long, val end: Long)
