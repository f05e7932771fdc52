package app.transport

/** The name of the encoding that an event's payload is stored in. */
data class PayloadEncoding(val name: String)
