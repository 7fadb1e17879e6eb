/*
 * Orders ServerDocument objects by reply id and puts documents without one first; the servlet uses
 * it as the second, deciding sort of its listing. Alongside it sits a linking mechanism. A
 * bootstrap method unscrambles a character payload into an owner class, a method name and a
 * descriptor, and binds the method as a constant call site. Two lazily built helpers cache the
 * bootstrap handle and the resulting call site in a two-slot atomic array. Once a slot holds a
 * result or a linking error, that entry is reused on every later call.
 */
package es.zensavia.http;

import es.zensavia.transport.g.ServerDocument;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Comparator;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Raw Comparator: the arguments are cast to ServerDocument, so an argument of any other type
 * throws ClassCastException.
 */
final class ReplyIdComparator implements Comparator {

    /**
     * The servlet argument is not kept, and the comparator has no state.
     */
    ReplyIdComparator(ServerDocumentServlet f) {
    }

    public final int compare(Object a, Object b) {
        // nullable
        ServerDocument va = (ServerDocument) a;
        ServerDocument vb = (ServerDocument) b;
        // Null reply ids sort before any others and two nulls compare equal. Non-null ids compare
        // as Strings, which is lexicographic, so "10" sorts before "9". A null document throws
        // NullPointerException.
        return va.getReplyId() == null && vb.getReplyId() == null ? 0 :
               va.getReplyId() == null && vb.getReplyId() != null ? -1 :
               va.getReplyId() != null && vb.getReplyId() == null ?  1 :
               va.getReplyId().compareTo(vb.getReplyId());
    }
    // Call site bootstrap: derives a key from name, decodes ck into owner class, method name and descriptor, and links that method.
    private static Object oP(Object caller, Object name, Object type, Object ck) {
        char[] chars = null;
        int spareA = 0;
        int spareB = 0;
        Object failure = null;
        int attempts = 0;
        // attempts is 2 before any step can fail, so the continue in the catch exits the loop.
        // Every failure therefore ends in a BootstrapMethodError that carries no cause.
        while (attempts == 0){
            MethodHandle handle;
            try {
                attempts = 2;
                int v0 = 0;
                int v1 = 0;
                int v2 = 0;
                int v3 = 0;
                int[] key = { 0, 0, 0, 0 };
                {
                    int tries = 0;
                    Exception castFailure = null;
                    char[] keyChars;
                    // The first pass casts name to char[]. If that throws, tries is already
                    // nonzero and the next pass converts the name as a String.
                    while(true){
                        if(tries != 0){
                            keyChars = ((String)name).toCharArray();
                            break;
                        }
                        try { tries = 2; keyChars = (char[])name; } catch (Exception e) { castFailure = e; continue; }
                        break;
                    }
                    chars = keyChars;
                }
                // Four ints are built from the first eight key characters, each holding the
                // odd-index character in its high half. Characters 'A','B' give 0x00420041. Fewer
                // than eight characters makes the index fail, and linking ends in
                // BootstrapMethodError.
                key[0] = chars[1]<<16|chars[0]; key[1] = chars[3]<<16|chars[2]; key[2] = chars[5]<<16|chars[4]; key[3] = chars[7]<<16|chars[6];
                {
                    int tries = 0;
                    Exception castFailure = null;
                    char[] encoded;
                    // ck is converted the same way. When it is already a char[], the decoding
                    // below overwrites that very array.
                    while(true){
                        if(tries != 0){
                            encoded = ((String)ck).toCharArray();
                            break;
                        }
                        try { tries += 2; encoded = (char[])ck; } catch (Exception e) { castFailure = e; continue; }
                        break;
                    }
                    chars = encoded;
                }
                // Characters are XORed in place, one 16-bit share of state per position. v0..v3
                // carry over from block to block, so a block cannot be decoded without processing
                // the blocks before it.
                for (int i = 0, length = chars.length; i < length; i++) {
                    // The state is stirred for 48 rounds before positions 0, 8, 16 and so on, each
                    // round adding key[j % 4] + j. A 20-character payload is stirred three times.
                    if(i % 8 == 0){
                        for (int j = 0; j <= 47; j++){
                            v1 += v0 + ((v0 << 6) ^ (v0 >> 8)) + (key[j % 4] + j);
                            v0 += v1 + ((v1 << 6) ^ (v1 >> 8)) + (key[j % 4] + j);
                            v3 += v2 + ((v2 << 6) ^ (v2 >> 8)) + (key[j % 4] + j);
                            v2 += v3 + ((v3 << 6) ^ (v3 >> 8)) + (key[j % 4] + j);
                        }
                    }
                    // Within each block of eight, even positions take the high 16 bits of v0 or
                    // v2, and odd positions take the low 16 bits of v1 or v3 through the char
                    // cast.
                    switch (i % 8) {
                        case 0  : chars[i] = (char)((v0 >> 16) ^ chars[i]); break;
                        case 1  : chars[i] = (char)(      v1   ^ chars[i]); break;
                        case 2  : chars[i] = (char)((v2 >> 16) ^ chars[i]); break;
                        case 3  : chars[i] = (char)(      v3   ^ chars[i]); break;
                        case 4  : chars[i] = (char)((v0 >> 16) ^ chars[i]); break;
                        case 5  : chars[i] = (char)(      v1   ^ chars[i]); break;
                        case 6  : chars[i] = (char)((v2 >> 16) ^ chars[i]); break;
                        case 7  : chars[i] = (char)(      v3   ^ chars[i]); break;
                        default : break;
                    }
                }
                // After decoding, chars[1] gives the owner name length n and chars[n+2] gives the
                // method name length m. The descriptor runs from n+m+3 to the end, so with n=4 and
                // m=2 the name sits at 7 and 8 and the descriptor starts at 9.
                Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
                // chars[0] selects findStatic for the one tag value tested and findVirtual for any
                // other. Lookup uses the caller's access rights.
                switch (chars[0]) {
                    case '\u00b8' : handle = ((MethodHandles.Lookup)caller).findStatic(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]), MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)), ReplyIdComparator.class.getClassLoader())); break;
                    default  : handle = ((MethodHandles.Lookup)caller).findVirtual(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]), MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)), ReplyIdComparator.class.getClassLoader()));
                }
                // The handle is converted to the requested call-site type, and an impossible
                // conversion fails linking.
                handle = handle.asType((MethodType)type);
            } catch (Exception ex) {
                failure = ex;
                continue;
            }
            // A ConstantCallSite never changes its target afterwards.
            return new ConstantCallSite(handle);
        }
        throw new BootstrapMethodError();
    }
    /**
     * The site is linked once into slot 0. A LinkageError is cached in its place, so a failed link
     * is not retried and the same error is thrown each time.
     */
    private static int compareSite(Object v1, Object v2) {
        Linkage lnk = Linkage.cells.get(0);
        if(lnk == null){
            try {
                lnk = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", compareType(), ""), null);
            } catch (LinkageError le) {
                lnk = Linkage.keep(0, null, le);
            }
        }
        try {
            // The cached target must have exactly the (Object, Object)int type; Linkage.site
            // checked this before caching. Exceptions from the target are rethrown unwrapped.
            return (int) ((CallSite)(lnk.get())).getTarget().invokeExact(v1, v2);
        } catch (Throwable thr) {
            throw Linkage.pass(thr);
        }
    }
    /**
     * The bootstrap handle is found once and kept in slot 1. A ReflectiveOperationException is
     * converted into the corresponding LinkageError and kept in the same way.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage lnk = Linkage.cells.get(1);
        if(lnk == null){
            try {
                lnk = Linkage.keep(1, MethodHandles.lookup().findStatic(ReplyIdComparator.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException e) {
                lnk = Linkage.keep(1, null, Linkage.failure(e));
            } catch (LinkageError le) {
                lnk = Linkage.keep(1, null, le);
            }
        }
        return (MethodHandle) lnk.get();
    }
    /**
     * Matches the four-Object, Object-returning signature of the bootstrap method.
     */
    private static MethodType bootstrapType(){
        return MethodType.methodType(Object.class, Object.class, Object.class, Object.class, Object.class);
    }
    private static MethodType compareType(){
        return MethodType.methodType(int.class, Object.class, Object.class);
    }
    /**
     * Each entry holds either a value or the LinkageError from producing it, never both from one
     * successful link.
     */
    private final static class Linkage {
        final static AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(2);
        final LinkageError error;
        final Object value;
        
        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }
        static Linkage keep(int i, Object var, LinkageError le) {
            // Only the first compareAndSet succeeds. Losers read back the stored entry, so
            // concurrent callers all end up with the same value or error.
            cells.compareAndSet(i, null, new Linkage(var, le));
            return cells.get(i);
        }
        Object get() {
            // The stored error object itself is thrown again on every call.
            if (error != null) throw error;
            return value;
        }
        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                // The result must be a CallSite whose target type equals args[2]. Errors are
                // rethrown unchanged and other throwables are wrapped in BootstrapMethodError.
                Object cs = bootstrap.invokeWithArguments(args);
                if (!(cs instanceof CallSite))
                    throw new ClassCastException();
                if (!((CallSite)cs).getTarget().type().equals(args[2]))
                    throw new WrongMethodTypeException();
                return cs;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }
        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                // The bootstrap must take a Lookup first and at least two parameters. identity on
                // args[2] casts or unboxes the result to that class.
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>)args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static LinkageError failure(ReflectiveOperationException e) {
            // An existing LinkageError cause is reused. Otherwise the exception's kind maps to
            // IllegalAccessError, NoSuchMethodError or NoSuchFieldError, else
            // IncompatibleClassChangeError, with the cause or the exception attached.
            if (e.getCause() instanceof LinkageError)
                return (LinkageError)e.getCause();
            LinkageError err = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException)
                err = new IllegalAccessError(e.getMessage());
            if (e instanceof NoSuchMethodException)
                err = new NoSuchMethodError(e.getMessage());
            if (e instanceof NoSuchFieldException)
                err = new NoSuchFieldError(e.getMessage());
            err.initCause(e.getCause() == null ? e : e.getCause());
            return err;
        }
        static <T extends Throwable> RuntimeException pass(Throwable e) throws T {
            // The erased cast lets a checked Throwable leave unchanged. The declared
            // RuntimeException return lets callers write throw pass(...).
            throw (T)e;
        }
    }
}
