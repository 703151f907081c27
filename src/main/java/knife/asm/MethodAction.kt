package knife.asm

import java.io.Serializable

/**
 * A null toNewClass removes the call; otherwise the call is redirected to toNewClass.
 */
data class MethodAction(val methodData: MethodData, val toNewClass: String? = null) :
    Serializable {
    override fun toString(): String {
        return if (toNewClass == null) "RemoveInvoke($methodData)" else "ChangeInvoke($methodData to $toNewClass)"
    }
}

/**
 * The first action whose method is the one called; "*" or "?" stand for any owner or descriptor.
 */
fun find(methodActions: List<MethodAction>, owner: String, name: String?, descriptor: String?) =
    methodActions.firstOrNull {
        it.methodData.methodName == name && it.methodData.internalClass.fits(owner) && it.methodData.descriptor.fits(descriptor)
    }

private fun String.fits(value: String?) = this == value || this == "*" || this == "?"
