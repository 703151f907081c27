package wing

import org.gradle.api.Action
import org.gradle.api.publish.maven.MavenPomScm

/**
 * Assumes gitUrl starts with "https:"; any other scheme gives a malformed developerConnection.
 */
class ScmAction(private val gitUrl: String) : Action<MavenPomScm> {

    override fun execute(scm: MavenPomScm) {
        scm.connection.set("scm:git:${gitUrl}")
        // Drops the first six characters, i.e. the "https:" scheme
        scm.developerConnection.set("scm:git:ssh:${gitUrl.substring(6)}")
        // Browsable URL is the clone URL without its ".git" suffix.
        scm.url.set(gitUrl.removeSuffix(".git"))
    }
}
