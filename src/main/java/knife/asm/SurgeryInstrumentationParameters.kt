package knife.asm

import com.android.build.api.instrumentation.InstrumentationParameters
import org.gradle.api.provider.MapProperty
import org.gradle.api.provider.SetProperty
import org.gradle.api.tasks.Input

/**
 * Filled by the build, implemented by AGP; class names are dotted, as ClassData gives them.
 */
interface SurgeryInstrumentationParameters : InstrumentationParameters {
    /** Class name → method name → the configs of that method. */
    @get:Input
    val methodConfigs: MapProperty<String, Map<String, MutableList<ModifyConfig>>>

    @get:Input
    val targetClasses: SetProperty<String>
}
