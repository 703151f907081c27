package sample;

/**
 * The knife example and tests empty every method of it.
 */
public class Blank {
    /**
     * The initializer runs in the constructor, which is not emptied.
     */
    private final String name = "blank";

    public static int counted() { return 4; }

    public String name() { return name; }
}
