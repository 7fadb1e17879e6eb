package es.zensavia.transport;

/** The registry of the transport's shared parts. */
public final class h_2 {

    private static final h_2 INSTANCE = new h_2();

    private final f store = new f();
    private final j journal = new j();

    private h_2() {
    }

    public static h_2 a() {
        return INSTANCE;
    }

    /** The document store. */
    public f d() {
        return store;
    }

    /** The journal. */
    public j f() {
        return journal;
    }
}
