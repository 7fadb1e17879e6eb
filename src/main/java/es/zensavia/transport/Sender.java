/*
 * Sends client documents in status NEW to the server URL from the settings by HTTP POST, and files
 * each successful answer as a server document. Per-type periodic tasks all run on one shared
 * daemon thread, while sendNow runs on the caller's thread. Because the batch send is
 * synchronized, the two never process documents at the same time. Each document moves from NEW to
 * EXECUTING and ends as DONE or FAILED.
 */
package es.zensavia.transport;

import es.zensavia.transport.a.Settings;
import es.zensavia.transport.g.ClientDocument;
import es.zensavia.transport.util.XmlAnswers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The sender: posts NEW documents to the document server ({@code server.url}) and files its answers.
 */
public final class Sender {

    private static final Logger LOG = LoggerFactory.getLogger(Sender.class);

    /**
     * Holds the types that already have a periodic task. The concurrent set makes the
     * check-and-add atomic across threads.
     */
    private static final Set<String> STARTED = ConcurrentHashMap.newKeySet();

    /**
     * A single daemon thread, so periodic sends never overlap each other and never keep the JVM
     * alive.
     */
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "document-sender");
        thread.setDaemon(true);
        return thread;
    });

    private Sender() {
    }

    /** Sends every NEW document now. */
    public static void sendNow() {
        send(null);
    }

    /** Starts, once per type, a task that sends that type's NEW documents every {@code send.interval} seconds. */
    public static void start(String type) {
        // The type is recorded before the interval is read. If send.interval is missing or not a
        // number, the exception leaves the type recorded, and a later start for it schedules
        // nothing.
        if (STARTED.add(type)) {
            long interval = Long.parseLong(Settings.getInstance().getString("send.interval").trim());
            // Fixed delay means the first run comes interval seconds after scheduling and each
            // later one comes interval seconds after the previous run ends. With an interval of 30
            // and a 5-second run, runs start 35 seconds apart. An exception escaping a run cancels
            // the runs after it.
            SCHEDULER.scheduleWithFixedDelay(() -> send(type), interval, interval, TimeUnit.SECONDS);
        }
    }

    /** Sends the NEW documents of the type, of every type when it is null; one document at a time. */
    private static synchronized void send(String type) {
        DocumentStore store = Registry.getInstance().getStore();
        // Only NEW documents are picked up, so FAILED and DONE documents are not sent again from
        // here.
        for (ClientDocument document : store.list(ClientDocument.NEW)) {
            if (type == null || type.equals(document.getName())) {
                send(store, document);
            }
        }
    }

    private static void send(DocumentStore store, ClientDocument document) {
        // EXECUTING is set before any I/O, and every path below ends in DONE or FAILED.
        document.setStatus(ClientDocument.EXECUTING);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(Settings.getInstance().getString("server.url")).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/xml");
            connection.setRequestProperty("X-Reply-Id", document.getReplyId());
            connection.setRequestProperty("X-Document-Type", document.getName());
            connection.setRequestProperty("X-Signature", XmlAnswers.base64(document.getSignature()));
            connection.setRequestProperty("X-Certificate", XmlAnswers.base64(ru.centerinform.crypto.c.a().e().getEncoded()));
            try (OutputStream out = connection.getOutputStream()) {
                out.write(document.getContent());
            }
            int code = connection.getResponseCode();
            // Any status other than 200 marks the document FAILED and files nothing.
            if (code != HttpURLConnection.HTTP_OK) {
                LOG.warn("document {} refused by the server: HTTP {}", document.getId(), code);
                document.setStatus(ClientDocument.FAILED);
                return;
            }
            try (InputStream in = connection.getInputStream()) {
                // The whole response body is filed as a Ticket server document under the same
                // reply id, and only then is the client document marked DONE.
                store.addServerDocument("Ticket", document.getReplyId(), IOUtils.toByteArray(in));
            }
            document.setStatus(ClientDocument.DONE);
        } catch (IOException | GeneralSecurityException | RuntimeException ex) {
            LOG.error("document {} not sent", document.getId(), ex);
            document.setStatus(ClientDocument.FAILED);
        }
    }
}
