/*
 * Holds one uploaded client document: its type name, content, signature bytes and the reply id
 * that links it to the server's answer, plus a status that changes while it is sent. Every field
 * except the status is fixed in the constructor. The status is volatile, so a change made by a
 * sending thread is seen by threads that poll getStatus.
 */
package es.zensavia.transport.g;

/** A client document on its way to the document server. */
public final class ClientDocument {

    /**
     * These are the values kept in status. Compare against the constants themselves, because
     * FAILED does not follow DONE by one.
     */
    public static final int NEW = 0;
    public static final int EXECUTING = 1;
    public static final int DONE = 2;
    public static final int FAILED = 8;

    private final long id;
    private final String replyId;
    private final String name;
    /**
     * The arrays are stored as passed and returned as they are, so a change the caller makes to
     * them shows up here.
     */
    private final byte[] content;
    private final byte[] sign;
    private volatile int status = NEW;

    public ClientDocument(long id, String replyId, String name, byte[] content, byte[] sign) {
        this.id = id;
        this.replyId = replyId;
        this.name = name;
        this.content = content;
        this.sign = sign;
    }

    /** The id. */
    public long getId() {
        return id;
    }

    /** The status: NEW, EXECUTING, DONE or FAILED. */
    public int getStatus() {
        return status;
    }

    /** The reply id, under which the server's answer is filed. */
    public String getReplyId() {
        return replyId;
    }

    /** The type name. */
    public String getName() {
        return name;
    }

    /** The content. */
    public byte[] getContent() {
        return content;
    }

    /** The signature of the content. */
    public byte[] getSignature() {
        return sign;
    }

    /** Sets the status. */
    public void setStatus(int status) {
        this.status = status;
    }
}
