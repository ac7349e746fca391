package ads

/** Maintenance notice with its message. */
data class MaintenanceState(
    val message: String,
) : ErrorDisplay {
    /**
     * The label is fixed, so the string does not depend on the class name.
     */
    override fun toString(): String = "Maintenance(message=$message)"
}
