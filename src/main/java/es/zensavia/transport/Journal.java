/*
 * Writes each transport event as an info line to an SLF4J logger named after this class.
 */
package es.zensavia.transport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The journal of the transport's events. */
public final class Journal {

    private static final Logger LOG = LoggerFactory.getLogger(Journal.class);

    /** Writes the event to the log. */
    public void write(String event) {
        LOG.info("event: {}", event);
    }
}
