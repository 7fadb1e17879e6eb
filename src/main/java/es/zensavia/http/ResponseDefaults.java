package es.zensavia.http;

import javax.servlet.http.HttpServletResponse;

final class ResponseDefaults {
    public static void apply( HttpServletResponse response ) {
        response.setContentType( WaybillActServlet$WaybillTicketServlet.M("") );
        response.setCharacterEncoding( WaybillActServlet$WaybillTicketServlet.M("") );
        response.setStatus( HttpServletResponse.SC_OK );
    }
}
