/*
 * Rewrites the resource folders of unpacked Android libraries so that aapt v1 accepts them, and
 * later writes R classes whose ids match the table aapt actually linked. The two commands run as
 * separate processes and share state only through two files that prepare leaves in its output
 * folder: libs.txt and stripped.txt (a styleable name and a removed attr per line). rjava reads
 * both of these back together with each library's own R.txt. So prepare must run, and aapt must
 * link the prepared folders into the app R.txt, before rjava runs. Both commands delete their
 * output folder first, so nothing from an earlier run survives.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * Resource helper for building Android apps with Maven + aapt v1 (no AGP, no SDK).
 * Run as a single-file Java program (java tools/AndroidRes.java ...).
 *
 *  prepare <aarDir> <outDir> <framework-res.apk>
 *      Copies each AAR's res/ into outDir/<lib>/res, rewriting what aapt v1 (linking against an
 *      API-29 framework) cannot read: drops -vNN dirs with NN > 29, turns <id name=x/> into
 *      <item type="id"/>, inlines aapt2 <macro>s, removes duplicate attrs inside a declare-styleable,
 *      removes framework attrs unknown to API 29 (recorded in outDir/stripped.txt so R can restore them).
 *      Writes outDir/libs.txt: "<lib dir>\t<package>" per library that has resources.
 *  rjava <app R.txt> <outDir of prepare> <aarDir> <genDir> <appPackages, comma-separated>
 *      Writes R.java for each app package (all symbols) and for each library package (its own R.txt
 *      symbols) with the ids of the linked resource table; styleables get the stripped framework attrs back.
 */
public class AndroidRes {
    /**
     * A folder whose -vNN qualifier is above this is skipped whole. For example, values-v30 is
     * dropped, while values-v29 and unqualified folders (apiOf gives 0) are kept.
     */
    static final int MAX_API = 29;

    /**
     * Arguments are positional and unchecked. Too few gives an ArrayIndexOutOfBoundsException, and
     * an unknown command throws with the command as its message.
     */
    public static void main(String[] a) throws Exception {
        switch (a[0]) {
            case "prepare" -> prepare(Path.of(a[1]), Path.of(a[2]), Path.of(a[3]));
            case "rjava" -> rjava(Path.of(a[1]), Path.of(a[2]), Path.of(a[3]), Path.of(a[4]), a[5]);
            default -> throw new IllegalArgumentException(a[0]);
        }
    }

