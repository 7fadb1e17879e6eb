package es.zensavia.http;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.nio.charset.StandardCharsets;
import javax.servlet.annotation.MultipartConfig;
import javax.servlet.http.HttpServlet;
import org.apache.commons.lang.StringUtils;

@MultipartConfig
public class ClientDocumentServlet extends HttpServlet {

    // Returns the marked text of the first line holding both markers; otherwise the
    // non-blank, non-skipped lines joined together.
    private static byte[] b(byte[] payload) throws IOException {
        try (ByteArrayInputStream inputStream = new ByteArrayInputStream(payload);
                InputStreamReader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
                BufferedReader lnReader = new BufferedReader(reader)) {

            StringBuilder builder = new StringBuilder();
            boolean first = true;
            String lnUntil = AbstractWaybillServlet$WaybillServlet.h("");
            String lnBetween = AbstractWaybillServlet$WaybillServlet.h("");
            String lnNot = AbstractWaybillServlet$WaybillServlet.h("");

            String line;
            while ((line = site$124(lnReader)) != null) {
                if (StringUtils.contains(line, lnUntil) && StringUtils.contains(line, lnBetween)) {
                    return (byte[]) site$127(site$128(StringUtils.substringBetween(line, lnUntil, lnBetween)),
                            StandardCharsets.UTF_8);
                }
                if (!StringUtils.isBlank(line) && !StringUtils.contains(line, lnNot)) {
                    // every line but the first is preceded by a separator
                    if (first) {
                        site$129(builder, line);
                        first = false;
                    } else {
                        site$130(site$131(builder, AbstractWaybillServlet$WaybillServlet.h("")), line);
                    }
                }
            }
            return (byte[]) site$125(site$126(builder), StandardCharsets.UTF_8);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Bootstrap for the dynamic call sites: decodes the target's class, name and descriptor and links it.
    private static Object rv(Object lookup, Object keySource, Object type, Object encoded) {
        MethodHandle mh0;
        try {
            char[] notif;
            try {
                notif = (char[]) keySource;
            } catch (Exception notChars) {
                notif = ((String) keySource).toCharArray();
            }
            int[] i0a = new int[4];
            i0a[0] = notif[1] << 16 | notif[0];
            i0a[1] = notif[3] << 16 | notif[2];
            i0a[2] = notif[5] << 16 | notif[4];
            i0a[3] = notif[7] << 16 | notif[6];

            char[] notif2;
            try {
                notif2 = (char[]) encoded;
            } catch (Exception notChars) {
                notif2 = ((String) encoded).toCharArray();
            }

            int i3 = 0, i4 = 0, i5 = 0, i6 = 0;
            int length = notif2.length;
            for (int i2 = 0; i2 < length; i2++) {
                if (i2 % 8 == 0) {
                    for (int k = 0; k <= 47; k++) {
                        i4 += i3 + (i3 << 6 ^ i3 >> 8) + (i0a[k % 4] + k);
                        i3 += i4 + (i4 << 6 ^ i4 >> 8) + (i0a[k % 4] + k);
                        i6 += i5 + (i5 << 6 ^ i5 >> 8) + (i0a[k % 4] + k);
                        i5 += i6 + (i6 << 6 ^ i6 >> 8) + (i0a[k % 4] + k);
                    }
                }
                switch (i2 % 8) {
                case 0:
                    notif2[i2] = (char) (i3 >> 16 ^ notif2[i2]);
                    break;
                case 1:
                    notif2[i2] = (char) (i4 ^ notif2[i2]);
                    break;
                case 2:
                    notif2[i2] = (char) (i5 >> 16 ^ notif2[i2]);
                    break;
                case 3:
                    notif2[i2] = (char) (i6 ^ notif2[i2]);
                    break;
                case 4:
                    notif2[i2] = (char) (i3 >> 16 ^ notif2[i2]);
                    break;
                case 5:
                    notif2[i2] = (char) (i4 ^ notif2[i2]);
                    break;
                case 6:
                    notif2[i2] = (char) (i5 >> 16 ^ notif2[i2]);
                    break;
                case 7:
                    notif2[i2] = (char) (i6 ^ notif2[i2]);
                    break;
                default:
                    break;
                }
            }
            Class<?> cz = Class.forName(new String(notif2, 2, notif2[1]));
            MethodHandle found;
            switch (notif2[0]) {
            case 184:
                found = ((MethodHandles.Lookup) lookup).findStatic(cz, new String(notif2, notif2[1] + 3, notif2[notif2[1] + 2]),
                        MethodType.fromMethodDescriptorString(new String(notif2, notif2[1] + notif2[notif2[1] + 2] + 3, notif2.length - (notif2[1] + notif2[notif2[1] + 2] + 3)),
                                ClientDocumentServlet.class.getClassLoader()));
                break;
            default:
                found = ((MethodHandles.Lookup) lookup).findVirtual(cz, new String(notif2, notif2[1] + 3, notif2[notif2[1] + 2]),
                        MethodType.fromMethodDescriptorString(new String(notif2, notif2[1] + notif2[notif2[1] + 2] + 3, notif2.length - (notif2[1] + notif2[notif2[1] + 2] + 3)),
                                ClientDocumentServlet.class.getClassLoader()));
                break;
            }
            mh0 = found.asType((MethodType) type);
        } catch (Exception linkFailure) {
            throw new BootstrapMethodError();
        }
        return new ConstantCallSite(mh0);
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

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
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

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

    private static MethodType type$0() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType type$1() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }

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

    private static MethodType type$3() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(String.class, parameters);
    }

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

    private static MethodType type$4() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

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

    private static MethodType type$5() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(void.class, parameters);
    }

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

    private static MethodType type$6() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(void.class, parameters);
    }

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
}
