/*
 * Adds one developer to a Maven POM's developer list, built by developerAction.
 */
package wing

import org.gradle.api.Action
import org.gradle.api.publish.maven.MavenPomDeveloper
import org.gradle.api.publish.maven.MavenPomDeveloperSpec

object DevelopersAction : Action<MavenPomDeveloperSpec> {
    override fun execute(developers: MavenPomDeveloperSpec) {
        developers.developer(developerAction)
    }
}

/**
 * The developer is the user who runs the build.
 */
val developerAction = Action<MavenPomDeveloper> {
    // Id and name are both set to the same user.name system property value.
    it.id.set(System.getProperty("user.name"))
    it.name.set(System.getProperty("user.name"))
}
