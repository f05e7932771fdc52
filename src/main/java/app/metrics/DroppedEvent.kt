/*
 * EventStore keeps a Reason by its name, paired with the event name, as a count key.
 */
package app.metrics

/** An event that was given up on. */
class DroppedEvent {
    enum class Reason { MAX_RETRIES_REACHED }
}
