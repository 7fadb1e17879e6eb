/*
 * Puts a fixed content type, character encoding and 200 OK status on a servlet response in one
 * call.
 */
package es.zensavia.http;

import javax.servlet.http.HttpServletResponse;

final class ResponseDefaults {
    public static void apply( HttpServletResponse response ) {
        response.setContentType( HiddenStrings.decode("") );
        response.setCharacterEncoding( HiddenStrings.decode("") );
        response.setStatus( HttpServletResponse.SC_OK );
    }
}
