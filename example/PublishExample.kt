/*
 * Builds a JVM library project in memory with maven-publish, configures its maven publication with
 * PublicationAction, then runs the POM task and returns the file it writes. The project is
 * evaluated by hand before the task is looked up, so afterEvaluate actions have fired.
 */
package example

import org.gradle.api.publish.PublishingExtension
import org.gradle.api.publish.maven.MavenPublication
import org.gradle.api.publish.maven.tasks.GenerateMavenPom
import org.gradle.testfixtures.ProjectBuilder
import wing.PublicationAction
import kotlin.system.exitProcess

/**
 * A JVM library's build publishing with PublicationAction; returns the POM that Gradle writes.
 */
fun publishedPom(): String {
    val project = ProjectBuilder.builder().build()
    project.plugins.apply("java-library")
    project.plugins.apply("maven-publish")
    // Mixed case: WingTest expects org.example as the groupId in the POM.
    project.group = "Org.Example"
    project.version = "1.0.2"
    // WingTest looks for okio's artifactId among the POM's dependencies.
    project.dependencies.add("implementation", "com.squareup.okio:okio:3.9.0")
    project.extensions.getByType(PublishingExtension::class.java).publications.create(
        "maven", MavenPublication::class.java,
        PublicationAction(project, "A small library", "https://example.org/team/lib.git")
    )
    project.evaluated()
    val task = project.tasks.getByName("generatePomFileForMavenPublication") as GenerateMavenPom
    // The task's actions run directly, with no build graph, so only this task runs and it writes
    // its destination file.
    task.actions.forEach { it.execute(task) }
    return task.destination.readText()
}

fun main() {
    println(publishedPom())
    // Gradle leaves non-daemon threads behind
    exitProcess(0)
}
