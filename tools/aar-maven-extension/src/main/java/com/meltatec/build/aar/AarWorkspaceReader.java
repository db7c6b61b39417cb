/*
 * Rewrites class-path requests for Android AARs into a plain jar of their classes. For each
 * request, findArtifact filters by classifier and extension, checks the local POM for jar requests
 * (pomSaysAar), resolves the real .aar (resolveAar), then explodes it and builds the merged jar
 * (classesJar, mergeClasses, copyJar). The NESTED thread-local is the one piece of shared state:
 * it stops the inner resolution from coming back into this reader. classesJar is static and
 * synchronized, so only one thread in this JVM explodes an AAR at a time; a stamp file lets later
 * calls reuse the result.
 */
package com.meltatec.build.aar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;
import javax.inject.Singleton;
import org.apache.maven.RepositoryUtils;
import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.LegacySupport;
import org.apache.maven.project.MavenProject;
import org.eclipse.aether.RepositorySystem;
import org.eclipse.aether.RepositorySystemSession;
import org.eclipse.aether.artifact.Artifact;
import org.eclipse.aether.artifact.DefaultArtifact;
import org.eclipse.aether.repository.RemoteRepository;
import org.eclipse.aether.repository.WorkspaceReader;
import org.eclipse.aether.repository.WorkspaceRepository;
import org.eclipse.aether.resolution.ArtifactRequest;
import org.eclipse.aether.resolution.ArtifactResolutionException;

/**
 * Maven's "ide" workspace reader, consulted before the local repository for every artifact.
 * It answers for two kinds of request and lets everything else resolve as usual:
 * <ul>
 *   <li>type aar (extension "aar"): the AAR is resolved normally, exploded next to itself in the
 *       local repository (dir {@code <artifactId>-<version>-aar/}) and its classes (classes.jar plus
 *       libs/*.jar) are returned as one jar, so the class path gets classes, not the .aar;</li>
 *   <li>type jar of an artifact whose POM says packaging aar (androidx POMs often name AARs without
 *       a type; no such .jar is published): the same classes jar.</li>
 * </ul>
 * The exploded dir keeps AndroidManifest.xml, res/, R.txt etc. for the resource step of the build.
 */
@Named("ide")
@Singleton
public class AarWorkspaceReader implements WorkspaceReader {
    /**
     * Set only while resolveAar runs, so the inner .aar request that Maven sends back to this
     * reader gets null and resolves normally instead of recursing.
     */
    private static final ThreadLocal<Boolean> NESTED = new ThreadLocal<>();
    private static final Pattern AAR_PACKAGING = Pattern.compile("<packaging>\\s*aar\\s*</packaging>");
    private final WorkspaceRepository repository = new WorkspaceRepository("aar-classes");
    private final Provider<RepositorySystem> repoSystem;
    private final Provider<LegacySupport> legacySupport;

    @Inject
    public AarWorkspaceReader(Provider<RepositorySystem> repoSystem, Provider<LegacySupport> legacySupport) {
        this.repoSystem = repoSystem;
        this.legacySupport = legacySupport;
    }

    @Override public WorkspaceRepository getRepository() { return repository; }
    @Override public List<String> findVersions(Artifact artifact) { return Collections.emptyList(); }

    @Override
    public File findArtifact(Artifact artifact) {
        // Classified artifacts, such as sources, and any request made during the nested resolution
        // go through Maven's normal resolution.
        if (NESTED.get() != null || !artifact.getClassifier().isEmpty()) return null;
        String ext = artifact.getExtension();
        if (!"aar".equals(ext) && !"jar".equals(ext)) return null;
        MavenSession ms = legacySupport.get().getSession();
        // With no session or repository session, nothing can be resolved here, so the usual lookup
        // is left to answer.
        if (ms == null || ms.getRepositorySession() == null) return null;
        RepositorySystemSession rs = ms.getRepositorySession();
        // A jar request is rewritten only when its POM is already in the local repository and
        // names aar packaging; otherwise the jar resolves as usual.
        if ("jar".equals(ext) && !pomSaysAar(rs, artifact)) return null;
        File aar = resolveAar(ms, rs, artifact);
        if (aar == null) return null;
        try {
            return classesJar(aar);
        } catch (IOException e) {
            // findArtifact cannot throw a checked exception, so an explode failure stops the build
            // here rather than letting Maven fall back to the .aar.
            throw new IllegalStateException("aar-maven-extension: cannot explode " + aar + ": " + e, e);
        }
    }

    private static boolean pomSaysAar(RepositorySystemSession rs, Artifact a) {
        Artifact pom = new DefaultArtifact(a.getGroupId(), a.getArtifactId(), "", "pom", a.getVersion());
        // Only the local repository path is used, so a POM that has not been downloaded yet gives
        // false and triggers no download.
        File f = new File(rs.getLocalRepository().getBasedir(), rs.getLocalRepositoryManager().getPathForLocalArtifact(pom));
        if (!f.isFile()) return false;
        try {
            return AAR_PACKAGING.matcher(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).find();
        } catch (IOException e) {
            return false;
        }
    }

