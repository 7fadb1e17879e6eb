/*
 * Holds one process-wide DocumentStore and one Journal, both created eagerly with the class. The
 * servlets and the sender reach the same store and journal through getInstance.
 */
package es.zensavia.transport;

/** The registry of the transport's shared parts. */
public final class Registry {

    private static final Registry INSTANCE = new Registry();

    private final DocumentStore store = new DocumentStore();
    private final Journal journal = new Journal();

    private Registry() {
    }

    public static Registry getInstance() {
        return INSTANCE;
    }

    /** The document store. */
    public DocumentStore getStore() {
        return store;
    }

    /** The journal. */
    public Journal getJournal() {
        return journal;
    }
}
