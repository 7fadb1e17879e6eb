/*
 * Accepts client XML documents, checks them, hands them to the crypto helper c, keeps the outcome
 * in the Registry's DocumentStore and replies with XmlAnswers XML; it also lists stored documents
 * as URLs and deletes them by path. Large uploads routed by service reach doPut, where saveUpload
 * streams one multipart field into a work file named by a new document id. doPost reads the whole
 * part through readDocument, which can unwrap and CMS-verify signed content before character,
 * schema and certificate checks. Both answer 200 with answer XML or 500 with error XML. The static
 * tail links method handles lazily, caching each site or linkage error in Linkage$.cells.
 */
package es.zensavia.http;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import es.zensavia.transport.DocumentStore;
import es.zensavia.transport.Parts;
import es.zensavia.transport.Registry;
import es.zensavia.transport.SchemaCheck;
import es.zensavia.transport.Sender;
import es.zensavia.transport.a.Settings;
import es.zensavia.transport.e.CertificateCheck;
import es.zensavia.transport.g.ClientDocument;
import es.zensavia.transport.g.DocumentTypes;
import es.zensavia.transport.util.Certificates;
import es.zensavia.transport.util.XmlAnswers;
import es.zensavia.transport.util.XmlParsers;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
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
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.util.Store;
import org.bouncycastle.util.encoders.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import ru.centerinform.crypto.g;

/**
 * Сервлет принимает документ запросом PUT, подписывает его и передаёт
 * дальше вместе с подписью. Запросы PUT размером свыше 10M направляются
 * в doPut напрямую, минуя стандартную обработку.
 * <p>
 * Сервлет-обработчик загрузки документа от клиента
 */
@MultipartConfig
public class ClientDocumentServlet extends HttpServlet {

	private static final Logger LOG = LoggerFactory.getLogger(ClientDocumentServlet.class);

