package es.zensavia.http;

import javax.servlet.annotation.MultipartConfig;

import org.slf4j.LoggerFactory;

@Deprecated
@MultipartConfig
public class WaybillTicketServlet extends AbstractWaybillServlet {
    static {
        LoggerFactory
            .getLogger( WaybillTicketServlet.class );
    }
    @Override
    public final String b() {
        return WaybillActServlet$WaybillTicketServlet.M("");
    }
    @Override
    public final String a() {
        return WaybillActServlet$WaybillTicketServlet.M("");
    }
}
