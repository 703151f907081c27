package example

import org.gradle.api.Project
import org.gradle.api.internal.project.ProjectInternal

/**
 * Does what Gradle does once a build script has run: ProjectInternal.evaluate() needs a Gradle
 * distribution, so the state is moved by hand and the afterEvaluate actions are fired.
 */
fun Project.evaluated(): Project {
    this as ProjectInternal
    // The states run in Gradle's order: before, during, then after evaluation, then the listeners,
    // then configured.
    state.toBeforeEvaluate()
    state.toEvaluate()
    state.toAfterEvaluate()
    projectEvaluationBroadcaster.afterEvaluate(this, state)
    state.configured()
    return this
}
