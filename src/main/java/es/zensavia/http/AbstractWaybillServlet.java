/*
 * Accepts an uploaded document by HTTP POST, checks it as XML unless a setting turns that off, and
 * asks a crypto object for a key and a signature over its bytes. It then adds the body to the
 * registry's document store under a new session id and the subclass's service id, triggers
 * sending, and replies with an answer built from the encoded key and a subclass-supplied format.
 * The format is filled with server name, port and session id. Every exception type doPost catches
 * becomes an error body with status 500. The static helpers below link call sites lazily through a
 * bootstrap handle and cache each linked site, or its linkage failure, in one shared atomic array
 * with a fixed slot per helper.
 */
package es.zensavia.http;

import es.zensavia.transport.DocumentStore;
import es.zensavia.transport.Parts;
import es.zensavia.transport.Registry;
import es.zensavia.transport.SchemaCheck;
import es.zensavia.transport.Sender;
import es.zensavia.transport.a.Settings;
import es.zensavia.transport.util.XmlAnswers;
import es.zensavia.transport.util.XmlParsers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.security.GeneralSecurityException;
import java.util.concurrent.atomic.AtomicReferenceArray;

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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import ru.centerinform.crypto.g;

/**
 * Lets the container parse multipart requests, so that request.getPart in readBody can return the
 * uploaded part.
 */
@MultipartConfig
@Deprecated
public abstract class AbstractWaybillServlet extends HttpServlet
{
    /**
     * One logger for this class and every subclass; all messages go through it.
     */
    private static final Logger LOG = LoggerFactory.getLogger(AbstractWaybillServlet.class);
    
