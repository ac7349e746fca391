package p0

/** The R8 name of a click callback type (mapping only). */
typealias m_2 = () -> Unit
