// Stand-in for the cloud grammar service's client: LanguageTool checks each text with all its rules.
package ai.grazie.api.gateway.client

import ai.grazie.gec.model.CorrectionServiceType
import ai.grazie.gec.model.Highlighting
import ai.grazie.gec.model.problem.Problem
import ai.grazie.gec.model.problem.SentenceWithProblems
import ai.grazie.nlp.langs.Language
import org.languagetool.JLanguageTool
import org.languagetool.Languages

class SuspendableAPIGatewayClient {
  fun gec() = this

  suspend fun problems(texts: List<String>, language: Language, types: Set<CorrectionServiceType>): List<SentenceWithProblems> {
    val tool = JLanguageTool(Languages.getLanguageForShortCode(language.code))
    return texts.map { text ->
      SentenceWithProblems(text, tool.check(text).map { Problem(it.message, Highlighting(listOf(it.fromPos until it.toPos))) })
    }
  }
}
