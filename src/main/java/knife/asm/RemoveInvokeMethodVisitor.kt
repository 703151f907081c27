package knife.asm

import org.objectweb.asm.MethodVisitor
import wing.purple

/**
 * Removes calls matching any of the actions; the caller's operand stack is left as the call found
 * it.
 */
class RemoveInvokeMethodVisitor(
    private val classMethod:String,
    private val methodActions: List<MethodAction>,
    apiVersion: Int,
    nextVisitor: MethodVisitor
) : MethodVisitor(apiVersion, nextVisitor) {


    override fun visitMethodInsn(
        opcode: Int,
        owner: String,
        name: String?,
        descriptor: String?,
        isInterface: Boolean
    ) {
        // Only method calls are matched; field access and other instructions pass through
        // unchanged.
        val methodAction = find(methodActions, owner, name, descriptor)

        // Unmatched calls are forwarded as they are, so the next visitor sees the same instruction
        // stream.
        if (methodAction == null){
            super.visitMethodInsn(
                opcode,
                owner,
                name,
                descriptor,
                isInterface
            )
        }else {
            // matched invocation is dropped, only logged
            println(("RemoveInvokeMethodVisitor >> owner = [$owner], " +
                    "name = [$name], descriptor = [$descriptor], " +
                    "in [$classMethod]").purple)
        }

    }



}
