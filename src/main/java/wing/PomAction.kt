/*
 * Fills a Maven POM with the given description, a URL derived from the git URL, a fixed Apache 2.0
 * license, one developer and SCM data.
 */
package wing

import org.gradle.api.Action
import org.gradle.api.publish.maven.MavenPom
import org.gradle.api.publish.maven.MavenPomLicenseSpec
import org.gradle.kotlin.dsl.assign

class PomAction(private val libDescription: String, private val gitUrl: String) : Action<MavenPom> {

    override fun execute(pom: MavenPom) {
        pom.description.assign(libDescription)
        // Strips only a trailing .git, so x/repo.git gives x/repo, and other URLs pass unchanged.
        pom.url.assign(gitUrl.removeSuffix(".git"))

        pom.licenses(licensesAction)
        pom.developers(DevelopersAction)
        pom.scm(ScmAction(gitUrl))
    }

}

val licensesAction = Action<MavenPomLicenseSpec> {
    it.license { license ->
        license.name.set("The Apache License, Version 2.0")
        license.url.set("https://www.apache.org/licenses/LICENSE-2.0.txt")
    }
}
