/*
 * Holds one document returned by the document server: its id, type name, the reply id that links
 * it to a client document, the time it was received and its content bytes. Every field is final
 * and set in the constructor. The content array is stored and returned without a copy.
 */
package es.zensavia.transport.g;

import java.time.Instant;

/** A document the document server sent back. */
public final class ServerDocument {

    private final long id;
    private final String name;
    private final String replyId;
    private final Instant received;
    private final byte[] content;

    public ServerDocument(long id, String name, String replyId, Instant received, byte[] content) {
        this.id = id;
        this.name = name;
        this.replyId = replyId;
        this.received = received;
        this.content = content;
    }

    /** The id. */
    public long getId() {
        return id;
    }

    /** The type name. */
    public String getName() {
        return name;
    }

    /** The content. */
    public byte[] getContent() {
        return content;
    }

    /** The reply id of the client document it answers, null when it answers none. */
    public String getReplyId() {
        return replyId;
    }

    /** The time it was received. */
    public Instant getReceived() {
        return received;
    }
}
