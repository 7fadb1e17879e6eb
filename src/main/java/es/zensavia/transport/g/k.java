package es.zensavia.transport.g;

import java.time.Instant;

/** A document the document server sent back. */
public final class k {

    private final long id;
    private final String name;
    private final String replyId;
    private final Instant received;
    private final byte[] content;

    public k(long id, String name, String replyId, Instant received, byte[] content) {
        this.id = id;
        this.name = name;
        this.replyId = replyId;
        this.received = received;
        this.content = content;
    }

    /** The id. */
    public long b() {
        return id;
    }

    /** The type name. */
    public String c() {
        return name;
    }

    /** The content. */
    public byte[] d() {
        return content;
    }

    /** The reply id of the client document it answers, null when it answers none. */
    public String e() {
        return replyId;
    }

    /** The time it was received. */
    public Instant f() {
        return received;
    }
}
