package ads

/** App update required; [url] points to the update. */
data class UpdateRequiredState(
    val url: String,
    val message: String,
) : ErrorDisplay {
    /**
     * Prints the url and message under a short fixed label.
     */
    override fun toString(): String = "UpdateRequired(url=$url, message=$message)"
}
