package wing

import org.gradle.api.Action
import org.gradle.api.publish.maven.MavenPomDeveloperSpec

/**
 * Stateless singleton, so one shared instance serves every POM; it adds the single developer
 * entry.
 */
object DevelopersAction : Action<MavenPomDeveloperSpec> {
    override fun execute(developers: MavenPomDeveloperSpec) {
        developers.developer(developerAction)
    }
}
