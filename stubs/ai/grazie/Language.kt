// Stand-in for the cloud grammar service's languages, with their LanguageTool codes.
package ai.grazie.nlp.langs

enum class Language(val code: String) { ENGLISH("en-US") }
