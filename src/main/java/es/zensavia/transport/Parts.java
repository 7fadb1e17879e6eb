/*
 * Returns the file name a client supplied with an uploaded servlet Part. The private constructor
 * keeps the class from being instantiated.
 */
package es.zensavia.transport;

import javax.servlet.http.Part;

/** Helpers for uploaded parts. */
public final class Parts {

    private Parts() {
    }

    /** The file name the client submitted with the part. */
    public static String submittedFileName(Part part) {
        return part.getSubmittedFileName();
    }
}
