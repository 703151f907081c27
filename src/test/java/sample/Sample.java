/*
 * Provides the methods that the knife configs empty, strip calls from or redirect. KnifeTest
 * compares their results before and after instrumentation.
 */
package sample;

/**
 * Compiled with the tests: the knife example and tests cut its methods.
 */
public class Sample {
    /**
     * Static: ticked, logged and over(String) return how many tick or log calls ran.
     */
    static int count;

    static void tick() { count++; }

    static void log(String s) { count++; }

    static int calc(int x) { return x; }

    public int number() { return 7; }

    public long big() { return 7L; }

    public double real() { return 7.5; }

    public String text() { return "text"; }

    public Object thing() { return this; }

    public void run() { count++; }

    public String[] texts() { return new String[] {"text"}; }

    public int kept() { return 7; }

    public int over(int x) { return x; }

    public int over(String s) {
        // Reset first, so the result counts only calls made here.
        count = 0;
        tick();
        return count;
    }

    public int ticked() {
        count = 0;
        tick();
        return count;
    }

    public int logged() {
        count = 0;
        // Three calls, each pushing an argument that must leave the stack once the call is
        // removed.
        for (int i = 0; i < 3; i++) log("x");
        return count;
    }

    public int calculated() { return calc(5) + 1; }

    public int redirected() { return calc(5); }

    public String trimmed() {
        String r = " a ";
        // Two calls, so the redirect shows twice: Redirects.trim adds "!" each time.
        for (int i = 0; i < 2; i++) r = r.trim();
        return r;
    }

    /**
     * An interface call, which the sized config redirects to Redirects.size with the list as the
     * argument.
     */
    public int sized() { return java.util.List.of("a").size(); }
}