    private File resolveAar(MavenSession ms, RepositorySystemSession rs, Artifact a) {
        // The .aar is always requested, even when the original request was for a jar.
        Artifact aar = new DefaultArtifact(a.getGroupId(), a.getArtifactId(), "", "aar", a.getVersion());
        MavenProject p = ms.getCurrentProject();
        // Uses the current project's remote repositories; with no current project, it uses the
        // session request's repositories.
        List<RemoteRepository> repos = p != null ? p.getRemoteProjectRepositories()
                : repoSystem.get().newResolutionRepositories(rs, RepositoryUtils.toRepos(ms.getRequest().getRemoteRepositories()));
        // Removed in finally, so a failed resolution does not leave the guard on and disable this
        // reader for later requests on the thread.
        NESTED.set(Boolean.TRUE);
        try {
            return repoSystem.get().resolveArtifact(rs, new ArtifactRequest(aar, repos, "aar")).getArtifact().getFile();
        } catch (ArtifactResolutionException e) {
            return null; // let Maven report the original request as missing
        } finally {
            NESTED.remove();
        }
    }

    /** Explodes the AAR once (atomically) and returns the jar to put on class paths. */
    static synchronized File classesJar(File aar) throws IOException {
        // For example, "core-1.0.aar" gives base "core-1.0", dir "core-1.0-aar" and jar
        // "core-1.0-aar/maven-classes.jar".
        String base = aar.getName().replaceFirst("\\.aar$", "");
        Path dir = aar.toPath().resolveSibling(base + "-aar");
        Path jar = dir.resolve("maven-classes.jar");
        Path stamp = dir.resolve(".exploded");
        // Any change in the AAR's size or modification time gives a different signature, so a
        // re-downloaded AAR is exploded again.
        String sig = aar.length() + ":" + aar.lastModified();
        if (Files.isRegularFile(stamp) && sig.equals(new String(Files.readAllBytes(stamp), StandardCharsets.UTF_8))) {
            return jar.toFile();
        }
        // The temp dir is made in the same directory, so the later move stays on one file system
        // and can be atomic.
        Path tmp = Files.createTempDirectory(aar.toPath().getParent(), base + "-tmp");
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(aar.toPath()))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                Path out = tmp.resolve(e.getName()).normalize();
                // Entry names such as "../x" normalize to paths outside tmp and are refused.
                if (!out.startsWith(tmp)) throw new IOException("bad entry " + e.getName());
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // The jar is merged before the stamp is written, so a stamp only ever sits beside a
        // complete jar.
        mergeClasses(tmp);
        Files.write(tmp.resolve(".exploded"), sig.getBytes(StandardCharsets.UTF_8));
        // The stale dir is removed first because a move cannot replace a non-empty directory.
        deleteTree(dir);
        try {
            Files.move(tmp, dir, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException raced) {
            deleteTree(tmp);
            if (!Files.isRegularFile(jar)) throw raced;
        }
        return jar.toFile();
    }

    /** classes.jar + libs/*.jar -> maven-classes.jar (an empty jar when the AAR has no code). */
    private static void mergeClasses(Path dir) throws IOException {
        // The first copy of each entry name is kept: classes.jar comes first, then the libs jars
        // in sorted order, so duplicates are settled the same way every time.
        Set<String> seen = new HashSet<>();
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(dir.resolve("maven-classes.jar")))) {
            copyJar(dir.resolve("classes.jar"), out, seen);
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs)) {
                try (Stream<Path> s = Files.list(libs)) {
                    for (Path lib : (Iterable<Path>) s.filter(x -> x.toString().endsWith(".jar")).sorted()::iterator) {
                        copyJar(lib, out, seen);
                    }
                }
            }
        }
    }

    private static void copyJar(Path jar, JarOutputStream out, Set<String> seen) throws IOException {
        // An AAR with no classes.jar adds nothing here rather than failing.
        if (!Files.isRegularFile(jar)) return;
        try (ZipFile zf = new ZipFile(jar.toFile())) {
            for (ZipEntry e : Collections.list(zf.entries())) {
                String n = e.getName();
                // Manifests are skipped in any letter case, so the merged jar carries none of the
                // inputs' manifests.
                if (n.equalsIgnoreCase("META-INF/MANIFEST.MF") || !seen.add(n)) continue;
                out.putNextEntry(new JarEntry(n));
                // Directory entries are written with no data.
                if (!e.isDirectory()) {
                    try (InputStream in = zf.getInputStream(e)) { in.transferTo(out); }
                }
                out.closeEntry();
            }
        }
    }

    private static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // In reversed path order each child sorts before its parent, because a parent's path
            // is a prefix of its children's, so every directory is empty by the time it is
            // deleted.
            for (Path x : (Iterable<Path>) s.sorted(Collections.reverseOrder())::iterator) Files.delete(x);
        }
    }
}
