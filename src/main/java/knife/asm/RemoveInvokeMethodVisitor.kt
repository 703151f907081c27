package knife.asm

import org.objectweb.asm.MethodVisitor
import org.objectweb.asm.Opcodes
import org.objectweb.asm.Type
import wing.purple

/**
 * Removes calls matching any of the actions; the caller's operand stack is left as if the call had
 * returned its type's default.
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
            // matched invocation is dropped: its arguments, the last on top, and a non-static
            // call's receiver are popped, and a result is replaced by its type's default
            println(("RemoveInvokeMethodVisitor >> owner = [$owner], " +
                    "name = [$name], descriptor = [$descriptor], " +
                    "in [$classMethod]").purple)
            Type.getArgumentTypes(descriptor).reversed().forEach {
                super.visitInsn(if (it.size == 2) Opcodes.POP2 else Opcodes.POP)
            }
            if (opcode != Opcodes.INVOKESTATIC) super.visitInsn(Opcodes.POP)
            super.visitInsn(
                when (Type.getReturnType(descriptor).sort) {
                    Type.VOID -> return
                    Type.LONG -> Opcodes.LCONST_0
                    Type.FLOAT -> Opcodes.FCONST_0
                    Type.DOUBLE -> Opcodes.DCONST_0
                    Type.ARRAY, Type.OBJECT -> Opcodes.ACONST_NULL
                    else -> Opcodes.ICONST_0
                }
            )
        }

    }



}
