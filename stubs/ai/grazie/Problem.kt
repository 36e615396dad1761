// Stand-in for the cloud grammar service's problems.
package ai.grazie.gec.model.problem

import ai.grazie.gec.model.Highlighting

class Problem(val message: String, val highlighting: Highlighting)

class SentenceWithProblems(val sentence: String, val problems: List<Problem>)
