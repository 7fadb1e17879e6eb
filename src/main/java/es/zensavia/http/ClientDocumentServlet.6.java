package es.zensavia.http;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import javax.servlet.annotation.MultipartConfig;
import javax.servlet.http.HttpServlet;

@MultipartConfig
public class ClientDocumentServlet extends HttpServlet {
	/*
	 * Each site links its call site once, caches it (or the linkage failure)
	 * in its own slot of Linkage$.cells, and then invokes the bound target.
	 */
	private static void site$10(Object socket) {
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
			((CallSite) linked.get()).getTarget().invokeExact(socket);
		} catch (Throwable failure) {
			throw Linkage$.pass(failure);
		}
	}

	private static void site$11(Object connection, Object flag) {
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
			((CallSite) linked.get()).getTarget().invokeExact(connection, flag);
		} catch (Throwable failure) {
			throw Linkage$.pass(failure);
		}
	}

	private static void site$12(Object socket) {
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
			((CallSite) linked.get()).getTarget().invokeExact(socket);
		} catch (Throwable failure) {
			throw Linkage$.pass(failure);
		}
	}

	private static void site$13(Object statement) {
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
			((CallSite) linked.get()).getTarget().invokeExact(statement);
		} catch (Throwable failure) {
			throw Linkage$.pass(failure);
		}
	}

	private static boolean site$14(Object column) {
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
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(column);
		} catch (Throwable failure) {
			throw Linkage$.pass(failure);
		}
	}

	private static MethodType type$7() {
		Class<?>[] signature = new Class<?>[1];
		Class<?> argumentType = Object.class;
		signature[0] = argumentType;
		Class<?> result = boolean.class;
		return MethodType.methodType(result, signature);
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

	private static void site$16(Object statement, Object rows) {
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
			((CallSite) linked.get()).getTarget().invokeExact(statement, rows);
		} catch (Throwable failure) {
			throw Linkage$.pass(failure);
		}
	}

	private static String site$17(Object resource) {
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
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(resource);
		} catch (Throwable failure) {
			throw Linkage$.pass(failure);
		}
	}

	private static String site$18(Object metaData) {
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
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(metaData);
		} catch (Throwable failure) {
			throw Linkage$.pass(failure);
		}
	}

	private static String site$19(Object rows) {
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
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(rows);
		} catch (Throwable failure) {
			throw Linkage$.pass(failure);
		}
	}

	private static String site$20(Object connection) {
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
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(connection);
		} catch (Throwable failure) {
			throw Linkage$.pass(failure);
		}
	}

	private static String site$21(Object timestamp) {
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
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(timestamp);
		} catch (Throwable failure) {
			throw Linkage$.pass(failure);
		}
	}

	private static String site$22(Object resource) {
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
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(resource);
		} catch (Throwable failure) {
			throw Linkage$.pass(failure);
		}
	}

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

	private static void site$24(Object element, Object encoder) {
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
			((CallSite) linked.get()).getTarget().invokeExact(element, encoder);
		} catch (Throwable failure) {
			throw Linkage$.pass(failure);
		}
	}

	private static void site$25(Object service, Object reason) {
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
			((CallSite) linked.get()).getTarget().invokeExact(service, reason);
		} catch (Throwable failure) {
			throw Linkage$.pass(failure);
		}
	}

	private static String site$26(Object metaData) {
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
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(metaData);
		} catch (Throwable failure) {
			throw Linkage$.pass(failure);
		}
	}

	private static String site$27(Object business) {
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
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(business);
		} catch (Throwable failure) {
			throw Linkage$.pass(failure);
		}
	}

	private static String site$28(Object rows) {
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
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(rows);
		} catch (Throwable failure) {
			throw Linkage$.pass(failure);
		}
	}
}
