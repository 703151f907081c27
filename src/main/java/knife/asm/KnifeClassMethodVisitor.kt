/*
 * Picks, per method, how ASM rewrites a class's methods from a map of configs keyed by method
 * name. A "*" key can empty every non-constructor method or those with one descriptor. Otherwise
 * the configs for the method's name are filtered by descriptor. A config without an action empties
 * the body. Configs with actions wrap the method visitor in RemoveInvokeMethodVisitor and/or
 * ChangeInvokeOwnerMethodVisitor.
 */
package knife.asm

import org.objectweb.asm.ClassVisitor
import org.objectweb.asm.MethodVisitor
import wing.green
import wing.red

/**
 * The key "*" is reserved for whole-class emptying, and every other key is a method name.
 */
class KnifeClassMethodVisitor(
    private val methodConfigs: Map<String, MutableList<ModifyConfig>>,
    private val apiVersion: Int,
    cv: ClassVisitor
) :
    ClassVisitor(apiVersion, cv) {

    /**
     * This is set in visit, which ASM calls before any visitMethod, so it is filled in when
     * fullMethodName and the logs read it.
     */
    private var internalClass = ""

    override fun visit(
        version: Int, access: Int, name: String,
        signature: String?, superName: String?, interfaces: Array<String?>?
    ) {
        internalClass = name
        super.visit(version, access, name, signature, superName, interfaces)
    }

    override fun visitMethod(
        access: Int, name: String, descriptor: String,
        signature: String?, exceptions: Array<String?>?
    ): MethodVisitor? {
        var methodVisitor = super.visitMethod(access, name, descriptor, signature, exceptions)

        // 所有方法清空
        if (methodConfigs["*"] != null && name != "<init>") {
            // Only the first "*" config counts: its descriptor "*" empties every method, any other
            // value empties only methods with that exact descriptor; constructors are kept, or the
            // class would not load.
            val modifyConfig = methodConfigs["*"]!!.first()
            val allDesc = modifyConfig.targetMethod.descriptor
            if (allDesc == "*") {
                println("KnifeClassMethodVisitor >> empty all fun in class:[$internalClass], fun :name = [$name], descriptor = [$descriptor], signature = [$signature], exceptions = [$exceptions]".red)
                return EmptyMethodVisitor(apiVersion, name, descriptor, methodVisitor!!)
            } else if (allDesc == descriptor) {
                println("KnifeClassMethodVisitor >> empty all fun[$descriptor] in class:[$internalClass], fun :name = [$name], descriptor = [$descriptor], signature = [$signature], exceptions = [$exceptions]".red)
                return EmptyMethodVisitor(apiVersion, name, descriptor, methodVisitor!!)
            }
        }

        // 方法名 相同
        val modifyConfigs: MutableList<ModifyConfig> = methodConfigs[name]
            ?: return methodVisitor

        // 过滤 描述符相同 || 通配符, 没有匹配的就直接 return super
        val matchConfigs = modifyConfigs.filter { it.targetMethod.descriptor == "*" || it.targetMethod.descriptor == "?" || it.targetMethod.descriptor == descriptor }
        // Both "*" and "?" match any descriptor; a method whose name matches but whose descriptor
        // does not is passed through untouched.
        if (matchConfigs.isEmpty()) {
            return methodVisitor
        }

        // This gives, for example, "com/x/A#run" as the label shown in the redirect and remove
        // logs.
        val fullMethodName = "$internalClass#$name"

        println(
            "KnifeClassMethodVisitor >> need modify [${fullMethodName}], name = [$name], descriptor = [$descriptor], signature = [$signature], exceptions = [$exceptions]"
                .red
        )

        // Emptying wins: if any matching config has no action, all other matching actions for this
        // method are ignored.
        val emptyMethodConfig = matchConfigs.firstOrNull { it.methodAction == null }
        when {
            emptyMethodConfig != null -> {
                println(("need empty ${emptyMethodConfig}").green)
                methodVisitor = EmptyMethodVisitor(apiVersion, name, descriptor, methodVisitor)
            }
            else -> {
                //如果有需要修改owner name 的方法 尝试替换
                // 1 替换 ChangeInvoke
                val changeInvokeMethodActions = matchConfigs.filter { it.methodAction!!.toNewClass != null }.map { it.methodAction!! }
                // Actions are split by toNewClass: a non-null value means redirect the call, and
                // null means remove it.
                if (changeInvokeMethodActions.isNotEmpty()) {
                    println(("need change ${changeInvokeMethodActions}").green)
                    val changeInvokeOwnerMethodVisitor = ChangeInvokeOwnerMethodVisitor(
                        fullMethodName, changeInvokeMethodActions, apiVersion,
                        methodVisitor,
                    )
                    // 2 移除 invoke
                    val removeInvokeMethodActions = matchConfigs.filter { it.methodAction!!.toNewClass == null }.map { it.methodAction!! }
                    // When both kinds exist, RemoveInvokeMethodVisitor is built with the change
                    // visitor as its next visitor, so instructions reach it first.
                    if (removeInvokeMethodActions.isNotEmpty()) {
                        println(("need remove ${removeInvokeMethodActions}").green)
                        methodVisitor = RemoveInvokeMethodVisitor(
                            fullMethodName, removeInvokeMethodActions, apiVersion,
                            changeInvokeOwnerMethodVisitor
                        )
                    } else {
                        // With only redirect actions, the change visitor alone wraps the original
                        // method visitor.
                        methodVisitor = changeInvokeOwnerMethodVisitor
                    }
                } else {
                    // 2 移除 invoke
                    val removeInvokeMethodActions = matchConfigs.filter { it.methodAction!!.toNewClass == null }.map { it.methodAction!! }
                    // With no redirect actions, only the remove visitor is added, and if this list
                    // is also empty the method visitor stays unwrapped.
                    if (removeInvokeMethodActions.isNotEmpty()) {
                        println(("need remove ${removeInvokeMethodActions}").green)
                        methodVisitor = RemoveInvokeMethodVisitor(
                            fullMethodName, removeInvokeMethodActions, apiVersion,
                            methodVisitor!!
                        )
                    }
                }

            }
        }
        // This returns the outermost visitor of the chain built above, or the plain next visitor.
        return methodVisitor
    }

}
