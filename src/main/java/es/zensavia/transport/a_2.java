package es.zensavia.transport;

import javax.servlet.http.Part;

/** Helpers for uploaded parts. */
public final class a_2 {

    private a_2() {
    }

    /** The file name the client submitted with the part. */
    public static String a(Part part) {
        return part.getSubmittedFileName();
    }
}
