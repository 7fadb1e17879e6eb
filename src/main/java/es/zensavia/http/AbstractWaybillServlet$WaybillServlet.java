/*
 * Stand-in for the string decoder of the original build, whose hidden strings were removed.
 * It decodes nothing: it returns the string it is given, so every h("") stays blank.
 */
package es.zensavia.http;

final class AbstractWaybillServlet$WaybillServlet {

    static String h(String text) {
        return text;
    }
}
