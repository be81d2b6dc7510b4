package app.typeinfo

class TypeSignature(
    val receiver: TypeSignatureInfo?,
    val parametersInfo: List<TypeSignatureInfo?>,
    val name: String?,
) {
    /**
     * Only a named signature gets an expanded copy, whose null name stops further expansion.
     */
    val expanded: TypeSignature? = if (name != null) {
        TypeSignature(
            receiver?.expand(),
            parametersInfo.map { it?.expand() },
            null,
        )
    } else {
        null
    }

    constructor() : this(null, emptyList(), null)
}
