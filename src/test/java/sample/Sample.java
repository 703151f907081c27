package sample;

/**
 * Compiled with the tests: the knife example and tests cut its methods.
 */
public class Sample {
    static int count;

    static void tick() { count++; }

    static int calc(int x) { return x; }

    public int number() { return 7; }

    public long big() { return 7L; }

    public double real() { return 7.5; }

    public String text() { return "text"; }

    public Object thing() { return this; }

    public void run() { count++; }

    public int kept() { return 7; }

    public int ticked() {
        count = 0;
        tick();
        return count;
    }

    public int redirected() { return calc(5); }
}
