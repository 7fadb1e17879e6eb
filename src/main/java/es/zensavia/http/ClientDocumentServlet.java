package es.zensavia.http;

import es.zensavia.transport.d;
import es.zensavia.transport.g.f;
import es.zensavia.transport.h_2;
import es.zensavia.transport.util.c;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.servlet.ServletException;
import javax.servlet.annotation.MultipartConfig;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.centerinform.crypto.g;

/**
 * Сервлет принимает документ запросом PUT, подписывает его и передаёт
 * дальше вместе с подписью. Запросы PUT размером свыше 10M направляются
 * в doPut напрямую, минуя стандартную обработку.
 */
@MultipartConfig
public class ClientDocumentServlet extends HttpServlet {
	
	private static final Logger a_3 = LoggerFactory.getLogger(ClientDocumentServlet.class);

	@Override
	protected void service(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {
		if (site$0(request.getMethod(), AbstractWaybillServlet$WaybillServlet.h("")) && request.getContentLength() > 10*1048576) {
			doPut(request, response);
		} else {
			super.service(request, response);
		}
	}
	
	@Override
	protected void doPut(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try {
			site$1();
			site$2();
			String result;

			a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""));

			String psid = StringUtils.substringAfter(request.getPathInfo(), WaybillActServlet$WaybillTicketServlet.M(""));
			a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""),
					psid);
			if (f.c(psid)) {
				try {
					a();
					String docid = c.a();

					a(request, docid);

					d.a(psid);

					a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""));

					h_2.a().f().b(WaybillActServlet$WaybillTicketServlet.M(""));

					File in = a(docid);
					File out = a(site$3(site$4(site$5(new StringBuilder(), docid), WaybillActServlet$WaybillTicketServlet.M(""))));

					final byte[] bsign;
					try {
						a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""));
						a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""));
						ru.centerinform.crypto.c crypto = ru.centerinform.crypto.c.a();
						if (a_3.isDebugEnabled()) {
							a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""),
									psid, docid);
						}
						g sign = crypto.a(in, out);
						a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""));
						bsign = sign.a();
						a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""));
						a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""),
								psid, docid);

						es.zensavia.transport.f transport = h_2.a().d();
						// потоки закрываются вручную; ошибка закрытия добавляется к основной ошибке как подавленная
						FileInputStream stream = new FileInputStream(out);
						Throwable streamError = null;
						try {
							try {
								FileInputStream stream2 = new FileInputStream(out);
								Throwable stream2Error = null;
								try {
									try {
										transport.a(docid, psid, stream, stream2);
									} catch (Throwable e) {
										stream2Error = e;
										throw stream2Error;
									}
								} catch (Throwable e) {
									if (stream2Error != null) {
										try {
											site$6(stream2);
										} catch (Throwable closeError) {
											site$7(stream2Error, closeError);
										}
									} else {
										site$8(stream2);
									}
									throw e;
								}
								site$9(stream2);
							} catch (Throwable e) {
								streamError = e;
								throw streamError;
							}
						} catch (Throwable e) {
							if (streamError != null) {
								try {
									site$10(stream);
								} catch (Throwable closeError) {
									site$11(streamError, closeError);
								}
							} else {
								site$12(stream);
							}
							throw e;
						}
						site$13(stream);
					} finally {
						site$14(in);
						site$15(out);
					}

					a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""),
							psid, docid);

					final String ssign = c.b(bsign);

					result = c.a(ssign, docid, false);

					a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""),
							result);

					response.setContentType(WaybillActServlet$WaybillTicketServlet.M(""));
					response.setCharacterEncoding(WaybillActServlet$WaybillTicketServlet.M(""));
					response.setStatus(HttpServletResponse.SC_OK);
					site$16(response.getWriter(), result);

					return;
				} catch (ParserConfigurationException | TransformerException e) {
					a_3.error(WaybillActServlet$WaybillTicketServlet.M(""), e);
					result = c.a(site$17(e));
				} catch (GeneralSecurityException | UnsupportedEncodingException e) {
					a_3.error(WaybillActServlet$WaybillTicketServlet.M(""),
							e);
					result = c.a(site$18(e));
				} catch (IllegalArgumentException e) {
					a_3.error(WaybillActServlet$WaybillTicketServlet.M(""),
							e);
					result = c.a(site$19(e));
				} catch (IllegalStateException e) {
					a_3.error(WaybillActServlet$WaybillTicketServlet.M(""),
							e);
					result = c.a(site$20(e));
				} catch (IOException | RuntimeException e) {
					a_3.error(WaybillActServlet$WaybillTicketServlet.M(""),
							e);
					result = c.a(site$21(e));
				}
			} else {
				a_3.error(WaybillActServlet$WaybillTicketServlet.M(""),
						psid);
				result = c.a(site$22(site$23(new StringBuilder(WaybillActServlet$WaybillTicketServlet.M("")),
						psid)));
			}
			a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""));
			response.setContentType(WaybillActServlet$WaybillTicketServlet.M(""));
			response.setCharacterEncoding(WaybillActServlet$WaybillTicketServlet.M(""));
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			site$24(response.getWriter(), result);
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}
}
