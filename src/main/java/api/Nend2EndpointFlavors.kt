package api

/**
 * The endpoints of the nend2 API; a setting, so that another server can stand in.
 */
object Nend2EndpointFlavors {
    /**
     * A var, not a constant, so tests can point requests at a local server.
     */
    @JvmField
    var API_NEND2: String = "https://ad1.nend.net/api/nend2"
}
