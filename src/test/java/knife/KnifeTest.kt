/*
 * Checks knife's cuts on the compiled sample classes. One instrumented output folder is built and
 * shared by all tests. Each test loads classes from it and compares method results with what the
 * Java sources return.
 */
package knife

import example.call
import example.instrumented
import example.load
import example.sampleClasses
import example.sampleConfigs
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import java.io.File

/**
 * The sample classes, cut by AGP's instrumentation in an Android build that applies knife.
 */
class KnifeTest {
    companion object {
        /**
         * Lazy in the companion, so the Android build and instrumentation run once, on first use,
         * for every test.
         */
        private val out by lazy { instrumented(sampleClasses, sampleConfigs) }
    }

    /**
     * A getter: each access loads Sample in a new class loader, so the static count starts at zero
     * for every call.
     */
    private val sample get() = load(out, "sample.Sample")

    @Test
    fun `an emptied method returns its type's default, a method beside it keeps its result`() {
        assertEquals(0, sample.call("number"))
        assertEquals(0L, sample.call("big"))
        assertEquals(0.0, sample.call("real"))
        // For String the expected default is the empty string, while Object, void and array
        // methods give null.
        assertEquals("", sample.call("text"))
        assertNull(sample.call("thing"))
        assertNull(sample.call("run"))
        assertNull(sample.call("texts"))
        // kept has no config, so its 7 survives.
        assertEquals(7, sample.call("kept"))
    }

    @Test
    fun `emptying every method of a class keeps its constructor`() {
        val blank = load(out, "sample.Blank")
        // call() builds an instance first, so these pass only while Blank's constructor still
        // works.
        assertEquals(0, blank.call("counted"))
        assertEquals("", blank.call("name"))
    }

    @Test
    fun `a removed call is not made, its arguments leave the stack and its result is the default`() {
        // ticked resets count and calls tick; with the call removed, count stays 0.
        assertEquals(0, sample.call("ticked"))
        assertEquals(0, sample.call("logged"))
        // calc(5) + 1, with the call dropped and int's default 0 in its place, gives 1.
        assertEquals(1, sample.call("calculated"))
        // one overload emptied, the other with its call removed
        assertEquals(0, sample.call("over", 5))
        // Only over(String) matches the tick config; over(int) is emptied.
        assertEquals(0, sample.call("over", "s"))
    }

    @Test
    fun `a redirected call reaches the static method of the other class, with its receiver`() {
        // calc(5) goes to Redirects.calc: 5 * 10 = 50.
        assertEquals(50, sample.call("redirected"))
        // Two redirected trims, each adding "!": " a " becomes "a!", then "a!!".
        assertEquals("a!!", sample.call("trimmed"))
        // Redirects.size adds 10 to the list's size of 1.
        assertEquals(11, sample.call("sized"))
    }

    @Test
    fun `a class that is not configured comes out unchanged`() {
        val path = "sample/Redirects.class"
        // Byte for byte, since instrumentation must not rewrite a class without configs.
        assertArrayEquals(File(sampleClasses, path).readBytes(), File(out, path).readBytes())
    }
}
