/*
 * Loads transport.properties from the class-path root once, during class initialisation, and
 * answers every lookup from that one Properties object. getString returns values exactly as
 * loaded, untrimmed.
 */
package es.zensavia.transport.a;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Settings of the transport, read once from the class-path resource {@code transport.properties}.
 */
public final class Settings {

    private static final Settings INSTANCE = new Settings();

    private final Properties properties = new Properties();

    private Settings() {
        // A missing resource throws IllegalStateException from the constructor. Because this runs
        // during class initialisation, it surfaces as ExceptionInInitializerError on first use of
        // getInstance.
        try (InputStream in = Settings.class.getResourceAsStream("/transport.properties")) {
            if (in == null) {
                throw new IllegalStateException("transport.properties is not on the class path");
            }
            properties.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static Settings getInstance() {
        return INSTANCE;
    }

    /** The value of the key, or null when it is not set. */
    public String getString(String key) {
        return properties.getProperty(key);
    }

    /** The value of the key as a boolean, or the default when it is not set. */
    public boolean getBoolean(String key, boolean def) {
        String value = getString(key);
        // The value is trimmed. Only "true", in any case, gives true, and any other set value
        // gives false rather than def.
        return value == null ? def : Boolean.parseBoolean(value.trim());
    }

    /** Whether the key is set. */
    public boolean isSet(String key) {
        // Also true for a key present with an empty value; getString then returns that empty
        // value.
        return properties.containsKey(key);
    }
}
