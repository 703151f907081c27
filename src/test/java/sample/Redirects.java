package sample;

/**
 * Where the knife example and tests redirect calls to.
 */
public class Redirects {
    public static int calc(int x) { return x * 10; }

    /**
     * The receiver of String.trim() comes in as the first argument.
     */
    public static String trim(String s) { return s.trim() + "!"; }

    public static int size(java.util.List<?> list) { return list.size() + 10; }
}
