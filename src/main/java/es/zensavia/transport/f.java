package es.zensavia.transport;

import es.zensavia.transport.g.e;
import es.zensavia.transport.g.k;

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
public class f {

    private final AtomicLong ids = new AtomicLong();
    private final Map<Long, e> documents = new ConcurrentSkipListMap<>();
    private final Map<Long, k> serverDocuments = new ConcurrentSkipListMap<>();

    /** Stores a client document as NEW. */
    public e a(byte[] content, String replyId, String name, byte[] sign) {
        e document = new e(ids.incrementAndGet(), replyId, name, content, sign);
        documents.put(document.b(), document);
        return document;
    }

    /** Stores a client document read from the two streams as NEW. */
    public e a(String replyId, String name, InputStream content, InputStream sign) throws IOException {
        return a(IOUtils.toByteArray(content), replyId, name, IOUtils.toByteArray(sign));
    }

    /** The first client document with the reply id in one of the statuses (any status when none is given), or null. */
    public e a(String replyId, Integer... statuses) {
        for (e document : d(statuses)) {
            if (document.d() != null && document.d().equals(replyId)) {
                return document;
            }
        }
        return null;
    }

    /** The client document with the id, or null. */
    public e c(Long id) {
        return documents.get(id);
    }

    /** Deletes the client document with the id. */
    public void a(long id) {
        documents.remove(id);
    }

    /** The client documents in one of the statuses, all when none is given, in a new list. */
    public List<e> d(Integer... statuses) {
        List<Integer> wanted = Arrays.asList(statuses);
        List<e> found = new ArrayList<>();
        for (e document : documents.values()) {
            if (wanted.isEmpty() || wanted.contains(document.c())) {
                found.add(document);
            }
        }
        return found;
    }

    /** Files a document the server sent back. */
    public k b(String name, String replyId, byte[] content) {
        k document = new k(ids.incrementAndGet(), name, replyId, Instant.now(), content);
        serverDocuments.put(document.b(), document);
        return document;
    }

    /** The documents the server sent back, in a new list. */
    public List<k> e() {
        return new ArrayList<>(serverDocuments.values());
    }

    /** The document the server sent back with the id, or null. */
    public k b(long id) {
        return serverDocuments.get(id);
    }
}