    /**
     * Runs the whole request in one try block: read and check the body, sign it, store it, trigger
     * sending, then write the answer. The catch blocks differ only in the types they take. A
     * ServletException from getPart is not caught here and reaches the container unchanged.
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        AbstractWaybillServlet.LOG.debug(HiddenStrings.decode(""));
        AbstractWaybillServlet.LOG.debug(HiddenStrings.decode(""), request.getParameterMap());
        try {
            // Created before the body is read so the same id goes both into the store entry and
            // into the formatted response text.
            final String sessionId = XmlAnswers.newId();
            // Malformed XML comes back from readBody as an IllegalArgumentException, so it is
            // answered by the IllegalArgumentException handler below with status 500.
            final byte[] body = readBody(request);
            AbstractWaybillServlet.LOG.debug(HiddenStrings.decode(""));
            // This value is only logged; the id handed to the store comes from the second
            // getServiceId call further down, so a subclass should return the same value on every
            // call.
            final String serviceId = this.getServiceId();
            AbstractWaybillServlet.LOG.debug(HiddenStrings.decode(""));
            final ru.centerinform.crypto.c crypto = ru.centerinform.crypto.c.a();
            // The guard matters because new String(body, ...) is built eagerly, unlike the
            // placeholder arguments, and would copy the whole body even when debug output is off.
            // A bad charset name here throws UnsupportedEncodingException.
            if (AbstractWaybillServlet.LOG.isDebugEnabled()) {
                AbstractWaybillServlet.LOG.debug(HiddenStrings.decode(""), serviceId, sessionId, new String(body, HiddenStrings.decode("")));
            }
            // The returned object supplies the two byte arrays read next; the first is
            // base64-encoded into the response and the second is stored next to the body.
            final g symmetricKey = crypto.a(body);
            AbstractWaybillServlet.LOG.debug(HiddenStrings.decode(""));
            final byte[] secretKey = symmetricKey.a();
            final byte[] signature = symmetricKey.b();
            AbstractWaybillServlet.LOG.debug(HiddenStrings.decode(""));
            final String encodedKey = XmlAnswers.base64(secretKey);
            final String targetServiceId = this.getServiceId();
            final Registry registry = Registry.getInstance();
            final DocumentStore transport = registry.getStore();
            // Argument order is body, session id, service id, signature. If a later step throws,
            // this entry has already been added even though the client gets status 500.
            transport.add(body, sessionId, targetServiceId, signature);
            AbstractWaybillServlet.LOG.debug(HiddenStrings.decode(""));
            // Runs only after the add above, and only once per request. A runtime exception from
            // it is answered by the last catch block with status 500.
            Sender.sendNow();
            final String serverName = request.getServerName();
            // The port is already a String, so the subclass format must use %s for it; a %d there
            // throws IllegalFormatConversionException, which the last catch turns into a 500.
            // Example: format "%s:%s/%s", server "host", port 8443 and session "abc" give
            // "host:8443/abc".
            final String port = String.valueOf(request.getServerPort());
            final String format = this.getResponseFormat();
            final String resp = String.format(format, serverName, port, sessionId);
            final String responseBody = XmlAnswers.answer(encodedKey, resp, false);
            AbstractWaybillServlet.LOG.debug(HiddenStrings.decode(""), responseBody);
            // Content type and encoding are set before getWriter is first called, because the
            // servlet API ignores an encoding set after the writer has been obtained.
            response.setContentType(HiddenStrings.decode(""));
            response.setCharacterEncoding(HiddenStrings.decode(""));
            response.setStatus(HttpServletResponse.SC_OK);
            response.getWriter().write(responseBody);
        }
        catch (ParserConfigurationException | TransformerException e) {
            AbstractWaybillServlet.LOG.error(HiddenStrings.decode(""), e);
            final String errorBody = XmlAnswers.error(e.getMessage());
            AbstractWaybillServlet.LOG.debug(HiddenStrings.decode(""));
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            response.getWriter().write(errorBody);
        }
        catch (GeneralSecurityException | UnsupportedEncodingException e) {
            AbstractWaybillServlet.LOG.error(HiddenStrings.decode(""), e);
            final String errorBody = XmlAnswers.error(e.getMessage());
            AbstractWaybillServlet.LOG.debug(HiddenStrings.decode(""));
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            response.getWriter().write(errorBody);
        }
        catch (IllegalArgumentException e) {
            AbstractWaybillServlet.LOG.error(HiddenStrings.decode(""), e);
            final String errorBody = XmlAnswers.error(e.getMessage());
            AbstractWaybillServlet.LOG.debug(HiddenStrings.decode(""));
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            response.getWriter().write(errorBody);
        }
        catch (IllegalStateException e) {
            AbstractWaybillServlet.LOG.error(HiddenStrings.decode(""), e);
            final String errorBody = XmlAnswers.error(e.getMessage());
            AbstractWaybillServlet.LOG.debug(HiddenStrings.decode(""));
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            response.getWriter().write(errorBody);
        }
        catch (IOException | RuntimeException e) {
            AbstractWaybillServlet.LOG.error(HiddenStrings.decode(""), e);
            final String errorBody = XmlAnswers.error(e.getMessage());
            AbstractWaybillServlet.LOG.debug(HiddenStrings.decode(""));
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            response.getWriter().write(errorBody);
        }
    }
    
    /**
     * Reads the uploaded part and, unless the check is switched off in the settings,
     * parses and validates it as XML before returning its bytes.
     */
    private static byte[] readBody(final HttpServletRequest request) throws IOException, ServletException {
        // The outer catch takes every Throwable and rethrows it unchanged through rethrow, so
        // checked exceptions leave with their own type and nothing is wrapped here.
        try {
            final Part part = request.getPart(HiddenStrings.decode(""));
            // The file name is used only in the parse-error log message below.
            final String fileName = Parts.submittedFileName(part);
            final InputStream in = part.getInputStream();
            // t records a failure from the read, so that a failure while closing is added to it as
            // suppressed and the read error is what the caller sees.
            Throwable t = null;
            final byte[] body;
            try {
                try {
                    // Reads the whole part into memory; the stream is closed by the blocks around
                    // this read on both the failing and the succeeding path.
                    body = IOUtils.toByteArray(in);
                }
                catch (Throwable t2) {
                    t = t2;
                    throw t2;
                }
            }
            catch (Throwable t2) {
                if (in != null) {
                    if (t != null) {
                        try {
                            in.close();
                        }
                        catch (Throwable t3) {
                            t.addSuppressed(t3);
                        }
                    }
                    else {
                        in.close();
                    }
                }
                throw t2;
            }
            // Success path of the read: the stream is closed here, and a close failure now
            // propagates on its own.
            if (in != null) {
                in.close();
            }
            // Parsing reads from the captured bytes, so the exact array already read is the one
            // returned and stored.
            final InputStream buf = new ByteArrayInputStream(body);
            try {
                final Settings settings = Settings.getInstance();
                // The default false means validation runs unless the setting is explicitly true;
                // when it is true only a warning is logged and the body is accepted unparsed.
                if (settings.getBoolean(HiddenStrings.decode(""), false)) {
                    AbstractWaybillServlet.LOG.warn(HiddenStrings.decode(""));
                }
                else {
                    final DocumentBuilder db = XmlParsers.newDocumentBuilder();
                    // A SAXException from malformed input goes to the catch below.
                    final Document doc = db.parse(buf);
                    AbstractWaybillServlet.LOG.debug(HiddenStrings.decode(""), doc);
                    final SchemaCheck xmlValidator = new SchemaCheck();
                    // Checks the parsed document against a schema; this call is made only when
                    // parsing succeeded.
                    xmlValidator.check(doc);
                }
                // Returns the original bytes, not a reserialized form of the parsed document.
                return body;
            }
            catch (ParserConfigurationException | SAXException e) {
                // The log message carries the submitted file name so the failing upload can be
                // identified.
                AbstractWaybillServlet.LOG.error(new StringBuilder(HiddenStrings.decode("")).append(fileName).append(HiddenStrings.decode("")).toString(), e);
                // Wrapping as IllegalArgumentException routes both parse and parser-setup failures
                // to doPost's IllegalArgumentException handler.
                throw new IllegalArgumentException(e);
            }
        }
        catch (Throwable thrown) {
            // rethrow never returns; its RuntimeException return type only lets this line be
            // written as a throw statement.
            throw rethrow(thrown);
        }
    }
    
