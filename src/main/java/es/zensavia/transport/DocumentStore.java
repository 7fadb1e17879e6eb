/*
 * Keeps two kinds of document in concurrent maps keyed by id: client documents waiting to be sent,
 * and answers filed from the server. The Registry shares the store between the servlets and the
 * sender thread. One counter numbers both kinds, so ids start at 1 and are unique across both
 * maps. Every list is a fresh copy in ascending id order, so callers may sort or change it without
 * touching the store.
 */
package es.zensavia.transport;

import es.zensavia.transport.g.ClientDocument;
import es.zensavia.transport.g.ServerDocument;

import java.io.IOException;
import java.io.InputStream;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.io.IOUtils;

/** The document store, in memory: the client documents and the documents the server sent back. */
public class DocumentStore {

    /**
     * incrementAndGet gives each new document, client or server, the next id, even when adds run
     * concurrently.
     */
    private final AtomicLong ids = new AtomicLong();
    private final Map<Long, ClientDocument> documents = new ConcurrentSkipListMap<>();
    private final Map<Long, ServerDocument> serverDocuments = new ConcurrentSkipListMap<>();

    /** Stores a client document as NEW. */
    public ClientDocument add(byte[] content, String replyId, String name, byte[] sign) {
        ClientDocument document = new ClientDocument(ids.incrementAndGet(), replyId, name, content, sign);
        documents.put(document.getId(), document);
        return document;
    }

    /** Stores a client document read from the two streams as NEW. */
    public ClientDocument add(String replyId, String name, InputStream content, InputStream sign) throws IOException {
        // Both streams are read to the end and left open; closing them is up to the caller.
        return add(IOUtils.toByteArray(content), replyId, name, IOUtils.toByteArray(sign));
    }

    /** The first client document with the reply id in one of the statuses (any status when none is given), or null. */
    public ClientDocument findByReplyId(String replyId, Integer... statuses) {
        // list yields ascending ids, so the lowest-id match wins. A null replyId never matches,
        // because documents with a null reply id are skipped and equals(null) is false.
        for (ClientDocument document : list(statuses)) {
            if (document.getReplyId() != null && document.getReplyId().equals(replyId)) {
                return document;
            }
        }
        return null;
    }

    /** The client document with the id, or null. */
    public ClientDocument find(Long id) {
        return documents.get(id);
    }

    /** Deletes the client document with the id. */
    public void delete(long id) {
        documents.remove(id);
    }

    /** The client documents in one of the statuses, all when none is given, in a new list. */
    public List<ClientDocument> list(Integer... statuses) {
        List<Integer> wanted = Arrays.asList(statuses);
        List<ClientDocument> found = new ArrayList<>();
        for (ClientDocument document : documents.values()) {
            // An empty status array keeps every document. Otherwise the status must be one of
            // those given, and repeating a status in the array changes nothing.
            if (wanted.isEmpty() || wanted.contains(document.getStatus())) {
                found.add(document);
            }
        }
        return found;
    }

    /** Files a document the server sent back. */
    public ServerDocument addServerDocument(String name, String replyId, byte[] content) {
        // The fourth argument is the filing time from Instant.now(). The id comes from the same
        // counter as client ids, so /server/<type>/<id> never collides with a client id.
        ServerDocument document = new ServerDocument(ids.incrementAndGet(), name, replyId, Instant.now(), content);
        serverDocuments.put(document.getId(), document);
        return document;
    }

    /** The documents the server sent back, in a new list. */
    public List<ServerDocument> listServerDocuments() {
        return new ArrayList<>(serverDocuments.values());
    }

    /** The document the server sent back with the id, or null. */
    public ServerDocument findServerDocument(long id) {
        return serverDocuments.get(id);
    }
}
