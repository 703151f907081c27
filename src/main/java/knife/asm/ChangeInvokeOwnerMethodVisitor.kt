/*
 * Redirects chosen method calls to a static method with the same name on another class. For each
 * call instruction, find picks the first matching MethodAction, and the call is re-emitted as
 * INVOKESTATIC on its toNewClass. The owner's receiver becomes the first parameter, and the other
 * instructions go to the next visitor unchanged.
 */
package knife.asm

import org.objectweb.asm.Handle
import org.objectweb.asm.MethodVisitor
import org.objectweb.asm.Opcodes
import org.objectweb.asm.Type
import wing.purple

/**
 * 替换invoke owner method
 */
class ChangeInvokeOwnerMethodVisitor(
    private val classMethod: String,
    private val methodActions: List<MethodAction>,
    apiVersion: Int,
    nextVisitor: MethodVisitor
) :
    MethodVisitor(apiVersion, nextVisitor) {
    override fun visitMethodInsn(
        opcode: Int, owner: String, name: String?, descriptor: String?,
        isInterface: Boolean
    ) {
        // The name must match exactly, while the owner and descriptor may also be "*" or "?"; null
        // means no action applies, so the call is written as it was.
        val methodAction = find(methodActions, owner, name, descriptor)
        if (methodAction == null) {
            super.visitMethodInsn(opcode, owner, name, descriptor, isInterface)
        } else {
            // For example, an INVOKEVIRTUAL of a/B.foo with descriptor (I)V becomes INVOKESTATIC
            // toNewClass.foo with descriptor (La/B;I)V, and an INVOKESTATIC keeps its descriptor.
            println("ChangeInvokeOwnerMethodVisitor >> owner = [$owner], name = [$name], descriptor = [$descriptor], to [${methodAction.toNewClass}], in [$classMethod]".purple)
            // The name is kept, so toNewClass must declare a static method of this name, with the
            // call's descriptor; for a non-static call the receiver comes first.
            super.visitMethodInsn(
                Opcodes.INVOKESTATIC,
                methodAction.toNewClass,
                name,
                if (opcode == Opcodes.INVOKESTATIC) descriptor
                else "(${Type.getObjectType(owner).descriptor}${descriptor!!.substring(1)}",
                false
            )
        }

    }

    /**
     * Invokedynamic instructions are forwarded as they are, so only visitMethodInsn redirects
     * calls.
     */
    override fun visitInvokeDynamicInsn(
        name: String?,
        descriptor: String?,
        bootstrapMethodHandle: Handle?,
        vararg bootstrapMethodArguments: Any?
    ) {
        super.visitInvokeDynamicInsn(
            name,
            descriptor,
            bootstrapMethodHandle,
            *bootstrapMethodArguments
        )
    }
}
