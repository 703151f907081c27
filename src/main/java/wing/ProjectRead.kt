/*
 * Property delegate that reads the Gradle project property named like the delegated property,
 * falling back to the same-named environment variable.
 */
package wing

import org.gradle.api.Project
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ProjectRead(project: Project) :
    ReadOnlyProperty<Project, String?> {
    override fun getValue(
        thisRef: Project,
        property: KProperty<*>
    ): String? {
        val value = thisRef.properties[property.name]

        return if (value != null) value.toString() else System.getenv(
            property.name
        )
    }
}
