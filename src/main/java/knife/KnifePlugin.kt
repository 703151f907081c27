package knife

import com.android.build.api.instrumentation.FramesComputationMode
import com.android.build.api.instrumentation.InstrumentationScope
import com.android.build.api.variant.AndroidComponentsExtension
import knife.asm.SurgeryAsmClassVisitorFactory
import org.gradle.api.Plugin
import org.gradle.api.Project

/**
 * Applied after the Android plugin: hands the `knife` configs to SurgeryAsmClassVisitorFactory
 * for every variant.
 */
class KnifePlugin : Plugin<Project> {
    override fun apply(project: Project) {
        // Only the property is kept, so configs added after apply still reach every variant.
        val configs = project.extensions.create("knife", KnifeExtension::class.java).configs
        // Throws when the Android plugin was not applied first.
        project.extensions.getByType(AndroidComponentsExtension::class.java).onVariants { variant ->
            variant.instrumentation.transformClassesWith(
                SurgeryAsmClassVisitorFactory::class.java, InstrumentationScope.ALL
            ) { parameters ->
                parameters.targetClasses.set(configs.map { all -> all.map { it.targetMethod.fullClass } })
                // Keyed by dotted class name, then method name; overloads share one list and are
                // told apart by descriptor.
                parameters.methodConfigs.set(configs.map { all ->
                    all.groupBy { it.targetMethod.fullClass }
                        .mapValues { (_, methods) -> methods.groupByTo(LinkedHashMap()) { it.targetMethod.methodName } }
                })
            }
            // EmptyMethodVisitor writes a new body in front of the old code, whose frames must be
            // computed again.
            variant.instrumentation.setAsmFramesComputationMode(
                FramesComputationMode.COMPUTE_FRAMES_FOR_INSTRUMENTED_METHODS
            )
        }
    }
}
