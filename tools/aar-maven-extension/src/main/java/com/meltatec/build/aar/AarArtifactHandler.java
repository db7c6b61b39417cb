/*
 * Tells Maven how to treat the "aar" artifact type, all by fixed answers: the file extension and
 * packaging are "aar", there is no classifier, the language is java, no dependencies are bundled
 * inside, and the artifact joins class paths.
 */
package com.meltatec.build.aar;

import javax.inject.Named;
import javax.inject.Singleton;
import org.apache.maven.artifact.handler.ArtifactHandler;

/** Type "aar": resolved like any artifact, and (unlike Maven's default) put on class paths. */
@Named("aar")
@Singleton
public class AarArtifactHandler implements ArtifactHandler {
    @Override public String getExtension() { return "aar"; }
    @Override public String getDirectory() { return "aars"; }
    @Override public String getClassifier() { return null; }
    @Override public String getPackaging() { return "aar"; }
    @Override public boolean isIncludesDependencies() { return false; }
    @Override public String getLanguage() { return "java"; }
    @Override public boolean isAddedToClasspath() { return true; }
}
