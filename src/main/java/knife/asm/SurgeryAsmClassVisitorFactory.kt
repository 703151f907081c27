/*
 * Plugs into the Android Gradle Plugin's ASM instrumentation: only classes whose names are in the
 * parameters' target set are instrumented, and each one gets a KnifeClassMethodVisitor built from
 * that class's method configs and the instrumentation's ASM API version.
 */
package knife.asm

import com.android.build.api.instrumentation.AsmClassVisitorFactory
import com.android.build.api.instrumentation.ClassContext
import com.android.build.api.instrumentation.ClassData
import org.objectweb.asm.ClassVisitor

abstract class SurgeryAsmClassVisitorFactory : AsmClassVisitorFactory<SurgeryInstrumentationParameters> {

    override fun createClassVisitor(
        classContext: ClassContext,
        nextClassVisitor: ClassVisitor
    ): ClassVisitor {

        // isInstrumentable admits only names in targetClasses, and this lookup expects each of
        // them to have an entry keyed by the same class name.
        val methodConfigs =
            parameters.get().methodConfigs.get()[classContext.currentClassData.className]!!
        val apiVersion = instrumentationContext.apiVersion.get()


        return KnifeClassMethodVisitor(methodConfigs, apiVersion, nextClassVisitor)
    }

    override fun isInstrumentable(classData: ClassData): Boolean {

        return parameters.get().targetClasses.get().contains(classData.className)
    }



}
