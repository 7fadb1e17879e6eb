package es.zensavia.http;

import javax.servlet.annotation.MultipartConfig;

import org.slf4j.LoggerFactory;

@Deprecated
@MultipartConfig
public class WaybillServlet extends AbstractWaybillServlet {
    static {
        LoggerFactory
            .getLogger( WaybillServlet.class );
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
