package example

import com.android.build.api.dsl.ApplicationExtension
import com.android.build.api.variant.AndroidComponentsExtension
import com.android.build.api.variant.Variant
import com.android.build.gradle.internal.dsl.InstrumentationImpl
import com.android.build.gradle.internal.instrumentation.AsmInstrumentationManager
import com.android.build.gradle.internal.instrumentation.ClassesDataCache
import com.android.build.gradle.internal.instrumentation.ClassesHierarchyResolver
import com.android.build.gradle.internal.instrumentation.InstrumentationIssueHandler
import knife.KnifeExtension
import knife.asm.MethodAction
import knife.asm.MethodData
import knife.asm.ModifyConfig
import org.gradle.testfixtures.ProjectBuilder
import org.objectweb.asm.Opcodes
import sample.Sample
import java.io.File
import java.net.URLClassLoader
import java.nio.file.Files
import kotlin.system.exitProcess

/**
 * Both the dotted and the slashed class name are given; a descriptor of "*" takes every overload.
 */
private fun sample(method: String, descriptor: String = "*") =
    MethodData("sample.Sample", "sample/Sample", method, descriptor)

/** What the sample build cuts in sample.Sample and sample.Blank. */
val sampleConfigs = listOf("number", "big", "real", "text", "thing", "run", "texts").map { ModifyConfig(sample(it)) } + listOf(
    ModifyConfig(sample("ticked", "()I"), MethodAction(sample("tick", "()V"))),
    ModifyConfig(sample("redirected"), MethodAction(sample("calc", "(I)I"), "sample/Redirects")),
    ModifyConfig(sample("over", "(I)I")),
    ModifyConfig(sample("over", "(Ljava/lang/String;)I"), MethodAction(sample("tick", "()V"))),
    ModifyConfig(sample("logged"), MethodAction(sample("log", "*"))),
    ModifyConfig(sample("calculated"), MethodAction(sample("calc", "*"))),
    ModifyConfig(sample("trimmed"), MethodAction(MethodData("java.lang.String", "java/lang/String", "trim", "*"), "sample/Redirects")),
    ModifyConfig(sample("sized"), MethodAction(MethodData("java.util.List", "java/util/List", "size", "*"), "sample/Redirects")),
    ModifyConfig(MethodData("sample.Blank", "sample/Blank", "*", "*")),
)

/** The folder the sample classes are compiled to. */
val sampleClasses = File(Sample::class.java.protectionDomain.codeSource.location.toURI())

/**
 * An Android application build that applies knife with these configs; AGP's own instrumentation
 * then runs over the classes, and the folder it writes them to is returned.
 */
fun instrumented(classes: File, configs: List<ModifyConfig>): File {
    // The SDK, the project and the output folder all live under this one temporary folder.
    val dir = Files.createTempDirectory("knife").toFile()
    // A stand-in Android SDK: AGP only looks for these folders while it configures the build.
    val sdk = File(dir, "sdk").apply { File(this, "platforms/android-34").mkdirs(); File(this, "build-tools/34.0.0").mkdirs() }
    val project = ProjectBuilder.builder().withProjectDir(File(dir, "app").apply { mkdirs() }).build()
    // AGP finds the SDK through sdk.dir; forward slashes keep backslashes, which are escapes in a
    // properties file, out of it.
    File(project.projectDir, "local.properties").writeText("sdk.dir=${sdk.invariantSeparatorsPath}\n")
    project.plugins.apply("com.android.application")
    // Second, because KnifePlugin looks up AndroidComponentsExtension as soon as it is applied.
    project.plugins.apply("knife.asm")
    project.extensions.getByType(ApplicationExtension::class.java).apply { namespace = "sample"; compileSdk = 34 }
    // Added before evaluation; the variant parameters are mapped lazily from this property, so
    // they see these configs.
    project.extensions.getByType(KnifeExtension::class.java).configs.addAll(configs)
    val variants = mutableListOf<Variant>()
    // Stays empty until evaluated() fires the afterEvaluate actions that run the onVariants
    // callbacks.
    project.extensions.getByType(AndroidComponentsExtension::class.java).onVariants { variants += it }
    project.evaluated()

    // Any variant will do: KnifePlugin registers the same factory and configs for each one.
    val instrumentation = variants.first().instrumentation as InstrumentationImpl
    // Configures the visitors KnifePlugin registered before registeredProjectClassesVisitors is
    // read.
    instrumentation.configureAndLockAsmClassesVisitors(project.objects, Opcodes.ASM9)
    val out = File(dir, "out")
    // use closes the manager once every class has been written to out.
    AsmInstrumentationManager(
        instrumentation.registeredProjectClassesVisitors, Opcodes.ASM9,
        ClassesHierarchyResolver.Builder(ClassesDataCache()).addProjectSources(classes).build(),
        InstrumentationIssueHandler(), instrumentation.finalAsmFramesComputationMode, emptySet(), emptyList()
    ).use { it.instrumentClassesFromDirectoryToDirectory(classes, out) }
    return out
}

/** Loads a class from the folder alone, beside the JDK's. */
fun load(classes: File, name: String): Class<*> =
    URLClassLoader(arrayOf(classes.toURI().toURL()), ClassLoader.getPlatformClassLoader()).loadClass(name)

/** Calls a method on a new instance, chosen by its name and the types of the arguments. */
fun Class<*>.call(method: String, vararg args: Any): Any? =
    getMethod(method, *args.map { it.javaClass.kotlin.javaPrimitiveType ?: it.javaClass }.toTypedArray())
        .invoke(getConstructor().newInstance(), *args)

fun main() {
    val before = load(sampleClasses, "sample.Sample")
    // Each folder gets its own loader, so the untouched and the cut Sample exist side by side.
    val after = load(instrumented(sampleClasses, sampleConfigs), "sample.Sample")
    // kept is not configured and stays as it was; over is left out because it needs an argument.
    for (method in listOf("number", "big", "real", "text", "thing", "run", "texts", "kept", "ticked", "logged", "calculated", "redirected", "trimmed", "sized")) {
        println("$method: ${before.call(method)} -> ${after.call(method)}")
    }
    // Gradle leaves non-daemon threads behind
    exitProcess(0)
}
