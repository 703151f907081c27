package knife

import knife.asm.ModifyConfig
import org.gradle.api.provider.ListProperty

/**
 * The `knife` block of a build script: what to cut, one config a method.
 */
interface KnifeExtension {
    /**
     * Configs of the same class and method name are grouped together later.
     */
    val configs: ListProperty<ModifyConfig>
}
