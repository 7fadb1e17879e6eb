/*
 * Drives ClientDocumentServlet through mocked requests while DocumentServerProcess runs a live
 * document server, and checks both what each HTTP method answers and what it leaves in the store
 * held by Registry. Other tests may also have added documents to that store. The tests therefore
 * compare counts taken before and after, or find documents by reply id, instead of expecting an
 * empty store. The POST test expects the upload to be queued first and delivered later by a
 * background sender.
 */
package es.zensavia.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import es.zensavia.DocumentServerProcess;
import es.zensavia.transport.DocumentStore;
import es.zensavia.transport.Registry;
import es.zensavia.transport.g.ClientDocument;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.w3c.dom.DOMException;

@ExtendWith(DocumentServerProcess.class)
class ClientDocumentServletTest {

    /**
     * Documents left by earlier tests can still be in this store.
     */
    private final DocumentStore store = Registry.getInstance().getStore();

    @Test
    void postQueuesTheUploadAndTheBackgroundSenderSendsIt() throws Exception {
        StringWriter text = new StringWriter();
        HttpServletResponse response = Requests.response(text);

        new ClientDocumentServlet().service(Requests.upload("POST", "/PostTest", Requests.VALID), response);

        verify(response).setStatus(200);
        // The reply id is read from the id element of the answer; for example,
        // <answer><id>R</id>... gives R. It links the upload to its stored document and later to
        // the server's ticket.
        String replyId = StringUtils.substringBetween(text.toString(), "<id>", "</id>");
        ClientDocument doc = store.findByReplyId(replyId);
        // This is checked right after service returns, and the test expects the document to still
        // be NEW because the servlet only queues it.
        assertEquals(ClientDocument.NEW, doc.getStatus());
        assertEquals("/PostTest", doc.getName());
        // Polls up to 100 times, 100 ms apart, which is about 10 seconds, and stops as soon as the
        // document is DONE.
        for (int tries = 0; tries < 100 && doc.getStatus() != ClientDocument.DONE; tries++) {
            Thread.sleep(100);
        }
        assertEquals(ClientDocument.DONE, doc.getStatus());
        // A server document filed under the same reply id shows that the server answered this
        // upload.
        assertTrue(store.listServerDocuments().stream().anyMatch(ticket -> replyId.equals(ticket.getReplyId())));
    }

    @Test
    void postWithNoTypeInThePathGetsTheErrorAnswer() throws Exception {
        // The count is taken first so the test can show that the refused upload stored nothing.
        int stored = store.list().size();
        StringWriter text = new StringWriter();
        HttpServletResponse response = Requests.response(text);

        new ClientDocumentServlet().service(Requests.upload("POST", null, Requests.VALID), response);

        verify(response).setStatus(500);
        // With no path info, the expected message inside the error element is the word null.
        assertTrue(text.toString().endsWith("<error>null</error>"), text.toString());
        assertEquals(stored, store.list().size());
    }

    /** The hidden part markers match no line of the body, so PUT stops with a blank IllegalStateException. */
    @Test
    void putStopsWhereTheHiddenStringsLeaveItsBodyUnread() throws Exception {
        int stored = store.list().size();
        // Unlike the upload helper, this request gives the servlet a raw multipart stream instead
        // of a mocked Part. The boundary XYZ is set in the content type, and the content length is
        // the body's exact byte count.
        byte[] body = ("--XYZ\r\nContent-Disposition: form-data; name=\"\"; filename=\"doc.xml\"\r\n\r\n"
                + new String(Requests.VALID, StandardCharsets.UTF_8) + "\r\n--XYZ--\r\n").getBytes(StandardCharsets.UTF_8);
        HttpServletRequest request = Requests.request("PUT", "/PutTest");
        when(request.getContentType()).thenReturn("multipart/form-data; boundary=XYZ");
        when(request.getContentLength()).thenReturn(body.length);
        when(request.getInputStream()).thenReturn(input(body));
        StringWriter text = new StringWriter();
        HttpServletResponse response = Requests.response(text);
        // Lists the filesystem root before the call. The finally block then deletes any entry that
        // appeared in the root during the call, even when service throws.
        File root = new File("").getAbsoluteFile().toPath().getRoot().toFile();
        Set<String> before = new HashSet<>(Arrays.asList(root.list()));
        try {
            new ClientDocumentServlet().service(request, response);
        } finally {
            for (String name : root.list()) {
                if (!before.contains(name)) {
                    new File(root, name).delete();
                }
            }
        }

        verify(response).setStatus(500);
        assertTrue(text.toString().endsWith("<error/>"), text.toString());
        assertEquals(stored, store.list().size());
    }

    @Test
    void getListsAnEmptyStore() throws Exception {
        // Empties the store first, because the listing is empty only when no client document
        // remains.
        for (ClientDocument doc : store.list()) {
            store.delete(doc.getId());
        }
        StringWriter text = new StringWriter();
        HttpServletResponse response = Requests.response(text);

        new ClientDocumentServlet().service(Requests.request("GET", null), response);

        verify(response).setStatus(200);
        // The test uses contains instead of equals, because the serialized answer starts with an
        // XML declaration.
        assertTrue(text.toString().contains("<urls/>"), text.toString());
    }

    /** With the blank format every document gets the same key; the blank attribute name is no XML name. */
    @Test
    void getWithDocumentsFailsOnTheBlankAttributeName() throws Exception {
        store.add(Requests.VALID, "reply", "GetTest", new byte[0]);

        // The DOMException passes out of service instead of becoming an error answer, so the test
        // expects the throw itself.
        assertThrows(DOMException.class, () -> new ClientDocumentServlet().service(
                Requests.request("GET", null), Requests.response(new StringWriter())));
    }

    /** The blank separators make the path name the reply id "", which no document has. */
    @Test
    void deleteDeletesNothing() throws Exception {
        // add returns the stored document, and its id becomes the last segment of the DELETE path.
        long id = store.add(Requests.VALID, "reply", "DeleteTest", new byte[0]).getId();

        new ClientDocumentServlet().service(Requests.request("DELETE", "/DeleteTest/" + id),
                Requests.response(new StringWriter()));

        // The document can still be found by id after the DELETE call.
        assertNotNull(store.find(id));
    }

    /**
     * Minimal ServletInputStream over an in-memory body. isFinished becomes true once every byte
     * has been read, and isReady is always true because the data is already in memory. The read
     * listener is ignored.
     */
    private static ServletInputStream input(byte[] body) {
        ByteArrayInputStream in = new ByteArrayInputStream(body);
        return new ServletInputStream() {
            @Override
            public int read() {
                return in.read();
            }

            @Override
            public boolean isFinished() {
                return in.available() == 0;
            }

            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void setReadListener(ReadListener listener) {
            }
        };
    }
}
