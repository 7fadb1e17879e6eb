package es.zensavia;

import es.zensavia.transport.a.a;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Paths;

/** Runs stubs/server/DocumentServer.java on the port of the tests' server.url. */
public final class DocumentServerProcess {

    private static Process process;

    private DocumentServerProcess() {
    }

    public static void start() throws IOException, InterruptedException {
        int port = URI.create(a.a().getString("server.url")).getPort();
        process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/server/DocumentServer.java", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(new File("target/document-server.log")).start();
        for (int tries = 0; tries < 300; tries++) {
            try (Socket socket = new Socket("localhost", port)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("the document server did not start");
    }

    public static void stop() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }
}
