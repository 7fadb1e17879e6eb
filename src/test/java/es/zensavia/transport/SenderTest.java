/*
 * Checks that Sender.sendNow marks a queued document FAILED and files no ticket when no document
 * server is running. This class does not use DocumentServerProcess, so nothing listens on the
 * configured port.
 */
package es.zensavia.transport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.zensavia.transport.g.ClientDocument;

import org.junit.jupiter.api.Test;

class SenderTest {

    @Test
    void documentFailsWhenTheServerIsDown() {
        DocumentStore store = Registry.getInstance().getStore();
        int tickets = store.listServerDocuments().size();
        ClientDocument doc = store.add("<Documents/>".getBytes(), "down", "SenderTest", new byte[0]);

        Sender.sendNow();

        assertEquals(ClientDocument.FAILED, doc.getStatus());
        assertEquals(tickets, store.listServerDocuments().size());
        // No NEW document may remain, so sendNow must also have processed any documents other
        // tests left queued.
        assertTrue(store.list(ClientDocument.NEW).isEmpty());
    }
}
