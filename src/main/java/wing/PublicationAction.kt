/*
 * Configures a Maven publication for a project: coordinates are set at once, the component is
 * picked later in afterEvaluate, and POM details come from PomAction.
 */
package wing

import org.gradle.api.Action
import org.gradle.api.Project
import org.gradle.api.publish.maven.MavenPublication

class PublicationAction(
    private val project: Project,
    private val libDescription: String,
    private val gitUrl: String
) : Action<MavenPublication> {

    override fun execute(publication: MavenPublication) {
        // Group is lowercased, so Org.Demo becomes org.demo, while version keeps its string form.
        publication.groupId = project.group.toString().lowercase()
        publication.version = project.version.toString()

        project.afterEvaluate(afterEvaluateAction(publication))
        publication.pom(PomAction(libDescription, gitUrl))
    }

}

/**
 * Publishes the project's component: "release" for an Android library, else "java".
 */
fun afterEvaluateAction(publication: MavenPublication) = Action<Project> { project ->
    publication.from(project.components.findByName("release") ?: project.components.getByName("java"))
}
