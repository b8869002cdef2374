/*
 * Turns the Android libraries fetched for the build into plain class folders and a generated R for
 * the app. main takes the project base and the build target folder as its two arguments. It walks
 * every AAR under aar/all in sorted name order, extracting each one and gathering its res folder
 * and package into a single aapt command. aapt runs only after the loop, because its -S and
 * --extra-packages lists grow while the loop runs, and a non-zero exit stops the build.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step (run by Maven in generate-sources): unpacks the AARs that Maven copied to target/aar,
 * jetifies the three built on the old support library, puts their classes on the class paths
 * (test-only AARs on the test one) and makes R and the resource apk with Debian's aapt.
 */
public class PrepareAndroid {
    /**
     * These are matched as file-name prefixes, so "arouter-api-" catches any version of that
     * artifact, while the other two entries also carry a version.
     */
    private static final List<String> SUPPORT_LIBRARY_AARS = List.of("arouter-api-", "core-0.9.6.0", "library-1.4.2");
    private static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = Path.of(args[1]);
        // An AAR found in aar/all but not listed here is treated as test-only.
        List<String> mainAars = names(target.resolve("aar/main"));
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-S", base.resolve("src/main/res").toString()));
        // Packages whose R the code imports besides the app's own.
        Set<String> packages = new TreeSet<>(List.of("com.ant.acore", "com.hdgq.locationlib"));
        for (String name : names(target.resolve("aar/all"))) {
            Path aar = target.resolve("aar/all").resolve(name);
            // For example, arouter-api-<version>.aar matches, and a copy is written to
            // aar/jetified under the same name.
            if (SUPPORT_LIBRARY_AARS.stream().anyMatch(name::startsWith)) {
                Path jetified = target.resolve("aar/jetified").resolve(name);
                Files.createDirectories(jetified.getParent());
                Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true,
                        false, true, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS())
                        .transform(Set.of(new FileMapping(aar.toFile(), jetified.toFile())), false);
                // Later steps read the jetified copy; because the file name is unchanged, the
                // mainAars check still matches it.
                aar = jetified;
            }
            Path dir = target.resolve("aar/exploded").resolve(name);
            unzip(aar, dir);
            boolean main = mainAars.contains(name);
            Path classes = target.resolve(main ? "classes" : "test-classes");
            // An AAR may ship no classes.jar, and the exists check below skips it; any jars under
            // libs go into the same folder.
            List<Path> jars = new ArrayList<>(List.of(dir.resolve("classes.jar")));
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (Stream<Path> libs = Files.list(dir.resolve("libs"))) {
                    libs.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                }
            }
            for (Path jar : jars) {
                if (Files.exists(jar)) {
                    // All jars unzip into one shared folder with REPLACE_EXISTING, so a class
                    // found in two AARs keeps the copy from the AAR that sorts last.
                    unzip(jar, classes);
                }
            }
            Path res = dir.resolve("res");
            if (main && Files.isDirectory(res)) {
                rewriteIds(res);
                command.add("-S");
                command.add(res.toString());
                Path rTxt = dir.resolve("R.txt");
                // A missing or empty R.txt means the library declares no resources, so no R class
                // is requested for its package.
                if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                    packages.add(manifestPackage(dir.resolve("AndroidManifest.xml")));
                }
            }
        }
        Path r = target.resolve("generated-sources/r");
        Files.createDirectories(r);
        Files.createDirectories(target.resolve("aapt"));
        // Packages are joined with colons in TreeSet order, for example
        // com.ant.acore:com.hdgq.locationlib followed by the library packages.
        command.addAll(List.of("--extra-packages", String.join(":", packages), "-J", r.toString(),
                "-F", target.resolve("aapt/resources.ap_").toString()));
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + command);
        }
    }

    private static List<String> names(Path dir) throws IOException {
        try (Stream<Path> files = Files.list(dir)) {
            return files.map(p -> p.getFileName().toString()).filter(n -> n.endsWith(".aar")).sorted().toList();
        }
    }

    private static void unzip(Path zip, Path into) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = into.resolve(e.getName()).normalize();
                // META-INF entries are dropped, and any entry whose normalized path leaves the
                // target folder, such as ../x, is skipped.
                if (e.isDirectory() || e.getName().startsWith("META-INF/") || !out.startsWith(into)) {
                    continue;
                }
                // Parent folders are created for each file because directory entries are skipped.
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** aapt v1 rejects the short form {@code <id name="x"/>} of newer AARs. */
    private static void rewriteIds(Path res) throws IOException {
        try (Stream<Path> files = Files.walk(res)) {
            // Only files whose parent folder name starts with values are edited, such as
            // res/values-v21/ids.xml.
            for (Path f : files.filter(p -> p.getParent().getFileName().toString().startsWith("values")).toList()) {
                String xml = Files.readString(f);
                if (xml.contains("<id ")) {
                    // This is a plain text replace: <id name="x"/> becomes <item type="id"
                    // name="x"/>.
                    Files.writeString(f, xml.replace("<id ", "<item type=\"id\" ").replace("</id>", "</item>"));
                }
            }
        }
    }

    private static String manifestPackage(Path manifest) throws IOException {
        try (InputStream in = Files.newInputStream(manifest)) {
            // The manifest is decoded with the default charset, and the first package attribute
            // found wins.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(in.readAllBytes()));
            if (!m.find()) {
                throw new IllegalStateException("no package in " + manifest);
            }
            return m.group(1);
        }
    }
}
