/*
 * Serializable data pairing a target method with an optional action.
 */
package knife.asm

import java.io.Serializable

data class ModifyConfig(
    val targetMethod: MethodData,
    val methodAction: MethodAction? = null,
):Serializable
