package es.zensavia.transport.a;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Settings of the transport, read once from the class-path resource {@code transport.properties}.
 */
public final class a {

    private static final a INSTANCE = new a();

    private final Properties properties = new Properties();

    private a() {
        try (InputStream in = a.class.getResourceAsStream("/transport.properties")) {
            if (in == null) {
                throw new IllegalStateException("transport.properties is not on the class path");
            }
            properties.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static a a() {
        return INSTANCE;
    }

    /** The value of the key, or null when it is not set. */
    public String getString(String key) {
        return properties.getProperty(key);
    }

    public String a(String key) {
        return getString(key);
    }

    /** The value of the key as a boolean, or the default when it is not set. */
    public boolean getBoolean(String key, boolean def) {
        String value = getString(key);
        return value == null ? def : Boolean.parseBoolean(value.trim());
    }

    public boolean a(String key, boolean def) {
        return getBoolean(key, def);
    }

    /** Whether the key is set. */
    public boolean b(String key) {
        return properties.containsKey(key);
    }
}
