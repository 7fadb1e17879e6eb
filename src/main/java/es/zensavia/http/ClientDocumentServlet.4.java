package es.zensavia.http;

import es.zensavia.transport.a.a;
import es.zensavia.transport.i;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.annotation.MultipartConfig;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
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

@MultipartConfig
public class ClientDocumentServlet extends HttpServlet {

    private static final Logger a_3 = LoggerFactory.getLogger(ClientDocumentServlet.class);

    /**
     * Lee el cuerpo multipart línea a línea, vuelca a fichero el contenido de la parte
     * esperada, comprueba el número de serie indicado en él y lo entrega al procesador.
     */
    private static void a(HttpServletRequest request, String str) throws IOException, ServletException {
        try {
            site$81();
            site$82();
            a settings = a.a();
            boolean boolValue = settings.a(WaybillActServlet$WaybillTicketServlet.M(""), true);
            String string = settings.getString(WaybillActServlet$WaybillTicketServlet.M(""));
            Pattern compile = site$84(WaybillActServlet$WaybillTicketServlet.M(""));
            Matcher matchText = site$83(compile, "");
            String substringAfter = StringUtils.substringAfter(request.getContentType(), WaybillActServlet$WaybillTicketServlet.M(""));
            String text = site$85(site$86(site$87(new StringBuilder(), substringAfter), WaybillActServlet$WaybillTicketServlet.M("")));
            File file2 = a(str);
            boolean partStarted = false;
            boolean boundaryReached = false;
            boolean fieldFound = false;
            boolean inContent = false;
            boolean serialChecked = false;
            ServletInputStream inputStream = request.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            FileOutputStream fileOutputStream = new FileOutputStream(file2);
            Throwable th = null;
            try {
                try {
                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream, StandardCharsets.UTF_8);
                    Throwable th2 = null;
                    try {
                        try {
                            while (true) {
                                String readLine = site$88(bufferedReader);
                                if (readLine == null) {
                                    break;
                                } else if (site$89(readLine, text)) {
                                    boundaryReached = true;
                                    break;
                                } else {
                                    if (inContent && !site$90(readLine, "")) {
                                        site$91(outputStreamWriter, readLine);
                                        site$92(outputStreamWriter, site$93());
                                        if (!boolValue && site$94(readLine, WaybillActServlet$WaybillTicketServlet.M(""))) {
                                            throw new IllegalStateException(WaybillActServlet$WaybillTicketServlet.M(""));
                                        } else if (!serialChecked) {
                                            site$95(matchText, readLine);
                                            if (site$96(matchText)) {
                                                String trimText = site$97(site$98(matchText, 1));
                                                if (StringUtils.isBlank(readLine) || !site$99(trimText, string)) {
                                                    throw new IllegalArgumentException(site$100(site$101(site$102(site$103(site$104(new StringBuilder(WaybillActServlet$WaybillTicketServlet.M("")), trimText), WaybillActServlet$WaybillTicketServlet.M("")), string), WaybillActServlet$WaybillTicketServlet.M(""))));
                                                }
                                                serialChecked = true;
                                            }
                                        }
                                    }
                                    if (site$105(readLine, substringAfter)) {
                                        partStarted = true;
                                    }
                                    if (partStarted) {
                                        if (site$106(readLine, WaybillActServlet$WaybillTicketServlet.M("")) && site$107(readLine, WaybillActServlet$WaybillTicketServlet.M(""))) {
                                            fieldFound = true;
                                            a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""), readLine);
                                        }
                                        // La línea vacía tras las cabeceras de la parte marca el inicio del contenido
                                        if (fieldFound && site$108(readLine, "")) {
                                            inContent = true;
                                        }
                                    }
                                }
                            }
                        } catch (Throwable th3) {
                            Throwable th4 = th3;
                            th2 = th3;
                            throw th4;
                        }
                    } catch (Throwable th3) {
                        if (th2 != null) {
                            try {
                                site$109(outputStreamWriter);
                            } catch (Throwable th5) {
                                site$110(th2, th5);
                            }
                        } else {
                            site$111(outputStreamWriter);
                        }
                        throw th3;
                    }
                    site$112(outputStreamWriter);
                } catch (Throwable th6) {
                    Throwable th7 = th6;
                    th = th6;
                    throw th7;
                }
            } catch (Throwable th6) {
                if (th != null) {
                    try {
                        site$113(fileOutputStream);
                    } catch (Throwable th8) {
                        site$114(th, th8);
                    }
                } else {
                    site$115(fileOutputStream);
                }
                throw th6;
            }
            site$116(fileOutputStream);
            if (!partStarted || !boundaryReached) {
                throw new IllegalStateException(WaybillActServlet$WaybillTicketServlet.M(""));
            } else if (!fieldFound || !inContent) {
                throw new IllegalStateException(WaybillActServlet$WaybillTicketServlet.M(""));
            } else if (serialChecked) {
                FileInputStream fileInputStream = new FileInputStream(file2);
                Throwable th9 = null;
                try {
                    try {
                        a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""));
                        String substringAfter2 = StringUtils.substringAfter(request.getPathInfo(), WaybillActServlet$WaybillTicketServlet.M(""));
                        if (settings.a(WaybillActServlet$WaybillTicketServlet.M(""), false)) {
                            a_3.warn(WaybillActServlet$WaybillTicketServlet.M(""));
                        } else {
                            a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""));
                            i processor = new i();
                            if (site$117(substringAfter2, WaybillActServlet$WaybillTicketServlet.M(""))) {
                                processor.a();
                            }
                            processor.a(fileInputStream);
                        }
                    } catch (Throwable th10) {
                        Throwable th11 = th10;
                        th9 = th10;
                        throw th11;
                    }
                } catch (Throwable th10) {
                    if (th9 != null) {
                        try {
                            site$118(fileInputStream);
                        } catch (Throwable th12) {
                            site$119(th9, th12);
                        }
                    } else {
                        site$120(fileInputStream);
                    }
                    throw th10;
                }
                site$121(fileInputStream);
            } else {
                throw new IllegalArgumentException(WaybillActServlet$WaybillTicketServlet.M(""));
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    private static File a(String str) throws IOException {
        a settings = a.a();
        File file;
        if (settings.b(AbstractWaybillServlet$WaybillServlet.h(""))) {
            file = new File(settings.a(AbstractWaybillServlet$WaybillServlet.h("")));
        } else {
            String string = settings.getString(AbstractWaybillServlet$WaybillServlet.h(""));
            file = new File(string, AbstractWaybillServlet$WaybillServlet.h(""));
        }
        return new File(file, str);
    }

    private static byte[] a(byte[] data) {
        try {
            a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""), new String(data));
            byte[] unwrapPayload = b(data);
            BouncyCastleProvider provider = new BouncyCastleProvider();
            CMSSignedData signedData = new CMSSignedData(Base64.decode(unwrapPayload));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            signedData.getSignedContent().write(out);
            byte[] toByteArray = (byte[]) site$122(out);
            String str = new String(toByteArray, StandardCharsets.UTF_8);
            a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""), str);
            if (!StringUtils.isBlank(str)) {
                Store certificates = signedData.getCertificates();
                SignerInformationStore signerInfos = signedData.getSignerInfos();
                Iterator it = signerInfos.getSigners().iterator();
                while (it.hasNext()) {
                    try {
                        SignerInformation signerInformation = (SignerInformation) it.next();
                        Object[] objArr = new Object[1];
                        objArr[0] = new BigInteger(1, signerInformation.getSignature());
                        a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""), site$123(WaybillActServlet$WaybillTicketServlet.M(""), objArr));
                        X509CertificateHolder holder = (X509CertificateHolder) certificates.getMatches(signerInformation.getSID()).iterator().next();
                        X509Certificate certificate = new JcaX509CertificateConverter().setProvider(provider).getCertificate(holder);
                        a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""), certificate);
                        a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""));
                        if (signerInformation.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider(provider).build(certificate))) {
                            a_3.debug(WaybillActServlet$WaybillTicketServlet.M(""));
                            continue;
                        }
                        throw new IllegalStateException(WaybillActServlet$WaybillTicketServlet.M(""));
                    } catch (CMSException | OperatorCreationException e) {
                        a_3.error(WaybillActServlet$WaybillTicketServlet.M(""), e);
                        throw new IllegalStateException(WaybillActServlet$WaybillTicketServlet.M(""));
                    }
                }
                return toByteArray;
            }
            throw new IllegalStateException(WaybillActServlet$WaybillTicketServlet.M(""));
        } catch (CMSException | CertificateException | IOException e) {
            a_3.error(WaybillActServlet$WaybillTicketServlet.M(""), e);
            throw new IllegalStateException(WaybillActServlet$WaybillTicketServlet.M(""));
        }
    }

}
