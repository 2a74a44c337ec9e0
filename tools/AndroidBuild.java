/*
 * Builds the Android inputs for a Maven test run in a fixed order. Earlier output is cleared, then
 * each main AAR is unpacked and adds its classes, its res directory and its manifest package. Test
 * AARs add only classes. A single aapt run then links every collected res directory into one
 * resource APK and R sources. The app's generated R is checked against the committed R and
 * deleted, and only then is the properties file written.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven before compiling: Maven puts no AAR on a class path, so this unpacks the
 * AARs that the dependency plugin copied to target/aar-files/{main,test}, puts their classes into
 * target/classes (test-only ones into target/test-classes), links the app's resources with each
 * AAR's resources through Debian's aapt, and writes the properties Robolectric reads to find them.
 * Usage: java tools/AndroidBuild.java PROJECT_DIR
 */
public class AndroidBuild {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Matches only the self-closing form whose sole attribute is name; an id element with a body
     * or extra attributes is left as it is.
     */
    static final Pattern BARE_ID = Pattern.compile("<id name=\"([^\"]+)\"\\s*/>");
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");
    static final Pattern CLASS = Pattern.compile("class (\\w+) \\{");
    /**
     * Only hex literals match, so styleable index fields (decimal) and int[] arrays are skipped by
     * the id check.
     */
    static final Pattern FIELD = Pattern.compile("int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+);");

    public static void main(String[] args) throws Exception {
        Path project = Path.of(args[0]).toAbsolutePath();
        Path target = project.resolve("target");
        Path unpacked = target.resolve("aar");
        Path generated = target.resolve("generated-sources/aapt");
        // Stale AARs of another version break aapt with "already defined with incompatible format".
        deleteTree(unpacked);
        // aapt writes R sources here; clearing it keeps R files from packages dropped since the
        // last run out of the compile.
        deleteTree(generated);

        List<String> mainAars = aarNames(target.resolve("aar-files/main"));
        List<String> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        for (String aar : mainAars) {
            Path dir = unzip(target.resolve("aar-files/main").resolve(aar), unpacked.resolve(aar));
            extractClasses(dir, target.resolve("classes"));
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                rewriteBareIds(res);
                resDirs.add(res.toString());
            }
            Matcher m = PACKAGE.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            if (m.find()) packages.add(m.group(1));
        }
        for (String aar : aarNames(target.resolve("aar-files/test"))) {
            // Names are compared by file name; an AAR present in both folders already put its
            // classes in target/classes, so it is not copied again into test-classes.
            if (mainAars.contains(aar)) continue;
            Path dir = unzip(target.resolve("aar-files/test").resolve(aar), unpacked.resolve(aar));
            extractClasses(dir, target.resolve("test-classes"));
        }