    /** Service identifier logged and passed to the transport layer. */
    public abstract String getServiceId();
    
    /** Value combined with the server name, port and session id to build the response. */
    public abstract String getResponseFormat();
    
    /**
     * Bootstrap for the encoded call sites: decodes the owner class, member name and
     * descriptor and links them as a constant call site.
     */
    private static Object jn(final Object lookup, final Object keyData, final Object type, final Object encodedData) {
        // Turns the key and encoded data into a class name, member name and method descriptor,
        // looks up that method, and adapts it to the call site's type.
        MethodHandle handle;
        try {
            // The four state values start at zero on every call, so the result depends only on the
            // key and the encoded data.
            int first = 0;
            int second = 0;
            int third = 0;
            int fourth = 0;
            // Eight key chars are packed into four ints, the odd-index char in the high half.
            // Example: keyChars[0] = 0x0001 and keyChars[1] = 0x0002 give key[0] = 0x00020001.
            // Fewer than eight chars cause an index error, reported as BootstrapMethodError.
            final int[] key = new int[4];
            char[] keyChars;
            // Key and data may each arrive as a char[] or as a String; if the cast to char[]
            // fails, the String form is used. Any other type fails in the fallback and ends in
            // BootstrapMethodError.
            try {
                keyChars = (char[])keyData;
            }
            catch (Exception e) {
                keyChars = ((String)keyData).toCharArray();
            }
            key[0] = keyChars[1] << 16 | keyChars[0];
            key[1] = keyChars[3] << 16 | keyChars[2];
            key[2] = keyChars[5] << 16 | keyChars[4];
            key[3] = keyChars[7] << 16 | keyChars[6];
            char[] chars;
            try {
                chars = (char[])encodedData;
            }
            catch (Exception e) {
                chars = ((String)encodedData).toCharArray();
            }
            final int length = chars.length;
            // Transforms the chars in place, one block of eight at a time.
            for (int index = 0; index < length; index++) {
                // At positions 0, 8, 16 and so on, all four state ints are advanced through 48
                // rounds, each round mixing in one key int chosen by round % 4.
                if (index % 8 == 0) {
                    for (int round = 0; round <= 47; round++) {
                        second += first + (first << 6 ^ first >> 8) + (key[round % 4] + round);
                        first += second + (second << 6 ^ second >> 8) + (key[round % 4] + round);
                        fourth += third + (third << 6 ^ third >> 8) + (key[round % 4] + round);
                        third += fourth + (fourth << 6 ^ fourth >> 8) + (key[round % 4] + round);
                    }
                }
                // Each char is XORed with part of one state int: positions 0 and 4 use the high 16
                // bits of first, 1 and 5 the low 16 bits of second (the char cast keeps 16 bits),
                // 2 and 6 the high bits of third, and 3 and 7 the low bits of fourth.
                switch (index % 8) {
                    case 0:
                        chars[index] = (char)(first >> 16 ^ chars[index]);
                        break;
                    case 1:
                        chars[index] = (char)(second ^ chars[index]);
                        break;
                    case 2:
                        chars[index] = (char)(third >> 16 ^ chars[index]);
                        break;
                    case 3:
                        chars[index] = (char)(fourth ^ chars[index]);
                        break;
                    case 4:
                        chars[index] = (char)(first >> 16 ^ chars[index]);
                        break;
                    case 5:
                        chars[index] = (char)(second ^ chars[index]);
                        break;
                    case 6:
                        chars[index] = (char)(third >> 16 ^ chars[index]);
                        break;
                    case 7:
                        chars[index] = (char)(fourth ^ chars[index]);
                        break;
                    default:
                        break;
                }
            }
            // Layout of the result: chars[0] is the lookup kind; chars[1] is the class-name length
            // L, with the name starting at 2; chars[L+2] is the member-name length N, with the
            // name at L+3; the descriptor runs from L+N+3 to the end. Example: L = 5 and N = 3 put
            // the class at 2 to 6, the name length at 7, the name at 8 to 10 and the descriptor
            // from 11.
            final Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
            final MethodHandle target;
            // Exactly one kind value selects findStatic; every other value selects findVirtual.
            switch (chars[0]) {
                case '\u00b8':
                    // Descriptor types are resolved with this class's class loader.
                    target = ((MethodHandles.Lookup)lookup).findStatic(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]), MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)), AbstractWaybillServlet.class.getClassLoader()));
                    break;
                default:
                    target = ((MethodHandles.Lookup)lookup).findVirtual(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]), MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)), AbstractWaybillServlet.class.getClassLoader()));
                    break;
            }
            // asType adapts the found method to the exact type the call site asked for; an
            // impossible adaptation throws WrongMethodTypeException.
            handle = target.asType((MethodType)type);
        }
        catch (Exception e) {
            throw new BootstrapMethodError();
        }
        // A constant call site never changes its target, so each site decoded here stays linked to
        // one method.
        return new ConstantCallSite(handle);
    }
    
    /**
     * The cast to T is erased at run time, so any Throwable, checked or not, is thrown as it is
     * with no wrapping.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T)t;
    }
    
    private static String formatPort(final int n) {
        // Slot 0 of the shared cell array belongs to this helper alone. An empty slot is linked
        // once through the bootstrap handle; a LinkageError is cached too, so later calls rethrow
        // it instead of linking again.
        Linkage linkage = Linkage.cells.get(0);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intToStringType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(0, null, linkageError);
            }
        }
        try {
            // invokeExact needs the call to match the target type exactly (int to String), which
            // Linkage.site has already checked against the requested type.
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(n);
        }
        catch (Throwable t) {
            // Exceptions from the target are rethrown unchanged.
            throw Linkage.pass(t);
        }
    }
    
    private static MethodHandle bootstrapHandle() {
        Linkage linkage;
        // Slot 1 caches a handle to a static method of this class with the four-Object type given
        // by bootstrapType; every other helper links its site through this handle.
        if ((linkage = Linkage.cells.get(1)) == null) {
            try {
                linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(AbstractWaybillServlet.class, "", bootstrapType()), null);
            }
            catch (ReflectiveOperationException ex) {
                // A reflective failure is converted to the matching LinkageError so it can be
                // cached in the slot and rethrown on every later call.
                linkage = Linkage.keep(1, null, Linkage.failure(ex));
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(1, null, linkageError);
            }
        }
        return (MethodHandle)linkage.get();
    }
    
    private static MethodType bootstrapType() {
        // Returns Object and takes four Objects, matching the arguments Linkage.site passes:
        // lookup, name, call type and data.
        return MethodType.methodType(Object.class, Object.class, Object.class, Object.class, Object.class);
    }
    
    private static MethodType intToStringType() {
        return MethodType.methodType(String.class, Integer.TYPE);
    }
    
    private static String formatMessage(final Object o, final Object... array) {
        // Slot 2 links a site of type (Object, Object[]) to String, using the same cache-or-link
        // steps as formatPort.
        Linkage linkage = Linkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", formatType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(2, null, linkageError);
            }
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(o, array);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    private static MethodType formatType() {
        return MethodType.methodType(String.class, Object.class, Object[].class);
    }
    
    private static void writeBody(final Object o, final Object o2) {
        // Slot 3 links a void site taking two Objects. The slot numbers are fixed per helper,
        // because a cached site keeps the type it was linked with.
        Linkage linkage = Linkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidTwoObjectsType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(3, null, linkageError);
            }
        }
        try {
            ((CallSite)linkage.get()).getTarget().invokeExact(o, o2);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    private static MethodType voidTwoObjectsType() {
        return MethodType.methodType(Void.TYPE, Object.class, Object.class);
    }
    
    private static String transformErrorBody(final Object o) {
        // Slots 4 to 8 all link sites of type Object to String, each to its own target, so two
        // helpers never share one slot.
        Linkage linkage = Linkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(4, null, linkageError);
            }
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(o);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    private static MethodType objectToStringType() {
        return MethodType.methodType(String.class, Object.class);
    }
    
    private static String securityErrorBody(final Object o) {
        Linkage linkage = Linkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(5, null, linkageError);
            }
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(o);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    private static String argumentErrorBody(final Object o) {
        Linkage linkage = Linkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(6, null, linkageError);
            }
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(o);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    private static String stateErrorBody(final Object o) {
        Linkage linkage = Linkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(7, null, linkageError);
            }
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(o);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    private static String ioErrorBody(final Object o) {
        Linkage linkage = Linkage.cells.get(8);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(8, null, linkageError);
            }
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(o);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    private static void writeError(final Object o, final Object o2) {
        // Slot 9 uses the same two-Object void type as slot 3 but links a separate site.
        Linkage linkage = Linkage.cells.get(9);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidTwoObjectsType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(9, null, linkageError);
            }
        }
        try {
            ((CallSite)linkage.get()).getTarget().invokeExact(o, o2);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    private static void closeStream(final Object o) {
        // Slots 10, 12 and 13 each hold their own single-Object void site.
        Linkage linkage = Linkage.cells.get(10);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(10, null, linkageError);
            }
        }
        try {
            ((CallSite)linkage.get()).getTarget().invokeExact(o);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    private static MethodType voidObjectType() {
        return MethodType.methodType(Void.TYPE, Object.class);
    }
    
    private static void addSuppressed(final Object o, final Object o2) {
        // Slot 11 is a two-Object void site like slots 3 and 9.
        Linkage linkage = Linkage.cells.get(11);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidTwoObjectsType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(11, null, linkageError);
            }
        }
        try {
            ((CallSite)linkage.get()).getTarget().invokeExact(o, o2);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    private static void closeStreamDirect(final Object o) {
        Linkage linkage = Linkage.cells.get(12);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(12, null, linkageError);
            }
        }
        try {
            ((CallSite)linkage.get()).getTarget().invokeExact(o);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    private static void closeStreamAfterRead(final Object o) {
        Linkage linkage = Linkage.cells.get(13);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(13, null, linkageError);
            }
        }
        try {
            ((CallSite)linkage.get()).getTarget().invokeExact(o);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    private static Document parseXml(final Object o, final Object o2) {
        // Slot 14 links a site whose target returns a Document; the cast below relies on
        // Linkage.site having checked that type.
        Linkage linkage = Linkage.cells.get(14);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", parseType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(14, null, linkageError);
            }
        }
        try {
            return (Document)((CallSite)linkage.get()).getTarget().invokeExact(o, o2);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    private static MethodType parseType() {
        return MethodType.methodType(Document.class, Object.class, Object.class);
    }
    
    private static String toText(final Object o) {
        // Slot 15 is another Object-to-String site, linked independently of slots 4 to 8.
        Linkage linkage = Linkage.cells.get(15);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(15, null, linkageError);
            }
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(o);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    private static StringBuilder appendValue(final Object o, final Object o2) {
        // This helper uses slot 17 and appendSuffix below uses slot 16; the slot order differs
        // from the method order, but each slot still belongs to one helper only.
        Linkage linkage = Linkage.cells.get(17);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(17, null, linkageError);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(o, o2);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    private static MethodType appendType() {
        return MethodType.methodType(StringBuilder.class, Object.class, Object.class);
    }
    
    private static StringBuilder appendSuffix(final Object o, final Object o2) {
        Linkage linkage = Linkage.cells.get(16);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(16, null, linkageError);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(o, o2);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /** Lazily linked call sites, one cell per site, holding either the target or the link failure. */
    private static final class Linkage
    {
        /**
         * Shared by all helpers of the outer class; each index holds at most one Linkage, set once
         * and never replaced.
         */
        static final AtomicReferenceArray<Linkage> cells;
        /**
         * Holds the linked call site or method handle when linking succeeded; null when error is
         * set.
         */
        final Object value;
        /**
         * When set, get throws this same error on every call instead of returning a value.
         */
        final LinkageError error;

        Linkage(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }
        
        static {
            // Eighteen cells cover slots 0 to 17, the highest index the helpers use.
            cells = new AtomicReferenceArray<Linkage>(18);
        }
        
        /**
         * Whether or not this thread's compareAndSet wins, the stored entry is returned, so every
         * thread racing to link a slot ends up using the same site or the same error.
         */
        static Linkage keep(final int n, final Object o, final LinkageError linkageError) {
            if (Linkage.cells.compareAndSet(n, null, new Linkage(o, linkageError))) {
                return Linkage.cells.get(n);
            }
            return Linkage.cells.get(n);
        }
        
        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }
        
        /**
         * Calls the bootstrap handle with lookup, name, requested type and data. The result must
         * be a CallSite whose target type equals the requested type in array[2]; otherwise
         * WrongMethodTypeException or ClassCastException is raised and wrapped in
         * BootstrapMethodError. Errors are rethrown as they are.
         */
        static Object site(final MethodHandle methodHandle, final Object... array) {
            try {
                final Object invokeWithArguments = methodHandle.invokeWithArguments(array);
                if (invokeWithArguments instanceof CallSite) {
                    if (((CallSite)invokeWithArguments).getTarget().type().equals(array[2])) {
                        return invokeWithArguments;
                    }
                    throw new WrongMethodTypeException();
                }
                else {
                    throw new ClassCastException();
                }
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }
        
        /**
         * Accepts only a handle with at least two parameters whose first is a Lookup, and rejects
         * any other shape with BootstrapMethodError.
         */
        static Object constant(final MethodHandle methodHandle, final Object... array) {
            try {
                if (methodHandle.type().parameterCount() < 2 || methodHandle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                // invoke rather than invokeExact lets the bootstrap result be cast or unboxed to
                // the class given in array[2] through the identity handle.
                return MethodHandles.identity((Class<?>)array[2]).invoke(methodHandle.invokeWithArguments(array));
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }
        
        /**
         * A LinkageError cause is reused as it is. Otherwise IllegalAccessException maps to
         * IllegalAccessError, NoSuchMethodException to NoSuchMethodError, NoSuchFieldException to
         * NoSuchFieldError, and anything else to IncompatibleClassChangeError.
         */
        static LinkageError failure(final ReflectiveOperationException ex) {
            LinkageError o;
            if (ex.getCause() instanceof LinkageError) {
                o = (LinkageError)ex.getCause();
            }
            else {
                o = new IncompatibleClassChangeError(ex.getMessage());
                if (ex instanceof IllegalAccessException) {
                    o = new IllegalAccessError(ex.getMessage());
                }
                if (ex instanceof NoSuchMethodException) {
                    o = new NoSuchMethodError(ex.getMessage());
                }
                if (ex instanceof NoSuchFieldException) {
                    o = new NoSuchFieldError(ex.getMessage());
                }
                // The new error's cause is the original cause when one exists, and otherwise the
                // reflective exception itself.
                o.initCause((ex.getCause() != null) ? ex.getCause() : ex);
            }
            return o;
        }
        
        /**
         * Same unchecked rethrow as the outer rethrow helper, used by every helper to pass target
         * exceptions through without wrapping.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(final Throwable t) throws T {
            throw (T)t;
        }
    }
}
