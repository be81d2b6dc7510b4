package app.query

/**
 * Wraps a fixed query string; it is returned unchanged and never binds arguments.
 */
class SearchQuery(private val query: String) : QueryProvider {
    // A plain query has no arguments to bind.
    override fun bind(binder: QueryBinder) {}

    override fun getQuery(): String = query

    companion object {}
}