        Files.createDirectories(generated);
        Path manifest = project.resolve("src/main/AndroidManifest.xml");
        Path resourceApk = target.resolve("resources.ap_");
        // -m puts each R.java in its package directories under -J, and --auto-add-overlay lets the
        // later -S directories add resources the app's own res lacks. The framework APK resolves
        // android: references.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-J", generated.toString(),
                "-F", resourceApk.toString(), "-S", project.resolve("src/main/res").toString()));
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        cmd.add("--extra-packages");
        // Each library package gets its own R.java from this link.
        cmd.add(String.join(":", packages));
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO shows aapt's messages in the build log; a failure stops here, before the id
        // check and the properties file.
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // The committed R.java is the app's R: aapt's copy must agree with it and stays out of the
        // compile.
        Path ownR = generated.resolve("com/zalnevik/aar/R.java");
        checkIds(ownR, project.resolve("src/main/java/com/zalnevik/aar/R.java"));
        // Deleting only after checkIds keeps the linked ids available for the comparison.
        Files.delete(ownR);

        // Writing under test-classes puts the file on the test class path.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + resourceApk + "\n"
                + "android_custom_package=com.zalnevik.aar\n");
    }

    static List<String> aarNames(Path dir) throws IOException {
        // A missing folder yields an empty list, so a project with no test AARs still builds.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> files = Files.list(dir)) {
            // Sorting fixes the order of the -S directories and the package list between runs.
            return files.map(p -> p.getFileName().toString()).filter(n -> n.endsWith(".aar")).sorted().toList();
        }
    }

    static Path unzip(Path zip, Path into) throws IOException {
        try (InputStream in = Files.newInputStream(zip)) {
            unzip(in, into, name -> true);
        }
        return into;
    }

    interface Filter { boolean keep(String name); }

    static void unzip(InputStream in, Path into, Filter filter) throws IOException {
        // The stream is not closed here; the caller's try block closes the underlying input.
        ZipInputStream zip = new ZipInputStream(in);
        for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
            if (e.isDirectory() || !filter.keep(e.getName())) continue;
            Path out = into.resolve(e.getName()).normalize();
            // Skips an entry whose normalized path leaves the target: with into /t/aar/x, an entry
            // "../y" resolves to /t/aar/y and is dropped.
            if (!out.startsWith(into)) continue;
            Files.createDirectories(out.getParent());
            // Copies up to the end of the current entry only. When several jars hold the same
            // path, the jar extracted last wins.
            Files.copy(zip, out, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** classes.jar and libs/*.jar, keeping META-INF/*.kotlin_module so Kotlin extensions resolve. */
    static void extractClasses(Path aarDir, Path into) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
        Path libs = aarDir.resolve("libs");
        if (Files.isDirectory(libs)) {
            try (Stream<Path> files = Files.list(libs)) {
                files.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        for (Path jar : jars) {
            try (InputStream in = Files.newInputStream(jar)) {
                // Keeps every entry outside META-INF and, inside it, only .kotlin_module files.
                unzip(in, into, name -> !name.startsWith("META-INF/") || name.endsWith(".kotlin_module"));
            }
        }
    }

    /** aapt v1 rejects the values form {@code <id name="x"/>}; it reads the item form. */
    static void rewriteBareIds(Path res) throws IOException {
        try (Stream<Path> files = Files.walk(res)) {
            // Selects files directly inside directories such as values or values-v21.
            for (Path xml : files.filter(p -> p.getParent().getFileName().toString().startsWith("values")).toList()) {
                String text = Files.readString(xml, StandardCharsets.UTF_8);
                String fixed = BARE_ID.matcher(text).replaceAll("<item type=\"id\" name=\"$1\"/>");
                // Rewrites a file only when a bare id was replaced, leaving other files untouched.
                if (!fixed.equals(text)) Files.writeString(xml, fixed, StandardCharsets.UTF_8);
            }
        }
    }

    /** Each resource that aapt linked and the committed R names must keep the committed id. */
    static void checkIds(Path linked, Path committed) throws IOException {
        Map<String, String> want = fields(committed);
        Map<String, String> got = fields(linked);
        // Only names found in both maps are compared; a resource present only in the linked R
        // passes. For example, layout.main linked as 0x7f030001 while committed as 0x7f030002
        // throws.
        for (Map.Entry<String, String> e : got.entrySet()) {
            String id = want.get(e.getKey());
            if (id != null && !id.equals(e.getValue())) {
                throw new IllegalStateException("R." + e.getKey() + " linked as " + e.getValue()
                        + " but R.java holds " + id + ": pin it in res/values/public.xml");
            }
        }
    }

    static Map<String, String> fields(Path rJava) throws IOException {
        Map<String, String> ids = new HashMap<>();
        // Holds the name of the most recent class line. The outer R class sets it first, then each
        // nested class, so keys read like layout.main.
        String type = "";
        for (String line : Files.readAllLines(rJava)) {
            Matcher cls = CLASS.matcher(line);
            if (cls.find()) type = cls.group(1);
            Matcher f = FIELD.matcher(line);
            if (f.find()) ids.put(type + "." + f.group(1), f.group(2));
        }
        return ids;
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            // Reverse order visits children before their parent, so each directory is already
            // empty when it is deleted.
            for (Path p : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }
}
