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
