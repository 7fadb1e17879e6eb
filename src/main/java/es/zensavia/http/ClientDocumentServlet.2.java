package es.zensavia.http;

import es.zensavia.transport.a.a;
import es.zensavia.transport.a_2;
import es.zensavia.transport.d;
import es.zensavia.transport.g.f;
import es.zensavia.transport.h_2;
import es.zensavia.transport.i;
import es.zensavia.transport.util.c;
import es.zensavia.transport.util.h$1;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.servlet.ServletException;
import javax.servlet.annotation.MultipartConfig;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import ru.centerinform.crypto.g;

/**
 * Сервлет-обработчик загрузки документа от клиента
 */
@MultipartConfig
public class ClientDocumentServlet extends HttpServlet {
	private static final Logger a_3 = LoggerFactory.getLogger(ClientDocumentServlet.class);

	@Override
	protected void doPost(final HttpServletRequest request, final HttpServletResponse response)
			throws ServletException, IOException {
		a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""));
		a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""), request.getParameterMap());

		String responseText;
		final String requestPath = StringUtils.substringAfter(request.getPathInfo(),
				WaybillActServlet$WaybillTicketServlet.M(""));
		a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""), requestPath);
		if (f.c(requestPath)) {
			try {
				a();
				final String key = c.a();
				final byte[] bytes = a(request);
				d.a(requestPath);

				a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""));

				h_2.a().f().b(WaybillActServlet$WaybillTicketServlet.M(""));

				a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""));

				a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""));

				final ru.centerinform.crypto.c crypto = ru.centerinform.crypto.c.a();
				if (a_3.isDebugEnabled()) {
					a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""), new Object[] { requestPath, key,
							new String(bytes, WaybillActServlet$WaybillTicketServlet.M("")) });
				}

				final g responseKey = crypto.a(bytes);

				a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""));

				final byte[] encryptedKeyBytes = responseKey.a();
				final byte[] signature = responseKey.b();

				a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""));

				final String responseKeyString = c.b(encryptedKeyBytes);

				a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""),
						new Object[] { requestPath, key, new String(bytes, StandardCharsets.UTF_8) });

				h_2.a().d().a(bytes, key, requestPath, signature);

				a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""), requestPath, key);

				responseText = c.a(responseKeyString, key, false);
				a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""), responseText);

				response.setContentType(WaybillActServlet$WaybillTicketServlet.M(""));
				response.setCharacterEncoding(WaybillActServlet$WaybillTicketServlet.M(""));
				response.setStatus(HttpServletResponse.SC_OK);
				site$25(response.getWriter(), responseText);
				return;
			} catch (final ParserConfigurationException | TransformerException e) {
				a_3.error(WaybillActServlet$WaybillTicketServlet.M(""), e);
				responseText = c.a(site$26(e));
			} catch (final GeneralSecurityException | UnsupportedEncodingException e) {
				a_3.error(WaybillActServlet$WaybillTicketServlet.M(""), e);
				responseText = c.a(site$27(e));
			} catch (final IllegalArgumentException e) {
				a_3.error(WaybillActServlet$WaybillTicketServlet.M(""), e);
				responseText = c.a(site$28(e));
			} catch (final IllegalStateException e) {
				a_3.error(WaybillActServlet$WaybillTicketServlet.M(""), e);
				responseText = c.a(site$29(e));
			} catch (final IOException | RuntimeException e) {
				a_3.error(WaybillActServlet$WaybillTicketServlet.M(""), e);
				responseText = c.a(site$30(e));
			}
		} else {
			a_3.error(WaybillActServlet$WaybillTicketServlet.M(""), requestPath);
			responseText = c.a(site$31(
					site$32(new StringBuilder(WaybillActServlet$WaybillTicketServlet.M("")), requestPath)));
		}

		a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""));
		response.setContentType(WaybillActServlet$WaybillTicketServlet.M(""));
		response.setCharacterEncoding(WaybillActServlet$WaybillTicketServlet.M(""));
		response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		site$33(response.getWriter(), responseText);
	}

	private static byte[] a(final HttpServletRequest request) throws IOException, ServletException {
		try {
			final Part filePart = request.getPart(AbstractWaybillServlet$WaybillServlet.h(""));
			final String fileName = a_2.a(filePart);
			final InputStream fileContentStream = filePart.getInputStream();
			Throwable primaryFailure = null;
			final byte[] fileContent;
			// чтение содержимого с закрытием потока
			try {
				try {
					fileContent = IOUtils.toByteArray(fileContentStream);
				} catch (final Throwable readFailure) {
					primaryFailure = readFailure;
					throw readFailure;
				}
			} catch (final Throwable failure) {
				if (fileContentStream != null) {
					if (primaryFailure != null) {
						try {
							site$34(fileContentStream);
						} catch (final Throwable closeFailure) {
							site$35(primaryFailure, closeFailure);
						}
					} else {
						site$36(fileContentStream);
					}
				}
				throw failure;
			}
			if (fileContentStream != null) {
				site$37(fileContentStream);
			}

			final a messageValidator = a.a();

			final String requestPath = StringUtils.substringAfter(request.getPathInfo(),
					AbstractWaybillServlet$WaybillServlet.h(""));
			final InputStream stream;
			final byte[] documentBytes;
			if (site$38(AbstractWaybillServlet$WaybillServlet.h(""), requestPath)
					|| site$39(AbstractWaybillServlet$WaybillServlet.h(""), requestPath)) {
				documentBytes = a(fileContent);
				stream = new ByteArrayInputStream(documentBytes);
			} else {
				documentBytes = fileContent;
				stream = new ByteArrayInputStream(fileContent);
			}

			if (!messageValidator.a(AbstractWaybillServlet$WaybillServlet.h(""), false)
					&& site$40(new String(documentBytes, StandardCharsets.UTF_8),
							AbstractWaybillServlet$WaybillServlet.h(""))) {
				throw new IllegalStateException(AbstractWaybillServlet$WaybillServlet.h(""));
			}
			try {
				final DocumentBuilder builder = h$1.a();
				final Document document = site$41(builder, stream);
				// проверка документа на соответствие схеме
				if (messageValidator.a(AbstractWaybillServlet$WaybillServlet.h(""), false)) {
					a_3.warn(AbstractWaybillServlet$WaybillServlet.h(""));
				} else {
					a_3.debug(AbstractWaybillServlet$WaybillServlet.h(""), document);
					final i regtransport = new i();
					if (site$42(requestPath, AbstractWaybillServlet$WaybillServlet.h(""))) {
						regtransport.a();
					}
					regtransport.a(document);
				}
				if (messageValidator.a(AbstractWaybillServlet$WaybillServlet.h(""), false)
						&& (site$43(requestPath, AbstractWaybillServlet$WaybillServlet.h(""))
								|| site$44(requestPath, AbstractWaybillServlet$WaybillServlet.h("")))) {
					final es.zensavia.transport.e.a certificateValidator;
					(certificateValidator = es.zensavia.transport.e.a.a()).a(document);

				}
			} catch (final ParserConfigurationException | SAXException e) {
				a_3.error(site$45(site$46(
						site$47(new StringBuilder(AbstractWaybillServlet$WaybillServlet.h("")), fileName),
						AbstractWaybillServlet$WaybillServlet.h(""))), e);
				throw new IllegalArgumentException(e);
			}

			return fileContent;
		} catch (final Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}
}
