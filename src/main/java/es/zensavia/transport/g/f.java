package es.zensavia.transport.g;

import org.apache.commons.lang.StringUtils;

/** Document type checks. */
public final class f {

    private f() {
    }

    /** Whether the name can be a document type: it is not blank. */
    public static boolean c(String name) {
        return StringUtils.isNotBlank(name);
    }
}
