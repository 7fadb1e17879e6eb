/*
 * JUnit 5 extension that runs the document server in a separate JVM around a test class. beforeAll
 * reads the port from the server.url setting, starts the process with the java launcher of the
 * current installation, sends all its output to target/document-server.log, and waits until the
 * port accepts a connection. afterAll ends the process and waits for it to exit, so the port is
 * free for the next class.
 */
package es.zensavia;

import es.zensavia.transport.a.Settings;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Paths;

import org.junit.jupiter.api.extension.AfterAllCallback;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/** Runs stubs/server/DocumentServer.java on the port of the tests' server.url around a test class. */
public final class DocumentServerProcess implements BeforeAllCallback, AfterAllCallback {

    private Process process;

    @Override
    public void beforeAll(ExtensionContext context) throws IOException, InterruptedException {
        int port = URI.create(Settings.getInstance().getString("server.url")).getPort();
        process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/server/DocumentServer.java", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(new File("target/document-server.log")).start();
        // Tries up to 300 times, 100 ms apart, which allows about 30 seconds for the server to
        // start before giving up.
        for (int tries = 0; tries < 300; tries++) {
            try (Socket socket = new Socket("localhost", port)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("the document server did not start");
    }

    @Override
    public void afterAll(ExtensionContext context) throws InterruptedException {
        process.destroy();
        process.waitFor();
    }
}