	/**
	 * Only a request whose method equals the HiddenStrings name and whose declared body exceeds
	 * 10*1048576 = 10,485,760 bytes skips HttpServlet's dispatch; an 11,000,000-byte request
	 * qualifies, one of exactly 10,485,760 bytes does not. getContentLength returns -1 when the
	 * length is unknown or above Integer.MAX_VALUE, so such bodies always go through
	 * super.service.
	 */
	@Override
	protected void service(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {
		if (request.getMethod().equals(HiddenStrings.decode("")) && request.getContentLength() > 10*1048576) {
			doPut(request, response);
		} else {
			super.service(request, response);
		}
	}
	
	/**
	 * Builds the reply in one of two ways: on success it writes answer XML made from the base64 of
	 * the helper result's a() bytes and the new document id, with status 200, and returns; any
	 * caught failure or an unaccepted type falls through to the shared block that writes error XML
	 * with status 500. The upload must be saved, then passed to the helper, then stored, in that
	 * order, because each step reads the file the previous one produced.
	 */
	@Override
	protected void doPut(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Throwables not handled by the inner catches, such as a ServletException from saveUpload
		// or an Error, leave through rethrow unchanged, so checked exceptions escape without being
		// wrapped.
		try {
			String result;

			LOG.debug(HiddenStrings.decode(""));

			// psid is the path text after the first HiddenStrings separator; with no separator
			// substringAfter gives an empty string, and with null path info it gives null, and
			// either goes to DocumentTypes.isValid as is.
			String psid = StringUtils.substringAfter(request.getPathInfo(), HiddenStrings.decode(""));
			LOG.debug(HiddenStrings.decode(""),
					psid);
			// Only types accepted by DocumentTypes.isValid reach the upload; anything else is
			// answered with error XML naming the rejected psid.
			if (DocumentTypes.isValid(psid)) {
				try {
					// The certificate is checked before anything is written to disk, so an invalid
					// certificate rejects the request with IllegalStateException and no work file
					// is created.
					checkCertificate();
					// docid names the work files, is the key under which the store keeps the
					// document and is echoed in the answer, so one id ties all three together.
					String docid = XmlAnswers.newId();

					// saveUpload writes workFile(docid), which is exactly the in file below; it
					// throws on a malformed body, a failed character screen, a serial mismatch or
					// a schema failure, and those exceptions are turned into error XML by the
					// catches that follow.
					saveUpload(request, docid);

					// Sender.start is reached only after the upload has passed every check in
					// saveUpload, so rejected uploads never trigger it.
					Sender.start(psid);

					LOG.debug(HiddenStrings.decode(""));

					Registry.getInstance().getJournal().write(HiddenStrings.decode(""));

					// in points at the same path saveUpload wrote, and out lies beside it with the
					// HiddenStrings suffix appended, so both share the directory chosen by
					// workFile.
					File in = workFile(docid);
					File out = workFile(new StringBuilder().append(docid).append(HiddenStrings.decode("")).toString());

					final byte[] bsign;
					try {
						LOG.debug(HiddenStrings.decode(""));
						LOG.debug(HiddenStrings.decode(""));
						// The helper is obtained through its static a() accessor on each request
						// rather than held in a field.
						ru.centerinform.crypto.c crypto = ru.centerinform.crypto.c.a();
						if (LOG.isDebugEnabled()) {
							LOG.debug(HiddenStrings.decode(""),
									psid, docid);
						}
						// out must exist once this call returns, because it is opened for reading
						// below; a missing file there raises FileNotFoundException, which is
						// caught as IOException and answered with error XML.
						g sign = crypto.a(in, out);
						LOG.debug(HiddenStrings.decode(""));
						// bsign is captured here, before the finally block deletes the files,
						// since the answer is built from it afterwards.
						bsign = sign.a();
						LOG.debug(HiddenStrings.decode(""));
						LOG.debug(HiddenStrings.decode(""),
								psid, docid);

						// Both streams are open only for the duration of transport.add, so the
						// store has to consume the content and the output before add returns.
						DocumentStore transport = Registry.getInstance().getStore();
						// потоки закрываются вручную; ошибка закрытия добавляется к основной ошибке как подавленная
						FileInputStream contentStream = new FileInputStream(in);
						// contentError holds the failure raised inside the block, so a failure
						// while closing contentStream is attached to it as suppressed instead of
						// replacing it.
						Throwable contentError = null;
						try {
							try {
								FileInputStream signStream = new FileInputStream(out);
								// signError plays the same role for signStream: if add throws, a
								// close failure is added to it as suppressed; if add succeeded, a
								// close failure propagates on its own.
								Throwable signError = null;
								try {
									try {
										// Arguments go in the order id, type, content stream,
										// output stream; the store receives open streams and their
										// closing happens here, not in the store.
										transport.add(docid, psid, contentStream, signStream);
									} catch (Throwable e) {
										signError = e;
										throw signError;
									}
								} catch (Throwable e) {
									if (signError != null) {
										try {
											signStream.close();
										} catch (Throwable closeError) {
											signError.addSuppressed(closeError);
										}
									} else {
										signStream.close();
									}
									throw e;
								}
								// On the normal path signStream is closed before contentStream,
								// the reverse of their opening order.
								signStream.close();
							} catch (Throwable e) {
								contentError = e;
								throw contentError;
							}
						} catch (Throwable e) {
							if (contentError != null) {
								try {
									contentStream.close();
								} catch (Throwable closeError) {
									contentError.addSuppressed(closeError);
								}
							} else {
								contentStream.close();
							}
							throw e;
						}
						contentStream.close();
					} finally {
						// Deletion of both work files is attempted whether signing and storing
						// succeeded or failed, so neither file is meant to outlive the request.
						in.delete();
						out.delete();
					}

					LOG.debug(HiddenStrings.decode(""),
							psid, docid);

					// The base64 text of bsign is the first argument of the answer; the false flag
					// is passed the same way by doPost.
					final String ssign = XmlAnswers.base64(bsign);

					result = XmlAnswers.answer(ssign, docid, false);

					LOG.debug(HiddenStrings.decode(""),
							result);

					response.setContentType(HiddenStrings.decode(""));
					response.setCharacterEncoding(HiddenStrings.decode(""));
					// Status 200 is set before getWriter, and the return skips the shared 500
					// block at the end of the method.
					response.setStatus(HttpServletResponse.SC_OK);
					response.getWriter().write(result);

					return;
				} catch (ParserConfigurationException | TransformerException e) {
					// Each catch logs the exception and turns only its message into error XML;
					// execution then falls through to the 500 response. IllegalArgumentException
					// and IllegalStateException are listed before the broader RuntimeException so
					// each gets its own log text.
					LOG.error(HiddenStrings.decode(""), e);
					result = XmlAnswers.error(e.getMessage());
				} catch (GeneralSecurityException | UnsupportedEncodingException e) {
					LOG.error(HiddenStrings.decode(""),
							e);
					result = XmlAnswers.error(e.getMessage());
				} catch (IllegalArgumentException e) {
					// IllegalArgumentException arrives among others from saveUpload when the
					// serial line does not match the configured serial or no serial line was
					// found.
					LOG.error(HiddenStrings.decode(""),
							e);
					result = XmlAnswers.error(e.getMessage());
				} catch (IllegalStateException e) {
					// IllegalStateException arrives from checkCertificate, the character screen,
					// or a multipart body without its boundaries or wanted field.
					LOG.error(HiddenStrings.decode(""),
							e);
					result = XmlAnswers.error(e.getMessage());
				} catch (IOException | RuntimeException e) {
					LOG.error(HiddenStrings.decode(""),
							e);
					result = XmlAnswers.error(e.getMessage());
				}
			} else {
				// An unaccepted type gets error XML made of the HiddenStrings prefix followed by
				// psid.
				LOG.error(HiddenStrings.decode(""),
						psid);
				result = XmlAnswers.error(new StringBuilder(HiddenStrings.decode("")).append(
						psid).toString());
			}
			LOG.debug(HiddenStrings.decode(""));
			// All failure outcomes share this block: content type and encoding are set before
			// getWriter so they take effect, then status 500 and the error XML are written.
			response.setContentType(HiddenStrings.decode(""));
			response.setCharacterEncoding(HiddenStrings.decode(""));
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			response.getWriter().write(result);
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	/**
	 * Same contract as doPut but held in memory: readDocument returns the uploaded part's bytes
	 * after validation, the helper's byte-array overload is applied to them, and the result's a()
	 * bytes go base64-encoded into the answer while its b() bytes are stored with the document.
	 * Success returns 200; every caught failure or an unaccepted type ends in error XML with 500.
	 */
	@Override
	protected void doPost(final HttpServletRequest request, final HttpServletResponse response)
			throws ServletException, IOException {
		LOG.debug(HiddenStrings.decode(""));
		LOG.debug(HiddenStrings.decode(""), request.getParameterMap());

		String responseText;
		// requestPath is extracted the same way as psid in doPut and is later passed as the type
		// to Sender.start and to the store.
		final String requestPath = StringUtils.substringAfter(request.getPathInfo(),
				HiddenStrings.decode(""));
		LOG.debug(HiddenStrings.decode(""), requestPath);
		if (DocumentTypes.isValid(requestPath)) {
			try {
				checkCertificate();
				final String docid = XmlAnswers.newId();
				// readDocument does the character screen, XML parsing, schema and certificate
				// checks and throws IllegalStateException or IllegalArgumentException on failure,
				// so nothing below runs for a rejected document.
				final byte[] bytes = readDocument(request);
				// Sender.start runs after readDocument, so only a document that passed every check
				// reaches it.
				Sender.start(requestPath);

				LOG.debug(HiddenStrings.decode(""));

				Registry.getInstance().getJournal().write(HiddenStrings.decode(""));

				LOG.debug(HiddenStrings.decode(""));

				LOG.debug(HiddenStrings.decode(""));

				final ru.centerinform.crypto.c crypto = ru.centerinform.crypto.c.a();
				// The document text is logged only when debug is on, which avoids converting
				// possibly large content otherwise; the charset name comes from HiddenStrings, and
				// an unknown name raises UnsupportedEncodingException, caught below.
				if (LOG.isDebugEnabled()) {
					LOG.debug(HiddenStrings.decode(""), requestPath, docid,
							new String(bytes, HiddenStrings.decode("")));
				}

				// This overload takes the bytes themselves rather than files, so no work file is
				// created on this path and nothing needs deleting afterwards.
				final g responseKey = crypto.a(bytes);

				LOG.debug(HiddenStrings.decode(""));

				// The two byte arrays of the result are used differently: a() only feeds the
				// answer, b() only goes to the store.
				final byte[] encryptedKeyBytes = responseKey.a();
				final byte[] signature = responseKey.b();

				LOG.debug(HiddenStrings.decode(""));

				final String responseKeyString = XmlAnswers.base64(encryptedKeyBytes);

				LOG.debug(HiddenStrings.decode(""),
						requestPath, docid, new String(bytes, StandardCharsets.UTF_8));

				// This store overload takes the raw bytes, the id, the type and the b() bytes,
				// unlike doPut's, which takes two open streams.
				Registry.getInstance().getStore().add(bytes, docid, requestPath, signature);

				LOG.debug(HiddenStrings.decode(""), requestPath, docid);

				// The answer is built as in doPut, from the base64 text, the id and false.
				responseText = XmlAnswers.answer(responseKeyString, docid, false);
				LOG.debug(HiddenStrings.decode(""), responseText);

				response.setContentType(HiddenStrings.decode(""));
				response.setCharacterEncoding(HiddenStrings.decode(""));
				response.setStatus(HttpServletResponse.SC_OK);
				response.getWriter().write(responseText);
				return;
			} catch (final ParserConfigurationException | TransformerException e) {
				// The catch order mirrors doPut, so both upload paths report the same failures
				// alike.
				LOG.error(HiddenStrings.decode(""), e);
				responseText = XmlAnswers.error(e.getMessage());
			} catch (final GeneralSecurityException | UnsupportedEncodingException e) {
				LOG.error(HiddenStrings.decode(""), e);
				responseText = XmlAnswers.error(e.getMessage());
			} catch (final IllegalArgumentException e) {
				LOG.error(HiddenStrings.decode(""), e);
				responseText = XmlAnswers.error(e.getMessage());
			} catch (final IllegalStateException e) {
				LOG.error(HiddenStrings.decode(""), e);
				responseText = XmlAnswers.error(e.getMessage());
			} catch (final IOException | RuntimeException e) {
				LOG.error(HiddenStrings.decode(""), e);
				responseText = XmlAnswers.error(e.getMessage());
			}
		} else {
			LOG.error(HiddenStrings.decode(""), requestPath);
			responseText = XmlAnswers.error(
					new StringBuilder(HiddenStrings.decode("")).append(requestPath).toString());
		}

		LOG.debug(HiddenStrings.decode(""));
		// Shared failure response, set up in the same order as doPut's: type and encoding before
		// getWriter, then 500 and the error XML.
		response.setContentType(HiddenStrings.decode(""));
		response.setCharacterEncoding(HiddenStrings.decode(""));
		response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		response.getWriter().write(responseText);
	}

	/**
	 * Reads the whole multipart part into memory, decides which bytes to check, then applies the
	 * character screen, XML parsing, schema check and optional certificate check in that order.
	 * Any failure surfaces as an exception; the single return hands back the part's original
	 * bytes, even for the two paths where signed content was extracted and checked instead.
	 * Checked exceptions from getPart or reading leave unwrapped through rethrow.
	 */
	private static byte[] readDocument(final HttpServletRequest request) throws IOException, ServletException {
		try {
			// The part is looked up by the HiddenStrings field name; the servlet API throws
			// ServletException when the request is not multipart and returns null when no part has
			// that name.
			final Part filePart = request.getPart(HiddenStrings.decode(""));
			// fileName is used only in the parse-failure log message.
			final String fileName = Parts.submittedFileName(filePart);
			final InputStream fileContentStream = filePart.getInputStream();
			Throwable primaryFailure = null;
			final byte[] fileContent;
			// чтение содержимого с закрытием потока
			try {
				try {
					// IOUtils.toByteArray reads the part to its end, so the whole upload is held
					// in memory at once.
					fileContent = IOUtils.toByteArray(fileContentStream);
				} catch (final Throwable readFailure) {
					primaryFailure = readFailure;
					throw readFailure;
				}
			} catch (final Throwable failure) {
				// The null checks cover a part whose getInputStream returned null; a read failure
				// is kept as primary and any close failure is added to it as suppressed.
				if (fileContentStream != null) {
					if (primaryFailure != null) {
						try {
							fileContentStream.close();
						} catch (final Throwable closeFailure) {
							primaryFailure.addSuppressed(closeFailure);
						}
					} else {
						fileContentStream.close();
					}
				}
				throw failure;
			}
			// On success the stream is closed here, once the bytes are fully read, since nothing
			// below reads it again.
			if (fileContentStream != null) {
				fileContentStream.close();
			}

			final Settings settings = Settings.getInstance();

			final String requestPath = StringUtils.substringAfter(request.getPathInfo(),
					HiddenStrings.decode(""));
			final InputStream stream;
			final byte[] documentBytes;
			// For the two HiddenStrings path values the part carries wrapped signed data, and the
			// checks below run on the content extracted by verifySignedContent; for any other path
			// they run on the raw bytes.
			if (HiddenStrings.decode("").equals(requestPath)
					|| HiddenStrings.decode("").equals(requestPath)) {
				documentBytes = verifySignedContent(fileContent);
				stream = new ByteArrayInputStream(documentBytes);
			} else {
				documentBytes = fileContent;
				stream = new ByteArrayInputStream(fileContent);
			}

			// The character screen runs unless its setting is true (default false): the bytes are
			// read as UTF-8 and rejected if they contain any character of the HiddenStrings set,
			// since StringUtils.containsAny matches single characters, not the whole string.
			if (!settings.getBoolean(HiddenStrings.decode(""), false)
					&& StringUtils.containsAny(new String(documentBytes, StandardCharsets.UTF_8),
							HiddenStrings.decode(""))) {
				throw new IllegalStateException(HiddenStrings.decode(""));
			}
			try {
				// Parsing reads stream, which wraps documentBytes, so for signed paths the DOM
				// reflects the extracted content rather than the wrapper.
				final DocumentBuilder builder = XmlParsers.newDocumentBuilder();
				final Document document = builder.parse(stream);
				// проверка документа на соответствие схеме
				if (settings.getBoolean(HiddenStrings.decode(""), false)) {
					// The skip setting defaults to false, so schema checking is on unless it is
					// set to true, in which case only this warning is logged.
					LOG.warn(HiddenStrings.decode(""));
				} else {
					LOG.debug(HiddenStrings.decode(""), document);
					// A fresh SchemaCheck per request keeps the well-formedness switch of one
					// request from carrying over; for one path value the switch is made before
					// check, which must come after it.
					final SchemaCheck schemaCheck = new SchemaCheck();
					if (requestPath.equals(HiddenStrings.decode(""))) {
						schemaCheck.checkWellFormednessOnly();
					}
					schemaCheck.check(document);
				}
				// The certificate check is opt-in: it runs only when its setting is true and the
				// path is one of two HiddenStrings values.
				if (settings.getBoolean(HiddenStrings.decode(""), false)
						&& (requestPath.equals(HiddenStrings.decode(""))
								|| requestPath.equals(HiddenStrings.decode("")))) {
					CertificateCheck.getInstance().check(document);

				}
			} catch (final ParserConfigurationException | SAXException e) {
				// Parser setup and parse errors are logged with the submitted file name and
				// rethrown as IllegalArgumentException, which both upload methods turn into error
				// XML.
				LOG.error(
						new StringBuilder(HiddenStrings.decode("")).append(fileName)
						.append(HiddenStrings.decode("")).toString(), e);
				throw new IllegalArgumentException(e);
			}

			// fileContent, not documentBytes, is returned, so callers store what the client sent.
			return fileContent;
		} catch (final Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

    /**
     * Resolves one document from the path by reply id, by numeric id, or by numeric id plus a
     * matching name, then deletes it unless its status or name keeps it. A lookup that finds
     * nothing only logs and returns, leaving the response at the container's default; a blank
     * path, an unknown prefix or a name mismatch throws ServletException.
     */
    @Override
    protected void doDelete(HttpServletRequest req,
                            HttpServletResponse resp)
            throws ServletException, IOException {
        final String req_path = req.getPathInfo();

        // StringUtils.isBlank also accepts null, so a request with no path info is rejected here
        // before any startsWith call is made.
        if (StringUtils.isBlank(req_path)) {
            LOG.warn(new StringBuilder(HiddenStrings.decode("")).append(req_path).toString());
            throw new ServletException(HiddenStrings.decode(""));
        }

        final DocumentStore client;

        final ClientDocument doc;

        // Prefixes are tested in order and the first match wins, so a path matching two prefixes
        // takes the earlier branch.
        if (req_path.startsWith(HiddenStrings.decode(""))) {
            // Only the text after the last HiddenStrings separator is used as the reply id;
            // earlier segments are ignored.
            final String req_doc_path = StringUtils.substringAfterLast(req_path, HiddenStrings.decode(""));
            LOG.debug(HiddenStrings.decode(""), req_doc_path);
            client = Registry.getInstance().getStore();
            // A missing document only logs and returns: no status or body is set, so the client
            // sees the container's default response.
            if ((doc = client.findByReplyId(req_doc_path)) == null) {
                LOG.error(HiddenStrings.decode(""), req_doc_path);
                return;
            }
        } else if (req_path.startsWith(HiddenStrings.decode(""))) {
            // Long.valueOf throws NumberFormatException for a non-numeric last segment, and that
            // exception leaves doDelete uncaught.
            final Long req_doc_id = Long.valueOf(StringUtils.substringAfterLast(req_path, HiddenStrings.decode("")));
            LOG.debug(HiddenStrings.decode(""), req_doc_id);
            client = Registry.getInstance().getStore();
            if ((doc = client.find(req_doc_id)) == null) {
                LOG.error(HiddenStrings.decode(""), req_doc_id);
                return;
            }
        } else if (req_path.startsWith(HiddenStrings.decode(""))) {
            // The id is the last segment and the name the segment before it: for a path ending in
            // separator, name, separator, 42, the id is 42 and the name is the text between the
            // last two separators.
            final Long req_doc_id = Long.valueOf(StringUtils.substringAfterLast(req_path, HiddenStrings.decode("")));
            final String req_doc_name = StringUtils.substringAfterLast(StringUtils.substringBeforeLast(req_path, HiddenStrings.decode("")), HiddenStrings.decode(""));
            LOG.debug(HiddenStrings.decode(""), req_doc_name, req_doc_id);
            client = Registry.getInstance().getStore();
            if ((doc = client.find(req_doc_id)) == null) {
                LOG.error(HiddenStrings.decode(""), req_doc_id);
                return;
            }

            final String doc_name = doc.getName();
            // The comparison is exact and case-sensitive; a mismatch aborts with a
            // ServletException carrying both the stored and the requested name, and nothing is
            // deleted.
            if (!req_doc_name.equals(doc_name)) {
                throw new ServletException(new StringBuilder(HiddenStrings.decode("")).append(doc_name).append(HiddenStrings.decode("")).append(req_doc_name).toString());
            }
        } else {
            LOG.warn(new StringBuilder(HiddenStrings.decode("")).append(req_path).toString());
            throw new ServletException(HiddenStrings.decode(""));
        }

        // NEW and FAILED documents are logged; one whose name equals the HiddenStrings name is
        // kept, while any other name continues to the next check and can be deleted.
        switch (doc.getStatus()) {
            case ClientDocument.NEW:
            case ClientDocument.FAILED:
                LOG.warn(HiddenStrings.decode(""), doc);
                if (HiddenStrings.decode("").equals(doc.getName())) {
                    LOG.debug(HiddenStrings.decode(""));
                    return;
                }
        }
        // these statuses leave the document untouched
        switch (doc.getStatus()) {
            // Matched by raw number, not by ClientDocument constants; the document is logged at
            // debug level before returning.
            case 1000:
            case 1001:
            case 1008:
                LOG.debug(HiddenStrings.decode(""), doc);
                return;
        }

        // Reached only for a found document that passed both status checks; deletion is by the
        // stored id, not by the path text.
        client.delete(doc.getId());
    }

    /**
     * Lists stored documents as an XML list of URLs: the path suffix decides whether in-progress
     * and failed documents are dropped and whether the list is sorted by status, documents in
     * three numeric statuses are always left out, and each URL is built from the request's host
     * and port. A failure while building the XML gives status 500 with a fixed HiddenStrings body.
     */
    @SuppressWarnings("unused")
    @Override
    protected void doGet(HttpServletRequest req,
                         HttpServletResponse resp)
            throws ServletException, IOException {
        LOG.debug(HiddenStrings.decode(""));

        final String req_path = req.getPathInfo();

        final Registry registry = Registry.getInstance();
        final DocumentStore client = registry.getStore();

        // removeIf and Collections.sort below change docs in place, so the store has to return a
        // modifiable list.
        final List<ClientDocument> docs = client.list();

        // With the first suffix the list keeps only documents whose status is none of EXECUTING,
        // FAILED and NEW.
        if (StringUtils.endsWith(req_path, HiddenStrings.decode(""))) {
            Iterables.removeIf(docs, new Predicate<ClientDocument>() {
                @Override
                public boolean apply(ClientDocument doc) {
                    switch (doc.getStatus()) {
                        case ClientDocument.EXECUTING:
                        case ClientDocument.FAILED:
                        case ClientDocument.NEW:
                            return true;
                        default:
                            return false;
                    }
                }
            });
        }
        if (StringUtils.endsWith(req_path, HiddenStrings.decode(""))) {
            // The comparator ranks FAILED first, then EXECUTING, then NEW, then every other
            // status, and orders by ascending id within a rank. For FAILED 5, NEW 2, another
            // status 1 and FAILED 3 the result is 3, 5, 2, 1.
            Collections.sort(docs, new Comparator<ClientDocument>() {
                @Override
                public int compare(ClientDocument doc1,
                                   ClientDocument doc2) {
                    switch (doc1.getStatus()) {
                        case ClientDocument.FAILED:
                            switch (doc2.getStatus()) {
                                case ClientDocument.FAILED:
                                    // Explicit comparisons instead of subtraction keep the sign
                                    // right for long ids, where casting a difference to int could
                                    // flip it.
                                    return doc1.getId() > doc2.getId() ? +1 : doc1.getId() < doc2.getId() ? -1 : 0;
                                default:
                                    return -1;
                            }
                        case ClientDocument.EXECUTING:
                            switch (doc2.getStatus()) {
                                case ClientDocument.FAILED:
                                    return +1;
                                case ClientDocument.EXECUTING:
                                    return doc1.getId() > doc2.getId() ? +1 : doc1.getId() < doc2.getId() ? -1 : 0;
                                default:
                                    return -1;
                            }
                        case ClientDocument.NEW:
                            switch (doc2.getStatus()) {
                                case ClientDocument.FAILED:
                                case ClientDocument.EXECUTING:
                                    return +1;
                                case ClientDocument.NEW:
                                    return doc1.getId() > doc2.getId() ? +1 : doc1.getId() < doc2.getId() ? -1 : 0;
                                default:
                                    return -1;
                            }
                        default:
                            switch (doc2.getStatus()) {
                                case ClientDocument.FAILED:
                                case ClientDocument.EXECUTING:
                                case ClientDocument.NEW:
                                    return +1;
                                default:
                                    return doc1.getId() > doc2.getId() ? +1 : doc1.getId() < doc2.getId() ? -1 : 0;
                            }
                    }
                }
            });
        }

        // LinkedHashMap keeps the order of docs, so the sorted order reaches the XML; two
        // documents with the same URL would share one entry, the later attributes replacing the
        // earlier ones in the first position.
        final Map<String, Map<String, String>> xml_data = new LinkedHashMap<>();
        // Host and port come from this request, so the URLs point back at the address the client
        // used.
        final String servername = req.getServerName();
        final String serverport = String.valueOf(req.getServerPort());

        for (final ClientDocument doc :
                docs) {
            // documents in these statuses are not listed
            switch (doc.getStatus()) {
                // Matched by raw number as in doDelete; continue skips the document before any URL
                // is built.
                case 1000:
                case 1008:
                case 1001:
                    continue;
                default:
            }

            final String reply_id = doc.getReplyId();
            final String doc_name = doc.getName();
            final long doc_id = doc.getId();

            // doc_path is name, HiddenStrings separator, id, and String.format places server name,
            // port and this path into the HiddenStrings template, in that argument order.
            final String doc_path = new StringBuilder().append(doc_name).append(HiddenStrings.decode("")).append(doc_id).toString();
            final String doc_url = String.format(HiddenStrings.decode(""), servername, serverport, doc_path);

            final Map<String, String> attrs = new HashMap<>();
            // Attributes are filled only for documents with a non-blank reply id, and the status
            // attribute only when the path also ends with the HiddenStrings suffix; other
            // documents appear with an empty map.
            if (!StringUtils.isBlank(reply_id)) {
                attrs.put(HiddenStrings.decode(""), reply_id);
                if (StringUtils.endsWith(req_path, HiddenStrings.decode(""))) {
                    attrs.put(HiddenStrings.decode(""), String.valueOf(doc.getStatus()));
                }
            }

            xml_data.put(doc_url, attrs);
        }

        try {
            // urlList gets the ordered map and true; its ParserConfigurationException and
            // TransformerException are handled below.
            final String xml = XmlAnswers.urlList(xml_data, true);

            // ResponseDefaults.apply runs before getWriter, because the servlet API ignores a
            // character encoding set after the writer is obtained.
            ResponseDefaults.apply(resp);

            final PrintWriter writer = resp.getWriter();

            // The XML is written in one call and flushed, which commits the response, so no header
            // can change afterwards.
            writer.write(xml);
            writer.flush();
        } catch (ParserConfigurationException | TransformerException e) {
            LOG.error(HiddenStrings.decode(""), e);

            // On failure only the status and a fixed HiddenStrings body are written; the exception
            // is logged, not returned to the client.
            resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);

            resp.getWriter().write(HiddenStrings.decode(""));
        }
    }

    /**
     * Reads the certificate from the helper's e() accessor and throws IllegalStateException when
     * Certificates.isValidNow rejects it; the message carries the serial in hexadecimal, so serial
     * 255 appears as ff and 4096 as 1000. Both upload paths call it before any document is read or
     * written.
     */
    private static void checkCertificate() {
        final X509Certificate crt = ru.centerinform.crypto.c.a().e();

        LOG.debug(HiddenStrings.decode(""));

        if (!Certificates.isValidNow(crt)) {
            throw new IllegalStateException(new StringBuilder(HiddenStrings.decode("")).append(crt.getSerialNumber().toString(16)).append(HiddenStrings.decode("")).toString());
        }
    }

    /**
     * Lee el cuerpo multipart línea a línea, vuelca a fichero el contenido de la parte
     * esperada, comprueba el número de serie indicado en él y lo entrega al procesador.
     */
    private static void saveUpload(HttpServletRequest request, String docid) throws IOException, ServletException {
        // A single pass over the body drives a small state machine: partStarted, fieldFound and
        // inContent switch on in that order, content lines go to the work file, and the serial is
        // checked on the first line the pattern matches. After the loop the flags decide which
        // exception, if any, is thrown, and only a complete upload with a matching serial is
        // schema-checked from the saved file.
        try {
            Settings settings = Settings.getInstance();
            // boolValue defaults to true, so the character screen in the loop stays off unless
            // this setting is explicitly false, the reverse default from readDocument's screen
            // setting.
            boolean boolValue = settings.getBoolean(HiddenStrings.decode(""), true);
            // The found serial is trimmed before comparing, the expected one is not, and the
            // comparison is exact.
            String expectedSerial = settings.getString(HiddenStrings.decode(""));
            // The pattern needs at least one capturing group, since group(1) is read after each
            // match; the single matcher is reused across lines through reset.
            Pattern pattern = Pattern.compile(HiddenStrings.decode(""));
            Matcher matcher = pattern.matcher("");
            // The boundary is the content-type text after the HiddenStrings marker, and the
            // closing boundary is that text plus the HiddenStrings suffix.
            String boundary = StringUtils.substringAfter(request.getContentType(), HiddenStrings.decode(""));
            String closingBoundary = new StringBuilder().append(boundary).append(HiddenStrings.decode("")).toString();
            // The target is workFile(docid), the same file doPut later reads as its input.
            File file = workFile(docid);
            boolean partStarted = false;
            boolean boundaryReached = false;
            boolean fieldFound = false;
            boolean inContent = false;
            boolean serialChecked = false;
            ServletInputStream inputStream = request.getInputStream();
            // Lines are read and written as UTF-8 and rewritten with System.lineSeparator, so
            // stored line endings follow the server platform: a body with CRLF lines is saved with
            // LF on a system whose separator is LF.
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            Throwable outError = null;
            try {
                try {
                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream, StandardCharsets.UTF_8);
                    Throwable writerError = null;
                    try {
                        try {
                            // The loop runs until end of stream or the closing boundary; reaching
                            // the end without it leaves boundaryReached false, which is reported
                            // after the writer is closed.
                            while (true) {
                                String readLine = bufferedReader.readLine();
                                if (readLine == null) {
                                    break;
                                } else if (readLine.contains(closingBoundary)) {
                                    // The closing boundary is tested before anything else, so that
                                    // line is never written to the file and the opening-boundary
                                    // test never sees it.
                                    boundaryReached = true;
                                    break;
                                } else {
                                    // Only non-empty lines after the part's header block are
                                    // copied; empty lines inside the content are dropped, so
                                    // content a, empty, b is saved as the two lines a and b.
                                    if (inContent && !readLine.equals("")) {
                                        outputStreamWriter.write(readLine);
                                        outputStreamWriter.write(System.lineSeparator());
                                        // When the screen is on, a content line containing any
                                        // character of the HiddenStrings set aborts the upload
                                        // with IllegalStateException.
                                        if (!boolValue && StringUtils.containsAny(readLine, HiddenStrings.decode(""))) {
                                            throw new IllegalStateException(HiddenStrings.decode(""));
                                        } else if (!serialChecked) {
                                            // The serial is checked once: after the first matching
                                            // line sets serialChecked, later lines are not
                                            // matched. The captured group must equal
                                            // expectedSerial, or IllegalArgumentException reports
                                            // both values.
                                            matcher.reset(readLine);
                                            if (matcher.find()) {
                                                String serial = matcher.group(1).trim();
                                                if (StringUtils.isBlank(readLine) || !serial.equals(expectedSerial)) {
                                                    throw new IllegalArgumentException(new StringBuilder(HiddenStrings.decode("")).append(serial).append(HiddenStrings.decode("")).append(expectedSerial).append(HiddenStrings.decode("")).toString());
                                                }
                                                serialChecked = true;
                                            }
                                        }
                                    }
                                    // Boundary and header detection run after the content step on
                                    // the same line, so the line that starts the part is not
                                    // itself treated as content.
                                    if (readLine.contains(boundary)) {
                                        partStarted = true;
                                    }
                                    if (partStarted) {
                                        // A header line counts as the wanted field only when it
                                        // contains both HiddenStrings markers; fieldFound then
                                        // stays true for the rest of the body.
                                        if (readLine.contains(HiddenStrings.decode("")) && readLine.contains(HiddenStrings.decode(""))) {
                                            fieldFound = true;
                                            LOG.debug(HiddenStrings.decode(""), readLine);
                                        }
                                        // La línea vacía tras las cabeceras de la parte marca el inicio del contenido
                                        if (fieldFound && readLine.equals("")) {
                                            inContent = true;
                                        }
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            writerError = e;
                            throw e;
                        }
                    } catch (Throwable e) {
                        if (writerError != null) {
                            try {
                                outputStreamWriter.close();
                            } catch (Throwable closeError) {
                                writerError.addSuppressed(closeError);
                            }
                        } else {
                            outputStreamWriter.close();
                        }
                        throw e;
                    }
                    // Closing the writer flushes its buffer into the file; this has to finish
                    // before the file is reopened for the schema check below.
                    outputStreamWriter.close();
                } catch (Throwable e) {
                    outError = e;
                    throw e;
                }
            } catch (Throwable e) {
                if (outError != null) {
                    try {
                        fileOutputStream.close();
                    } catch (Throwable closeError) {
                        outError.addSuppressed(closeError);
                    }
                } else {
                    fileOutputStream.close();
                }
                throw e;
            }
            fileOutputStream.close();
            // Checks after the loop, in order: no opening or closing boundary gives
            // IllegalStateException, no wanted field or no empty line after it gives another
            // IllegalStateException, no serial match gives IllegalArgumentException; only a
            // complete upload with a checked serial reaches the schema check.
            if (!partStarted || !boundaryReached) {
                throw new IllegalStateException(HiddenStrings.decode(""));
            } else if (!fieldFound || !inContent) {
                throw new IllegalStateException(HiddenStrings.decode(""));
            } else if (serialChecked) {
                // The file is reopened only after the writer closed, and the stream is closed
                // afterwards with the same suppressed-exception handling as the writer.
                FileInputStream fileInputStream = new FileInputStream(file);
                Throwable inError = null;
                try {
                    try {
                        LOG.debug(HiddenStrings.decode(""));
                        String requestPath = StringUtils.substringAfter(request.getPathInfo(), HiddenStrings.decode(""));
                        // The schema check reads the saved file, so it sees platform line endings
                        // and no empty lines rather than the raw body; the skip setting and the
                        // well-formedness-only path behave as in readDocument.
                        if (settings.getBoolean(HiddenStrings.decode(""), false)) {
                            LOG.warn(HiddenStrings.decode(""));
                        } else {
                            LOG.debug(HiddenStrings.decode(""));
                            SchemaCheck schemaCheck = new SchemaCheck();
                            if (requestPath.equals(HiddenStrings.decode(""))) {
                                schemaCheck.checkWellFormednessOnly();
                            }
                            // check takes the stream here, whereas readDocument passes an already
                            // parsed Document.
                            schemaCheck.check(fileInputStream);
                        }
                    } catch (Throwable e) {
                        inError = e;
                        throw e;
                    }
                } catch (Throwable e) {
                    if (inError != null) {
                        try {
                            fileInputStream.close();
                        } catch (Throwable closeError) {
                            inError.addSuppressed(closeError);
                        }
                    } else {
                        fileInputStream.close();
                    }
                    throw e;
                }
                fileInputStream.close();
            } else {
                throw new IllegalArgumentException(HiddenStrings.decode(""));
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Resolves a work file: the directory is taken from one setting when it is set, otherwise from
     * a parent directory setting plus a fixed HiddenStrings subdirectory, and name is appended.
     * doPut and saveUpload both use it, so for the same docid they reach the same file. No
     * directory is created here.
     */
    private static File workFile(String name) throws IOException {
        Settings settings = Settings.getInstance();
        File file;
        if (settings.isSet(HiddenStrings.decode(""))) {
            file = new File(settings.getString(HiddenStrings.decode("")));
        } else {
            String parent = settings.getString(HiddenStrings.decode(""));
            file = new File(parent, HiddenStrings.decode(""));
        }
        return new File(file, name);
    }

    /**
     * Unwraps the text, base64-decodes it into CMS signed data, and returns the encapsulated
     * content only when it is non-blank, at least one signer is present and every signer verifies
     * against the certificate matched by its signer id. CMS, certificate and I/O failures and a
     * failed verification end in IllegalStateException, which callers turn into error XML.
     */
    private static byte[] verifySignedContent(byte[] data) {
        try {
            // new String(data) decodes with the platform default charset, unlike the UTF-8 used
            // for the content below.
            LOG.debug(HiddenStrings.decode(""), new String(data));
            byte[] unwrapPayload = unwrap(data);
            // A fresh BouncyCastleProvider instance is handed directly to the converter and the
            // verifier builder, without registering it in Security.
            BouncyCastleProvider provider = new BouncyCastleProvider();
            CMSSignedData signedData = new CMSSignedData(Base64.decode(unwrapPayload));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The encapsulated bytes are copied into out, and that copy is both checked and
            // returned.
            signedData.getSignedContent().write(out);
            byte[] content = out.toByteArray();
            String text = new String(content, StandardCharsets.UTF_8);
            LOG.debug(HiddenStrings.decode(""), text);
            // Blank content or a signer store with no signers skips verification and reaches the
            // IllegalStateException after the if.
            if (!StringUtils.isBlank(text) && !signedData.getSignerInfos().getSigners().isEmpty()) {
                Store certificates = signedData.getCertificates();
                SignerInformationStore signerInfos = signedData.getSignerInfos();
                Iterator it = signerInfos.getSigners().iterator();
                while (it.hasNext()) {
                    try {
                        SignerInformation signerInformation = (SignerInformation) it.next();
                        LOG.debug(HiddenStrings.decode(""), String.format(HiddenStrings.decode(""), new BigInteger(1, signerInformation.getSignature())));
                        // The first certificate whose identifier matches the signer id is used; if
                        // none matches, iterator().next() throws NoSuchElementException, which is
                        // not among the caught types and propagates unchanged.
                        X509CertificateHolder holder = (X509CertificateHolder) certificates.getMatches(signerInformation.getSID()).iterator().next();
                        X509Certificate certificate = new JcaX509CertificateConverter().setProvider(provider).getCertificate(holder);
                        LOG.debug(HiddenStrings.decode(""), certificate);
                        LOG.debug(HiddenStrings.decode(""));
                        // A signer that verifies continues to the next one; one that does not
                        // throws at once, so every signer must pass before the content is
                        // returned.
                        if (signerInformation.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider(provider).build(certificate))) {
                            LOG.debug(HiddenStrings.decode(""));
                            continue;
                        }
                        throw new IllegalStateException(HiddenStrings.decode(""));
                    } catch (CMSException | OperatorCreationException e) {
                        // Errors from verification or from building the verifier are logged and
                        // replaced by IllegalStateException without the cause attached.
                        LOG.error(HiddenStrings.decode(""), e);
                        throw new IllegalStateException(HiddenStrings.decode(""));
                    }
                }
                // The returned bytes are the content extracted from the signed data, not the
                // wrapped input.
                return content;
            }
            throw new IllegalStateException(HiddenStrings.decode(""));
        } catch (CMSException | CertificateException | IOException e) {
            LOG.error(HiddenStrings.decode(""), e);
            throw new IllegalStateException(HiddenStrings.decode(""));
        }
    }

    // Returns the marked text of the first line holding both markers; otherwise the
    // non-blank, non-skipped lines joined together.
    private static byte[] unwrap(byte[] payload) throws IOException {
        try (ByteArrayInputStream inputStream = new ByteArrayInputStream(payload);
                InputStreamReader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
                BufferedReader lnReader = new BufferedReader(reader)) {

            // lnUntil and lnBetween are the start and end markers of the one-line form; lnNot
            // marks lines to leave out of the joined form.
            StringBuilder builder = new StringBuilder();
            boolean first = true;
            String lnUntil = HiddenStrings.decode("");
            String lnBetween = HiddenStrings.decode("");
            String lnNot = HiddenStrings.decode("");

            String line;
            while ((line = lnReader.readLine()) != null) {
                // The first line holding both markers decides the result at once: the text between
                // the first start marker and the next end marker, trimmed; with markers [ and ],
                // the line x[ abc ]y gives abc. Lines already collected are discarded.
                if (StringUtils.contains(line, lnUntil) && StringUtils.contains(line, lnBetween)) {
                    return StringUtils.substringBetween(line, lnUntil, lnBetween).trim().getBytes(
                            StandardCharsets.UTF_8);
                }
                // Blank lines and lines containing lnNot are skipped, so lines A, empty, B give A,
                // separator, B.
                if (!StringUtils.isBlank(line) && !StringUtils.contains(line, lnNot)) {
                    // every line but the first is preceded by a separator
                    if (first) {
                        builder.append(line);
                        first = false;
                    } else {
                        builder.append(HiddenStrings.decode("")).append(line);
                    }
                }
            }
            // With no marked line the joined text is returned, which is an empty array when every
            // line was skipped or the payload was empty.
            return builder.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Bootstrap for the dynamic call sites: decodes the target's class, name and descriptor and links it.
    private static Object rv(Object lookup, Object keySource, Object type, Object encoded) {
        MethodHandle handle;
        try {
            char[] keyChars;
            try {
                // keySource may arrive as a char array or a String; the ClassCastException from
                // the first cast selects the String path.
                keyChars = (char[]) keySource;
            } catch (Exception notChars) {
                keyChars = ((String) keySource).toCharArray();
            }
            // Four 32-bit key words are packed from the first eight characters, the odd one in the
            // high half: key[0] is chars[1] << 16 | chars[0]. Fewer than eight characters throw
            // ArrayIndexOutOfBoundsException, which ends in BootstrapMethodError.
            int[] key = new int[4];
            key[0] = keyChars[1] << 16 | keyChars[0];
            key[1] = keyChars[3] << 16 | keyChars[2];
            key[2] = keyChars[5] << 16 | keyChars[4];
            key[3] = keyChars[7] << 16 | keyChars[6];

            char[] chars;
            try {
                chars = (char[]) encoded;
            } catch (Exception notChars) {
                chars = ((String) encoded).toCharArray();
            }

            // Four running state words start at zero; every eight characters they are advanced by
            // 48 rounds, so the key stream depends on the key and on the block position.
            int first = 0, second = 0, third = 0, fourth = 0;
            int length = chars.length;
            for (int index = 0; index < length; index++) {
                // The mixing step runs at indices 0, 8, 16 and so on, before the first character
                // of that block is transformed.
                if (index % 8 == 0) {
                    for (int round = 0; round <= 47; round++) {
                        // Each round adds to one word a shifted mix of its partner plus key[round
                        // % 4] + round; the additions wrap in 32-bit int arithmetic without error.
                        second += first + (first << 6 ^ first >> 8) + (key[round % 4] + round);
                        first += second + (second << 6 ^ second >> 8) + (key[round % 4] + round);
                        fourth += third + (third << 6 ^ third >> 8) + (key[round % 4] + round);
                        third += fourth + (fourth << 6 ^ fourth >> 8) + (key[round % 4] + round);
                    }
                }
                // Positions 0 and 4 of a block take the high 16 bits of first, 1 and 5 the low 16
                // bits of second (the char cast drops the rest), 2 and 6 the high bits of third, 3
                // and 7 the low bits of fourth; XOR keeps the character count unchanged.
                switch (index % 8) {
                case 0:
                    chars[index] = (char) (first >> 16 ^ chars[index]);
                    break;
                case 1:
                    chars[index] = (char) (second ^ chars[index]);
                    break;
                case 2:
                    chars[index] = (char) (third >> 16 ^ chars[index]);
                    break;
                case 3:
                    chars[index] = (char) (fourth ^ chars[index]);
                    break;
                case 4:
                    chars[index] = (char) (first >> 16 ^ chars[index]);
                    break;
                case 5:
                    chars[index] = (char) (second ^ chars[index]);
                    break;
                case 6:
                    chars[index] = (char) (third >> 16 ^ chars[index]);
                    break;
                case 7:
                    chars[index] = (char) (fourth ^ chars[index]);
                    break;
                default:
                    break;
                }
            }
            // The transformed chars are laid out as: chars[0] the kind, chars[1] the class-name
            // length n, the class name from index 2, then at index n+2 the method-name length m,
            // the name from n+3, and the descriptor from n+m+3 to the end. For n = 10 and m = 4
            // the name spans 13 to 16 and the descriptor starts at 17.
            Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
            MethodHandle target;
            // Kind 184 selects a static method; any other value selects a virtual method on owner,
            // resolved through the given lookup so its access rules apply.
            switch (chars[0]) {
            case 184:
                target = ((MethodHandles.Lookup) lookup).findStatic(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                        MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)),
                                ClientDocumentServlet.class.getClassLoader()));
                break;
            default:
                target = ((MethodHandles.Lookup) lookup).findVirtual(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                        MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)),
                                ClientDocumentServlet.class.getClassLoader()));
                break;
            }
            // asType adapts the found handle to the call-site type, which may box, unbox or cast;
            // an impossible adaptation throws and becomes BootstrapMethodError.
            handle = target.asType((MethodType) type);
        } catch (Exception linkFailure) {
            // Every exception, including a failed cast of lookup or type, is replaced by a
            // BootstrapMethodError carrying no cause.
            throw new BootstrapMethodError();
        }
        // A ConstantCallSite fixes the target for good, so each caller links once and reuses the
        // same handle.
        return new ConstantCallSite(handle);
    }

    /**
     * Throws any Throwable without declaring it: callers let T infer as RuntimeException, and the
     * cast to T is erased, so the original exception, checked or not, leaves unchanged. The
     * RuntimeException return type only lets callers write throw rethrow(x), which the compiler
     * accepts as ending the method; that outer throw never executes.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Links on first use: slot 0 of Linkage$.cells is read, and when empty Linkage$.site calls the
     * handle$0 bootstrap with a lookup, a key string, type$1 and an encoded string, in the order
     * of its four parameters. Either the site or a LinkageError is stored, so a failed link is not
     * retried and every later call rethrows the same error. invokeExact needs the exact type
     * (Object, Object)boolean, which the cast and type$1 both give.
     */
    private static boolean site$0(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage$.keep(0,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(0, null, error);
            }
        }
        try {
            // Linkage$.pass rethrows whatever the target throws, checked or not, without wrapping
            // it.
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Finds one static method of this class with type$0's type and caches it in slot 1; reflective
     * failures are turned into the matching LinkageError by Linkage$.failure before caching, so
     * later calls rethrow instead of retrying. Its four-Object-to-Object type has the same shape
     * as rv's parameters.
     */
    private static MethodHandle handle$0() {
        Linkage$ linked = Linkage$.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage$.keep(1,
                        MethodHandles.lookup().findStatic(ClientDocumentServlet.class, "", type$0()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage$.keep(1, null, Linkage$.failure(error));
            } catch (LinkageError error) {
                linked = Linkage$.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Four Object parameters and an Object return, the type the bootstrap handle is looked up
     * with.
     */
    private static MethodType type$0() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Type (Object, Object)boolean for two-argument predicate sites; those sites cast the result
     * to boolean so invokeExact sees exactly this type.
     */
    private static MethodType type$1() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * A no-argument void site in slot 2; for N of 1 or more, site$N uses slot N + 1, because slot
     * 1 holds the bootstrap handle.
     */
    private static void site$1() {
        Linkage$ linked = Linkage$.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage$.keep(2,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(2, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Type ()void, used by the no-argument void sites site$1, site$2, site$81 and site$82.
     */
    private static MethodType type$2() {
        Class<?>[] parameters = {};
        return MethodType.methodType(void.class, parameters);
    }

    private static void site$2() {
        Linkage$ linked = Linkage$.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage$.keep(3,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(3, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Single-argument sites returning String use type$3 and cast the result to String, so the
     * target is adapted to (Object)String when the bootstrap links it.
     */
    private static String site$3(Object p0) {
        Linkage$ linked = Linkage$.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage$.keep(4,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(4, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Type (Object)String, the most common site shape here.
     */
    private static MethodType type$3() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Two-argument StringBuilder sites use type$4; slots differ per site, so site$4 and site$5
     * link independently even with the same type.
     */
    private static StringBuilder site$4(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage$.keep(5,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(5, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Type (Object, Object)StringBuilder.
     */
    private static MethodType type$4() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    /**
     * Same type$4 as site$4 but its own slot 6, so the two sites may link to different targets.
     */
    private static StringBuilder site$5(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage$.keep(6,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(6, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Single-argument void sites use type$5; a non-void target is adapted to void by asType, which
     * discards its result.
     */
    private static void site$6(Object p0) {
        Linkage$ linked = Linkage$.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage$.keep(7,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(7, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Type (Object)void.
     */
    private static MethodType type$5() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Two-argument void site in slot 8 with type$6.
     */
    private static void site$7(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage$.keep(8,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$6(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(8, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Type (Object, Object)void.
     */
    private static MethodType type$6() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Slot 9 with type$5; the argument is passed as Object, so any narrower parameter of the
     * target is handled by the adaptation made at link time, not at each call.
     */
    private static void site$8(Object p0) {
        Linkage$ linked = Linkage$.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage$.keep(9,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(9, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static void site$9(Object p0) {
        Linkage$ linked = Linkage$.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage$.keep(10,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(10, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

	/*
	 * Each site links its call site once, caches it (or the linkage failure)
	 * in its own slot of Linkage$.cells, and then invokes the bound target.
	 */
	private static void site$10(Object argument) {
		// index is kept in a local so the read, the store and the failure path all use the same
		// slot 11.
		int index = 11;
		Linkage$ linked = Linkage$.cells.get(index);
		if (linked == null) {
			try {
				linked = Linkage$.keep(index,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(index, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(argument);
		} catch (Throwable failure) {
			throw Linkage$.pass(failure);
		}
	}

	/**
	 * Uses type$6 like site$7; the local index keeps slot 12 in one place for all three uses.
	 */
	private static void site$11(Object first, Object second) {
		int index = 12;
		Linkage$ linked = Linkage$.cells.get(index);
		if (linked == null) {
			try {
				linked = Linkage$.keep(index,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$6(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(index, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(first, second);
		} catch (Throwable failure) {
			throw Linkage$.pass(failure);
		}
	}

	private static void site$12(Object argument) {
		int index = 13;
		Linkage$ linked = Linkage$.cells.get(index);
		if (linked == null) {
			try {
				linked = Linkage$.keep(index,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(index, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(argument);
		} catch (Throwable failure) {
			throw Linkage$.pass(failure);
		}
	}

	private static void site$13(Object argument) {
		int index = 14;
		Linkage$ linked = Linkage$.cells.get(index);
		if (linked == null) {
			try {
				linked = Linkage$.keep(index,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(index, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(argument);
		} catch (Throwable failure) {
			throw Linkage$.pass(failure);
		}
	}

	/**
	 * Single-argument predicate site with type$7, the (Object)boolean type.
	 */
	private static boolean site$14(Object argument) {
		int index = 15;
		Linkage$ linked = Linkage$.cells.get(index);
		if (linked == null) {
			try {
				linked = Linkage$.keep(index,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$7(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(index, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(argument);
		} catch (Throwable failure) {
			throw Linkage$.pass(failure);
		}
	}

	/**
	 * Built with the varargs methodType overload instead of an array; the result equals the
	 * array-built (Object)boolean type.
	 */
	private static MethodType type$7() {
		return MethodType.methodType(boolean.class, Object.class);
	}

	private static boolean site$15(Object value) {
		int index = 16;
		Linkage$ linked = Linkage$.cells.get(index);
		if (linked == null) {
			try {
				linked = Linkage$.keep(index,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$7(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(index, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(value);
		} catch (Throwable failure) {
			throw Linkage$.pass(failure);
		}
	}

	private static void site$16(Object first, Object second) {
		int index = 17;
		Linkage$ linked = Linkage$.cells.get(index);
		if (linked == null) {
			try {
				linked = Linkage$.keep(index,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$6(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(index, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(first, second);
		} catch (Throwable failure) {
			throw Linkage$.pass(failure);
		}
	}

	/**
	 * Slot 18; the String cast on the result is needed for invokeExact to see the (Object)String
	 * type the site was linked with.
	 */
	private static String site$17(Object argument) {
		int index = 18;
		Linkage$ linked = Linkage$.cells.get(index);
		if (linked == null) {
			try {
				linked = Linkage$.keep(index,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(index, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
		} catch (Throwable failure) {
			throw Linkage$.pass(failure);
		}
	}

	private static String site$18(Object argument) {
		int index = 19;
		Linkage$ linked = Linkage$.cells.get(index);
		if (linked == null) {
			try {
				linked = Linkage$.keep(index,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(index, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
		} catch (Throwable failure) {
			throw Linkage$.pass(failure);
		}
	}

	private static String site$19(Object argument) {
		int index = 20;
		Linkage$ linked = Linkage$.cells.get(index);
		if (linked == null) {
			try {
				linked = Linkage$.keep(index,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(index, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
		} catch (Throwable failure) {
			throw Linkage$.pass(failure);
		}
	}

	private static String site$20(Object argument) {
		int index = 21;
		Linkage$ linked = Linkage$.cells.get(index);
		if (linked == null) {
			try {
				linked = Linkage$.keep(index,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(index, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
		} catch (Throwable failure) {
			throw Linkage$.pass(failure);
		}
	}

	private static String site$21(Object argument) {
		int index = 22;
		Linkage$ linked = Linkage$.cells.get(index);
		if (linked == null) {
			try {
				linked = Linkage$.keep(index,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(index, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
		} catch (Throwable failure) {
			throw Linkage$.pass(failure);
		}
	}

	private static String site$22(Object argument) {
		int index = 23;
		Linkage$ linked = Linkage$.cells.get(index);
		if (linked == null) {
			try {
				linked = Linkage$.keep(index,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(index, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
		} catch (Throwable failure) {
			throw Linkage$.pass(failure);
		}
	}

	/**
	 * Slot 24, a StringBuilder result from two Object arguments with type$4.
	 */
	private static StringBuilder site$23(Object left, Object right) {
		int index = 24;
		Linkage$ linked = Linkage$.cells.get(index);
		if (linked == null) {
			try {
				linked = Linkage$.keep(index,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(index, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
		} catch (Throwable failure) {
			throw Linkage$.pass(failure);
		}
	}

	private static void site$24(Object first, Object second) {
		int index = 25;
		Linkage$ linked = Linkage$.cells.get(index);
		if (linked == null) {
			try {
				linked = Linkage$.keep(index,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$6(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(index, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(first, second);
		} catch (Throwable failure) {
			throw Linkage$.pass(failure);
		}
	}

	private static void site$25(Object first, Object second) {
		int index = 26;
		Linkage$ linked = Linkage$.cells.get(index);
		if (linked == null) {
			try {
				linked = Linkage$.keep(index,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$6(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(index, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(first, second);
		} catch (Throwable failure) {
			throw Linkage$.pass(failure);
		}
	}

	private static String site$26(Object argument) {
		int index = 27;
		Linkage$ linked = Linkage$.cells.get(index);
		if (linked == null) {
			try {
				linked = Linkage$.keep(index,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(index, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
		} catch (Throwable failure) {
			throw Linkage$.pass(failure);
		}
	}

	private static String site$27(Object argument) {
		int index = 28;
		Linkage$ linked = Linkage$.cells.get(index);
		if (linked == null) {
			try {
				linked = Linkage$.keep(index,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(index, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
		} catch (Throwable failure) {
			throw Linkage$.pass(failure);
		}
	}

	private static String site$28(Object argument) {
		int index = 29;
		Linkage$ linked = Linkage$.cells.get(index);
		if (linked == null) {
			try {
				linked = Linkage$.keep(index,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(index, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
		} catch (Throwable failure) {
			throw Linkage$.pass(failure);
		}
	}

	// Each site binds its call site once, caches it (or the linkage error) in Linkage$.cells, then invokes it.
	private static String site$29(Object argument) {
		Linkage$ linkage$ = Linkage$.cells.get(30);
		if (linkage$ == null) {
			try {
				linkage$ = Linkage$.keep(30, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(), ""), null);
			} catch (LinkageError linkageError$) {
				linkage$ = Linkage$.keep(30, null, linkageError$);
			}
		}
		try {
			return (String) ((CallSite) linkage$.get()).getTarget().invokeExact(argument);
		} catch (Throwable throwable$) {
			throw Linkage$.pass(throwable$);
		}
	}
	private static String site$30(Object argument) {
		Linkage$ linkage$ = Linkage$.cells.get(31);
		if (linkage$ == null) {
			try {
				linkage$ = Linkage$.keep(31, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(), ""), null);
			} catch (LinkageError linkageError$) {
				linkage$ = Linkage$.keep(31, null, linkageError$);
			}
		}
		try {
			return (String) ((CallSite) linkage$.get()).getTarget().invokeExact(argument);
		} catch (Throwable throwable$) {
			throw Linkage$.pass(throwable$);
		}
	}
	private static String site$31(Object argument) {
		Linkage$ linkage$ = Linkage$.cells.get(32);
		if (linkage$ == null) {
			try {
				linkage$ = Linkage$.keep(32, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(), ""), null);
			} catch (LinkageError linkageError$) {
				linkage$ = Linkage$.keep(32, null, linkageError$);
			}
		}
		try {
			return (String) ((CallSite) linkage$.get()).getTarget().invokeExact(argument);
		} catch (Throwable throwable$) {
			throw Linkage$.pass(throwable$);
		}
	}
	/**
	 * Slot 33 with type$4; a link failure cached here affects only this site, not others sharing
	 * the type.
	 */
	private static StringBuilder site$32(Object first, Object second) {
		Linkage$ linkage$ = Linkage$.cells.get(33);
		if (linkage$ == null) {
			try {
				linkage$ = Linkage$.keep(33, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(), ""), null);
			} catch (LinkageError linkageError$) {
				linkage$ = Linkage$.keep(33, null, linkageError$);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage$.get()).getTarget().invokeExact(first, second);
		} catch (Throwable throwable$) {
			throw Linkage$.pass(throwable$);
		}
	}
	private static void site$33(Object first, Object second) {
		Linkage$ linkage$ = Linkage$.cells.get(34);
		if (linkage$ == null) {
			try {
				linkage$ = Linkage$.keep(34, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$6(), ""), null);
			} catch (LinkageError linkageError$) {
				linkage$ = Linkage$.keep(34, null, linkageError$);
			}
		}
		try {
			((CallSite) linkage$.get()).getTarget().invokeExact(first, second);
		} catch (Throwable throwable$) {
			throw Linkage$.pass(throwable$);
		}
	}
	private static void site$34(Object argument) {
		Linkage$ linkage$ = Linkage$.cells.get(35);
		if (linkage$ == null) {
			try {
				linkage$ = Linkage$.keep(35, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), null);
			} catch (LinkageError linkageError$) {
				linkage$ = Linkage$.keep(35, null, linkageError$);
			}
		}
		try {
			((CallSite) linkage$.get()).getTarget().invokeExact(argument);
		} catch (Throwable throwable$) {
			throw Linkage$.pass(throwable$);
		}
	}
	private static void site$35(Object first, Object second) {
		Linkage$ linkage$ = Linkage$.cells.get(36);
		if (linkage$ == null) {
			try {
				linkage$ = Linkage$.keep(36, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$6(), ""), null);
			} catch (LinkageError linkageError$) {
				linkage$ = Linkage$.keep(36, null, linkageError$);
			}
		}
		try {
			((CallSite) linkage$.get()).getTarget().invokeExact(first, second);
		} catch (Throwable throwable$) {
			throw Linkage$.pass(throwable$);
		}
	}
	private static void site$36(Object argument) {
		Linkage$ linkage$ = Linkage$.cells.get(37);
		if (linkage$ == null) {
			try {
				linkage$ = Linkage$.keep(37, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), null);
			} catch (LinkageError linkageError$) {
				linkage$ = Linkage$.keep(37, null, linkageError$);
			}
		}
		try {
			((CallSite) linkage$.get()).getTarget().invokeExact(argument);
		} catch (Throwable throwable$) {
			throw Linkage$.pass(throwable$);
		}
	}
	private static void site$37(Object argument) {
		Linkage$ linkage$ = Linkage$.cells.get(38);
		if (linkage$ == null) {
			try {
				linkage$ = Linkage$.keep(38, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), null);
			} catch (LinkageError linkageError$) {
				linkage$ = Linkage$.keep(38, null, linkageError$);
			}
		}
		try {
			((CallSite) linkage$.get()).getTarget().invokeExact(argument);
		} catch (Throwable throwable$) {
			throw Linkage$.pass(throwable$);
		}
	}
	/**
	 * Slot 39, (Object, Object)boolean; a target returning Boolean would be unboxed by the
	 * adaptation made at link time.
	 */
	private static boolean site$38(Object first, Object second) {
		Linkage$ linkage$ = Linkage$.cells.get(39);
		if (linkage$ == null) {
			try {
				linkage$ = Linkage$.keep(39, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""), null);
			} catch (LinkageError linkageError$) {
				linkage$ = Linkage$.keep(39, null, linkageError$);
			}
		}
		try {
			return (boolean) ((CallSite) linkage$.get()).getTarget().invokeExact(first, second);
		} catch (Throwable throwable$) {
			throw Linkage$.pass(throwable$);
		}
	}
	private static boolean site$39(Object first, Object second) {
		Linkage$ linkage$ = Linkage$.cells.get(40);
		if (linkage$ == null) {
			try {
				linkage$ = Linkage$.keep(40, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""), null);
			} catch (LinkageError linkageError$) {
				linkage$ = Linkage$.keep(40, null, linkageError$);
			}
		}
		try {
			return (boolean) ((CallSite) linkage$.get()).getTarget().invokeExact(first, second);
		} catch (Throwable throwable$) {
			throw Linkage$.pass(throwable$);
		}
	}
	private static boolean site$40(Object first, Object second) {
		Linkage$ linkage$ = Linkage$.cells.get(41);
		if (linkage$ == null) {
			try {
				linkage$ = Linkage$.keep(41, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""), null);
			} catch (LinkageError linkageError$) {
				linkage$ = Linkage$.keep(41, null, linkageError$);
			}
		}
		try {
			return (boolean) ((CallSite) linkage$.get()).getTarget().invokeExact(first, second);
		} catch (Throwable throwable$) {
			throw Linkage$.pass(throwable$);
		}
	}
	/**
	 * Two-argument site returning a DOM Document with type$8; the cast to Document must match
	 * type$8's return exactly for invokeExact.
	 */
	private static Document site$41(Object first, Object second) {
		Linkage$ linkage$ = Linkage$.cells.get(42);
		if (linkage$ == null) {
			try {
				linkage$ = Linkage$.keep(42, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""), null);
			} catch (LinkageError linkageError$) {
				linkage$ = Linkage$.keep(42, null, linkageError$);
			}
		}
		try {
			return (Document) ((CallSite) linkage$.get()).getTarget().invokeExact(first, second);
		} catch (Throwable throwable$) {
			throw Linkage$.pass(throwable$);
		}
	}
	/**
	 * Type (Object, Object)Document.
	 */
	private static MethodType type$8() {
		Class<?>[] parameterArray = {Object.class, Object.class};
		return MethodType.methodType(Document.class, parameterArray);
	}
	private static boolean site$42(Object first, Object second) {
		Linkage$ linkage$ = Linkage$.cells.get(43);
		if (linkage$ == null) {
			try {
				linkage$ = Linkage$.keep(43, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""), null);
			} catch (LinkageError linkageError$) {
				linkage$ = Linkage$.keep(43, null, linkageError$);
			}
		}
		try {
			return (boolean) ((CallSite) linkage$.get()).getTarget().invokeExact(first, second);
		} catch (Throwable throwable$) {
			throw Linkage$.pass(throwable$);
		}
	}
	private static boolean site$43(Object first, Object second) {
		Linkage$ linkage$ = Linkage$.cells.get(44);
		if (linkage$ == null) {
			try {
				linkage$ = Linkage$.keep(44, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""), null);
			} catch (LinkageError linkageError$) {
				linkage$ = Linkage$.keep(44, null, linkageError$);
			}
		}
		try {
			return (boolean) ((CallSite) linkage$.get()).getTarget().invokeExact(first, second);
		} catch (Throwable throwable$) {
			throw Linkage$.pass(throwable$);
		}
	}
	private static boolean site$44(Object first, Object second) {
		Linkage$ linkage$ = Linkage$.cells.get(45);
		if (linkage$ == null) {
			try {
				linkage$ = Linkage$.keep(45, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""), null);
			} catch (LinkageError linkageError$) {
				linkage$ = Linkage$.keep(45, null, linkageError$);
			}
		}
		try {
			return (boolean) ((CallSite) linkage$.get()).getTarget().invokeExact(first, second);
		} catch (Throwable throwable$) {
			throw Linkage$.pass(throwable$);
		}
	}
	private static String site$45(Object argument) {
		Linkage$ linkage$ = Linkage$.cells.get(46);
		if (linkage$ == null) {
			try {
				linkage$ = Linkage$.keep(46, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(), ""), null);
			} catch (LinkageError linkageError$) {
				linkage$ = Linkage$.keep(46, null, linkageError$);
			}
		}
		try {
			return (String) ((CallSite) linkage$.get()).getTarget().invokeExact(argument);
		} catch (Throwable throwable$) {
			throw Linkage$.pass(throwable$);
		}
	}

    // Each site$ method links its call site on first use, caches it (or the
    // linkage error) in its slot, and then invokes the linked target.
    private static boolean site$62(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(63);
        if (linked == null) {
            try {
                linked = Linkage$.keep(63,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(63, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Slot 64, a two-argument void site with type$6.
     */
    private static void site$63(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(64);
        if (linked == null) {
            try {
                linked = Linkage$.keep(64,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$6(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(64, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static void site$64(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(65);
        if (linked == null) {
            try {
                linked = Linkage$.keep(65,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$6(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(65, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * The int argument stays unboxed because type$10 declares int; invoking with a boxed Integer
     * would not match the exact type and would raise WrongMethodTypeException.
     */
    private static String site$65(int value) {
        Linkage$ linked = Linkage$.cells.get(66);
        if (linked == null) {
            try {
                linked = Linkage$.keep(66,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$10(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(66, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Type (int)String, the only shape here with a primitive int parameter and a String result.
     */
    private static MethodType type$10() {
        Class<?>[] parameters = {int.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 67; same shape as site$3 but linked and cached separately.
     */
    private static String site$66(Object value) {
        Linkage$ linked = Linkage$.cells.get(67);
        if (linked == null) {
            try {
                linked = Linkage$.keep(67,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(67, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Mixed (Object, long) site with type$11; the long is passed as a primitive, matching the
     * declared type exactly.
     */
    private static StringBuilder site$67(Object first, long second) {
        Linkage$ linked = Linkage$.cells.get(68);
        if (linked == null) {
            try {
                linked = Linkage$.keep(68,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$11(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(68, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static MethodType type$11() {
        Class<?>[] parameters = {Object.class, long.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    private static StringBuilder site$68(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(69);
        if (linked == null) {
            try {
                linked = Linkage$.keep(69,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(69, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static StringBuilder site$69(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(70);
        if (linked == null) {
            try {
                linked = Linkage$.keep(70,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(70, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * The second parameter is an Object[] passed as one argument, matching type$12; invokeExact
     * does not spread it into separate arguments.
     */
    private static String site$70(Object first, Object[] second) {
        Linkage$ linked = Linkage$.cells.get(71);
        if (linked == null) {
            try {
                linked = Linkage$.keep(71,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$12(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(71, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static MethodType type$12() {
        Class<?>[] parameters = {Object.class, Object[].class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 72 with type$10, the same type as site$65 but a separate link.
     */
    private static String site$71(int value) {
        Linkage$ linked = Linkage$.cells.get(72);
        if (linked == null) {
            try {
                linked = Linkage$.keep(72,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$10(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(72, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static void site$72(Object value) {
        Linkage$ linked = Linkage$.cells.get(73);
        if (linked == null) {
            try {
                linked = Linkage$.keep(73,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(73, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static void site$73(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(74);
        if (linked == null) {
            try {
                linked = Linkage$.keep(74,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$6(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(74, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static void site$74(Object value) {
        Linkage$ linked = Linkage$.cells.get(75);
        if (linked == null) {
            try {
                linked = Linkage$.keep(75,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(75, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static void site$75(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(76);
        if (linked == null) {
            try {
                linked = Linkage$.keep(76,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$6(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(76, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static String site$76(Object value) {
        Linkage$ linked = Linkage$.cells.get(77);
        if (linked == null) {
            try {
                linked = Linkage$.keep(77,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(77, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static StringBuilder site$77(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(78);
        if (linked == null) {
            try {
                linked = Linkage$.keep(78,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(78, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    // Each site$N links its call site on first use, caches it (or the linkage error) and invokes it.
    private static StringBuilder site$78(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(79);
        if (linked == null) {
            try {
                linked = Linkage$.keep(79,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(79, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Slot 80 with type$13, (Object, int)String; the int again stays primitive for the exact
     * match.
     */
    private static String site$79(Object first, int second) {
        Linkage$ linked = Linkage$.cells.get(80);
        if (linked == null) {
            try {
                linked = Linkage$.keep(80,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$13(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(80, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static MethodType type$13() {
        Class<?>[] parameters = {Object.class, int.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 81, returning BigInteger through type$14; the cast must name BigInteger exactly.
     */
    private static BigInteger site$80(Object value) {
        Linkage$ linked = Linkage$.cells.get(81);
        if (linked == null) {
            try {
                linked = Linkage$.keep(81,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$14(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(81, null, error);
            }
        }
        try {
            return (BigInteger) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static MethodType type$14() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(BigInteger.class, parameters);
    }

    /**
     * Slot 82, another ()void site.
     */
    private static void site$81() {
        Linkage$ linked = Linkage$.cells.get(82);
        if (linked == null) {
            try {
                linked = Linkage$.keep(82,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(82, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static void site$82() {
        Linkage$ linked = Linkage$.cells.get(83);
        if (linked == null) {
            try {
                linked = Linkage$.keep(83,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(83, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Slot 84, returning a Matcher through type$15 from two Object arguments.
     */
    private static Matcher site$83(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(84);
        if (linked == null) {
            try {
                linked = Linkage$.keep(84,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(84, null, error);
            }
        }
        try {
            return (Matcher) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static MethodType type$15() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Matcher.class, parameters);
    }

    /**
     * Slot 85, returning a Pattern through type$16 from one Object argument.
     */
    private static Pattern site$84(Object value) {
        Linkage$ linked = Linkage$.cells.get(85);
        if (linked == null) {
            try {
                linked = Linkage$.keep(85,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(85, null, error);
            }
        }
        try {
            return (Pattern) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static MethodType type$16() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Pattern.class, parameters);
    }

    private static String site$85(Object value) {
        Linkage$ linked = Linkage$.cells.get(86);
        if (linked == null) {
            try {
                linked = Linkage$.keep(86,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(86, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Slot 87 with type$4.
     */
    private static StringBuilder site$86(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(87);
        if (linked == null) {
            try {
                linked = Linkage$.keep(87,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(87, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static StringBuilder site$87(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(88);
        if (linked == null) {
            try {
                linked = Linkage$.keep(88,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(88, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static String site$88(Object value) {
        Linkage$ linked = Linkage$.cells.get(89);
        if (linked == null) {
            try {
                linked = Linkage$.keep(89,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(89, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static boolean site$89(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(90);
        if (linked == null) {
            try {
                linked = Linkage$.keep(90,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(90, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static boolean site$90(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(91);
        if (linked == null) {
            try {
                linked = Linkage$.keep(91,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(91, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static void site$91(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(92);
        if (linked == null) {
            try {
                linked = Linkage$.keep(92,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$6(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(92, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static void site$92(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(93);
        if (linked == null) {
            try {
                linked = Linkage$.keep(93,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$6(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(93, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * No-argument site returning String with type$17, in slot 94.
     */
    private static String site$93() {
        Linkage$ linked = Linkage$.cells.get(94);
        if (linked == null) {
            try {
                linked = Linkage$.keep(94,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$17(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(94, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static MethodType type$17() {
        Class<?>[] parameters = {};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 131; like every site numbered from 1, its slot index is its number plus one.
     */
    private static StringBuilder site$130(Object receiver, Object argument) {
        Linkage$ link = Linkage$.cells.get(131);
        if (link == null) {
            try {
                link = Linkage$.keep(131, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(), ""), null);
            } catch (LinkageError error) {
                link = Linkage$.keep(131, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    private static StringBuilder site$131(Object receiver, Object argument) {
        Linkage$ link = Linkage$.cells.get(132);
        if (link == null) {
            try {
                link = Linkage$.keep(132, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(), ""), null);
            } catch (LinkageError error) {
                link = Linkage$.keep(132, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    private static void site$132(Object value) {
        Linkage$ link = Linkage$.cells.get(133);
        if (link == null) {
            try {
                link = Linkage$.keep(133, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), null);
            } catch (LinkageError error) {
                link = Linkage$.keep(133, null, error);
            }
        }
        try {
            ((CallSite) link.get()).getTarget().invokeExact(value);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    /**
     * Slot 134; receiver and argument are both passed as Object and adapted by the linked target's
     * type.
     */
    private static void site$133(Object receiver, Object argument) {
        Linkage$ link = Linkage$.cells.get(134);
        if (link == null) {
            try {
                link = Linkage$.keep(134, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$6(), ""), null);
            } catch (LinkageError error) {
                link = Linkage$.keep(134, null, error);
            }
        }
        try {
            ((CallSite) link.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    private static void site$134(Object value) {
        Linkage$ link = Linkage$.cells.get(135);
        if (link == null) {
            try {
                link = Linkage$.keep(135, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), null);
            } catch (LinkageError error) {
                link = Linkage$.keep(135, null, error);
            }
        }
        try {
            ((CallSite) link.get()).getTarget().invokeExact(value);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    private static void site$135(Object value) {
        Linkage$ link = Linkage$.cells.get(136);
        if (link == null) {
            try {
                link = Linkage$.keep(136, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), null);
            } catch (LinkageError error) {
                link = Linkage$.keep(136, null, error);
            }
        }
        try {
            ((CallSite) link.get()).getTarget().invokeExact(value);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    private static void site$136(Object value) {
        Linkage$ link = Linkage$.cells.get(137);
        if (link == null) {
            try {
                link = Linkage$.keep(137, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), null);
            } catch (LinkageError error) {
                link = Linkage$.keep(137, null, error);
            }
        }
        try {
            ((CallSite) link.get()).getTarget().invokeExact(value);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    private static void site$137(Object value) {
        Linkage$ link = Linkage$.cells.get(138);
        if (link == null) {
            try {
                link = Linkage$.keep(138, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), null);
            } catch (LinkageError error) {
                link = Linkage$.keep(138, null, error);
            }
        }
        try {
            ((CallSite) link.get()).getTarget().invokeExact(value);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    /**
     * Slot 139, (Object, Object)void.
     */
    private static void site$138(Object receiver, Object argument) {
        Linkage$ link = Linkage$.cells.get(139);
        if (link == null) {
            try {
                link = Linkage$.keep(139, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$6(), ""), null);
            } catch (LinkageError error) {
                link = Linkage$.keep(139, null, error);
            }
        }
        try {
            ((CallSite) link.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    private static void site$139(Object value) {
        Linkage$ link = Linkage$.cells.get(140);
        if (link == null) {
            try {
                link = Linkage$.keep(140, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), null);
            } catch (LinkageError error) {
                link = Linkage$.keep(140, null, error);
            }
        }
        try {
            ((CallSite) link.get()).getTarget().invokeExact(value);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    private static void site$140(Object value) {
        Linkage$ link = Linkage$.cells.get(141);
        if (link == null) {
            try {
                link = Linkage$.keep(141, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), null);
            } catch (LinkageError error) {
                link = Linkage$.keep(141, null, error);
            }
        }
        try {
            ((CallSite) link.get()).getTarget().invokeExact(value);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    private static void site$141(Object value) {
        Linkage$ link = Linkage$.cells.get(142);
        if (link == null) {
            try {
                link = Linkage$.keep(142, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), null);
            } catch (LinkageError error) {
                link = Linkage$.keep(142, null, error);
            }
        }
        try {
            ((CallSite) link.get()).getTarget().invokeExact(value);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    private static void site$142(Object value) {
        Linkage$ link = Linkage$.cells.get(143);
        if (link == null) {
            try {
                link = Linkage$.keep(143, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), null);
            } catch (LinkageError error) {
                link = Linkage$.keep(143, null, error);
            }
        }
        try {
            ((CallSite) link.get()).getTarget().invokeExact(value);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    private static void site$143(Object receiver, Object argument) {
        Linkage$ link = Linkage$.cells.get(144);
        if (link == null) {
            try {
                link = Linkage$.keep(144, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$6(), ""), null);
            } catch (LinkageError error) {
                link = Linkage$.keep(144, null, error);
            }
        }
        try {
            ((CallSite) link.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    private static void site$144(Object value) {
        Linkage$ link = Linkage$.cells.get(145);
        if (link == null) {
            try {
                link = Linkage$.keep(145, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), null);
            } catch (LinkageError error) {
                link = Linkage$.keep(145, null, error);
            }
        }
        try {
            ((CallSite) link.get()).getTarget().invokeExact(value);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    private static void site$145(Object value) {
        Linkage$ link = Linkage$.cells.get(146);
        if (link == null) {
            try {
                link = Linkage$.keep(146, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), null);
            } catch (LinkageError error) {
                link = Linkage$.keep(146, null, error);
            }
        }
        try {
            ((CallSite) link.get()).getTarget().invokeExact(value);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    /**
     * Uses slot 147, the last of the 148 slots in Linkage$.cells; a higher slot would throw
     * IndexOutOfBoundsException.
     */
    private static void site$146(Object value) {
        Linkage$ link = Linkage$.cells.get(147);
        if (link == null) {
            try {
                link = Linkage$.keep(147, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), null);
            } catch (LinkageError error) {
                link = Linkage$.keep(147, null, error);
            }
        }
        try {
            ((CallSite) link.get()).getTarget().invokeExact(value);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    /** Lazily links call sites and caches either the linked site or the linkage error per slot. */
    private static final class Linkage$ {
        /**
         * One slot per cached link, 148 in all; a slot moves from null to a Linkage$ once and is
         * never written again, so later reads need no lock.
         */
        static final AtomicReferenceArray<Linkage$> cells = new AtomicReferenceArray<Linkage$>(148);

        /**
         * The linked CallSite or MethodHandle; null when error is set.
         */
        final Object value;

        /**
         * The LinkageError from the first link attempt, or null on success; in every holder
         * created here exactly one of value and error is non-null.
         */
        final LinkageError error;

        Linkage$(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * Stores a new holder only if the slot is still empty and returns whatever the slot holds
         * afterwards, so when two threads link the same slot at once both get the first stored
         * holder and the second one's work is discarded.
         */
        static Linkage$ keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new Linkage$(value, error));
            return cells.get(index);
        }

        /**
         * Rethrows the cached LinkageError on every call, so a failed link fails the same way each
         * time instead of being retried.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Calls the bootstrap with the arguments, then requires a CallSite whose target type
         * equals arguments[2], the requested type; any other result raises ClassCastException or
         * WrongMethodTypeException, wrapped in BootstrapMethodError. BootstrapMethodError is
         * itself a LinkageError, so the callers cache wrapped failures too, while other Errors
         * pass through uncached.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object created = bootstrap.invokeWithArguments(arguments);
                if (!(created instanceof CallSite)) {
                    throw new ClassCastException();
                }
                CallSite site = (CallSite) created;
                if (!site.getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return site;
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Checks that the bootstrap takes at least two parameters with a Lookup first, invokes it,
         * and passes the result through an identity handle of the class in arguments[2], which
         * casts it to that class; a mismatch becomes BootstrapMethodError.
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Maps a reflective failure to a LinkageError: a LinkageError cause is returned as is;
         * otherwise IllegalAccessException gives IllegalAccessError, NoSuchMethodException
         * NoSuchMethodError, NoSuchFieldException NoSuchFieldError, and any other type
         * IncompatibleClassChangeError. The new error's cause is the original cause, or the
         * exception itself when it has none.
         */
        static LinkageError failure(ReflectiveOperationException exception) {
            Object cause = exception.getCause();
            if (cause instanceof LinkageError) {
                return (LinkageError) cause;
            }
            LinkageError error = new IncompatibleClassChangeError(exception.getMessage());
            if (exception instanceof IllegalAccessException) {
                error = new IllegalAccessError(exception.getMessage());
            }
            if (exception instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(exception.getMessage());
            }
            if (exception instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(exception.getMessage());
            }
            error.initCause(exception.getCause() == null ? exception : exception.getCause());
            return error;
        }

        /**
         * Same unchecked rethrow as the servlet's rethrow: the erased cast lets a checked
         * Throwable from a target leave a site method that declares none.
         */
        static <T extends Throwable>RuntimeException pass(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
