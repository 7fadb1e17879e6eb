/*
 * Stand-in for the string decoder of the original build, whose hidden strings were removed.
 * It decodes nothing: it returns the string it is given, so every M("") stays blank.
 */
package es.zensavia.http;

final class WaybillActServlet$WaybillTicketServlet {

    static String M(String text) {
        return text;
    }
}
