package es.zensavia.transport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.zensavia.transport.g.e;

import org.junit.jupiter.api.Test;

class SenderTest {

    @Test
    void documentFailsWhenTheServerIsDown() {
        f store = h_2.a().d();
        int tickets = store.e().size();
        e doc = store.a("<Documents/>".getBytes(), "down", "SenderTest", new byte[0]);

        d.b();

        assertEquals(e.FAILED, doc.c());
        assertEquals(tickets, store.e().size());
        assertTrue(store.d(e.NEW).isEmpty());
    }
}
