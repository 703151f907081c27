/*
 * A serializable description of one method, by class, name and descriptor, used for matching
 * calls.
 */
package knife.asm

import java.io.Serializable

data class MethodData(
    val fullClass: String,
    val internalClass: String,
    val methodName: String,
    val descriptor: String
) : Serializable {
}
