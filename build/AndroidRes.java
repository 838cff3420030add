/*
 * Converts AAR dependencies into the classes and resources a plain JVM build needs. main walks
 * every archive once, copying jars and resource folders and collecting two things in locals:
 * resDirs, the fixed res folders, and libRTxt, each library's R.txt text. The link step turns
 * resDirs into target/R.txt, and the library R step reads that file back, so aapt must finish
 * before any library R is written. fixXml must run on a copied res tree before aapt sees it. run
 * throws on any nonzero exit, which stops the whole build.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

/**
 * Plain-Maven stand-in for the Android Gradle plugin's AAR and resource handling, run from exec-maven-plugin in
 * generate-sources with the JDK's single-file source launcher:
 *
 *   java build/AndroidRes.java <basedir> <main-aar-list> <all-aar-list>
 *
 * The lists are files written by maven-dependency-plugin:build-classpath (includeTypes=aar). It
 *  1. unzips classes.jar and libs/*.jar of every AAR into target/classes (test-only AARs: target/test-classes),
 *  2. copies every main AAR's res/ to target/aar-res/NNN/res with the fixes aapt + API 29 framework-res need,
 *  3. runs aapt2 (default; or aapt v1 with -Daapt=/usr/bin/aapt) -> target/resources.ap_ (what Robolectric
 *     loads), target/R.txt and the app's R.java,
 *  4. checks the committed src/main/java/<pkg>/R.java against the ids aapt gave, then drops aapt's copy,
 *  5. writes each library's R class from the AAR's own R.txt with the final ids, and compiles them into target/classes.
 */
public class AndroidRes {
    /**
     * Passed to aapt with -I as the base package, so app and library resources can refer to
     * android: attributes and styles.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /** /usr/bin/aapt2 (default) or /usr/bin/aapt (v1), both from Debian's aapt package: -Daapt=... */
    static final String AAPT = System.getProperty("aapt", "/usr/bin/aapt2");
    /**
     * tooNew compares each folder's -vNN qualifier with this: values-v29 is kept, values-v30 and
     * above are skipped.
     */
    static final int MAX_API = 29; // Debian's framework-res.apk is API 29

    /**
     * Expects three arguments (base dir, main list, all list); the tool check runs before any of
     * them is read.
     */
    public static void main(String[] a) throws Exception {
        long start = System.nanoTime();
        // Checks both paths first, so a missing package fails with the install hint instead of an
        // aapt error partway through.
        for (String tool : List.of(AAPT, FRAMEWORK))
            if (!Files.exists(Paths.get(tool))) throw new IllegalStateException(tool + " missing: apt-get install -y aapt android-framework-res");
        Path base = Paths.get(a[0]).toAbsolutePath();
        Path target = base.resolve("target");
        // readList returns an empty list for a missing or blank file, so an absent list means no
        // AARs.
        List<Path> mainAars = readList(Paths.get(a[1]));
        List<Path> allAars = readList(Paths.get(a[2]));
        // An AAR in allAars but not in this set counts as test-only; Path equality is used, so
        // both lists must spell each path the same way.
        Set<Path> mainSet = new HashSet<>(mainAars);
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        Path aarRes = target.resolve("aar-res");
        // Clears numbered folders from an earlier run; Files.copy below does not replace files, so
        // a leftover file would make it throw.
        deleteTree(aarRes);
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);

