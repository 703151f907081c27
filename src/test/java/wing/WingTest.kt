/*
 * Tests two wing pieces. One is the POM that PublicationAction produces for the example library.
 * The other is ProjectRead, which looks up a value by the name of the Kotlin property it is read
 * for. It checks project properties first, then environment variables, else null.
 */
package wing

import example.publishedPom
import org.gradle.api.plugins.ExtraPropertiesExtension
import org.gradle.testfixtures.ProjectBuilder
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** Named as the environment variable that every machine has. */
private val PATH = ""

/** Named as no project property nor environment variable. */
private val WING_NOT_SET = ""

class WingTest {

    @Test
    fun `the POM holds what PublicationAction sets and the project's dependency`() {
        // publishedPom builds its own project, so this test shares no state with the other one.
        val pom = publishedPom()
        // The expected strings differ from the inputs: the group is lower-cased, .git is dropped
        // from the url, the developer connection uses ssh, and the developer id is the running
        // user.
        listOf(
            "<groupId>org.example</groupId>", "<version>1.0.2</version>", "<description>A small library</description>",
            "<url>https://example.org/team/lib</url>", "<name>The Apache License, Version 2.0</name>",
            "<id>${System.getProperty("user.name")}</id>",
            "<connection>scm:git:https://example.org/team/lib.git</connection>",
            "<developerConnection>scm:git:ssh://example.org/team/lib.git</developerConnection>",
            "<artifactId>okio</artifactId>"
        ).forEach { assertTrue(it in pom, it) }
    }

    @Test
    fun `a project property wins over the environment, which is the fallback, else there is none`() {
        val project = ProjectBuilder.builder().build()
        val read = ProjectRead(project)
        // No project property and no environment variable has this name, so the result is null.
        assertNull(read.getValue(project, ::WING_NOT_SET))
        // PATH exists only in the environment here, so that value comes through.
        assertEquals(System.getenv("PATH"), read.getValue(project, ::PATH))
        // An extra property of the same name, which then wins over the environment.
        project.extensions.getByType(ExtraPropertiesExtension::class.java)["PATH"] = "from the project"
        assertEquals("from the project", read.getValue(project, ::PATH))
    }
}
