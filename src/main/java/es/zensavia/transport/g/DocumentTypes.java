/*
 * Null, empty or whitespace-only strings fail the type-name check; any other string passes.
 */
package es.zensavia.transport.g;

import org.apache.commons.lang.StringUtils;

/** Document type checks. */
public final class DocumentTypes {

    private DocumentTypes() {
    }

    /** Whether the name can be a document type: it is not blank. */
    public static boolean isValid(String name) {
        return StringUtils.isNotBlank(name);
    }
}