        List<String> resDirs = new ArrayList<>();
        Map<String, String> libRTxt = new LinkedHashMap<>(); // library package -> its R.txt
        // Counts main AARs, including those that end up without resources, so folder names can
        // have gaps (000, 002).
        int n = 0;
        for (Path aar : allAars) {
            boolean main = mainSet.contains(aar);
            // One ZipFile per AAR serves the jar pass, the res pass, R.txt and the manifest.
            try (ZipFile z = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    String name = e.getName();
                    if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                        // unzipStream replaces existing files, so when two AARs ship the same
                        // class, the later AAR in the list wins.
                        unzipStream(z.getInputStream(e), main ? classes : testClasses);
                    }
                }
                // Test-only AARs contribute classes only; their resources and R.txt are never
                // read.
                if (!main) continue;
                // For example, the third main AAR gets 002; past 999 the name grows to four
                // digits.
                Path out = aarRes.resolve(String.format("%03d", n++));
                boolean hasRes = false;
                for (ZipEntry e : Collections.list(z.entries())) {
                    String name = e.getName();
                    if (!name.startsWith("res/") || e.isDirectory()) continue;
                    // For res/values-v31/values.xml this gives values-v31.
                    String dir = name.substring(4, name.lastIndexOf('/'));
                    if (tooNew(dir)) continue;        // values-v31, color-v31, ...: need a newer framework-res
                    if (translation(dir)) continue;   // library translations: not needed for tests, halves aapt time
                    // dest keeps the res/ prefix, so out/res is the folder later handed to aapt.
                    Path dest = out.resolve(name);
                    Files.createDirectories(dest.getParent());
                    try (InputStream in = z.getInputStream(e)) { Files.copy(in, dest); }
                    // hasRes stays false when every entry was filtered out, so that AAR adds no
                    // res dir to the link.
                    hasRes = true;
                }
                ZipEntry rtxt = z.getEntry("R.txt");
                String pkg = manifestPackage(z);
                // Needs both a package and a non-empty R.txt; an entry whose size is unknown (-1)
                // still passes.
                if (pkg != null && rtxt != null && rtxt.getSize() != 0) {
                    try (InputStream in = z.getInputStream(rtxt)) {
                        // Two AARs with the same manifest package get their R.txt texts joined,
                        // and the generated R holds both symbol sets.
                        libRTxt.merge(pkg, new String(in.readAllBytes(), "UTF-8"), (x, y) -> x + "\n" + y);
                    }
                }
                if (hasRes) {
                    // Runs once per AAR on the freshly copied files only, so macros resolve within
                    // that library.
                    fixXml(out.resolve("res"));
                    resDirs.add(out.resolve("res").toString());
                }
            }
        }

        long t0 = System.nanoTime();
        Path rDir = target.resolve("generated-sources/r");
        // Removes R sources from an earlier run before aapt writes new ones.
        deleteTree(rDir);
        Files.createDirectories(rDir);
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path appRes = base.resolve("src/main/res");
        List<String> cmd;
        // Any path ending in aapt2 takes the compile and link route; every other path is treated
        // as aapt v1.
        if (AAPT.endsWith("aapt2")) {
            // aapt2: compile every res dir, then link; -R overlays: later wins, so libraries first, the app last
            Path flat = target.resolve("aapt2");
            deleteTree(flat);
            Files.createDirectories(flat);
            List<String> zips = new ArrayList<>();
            // Inserting at 0 reverses the libraries: resDirs 000, 001, 002 become lib2, lib1,
            // lib0, then app. Since later overlays win, the app beats 000, and 000 beats 001 and
            // 002. This is the same precedence as v1's order of app, 000, 001, 002.
            for (String d : resDirs) zips.add(0, aapt2Compile(d, flat.resolve("lib" + zips.size() + ".zip")));
            zips.add(aapt2Compile(appRes.toString(), flat.resolve("app.zip")));
            // --auto-add-overlay lets an overlay add resources the base lacks, instead of only
            // overriding them.
            cmd = new ArrayList<>(List.of(AAPT, "link", "--auto-add-overlay", "--non-final-ids",
                    "--manifest", manifest.toString(), "-I", FRAMEWORK));
            for (String z : zips) { cmd.add("-R"); cmd.add(z); }
            cmd.addAll(List.of("-o", target.resolve("resources.ap_").toString(), "--java", rDir.toString(),
                    "--output-text-symbols", target.resolve("R.txt").toString()));
        } else {
            // aapt v1: first -S wins, so the app first, then the libraries
            cmd = new ArrayList<>(List.of(AAPT, "package", "-f", "--no-crunch", "--auto-add-overlay",
                    "--non-constant-id", "-M", manifest.toString(), "-I", FRAMEWORK, "-S", appRes.toString()));
            for (String d : resDirs) { cmd.add("-S"); cmd.add(d); }
            // v1's --output-text-symbols takes a directory and writes R.txt into it, so both
            // branches leave target/R.txt for step 5.
            cmd.addAll(List.of("-F", target.resolve("resources.ap_").toString(), "-m", "-J", rDir.toString(),
                    "--output-text-symbols", target.toString()));
        }
        run(cmd);
        long t1 = System.nanoTime();

        // 4. committed app R.java must agree with aapt (ids pinned in res/values/public.xml); aapt's copy is dropped
        String appPkg = manifestPackage(Files.readString(manifest));
        Path genAppR = rDir.resolve(appPkg.replace('.', '/')).resolve("R.java");
        Path committedR = base.resolve("src/main/java").resolve(appPkg.replace('.', '/')).resolve("R.java");
        // Without a committed R.java, nothing is checked and aapt's generated app R stays in rDir.
        if (Files.exists(committedR)) {
            // ids normalises values to decimal strings, so 0x7f0a0001 and 2131361793 compare
            // equal.
            Map<String, String> gen = ids(Files.readString(genAppR)), com = ids(Files.readString(committedR));
            List<String> bad = new ArrayList<>();
            // R.java lists resources that only the jobs it has need are written for: compare what aapt made
            com.forEach((k, v) -> { if (gen.containsKey(k) && !v.equals(gen.get(k))) bad.add(k + " committed=" + v + " aapt=" + gen.get(k)); });
            if (!bad.isEmpty())
                throw new RuntimeException("R.java ids differ from aapt's (pin them in public.xml):\n  " + String.join("\n  ", bad));
            // Leaves the committed file as the only R source for the app package.
            Files.delete(genAppR);
        }

        // 5. library R classes: the library's own symbols (its R.txt) with the final ids (target/R.txt)
        Map<String, String> fin = new HashMap<>();
        for (String line : Files.readAllLines(target.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            // A line such as "int id foo 0x7f0a0001" maps "id foo" to 0x7f0a0001; the limit of 4
            // keeps an int[] value with spaces in one piece.
            if (f.length == 4) fin.put(f[1] + " " + f[2], f[3]);
        }
        List<String> srcs = new ArrayList<>();
        int missing = 0;
        for (Map.Entry<String, String> lib : libRTxt.entrySet()) {
            // The app's own package gets no generated class; its R comes from the committed or
            // aapt source.
            if (lib.getKey().equals(appPkg)) continue;
            // The sorted map and sets give stable output whatever the R.txt order, and they
            // collapse duplicate lines from merged R.txt texts.
            Map<String, Set<String>> byType = new TreeMap<>();
            for (String line : lib.getValue().split("\n")) {
                String[] f = line.trim().split(" ", 4);
                if (f.length < 4) continue;
                String key = f[1] + " " + f[2], v = fin.get(key);
                if (v == null && f[2].contains("_android_"))  // e.g. ColorStateListItem_android_lStar (stripped, API 31)
                    v = fin.get(f[1] + " " + f[2].replace("_android_", "_"));
                // An unmatched symbol gets 0 or an empty array and is counted, so the class still
                // compiles.
                if (v == null) { missing++; v = f[0].equals("int[]") ? "{ }" : "0"; }
                // The declared type comes from the library's R.txt, and only the value comes from
                // the final ids. The fields are not final, so javac does not inline them into
                // other code.
                byType.computeIfAbsent(f[1], k -> new TreeSet<>()).add(
                        "    public static " + f[0] + " " + f[2] + " = " + v + ";");
            }
            StringBuilder sb = new StringBuilder("package " + lib.getKey() + ";\n\npublic final class R {\n");
            byType.forEach((type, fields) -> {
                sb.append("  public static final class ").append(type).append(" {\n");
                fields.forEach(x -> sb.append(x).append('\n'));
                sb.append("  }\n");
            });
            sb.append("}\n");
            Path f = rDir.resolve(lib.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, sb);
            srcs.add(f.toString());
        }
        if (!srcs.isEmpty()) {
            // All library R sources compile in one javac call into target/classes, next to the
            // unpacked AAR classes.
            List<String> jc = new ArrayList<>(List.of("--release", "11", "-nowarn", "-d", classes.toString()));
            jc.addAll(srcs);
            // Null streams make javac use the standard input, output and error streams; a nonzero
            // result fails the build.
            if (ToolProvider.getSystemJavaCompiler().run(null, null, null, jc.toArray(new String[0])) != 0)
                throw new RuntimeException("javac of library R classes failed");
        }
        long t2 = System.nanoTime();
        System.out.printf("[AndroidRes] %d AARs, %d res dirs, %d library R classes (%d symbols not found); "
                        + "unpack+fix %.1fs, aapt %.1fs, R %.1fs%n", allAars.size(), resDirs.size(), srcs.size(), missing,
                (t0 - start) / 1e9, (t1 - t0) / 1e9, (t2 - t1) / 1e9);
    }

    /**
     * Compiles a whole res folder into one zip of compiled files and returns its path for a -R
     * argument.
     */
    static String aapt2Compile(String resDir, Path out) throws Exception {
        run(List.of(AAPT, "compile", "--dir", resDir, "-o", out.toString()));
        return out.toString();
    }

    /**
     * Merges stderr into stdout and reads all of it before waitFor, so a full pipe cannot block
     * the child. On failure the output and the command go into the exception; on success each
     * non-blank line is echoed, except generated-id warnings.
     */
    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new RuntimeException(out + "\nfailed: " + String.join(" ", cmd));
        for (String l : out.split("\n")) if (!l.isBlank() && !l.contains("warn: generated id")) System.out.println(l);
    }

    /** type.name -> decimal id, from an R.java (hex or decimal literals). */
    static Map<String, String> ids(String java) {
        Map<String, String> m = new HashMap<>();
        String type = null;
        // Alternates between class names and int fields; "int[]" does not match, so styleable
        // arrays are left out.
        Matcher x = Pattern.compile("class (\\w+)|int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;").matcher(java);
        while (x.find()) {
            // type tracks the last class seen, so "class id { public static int foo = 0x7f0a0001;
            // }" yields id.foo mapped to 2131361793.
            if (x.group(1) != null) { type = x.group(1); continue; }
            String v = x.group(3);
            m.put(type + "." + x.group(2), String.valueOf(v.startsWith("0x") ? Long.parseLong(v.substring(2), 16) : Long.parseLong(v)));
        }
        return m;
    }

    /** Resource folders whose -vNN qualifier is above what framework-res (API 29) knows. */
    static boolean tooNew(String dir) {
        // values-v31 gives 31 > 29, true; values-night-v8 gives false; values-vi does not match,
        // so it is false.
        Matcher m = Pattern.compile("-v(\\d+)(-|$)").matcher(dir);
        return m.find() && Integer.parseInt(m.group(1)) > MAX_API;
    }

    /** values-fr, values-pt-rBR, values-b+sr+Latn, ... */
    static boolean translation(String dir) {
        // Full match of a two- or three-letter lowercase suffix with an optional -rXX region, or a
        // b+ tag. values-fr-v21, values-land and values-night are kept.
        return dir.matches("values-([a-z]{2,3}(-r[A-Z]{2})?|b\\+.*)");
    }

    /**
     * The body may not contain '<', so a macro whose text holds markup is neither collected nor
     * removed.
     */
    static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");

    /** Rewrites aapt2-era syntax that aapt v1 / API 29 framework-res reject. */
    static void fixXml(Path res) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        Map<String, String> macros = new HashMap<>();
        for (Path f : files) {
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            Matcher m = MACRO.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        Pattern macroRef = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
        for (Path f : files) {
            String s = Files.readString(f), o = s;
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            s = MACRO.matcher(s).replaceAll("");                                     // <macro> (aapt2, API 31 tooling)
            // Up to five rounds let one macro refer to another, for example a giving @macro/b and
            // b giving @string/x takes two rounds. Unknown names are left as written, so an
            // unresolved reference simply stops after five rounds.
            for (int i = 0; i < 5 && s.contains("@macro/"); i++)
                s = macroRef.matcher(s).replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
            s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");                   // <id/> shorthand
            s = s.replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:");                  // format on android: attr
            s = s.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>"); // fraction dimen
            if (!values) s = s.replace("\"@id/", "\"@+id/");                                                      // forward @id refs
            s = s.replaceAll("<attr[^>]*name=\"android:lStar\"[^>]*/>", "");                                       // API 31 attr
            // Also strips lStar attributes set on elements, such as android:lStar on a color
            // selector item.
            s = s.replaceAll("\\s(android|app):lStar=\"[^\"]*\"", "");
            // Writes only files that changed.
            if (!s.equals(o)) Files.writeString(f, s);
        }
    }

    static String manifestPackage(ZipFile z) throws IOException {
        ZipEntry e = z.getEntry("AndroidManifest.xml");
        // An AAR without a manifest yields null, and main then skips its R.txt.
        if (e == null) return null;
        try (InputStream in = z.getInputStream(e)) { return manifestPackage(new String(in.readAllBytes(), "UTF-8")); }
    }

    static String manifestPackage(String xml) {
        // Takes the package attribute of the first manifest tag; [^>]* spans line breaks inside
        // the tag; null when there is none.
        Matcher m = Pattern.compile("<manifest[^>]*\\spackage=\"([^\"]+)\"", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    static List<Path> readList(Path f) throws IOException {
        String s = Files.exists(f) ? Files.readString(f).trim() : "";
        List<Path> r = new ArrayList<>();
        if (s.isEmpty()) return r;
        // Splits on the platform path separator, ':' on Linux, as the dependency plugin writes it.
        for (String x : s.split(File.pathSeparator)) r.add(Paths.get(x.trim()));
        return r;
    }

    /**
     * Extracts a jar stream into dest, skipping directories, the jar manifest and multi-release
     * version folders. A later file replaces an earlier one.
     */
    static void unzipStream(InputStream raw, Path dest) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(raw))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                String name = e.getName();
                if (name.equals("META-INF/MANIFEST.MF") || name.startsWith("META-INF/versions/")) continue;
                Path p = dest.resolve(name).normalize();
                // An entry whose normalized path leaves dest, such as ../x, is skipped.
                if (!p.startsWith(dest)) continue;
                Files.createDirectories(p.getParent());
                Files.copy(zin, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts a/b before a, so files and subfolders are deleted before their
            // parents.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
