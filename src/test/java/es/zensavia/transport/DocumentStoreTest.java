/*
 * Tests a DocumentStore made here rather than the shared one, so each listing holds only what the
 * test added. It covers listing in insertion order, filtering by one or several statuses, lookup
 * by reply id with and without a status filter, lookup by id, and deletion.
 */
package es.zensavia.transport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import es.zensavia.transport.g.ClientDocument;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class DocumentStoreTest {

    /**
     * JUnit creates a new test instance for each method, so every test starts with an empty store.
     */
    private final DocumentStore store = new DocumentStore();

    @Test
    void findsAndListsByStatus() {
        ClientDocument fresh = store.add(new byte[0], "r1", "T", new byte[0]);
        ClientDocument done = store.add(new byte[0], "r2", "T", new byte[0]);
        done.setStatus(ClientDocument.DONE);

        assertEquals(Arrays.asList(fresh, done), store.list());
        assertEquals(Arrays.asList(fresh), store.list(ClientDocument.NEW));
        // Several statuses act as any-of: FAILED matches nothing here and DONE matches done.
        assertEquals(Arrays.asList(done), store.list(ClientDocument.FAILED, ClientDocument.DONE));
        assertSame(done, store.findByReplyId("r2"));
        // r2 exists but is DONE, so a lookup limited to NEW documents returns null.
        assertNull(store.findByReplyId("r2", ClientDocument.NEW));
        assertSame(fresh, store.find(fresh.getId()));
    }

    @Test
    void deletesOneDocument() {
        ClientDocument kept = store.add(new byte[0], "r1", "T", new byte[0]);
        ClientDocument deleted = store.add(new byte[0], "r2", "T", new byte[0]);

        store.delete(deleted.getId());

        assertNull(store.find(deleted.getId()));
        // Deleting one document leaves the other in place.
        assertEquals(Arrays.asList(kept), store.list());
    }
}
