// Stand-in for the cloud grammar service's model.
package ai.grazie.gec.model

enum class CorrectionServiceType { MLEC, RULE, SPELL }

class Highlighting(val always: List<IntRange>)
