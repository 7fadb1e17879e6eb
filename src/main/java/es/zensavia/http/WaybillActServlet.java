/*
 * Supplies its base class with a response format and service id, each final and decoded on every
 * call, while the container parses multipart request bodies.
 */
package es.zensavia.http;

import javax.servlet.annotation.MultipartConfig;

import org.slf4j.LoggerFactory;

@Deprecated
@MultipartConfig
public class WaybillActServlet extends AbstractWaybillServlet {
    static {
        LoggerFactory
            .getLogger( WaybillActServlet.class );
    }
    @Override
    public final String getResponseFormat() {
        return HiddenStrings.decode("");
    }
    @Override
    public final String getServiceId() {
        return HiddenStrings.decode("");
    }
}
