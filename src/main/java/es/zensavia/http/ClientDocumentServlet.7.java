package es.zensavia.http;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import javax.servlet.annotation.MultipartConfig;
import javax.servlet.http.HttpServlet;
import org.w3c.dom.Document;

@MultipartConfig
public class ClientDocumentServlet extends HttpServlet {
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
}
