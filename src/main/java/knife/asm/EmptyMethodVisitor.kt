/*
 * Writes a stub body as soon as a method's code starts. It reads the return type from the
 * descriptor, pushes that type's zero value, returns it and closes the method. A String return
 * gets an empty string, other references and arrays get null, and void just returns.
 */
package knife.asm

import org.objectweb.asm.MethodVisitor
import org.objectweb.asm.Opcodes
import org.objectweb.asm.Type
import wing.purple

/**
 * 新方法体 代替原方法
 */
class EmptyMethodVisitor(
    api: Int,
    private val classMethod: String,
    private val methodDesc: String,
    methodVisitor: MethodVisitor
) :
    MethodVisitor(api, methodVisitor) {

    // 方法的访问入口，开始访问指令之前
    override fun visitCode() {
        super.visitCode()
        println("EmptyMethodVisitor >> [$classMethod] > $methodDesc".purple)
        // For example, a descriptor of (JI)Z gives sort BOOLEAN, so ICONST_0 then IRETURN are
        // emitted.
        val type = Type.getReturnType(methodDesc)
        // boolean、char、int、byte、short 对应的return字节码指令相同
        when (type.sort) {
            Type.BOOLEAN, Type.CHAR, Type.INT, Type.BYTE, Type.SHORT -> {
                mv.visitInsn(Opcodes.ICONST_0) //这里是iconst_0含义是加载常量0
                mv.visitInsn(Opcodes.IRETURN) //返回整型ireturn
            }
            Type.DOUBLE -> {
                mv.visitInsn(Opcodes.DCONST_0)
                mv.visitInsn(Opcodes.DRETURN)
            }
            Type.FLOAT -> {
                mv.visitInsn(Opcodes.FCONST_0)
                mv.visitInsn(Opcodes.FRETURN)
            }
            Type.LONG -> {
                mv.visitInsn(Opcodes.LCONST_0)
                mv.visitInsn(Opcodes.LRETURN)
            }

            // A String array return ends in ")[Ljava/lang/String;", so it fails the endsWith check
            // and gets null.
            Type.ARRAY, Type.OBJECT -> {
                // 判断返回类型是否是字符串 是:空串 否:直接return null
                if (methodDesc.endsWith(")Ljava/lang/String;")) mv.visitLdcInsn("") // 入栈""
                else mv.visitInsn(Opcodes.ACONST_NULL)

                mv.visitInsn(Opcodes.ARETURN) //返回具体类型
            }

            Type.VOID -> mv.visitInsn(Opcodes.RETURN) //返回空
            else -> throw IllegalArgumentException("不支持的返回类型:$methodDesc")

        }
        mv.visitMaxs(1, 1) //操作数栈深度1，方法局部变量1
        mv.visitEnd()
    }
}
