package es.zensavia.transport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import es.zensavia.transport.g.e;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class DocumentStoreTest {

    private final f store = new f();

    @Test
    void findsAndListsByStatus() {
        e fresh = store.a(new byte[0], "r1", "T", new byte[0]);
        e done = store.a(new byte[0], "r2", "T", new byte[0]);
        done.a(e.DONE);

        assertEquals(Arrays.asList(fresh, done), store.d());
        assertEquals(Arrays.asList(fresh), store.d(e.NEW));
        assertEquals(Arrays.asList(done), store.d(e.FAILED, e.DONE));
        assertSame(done, store.a("r2"));
        assertNull(store.a("r2", e.NEW));
        assertSame(fresh, store.c(fresh.b()));
    }

    @Test
    void deletesOneDocument() {
        e kept = store.a(new byte[0], "r1", "T", new byte[0]);
        e deleted = store.a(new byte[0], "r2", "T", new byte[0]);

        store.a(deleted.b());

        assertNull(store.c(deleted.b()));
        assertEquals(Arrays.asList(kept), store.d());
    }
}