    // ---------------------------------------------------------------- prepare
    static Set<String> frameworkAttrs(Path apk) throws Exception {
        // Collects every android:attr name from the aapt dump, one per matching line. stderr is
        // merged into the one stream that is read. It throws on a nonzero exit or on no match: an
        // empty set would make prepare strip every framework attr.
        Process p = new ProcessBuilder("aapt", "d", "resources", apk.toString()).redirectErrorStream(true).start();
        Set<String> s = new HashSet<>();
        Pattern pat = Pattern.compile("android:attr/([A-Za-z0-9_]+):");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String l; (l = r.readLine()) != null; ) { Matcher m = pat.matcher(l); if (m.find()) s.add(m.group(1)); }
        }
        if (p.waitFor() != 0 || s.isEmpty()) throw new IllegalStateException("aapt d resources " + apk + " failed");
        return s;
    }

    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    /**
     * Group 1 is the opening tag, 2 the styleable name, 3 the body and 4 the closing tag. The
     * replacement keeps 1 and 4 and rewrites only 3.
     */
    static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable\\s+name=\"([^\"]+)\"[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
    /**
     * Matches both the self-closing form and the form with a body, such as enum or flag children,
     * so that a removed attr goes with all its children.
     */
    static final Pattern ATTR = Pattern.compile("<attr\\b[^>]*?/>|<attr\\b[^>]*?>.*?</attr>", Pattern.DOTALL);
    static final Pattern NAME = Pattern.compile("name=\"([^\"]+)\"");
    /**
     * The leading whitespace is part of the match, so removing an attribute leaves no stray
     * spaces.
     */
    static final Pattern ANDROID_XML_ATTR = Pattern.compile("\\s+android:([A-Za-z0-9_]+)=\"[^\"]*\"");
    static final Pattern STYLE_ITEM = Pattern.compile("<item\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*?(/>|>.*?</item>)", Pattern.DOTALL);
    static final Pattern ANDROID_ATTR_REF = Pattern.compile("\\?(?:android:attr/|attr/android:|android:)([A-Za-z0-9_]+)");

    /**
     * Examples: "values-v31" gives 31, "drawable-night-v29" gives 29, "values" gives 0. The
     * qualifier must be followed by '-' or the end of the name.
     */
    static int apiOf(String dirName) {
        Matcher m = Pattern.compile("-v(\\d+)(?:-|$)").matcher(dirName);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    /**
     * The first pass gathers macros from every library's values XML into one map, so a reference
     * can resolve to another library's macro. On a duplicate name, the library later in sorted
     * path order wins.
     */
    static void prepare(Path aarDir, Path outDir, Path fwApk) throws Exception {
        Set<String> fw = frameworkAttrs(fwApk);
        List<Path> libs;
        // Only subfolders that contain res/ count. Sorting keeps the output files and the order in
        // which macros override each other the same from run to run.
        try (Stream<Path> s = Files.list(aarDir)) { libs = s.filter(d -> Files.isDirectory(d.resolve("res"))).sorted().toList(); }
        Map<String, String> macros = new HashMap<>();
        for (Path lib : libs) for (Path f : files(lib.resolve("res"))) {
            if (!f.getParent().getFileName().toString().startsWith("values") || !f.toString().endsWith(".xml")) continue;
            Matcher m = MACRO.matcher(read(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        deleteTree(outDir);
        Files.createDirectories(outDir);
        StringBuilder libsTxt = new StringBuilder(), stripped = new StringBuilder();
        for (Path lib : libs) {
            String pkg = manifestPackage(lib.resolve("AndroidManifest.xml"));
            Path res = lib.resolve("res"), dst = outDir.resolve(lib.getFileName()).resolve("res");
            // n counts every copied file, XML or not. A library whose files were all above MAX_API
            // gets no libs.txt line and is not linked.
            int n = 0;
            for (Path f : files(res)) {
                String dir = f.getParent().getFileName().toString();
                if (apiOf(dir) > MAX_API) continue;
                Path t = dst.resolve(res.relativize(f));
                Files.createDirectories(t.getParent());
                n++;
                if (!f.toString().endsWith(".xml")) { Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING); continue; }
                String x = read(f);
                // Macro definitions are dropped from every output file; their bodies are pasted in
                // at each reference below.
                x = MACRO.matcher(x).replaceAll("");
                // A reference to an unknown macro is put back unchanged. It still matches, so the
                // loop runs all five rounds and then leaves it. Chains deeper than five stay
                // unresolved.
                for (int i = 0; i < 5 && MACRO_REF.matcher(x).find(); i++)   // macros may name macros
                    x = MACRO_REF.matcher(x).replaceAll(mr -> Matcher.quoteReplacement(macros.getOrDefault(mr.group(1), mr.group())));
                if (dir.startsWith("values")) {
                    x = ID_TAG.matcher(x).replaceAll("<item type=\"id\" name=\"$1\"/>");
                    // aapt v1 only takes a fraction in a dimen when it is declared as such
                    x = x.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-0-9.]+%p?)\\s*</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                    // seen is per styleable, and the first attr of a given name is kept. The
                    // duplicate check runs before the framework check, so an unknown framework
                    // attr listed twice is recorded in stripped.txt only once. Attrs without a
                    // name share the key "", so only the first of them survives.
                    x = STYLEABLE.matcher(x).replaceAll(sm -> {
                        Set<String> seen = new HashSet<>();
                        String body = ATTR.matcher(sm.group(3)).replaceAll(am -> {
                            Matcher nm = NAME.matcher(am.group());
                            String name = nm.find() ? nm.group(1) : "";
                            if (!seen.add(name)) return "";
                            if (name.startsWith("android:") && !fw.contains(name.substring(8))) {
                                stripped.append(sm.group(2)).append('\t').append(name).append('\n');
                                return "";
                            }
                            String attr = am.group();
                            if (name.startsWith("android:"))   // aapt v1: a framework attr may not get a format here
                                attr = attr.replaceAll("\\s+format=\"[^\"]*\"", "");
                            return Matcher.quoteReplacement(attr);
                        });
                        // quoteReplacement is needed because the kept text may contain '$' or '\',
                        // which replaceAll would otherwise read as group references.
                        return Matcher.quoteReplacement(sm.group(1) + body + sm.group(4));
                    });
                    // A style item that sets an unknown framework attr is removed entirely, value
                    // included.
                    x = STYLE_ITEM.matcher(x).replaceAll(im -> fw.contains(im.group(1)) ? Matcher.quoteReplacement(im.group()) : "");
                } else {
                    // In non-values XML (layouts, drawables and so on), android:xxx="…" attributes
                    // the framework lacks are deleted, and the element itself stays.
                    x = ANDROID_XML_ATTR.matcher(x).replaceAll(am -> fw.contains(am.group(1)) ? Matcher.quoteReplacement(am.group()) : "");
                    // Every @id/ reference becomes @+id/, so an id used before its declaring
                    // element is created at that point.
                    x = x.replace("\"@id/", "\"@+id/");   // aapt v1 rejects forward references to ids
                }
                Files.writeString(t, x);
            }
            // The line records the prepared folder (outDir/lib), not the source. rjava takes only
            // its file name to find the library's R.txt under aarDir.
            if (n > 0) libsTxt.append(outDir.resolve(lib.getFileName())).append('\t').append(pkg).append('\n');
        }
        // Both files are written even when empty, because rjava reads them unconditionally.
        Files.writeString(outDir.resolve("libs.txt"), libsTxt);
        Files.writeString(outDir.resolve("stripped.txt"), stripped);
    }

    /**
     * Takes the first package="…" anywhere in the manifest text. A manifest without one stops
     * prepare with an exception.
     */
    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    // ---------------------------------------------------------------- rjava
    record Sym(String type, String name, String value) {}

    /**
     * Entries are keyed "type name". A missing file gives an empty map, so that library adds no
     * symbols. A duplicate key keeps its first position but takes the later value.
     */
    static Map<String, Sym> readRtxt(Path p) throws IOException {
        Map<String, Sym> m = new LinkedHashMap<>();
        if (!Files.exists(p)) return m;
        for (String l : Files.readAllLines(p)) {
            if (l.isBlank()) continue;
            // "int[] styleable Foo { 0x1, 0x2 }" splits into int[], styleable, Foo and "{ 0x1, 0x2
            // }". The limit of 4 keeps the array with its spaces in one field.
            String[] f = l.split(" ", 4);   // int[] styleable Name { ... }  |  int attr name 0x7f..
            m.put(f[1] + " " + f[2], new Sym(f[1], f[2], f[3].trim()));
        }
        return m;
    }

    /**
     * "{ 0x0101, 0x7f040001 }" gives [0x0101, 0x7f040001], with Integer.decode reading the hex. "{
     * }" gives an empty array.
     */
    static int[] parseArray(String v) {
        String in = v.replace("{", "").replace("}", "").trim();
        if (in.isEmpty()) return new int[0];
        return Arrays.stream(in.split(",")).map(String::trim).mapToInt(s -> Integer.decode(s)).toArray();
    }

    static void rjava(Path appRtxt, Path prepDir, Path aarDir, Path genDir, String appPkg) throws Exception {
        Map<String, Sym> app = readRtxt(appRtxt);
        // styleable children in the linked table: styleable -> (child -> attr id)
        Map<String, Map<String, Integer>> children = new TreeMap<>();
        // The first pass creates an empty child map for each styleable array, whose value starts
        // with '{'. The second pass fills it from the index entries.
        for (Sym s : app.values()) if (s.type.equals("styleable") && s.value.startsWith("{")) children.put(s.name, new LinkedHashMap<>());
        for (Sym s : app.values()) {
            if (!s.type.equals("styleable") || s.value.startsWith("{")) continue;
            int us = s.name.lastIndexOf('_');
            // child names may contain '_' (e.g. S_android_lStar): find the longest styleable prefix
            String parent = null;
            // Each underscore position is tried, and a later, longer match overwrites an earlier
            // one. For "S_android_lStar" with only S declared, the parent is S, the child is
            // android_lStar, and the id is S's array at that index.
            for (int i = s.name.indexOf('_'); i > 0; i = s.name.indexOf('_', i + 1))
                if (children.containsKey(s.name.substring(0, i))) parent = s.name.substring(0, i);
            // An index entry whose prefix matches no styleable is dropped.
            if (parent == null) continue;
            int[] arr = parseArray(app.get("styleable " + parent).value);
            children.get(parent).put(s.name.substring(parent.length() + 1), arr[Integer.parseInt(s.value)]);
        }
        // restore framework attrs that prepare stripped, with ids from the library R.txt files
        Map<String, Map<String, Sym>> libR = new TreeMap<>();
        List<String[]> libs = Files.readAllLines(prepDir.resolve("libs.txt")).stream().filter(l -> !l.isBlank()).map(l -> l.split("\t")).toList();
        // libR is keyed by the prepared-folder path from libs.txt. Its R.txt is read from the
        // folder of the same name under aarDir.
        for (String[] l : libs) libR.put(l[0], readRtxt(aarDir.resolve(Path.of(l[0]).getFileName()).resolve("R.txt")));
        for (String l : Files.readAllLines(prepDir.resolve("stripped.txt"))) {
            if (l.isBlank()) continue;
            // "Foo\tandroid:lStar" becomes the child android_lStar, which matches how R.txt names
            // index entries.
            String[] f = l.split("\t"); String st = f[0], child = f[1].replace(':', '_');
            // The first library in path order that has both the array and the index entry supplies
            // the id. A styleable absent from the app table gets nothing back.
            for (Map<String, Sym> r : libR.values()) {
                Sym arr = r.get("styleable " + st), idx = r.get("styleable " + st + "_" + child);
                if (arr != null && idx != null && children.containsKey(st)) {
                    children.get(st).put(child, parseArray(arr.value)[Integer.parseInt(idx.value)]);
                    break;
                }
            }
        }
        // rebuilt styleables: sorted by attr id, as aapt does
        Map<String, String> values = new LinkedHashMap<>();
        // Non-styleable symbols are copied as linked. Every styleable is rebuilt from children, so
        // its index entries follow the new order.
        for (Sym s : app.values()) if (!s.type.equals("styleable")) values.put(s.type + " " + s.name, s.value);
        for (var e : children.entrySet()) {
            List<Map.Entry<String, Integer>> c = new ArrayList<>(e.getValue().entrySet());
            // The mask sorts ids as unsigned, so an id with the top bit set goes last rather than
            // first. 0x01010000 sorts before 0x7f040000.
            c.sort(Comparator.comparingLong(x -> x.getValue() & 0xffffffffL));
            values.put("styleable " + e.getKey(), "{ " + c.stream().map(x -> String.format("0x%08x", x.getValue())).collect(Collectors.joining(", ")) + " }");
            // After sorting, index i is the child's position. For example, if lStar sorts first,
            // Foo_android_lStar becomes "0".
            for (int i = 0; i < c.size(); i++) values.put("styleable " + e.getKey() + "_" + c.get(i).getKey(), Integer.toString(i));
        }
        deleteTree(genDir);
        List<String> appPkgs = List.of(appPkg.split(","));
        // App packages get every symbol, and every field is final.
        for (String p : appPkgs) writeR(genDir, p, values.keySet(), values, true);
        Map<String, Set<String>> byPkg = new TreeMap<>();
        // Several libraries with the same package merge their R.txt keys into one R class.
        for (String[] l : libs) byPkg.computeIfAbsent(l[1], k -> new LinkedHashSet<>()).addAll(libR.get(l[0]).keySet());
        int missing = 0;
        for (var e : byPkg.entrySet()) {
            // A library package that is also an app package is skipped, because its R is already
            // written with every symbol.
            if (appPkgs.contains(e.getKey())) continue;
            missing += writeR(genDir, e.getKey(), e.getValue(), values, false);
        }
        System.out.println("R.java: " + (byPkg.size() + appPkgs.size()) + " packages; library symbols without a linked resource: " + missing);
    }

    /**
     * Symbols are grouped into nested classes named by type, sorted by TreeMap. Int fields are
     * final only when constant is true, while arrays are always final. A key with no linked value
     * is left out and counted. One output line looks like: public static int icon = 0x7f080001;
     */
    static int writeR(Path genDir, String pkg, Collection<String> keys, Map<String, String> values, boolean constant) throws IOException {
        Map<String, StringBuilder> byType = new TreeMap<>();
        int missing = 0;
        for (String k : keys) {
            String v = values.get(k);
            if (v == null) { missing++; continue; }
            String[] tn = k.split(" ", 2);
            boolean arr = v.startsWith("{");
            byType.computeIfAbsent(tn[0], t -> new StringBuilder())
                  .append("    public static ").append(constant || arr ? "final " : "").append(arr ? "int[] " : "int ")
                  .append(tn[1]).append(" = ").append(v).append(";\n");
        }
        StringBuilder sb = new StringBuilder("/* Generated by tools/AndroidRes.java */\npackage ").append(pkg).append(";\n\npublic final class R {\n");
        for (var e : byType.entrySet())
            sb.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
        sb.append("}\n");
        // Package a.b is written to genDir/a/b/R.java.
        Path f = genDir.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, sb);
        return missing;
    }

    // ---------------------------------------------------------------- util
    static List<Path> files(Path dir) throws IOException {
        // A missing folder gives an empty list. Sorting keeps the processing order stable.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.walk(dir)) { return s.filter(Files::isRegularFile).sorted().toList(); }
    }
    static String read(Path p) throws IOException { return Files.readString(p, StandardCharsets.UTF_8); }
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        // Reverse order visits children before their parents, so each folder is already empty when
        // it is deleted.
        try (Stream<Path> s = Files.walk(p)) { for (Path x : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(x); }
    }
}
