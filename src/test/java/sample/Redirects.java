package sample;

/**
 * Where the knife example and tests redirect calls to.
 */
public class Redirects {
    public static int calc(int x) { return x * 10; }
}
