package es.zensavia.http;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;
import javax.servlet.annotation.MultipartConfig;
import javax.servlet.http.HttpServlet;

@MultipartConfig
public class ClientDocumentServlet extends HttpServlet{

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
        static final AtomicReferenceArray<Linkage$> cells = new AtomicReferenceArray<Linkage$>(148);

        final Object value;

        final LinkageError error;

        Linkage$(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage$ keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new Linkage$(value, error));
            return cells.get(index);
        }

        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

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

        static <T extends Throwable>RuntimeException pass(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
