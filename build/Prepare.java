/*
 * Build step run by maven-antrun-plugin in generate-sources (see pom.xml).
 * 1. Unzips the classes of every AAR dependency into target/classes (test-scope AARs into
 *    target/test-classes), since Maven puts no AAR on a class path.
 * 2. Links the app's res/, assets/ and every AAR's res/ and assets/ with Debian's aapt into one resource apk,
 *    pinning each resource that the code's own id tables name to the number they give it.
 * 3. Writes the app's R, each library's R, and Robolectric's test_config.properties.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.*;
import javax.xml.transform.stream.*;
import org.w3c.dom.*;

/**
 * Prepares an Android project for a plain Maven build by copying library classes out of AAR
 * archives and, when a framework resource jar is given, producing the linked resource apk and R
 * sources. main fills the static base and target before anything else, since unzipClasses writes
 * its stamps under target. Each class file passes through Jetifier before it is written.
 * Resources.link sets its own static work directory and framework attribute set first, and its
 * rewriting helpers read both. It then links with aapt twice: once to learn which names exist, and
 * again with public.xml pinning the numbers found in the app's id tables.
 */
public class Prepare {
    /**
     * Set once by main; unzipClasses resolves its stamp directory against target, so main must run
     * first.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        List<String> compileAars = readList(target.resolve("aars-compile.txt"));
        List<String> testAars = readList(target.resolve("aars-test.txt"));
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        Set<String> compileSet = new HashSet<>(compileAars);
        for (String aar : testAars) {
            // An AAR listed for both scopes goes to target/classes, and one listed only for tests
            // goes to target/test-classes.
            unzipClasses(Paths.get(aar), compileSet.contains(aar) ? classes : testClasses);
        }
        // Covers the compile-only AARs that the test loop did not reach, so no archive is unzipped
        // twice.
        for (String aar : compileAars) if (!testAars.contains(aar)) unzipClasses(Paths.get(aar), classes);
        // The optional second argument is the framework resource jar passed to aapt as -I. Without
        // it only the class step runs.
        if (args.length > 1) Resources.link(base, target, compileAars, args[1]);
    }

    /**
     * Returns an empty list for a missing file. Otherwise it keeps only the tokens ending in .aar,
     * so jar entries in the same dependency list are ignored.
     */
    static List<String> readList(Path p) throws IOException {
        List<String> out = new ArrayList<>();
        if (!Files.exists(p)) return out;
        // Splits on ':', on newlines and on the platform path separator, so both one-path-per-line
        // lists and class-path style lists parse.
        for (String s : Files.readString(p).trim().split("[:\n" + File.pathSeparator + "]")) {
            if (s.endsWith(".aar")) out.add(s);
        }
        return out;
    }

    static void unzipClasses(Path aar, Path dest) throws IOException {
        // There is one stamp per archive name and destination directory name. For example, foo.aar
        // unzipped into classes gives aar-stamps/foo.aar-classes.jetified.
        Path stamp = target.resolve("aar-stamps").resolve(aar.getFileName() + "-" + dest.getFileName() + ".jetified");
        // The stamp is written only after every entry was copied, so an unzip that failed part way
        // is redone on the next run.
        if (Files.exists(stamp)) return;
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                String n = entry.getName();
                // Takes both the main classes.jar and any jars bundled under libs/ in the archive.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(entry))) {
                        for (ZipEntry je; (je = jar.getNextEntry()) != null; ) {
                            String jn = je.getName();
                            // Skips module-info.class, along with directories and non-class
                            // resources.
                            if (je.isDirectory() || !jn.endsWith(".class") || jn.endsWith("module-info.class")) continue;
                            Path out = dest.resolve(jn);
                            Files.createDirectories(out.getParent());
                            // Each class is rewritten before being written, and a later jar
                            // holding the same class path overwrites the earlier file.
                            Files.write(out, Jetifier.rewrite(jar.readAllBytes()));
                        }
                    }
                }
            }
        }
        // Creates the stamp directory lazily, because the unzip can fail before the stamp is
        // needed.
        Files.createDirectories(stamp.getParent());
        Files.writeString(stamp, "");
    }
}

/**
 * Points the pre-AndroidX support-library names in a library's classes at their AndroidX classes
 * (what Android's build calls jetifying): the swipe layout and pdfium libraries still name android.support.
 */
class Jetifier {
    /**
     * Applied in order as plain substring replacements on every constant-pool string. This covers
     * internal names and descriptors such as Landroid/support/v4/view/ViewCompat; alike. The last
     * row maps a whole package prefix.
     */
    static final String[][] MAP = {
        {"android/support/v4/widget/ViewDragHelper", "androidx/customview/widget/ViewDragHelper"},
        {"android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat"},
        {"android/support/v4/view/GravityCompat", "androidx/core/view/GravityCompat"},
        {"android/support/v4/widget/SimpleCursorAdapter", "androidx/cursoradapter/widget/SimpleCursorAdapter"},
        {"android/support/v4/widget/CursorAdapter", "androidx/cursoradapter/widget/CursorAdapter"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
        {"android/support/v4/util/ArrayMap", "androidx/collection/ArrayMap"},
        {"android/support/annotation/", "androidx/annotation/"},
    };

    /**
     * Rewrites only the constant pool and copies the rest of the class byte for byte. The entry
     * count and every index stay the same, so fields, methods and attributes that refer to the
     * pool by index stay valid.
     */
    static byte[] rewrite(byte[] b) throws IOException {
        // ISO-8859-1 maps each byte to one char, so an ASCII substring is found exactly when its
        // bytes are present. Classes without it are returned untouched.
        if (!new String(b, java.nio.charset.StandardCharsets.ISO_8859_1).contains("android/support/")) return b;
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Copies the magic number and then the minor and major version unchanged.
        out.writeInt(in.readInt());
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        // The class file count is one more than the number of pool slots, because indices start at
        // 1. That is why the loop runs from 1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1:
                    // readUTF and writeUTF use the same two-byte length and modified UTF-8 as
                    // class-file Utf8 entries, so a changed string gets a correct new length.
                    String s = in.readUTF();
                    for (String[] m : MAP) s = s.replace(m[0], m[1]);
                    out.writeUTF(s);
                    break;
                // These are the four-byte entries: integer, float, the three member references,
                // name-and-type, dynamic and invokedynamic.
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    out.writeInt(in.readInt());
                    break;
                // Long and double entries take two pool slots, so the index skips one extra.
                case 5: case 6:
                    out.writeLong(in.readLong());
                    i++;
                    break;
                // These are the entries holding one two-byte index: class, string, method type,
                // module and package.
                case 7: case 8: case 16: case 19: case 20:
                    out.writeShort(in.readUnsignedShort());
                    break;
                // A method handle holds a one-byte reference kind followed by a two-byte index.
                case 15:
                    out.writeByte(in.readUnsignedByte());
                    out.writeShort(in.readUnsignedShort());
                    break;
                default:
                    throw new IOException("unknown constant pool tag " + tag);
            }
        }
        // Everything after the pool is copied unchanged.
        in.transferTo(out);
        return bytes.toByteArray();
    }
}

/** The resource step: aapt v1 over the app's and the libraries' res, with the code's numbers pinned. */
class Resources {
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    /**
     * Namespace of inline aapt:attr blocks, which rewriteFile turns into separate files.
     */
    static final String AAPT_NS = "http://schemas.android.com/aapt";
    /** Type bytes: the code's tables give attr, color, dimen, drawable, id, plurals, string, style. */
    static final Map<String, Integer> TYPE_IDS = new LinkedHashMap<>();
    static {
        // Each resource type gets a fixed type byte, the TT in 0x7fTTEEEE. For example, string
        // always links as 0x7f11xxxx. writePublic throws for any defined type missing here.
        String[] t = {"anim", "02", "attr", "03", "animator", "04", "array", "05", "color", "06", "dimen", "07",
            "drawable", "08", "bool", "09", "id", "0a", "font", "0b", "integer", "0c", "interpolator", "0d",
            "layout", "0e", "plurals", "0f", "menu", "10", "string", "11", "style", "12", "mipmap", "13",
            "raw", "14", "xml", "15", "fraction", "16", "transition", "17"};
        for (int i = 0; i < t.length; i += 2) TYPE_IDS.put(t[i], Integer.parseInt(t[i + 1], 16));
    }
    /**
     * Attribute names known to the framework jar. rewriteValues, isNewFrameworkRef and
     * dropNewAttributes drop anything outside this set.
     */
    static Set<String> frameworkAttrs = new HashSet<>();
    /**
     * Scratch directory under target, set by link and used by extractAar to place library assets.
     */
    static Path work;

    /**
     * Rebuilds work and the generated R tree from scratch each run, so no public.xml from an
     * earlier run can reach the first link.
     */
    static void link(Path base, Path target, List<String> aars, String frameworkRes) throws Exception {
        work = target.resolve("res-work");
        Path appRes = base.resolve("src/main/res"), assets = base.resolve("src/main/assets");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path rOut = target.resolve("generated-sources/r");
        Path apk = target.resolve("resources.ap_");
        // Returns before deleting anything when no input is newer than the apk.
        if (upToDate(base, target, apk, aars)) return;
        deleteTree(work);
        deleteTree(rOut);
        Files.createDirectories(work);
        Files.createDirectories(rOut);
        Files.createDirectories(assets);
        // the app's assets and then each library's, merged as the Android build merges them into the APK
        Path mergedAssets = work.resolve("assets");
        // The app's assets are copied first. extractAar then writes each library's assets into
        // this same directory with REPLACE_EXISTING, so an asset of the same path from a library
        // overwrites the app's copy.
        Files.createDirectories(mergedAssets);
        for (Path f : files(assets)) {
            Path out = mergedAssets.resolve(assets.relativize(f).toString());
            Files.createDirectories(out.getParent());
            Files.copy(f, out);
        }
        // Each dumped line naming android:attr/NAME adds NAME. This set decides which android:
        // attributes and ?android references survive the rewrite.
        for (String line : exec(List.of("aapt", "dump", "resources", frameworkRes)).split("\n")) {
            Matcher m = Pattern.compile("android:attr/([A-Za-z0-9_]+)").matcher(line);
            if (m.find()) frameworkAttrs.add(m.group(1));
        }
        // 1. each AAR's res, rewritten for aapt v1
        List<Path> libRes = new ArrayList<>();
        // Records a package only for AARs with a non-empty R.txt, since only those get an R class
        // of their own. Insertion order follows the AAR list.
        Map<Path, String> libPackages = new LinkedHashMap<>();
        for (String a : aars) {
            Path aar = Paths.get(a);
            // Each archive gets its own directory, named after its file name without .aar.
            Path dir = work.resolve("aar").resolve(aar.getFileName().toString().replace(".aar", ""));
            // Also copies each library's assets into work/assets, which is the merged assets
            // directory.
            boolean hasRes = extractAar(aar, dir);
            if (Files.exists(dir.resolve("R.txt")) && Files.size(dir.resolve("R.txt")) > 0) {
                libPackages.put(dir, manifestPackage(dir.resolve("AndroidManifest.xml")));
            }
            // Only archives that kept at least one res entry join the aapt -S list.
            if (hasRes) { rewriteRes(dir.resolve("res")); libRes.add(dir.resolve("res")); }
        }
        // 2. every id named in a layout, menu or xml is declared up front
        Path gen = work.resolve("gen/res");
        // gen holds only the generated values files and is passed first in every -S list.
        Files.createDirectories(gen.resolve("values"));
        // The TreeSet sorts and removes duplicates, so an id used in many files is declared once.
        Set<String> ids = new TreeSet<>();
        List<Path> allRes = new ArrayList<>();
        if (Files.isDirectory(appRes)) allRes.add(appRes);
        allRes.addAll(libRes);
        // Matches both @id/ and @+id/, so an id that is only referred to is declared as well.
        Pattern idRef = Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");
        for (Path r : allRes) for (Path f : files(r)) {
            if (!f.toString().endsWith(".xml")) continue;
            Matcher m = idRef.matcher(Files.readString(f));
            while (m.find()) ids.add(m.group(1));
        }
        StringBuilder idXml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) idXml.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.writeString(gen.resolve("values/ids_declared.xml"), idXml.append("</resources>\n").toString());
        // 3. a first link tells which names exist; then the code's numbers are pinned to them
        List<String> cmd = aaptCommand(manifest, gen, allRes, frameworkRes, mergedAssets);
        // The first link's apk and R output are thrown away. Only its R.txt is used, to learn each
        // type's defined names.
        Path pass1 = work.resolve("pass1");
        Files.createDirectories(pass1);
        List<String> c1 = new ArrayList<>(cmd);
        c1.addAll(List.of("-F", pass1.resolve("r.ap_").toString(), "-J", pass1.toString(), "--output-text-symbols", pass1.toString()));
        exec(c1);
        Map<String, Set<String>> defined = readSymbolNames(pass1.resolve("R.txt"));
        // Writes public.xml and fillers.xml into gen, so the second link reads them together with
        // the same inputs.
        writePublic(base, gen, defined, allRes);
        List<String> c2 = new ArrayList<>(cmd);
        // The second link writes the real apk, the app's R source under generated-sources/r, and
        // target/R.txt, which the library R step reads back.
        c2.addAll(List.of("-F", apk.toString(), "-J", rOut.toString(), "--output-text-symbols", target.toString()));
        exec(c2);
        // 4. each library's R, with the linked numbers
        Map<String, String> linked = readSymbols(target.resolve("R.txt"));
        // Reads framework attribute numbers from the android-all jar, since library styleables may
        // reference android attributes.
        Map<String, Integer> fwAttrs = frameworkAttrIds(base);
        for (Map.Entry<Path, String> e : libPackages.entrySet()) {
            // Skips archives without a manifest package, and skips the app's own package, whose R
            // the second link already wrote.
            if (e.getValue() == null || e.getValue().equals("com.cybenex")) continue;
            writeLibraryR(e.getKey().resolve("R.txt"), e.getValue(), linked, fwAttrs, rOut);
        }
        // 5. Robolectric's config
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        // Writes the file on the test class path under com/android/tools, where Robolectric looks
        // it up, pointing it at the manifest and the linked apk.
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + apk
            + "\nandroid_custom_package=com.cybenex\n");
    }

    static boolean upToDate(Path base, Path target, Path apk, List<String> aars) throws IOException {
        // A missing apk or app R always forces a build.
        if (!Files.exists(apk) || !Files.exists(target.resolve("generated-sources/r/com/cybenex/R.java"))) return false;
        long built = Files.getLastModifiedTime(apk).toMillis();
        List<Path> inputs = new ArrayList<>();
        // The inputs cover resources, assets, the manifest, everything under build/ (including
        // this program) and pom.xml. Any input newer than the apk forces a rebuild.
        for (String d : List.of("src/main/res", "src/main/assets", "src/main/AndroidManifest.xml", "build", "pom.xml")) {
            Path p = base.resolve(d);
            if (Files.isDirectory(p)) inputs.addAll(files(p)); else if (Files.exists(p)) inputs.add(p);
        }
        // Editing an id table changes the pinned numbers, so those sources count as inputs too.
        for (Path t : files(base.resolve("src/main/java"))) if (isTable(base, t)) inputs.add(t);
        for (Path p : inputs) if (Files.getLastModifiedTime(p).toMillis() > built) return false;
        return true;
    }

    /**
     * Builds the options shared by both links. Each caller appends its own -F, -J and
     * --output-text-symbols.
     */
    static List<String> aaptCommand(Path manifest, Path gen, List<Path> res, String fw, Path assets) {
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
            "-M", manifest.toString(), "-I", fw, "-A", assets.toString()));
        // The generated values directory comes before the app and library res directories.
        cmd.addAll(List.of("-S", gen.toString()));
        for (Path r : res) cmd.addAll(List.of("-S", r.toString()));
        return cmd;
    }

    // ---- AAR contents ----

    static boolean extractAar(Path aar, Path dir) throws IOException {
        boolean hasRes = false;
        // Matches an API qualifier such as -v31 in values-v31 or values-night-v31. Folders for API
        // 30 and up are skipped, while drawable-v21 is kept.
        Pattern newApi = Pattern.compile("-v([0-9]+)(-|$)");
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                String n = entry.getName();
                if (entry.isDirectory()) continue;
                if (n.startsWith("res/")) {
                    // The first path segment after res/ is the qualifier folder.
                    String folder = n.split("/")[1];
                    Matcher m = newApi.matcher(folder);
                    if (m.find() && Integer.parseInt(m.group(1)) >= 30) continue;
                    hasRes = true;
                } else if (!n.startsWith("assets/") && !n.equals("R.txt") && !n.equals("AndroidManifest.xml")) continue;
                // Assets go to the shared work/assets directory. R.txt, the manifest and res go
                // under the archive's own directory.
                Path out = n.startsWith("assets/") ? work.resolve(n) : dir.resolve(n);
                Files.createDirectories(out.getParent());
                try (InputStream in = zip.getInputStream(entry)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
            }
        }
        // Returns true only when at least one res file survived the API filter.
        return hasRes;
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // Takes the first package="..." in the manifest text. The result is null when the file or
        // the attribute is missing.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /** Rewrites what aapt v1 does not read in a library's res. */
    static void rewriteRes(Path res) throws Exception {
        // Macros from every values file in this one library are collected before any file is
        // rewritten, so a file can use a macro declared in another file.
        Map<String, String> macros = new HashMap<>();
        List<Path> xmls = new ArrayList<>();
        for (Path f : files(res)) if (f.toString().endsWith(".xml")) xmls.add(f);
        for (Path f : xmls) {
            // Only values folders declare macros.
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            Document d = parse(f);
            NodeList ms = d.getElementsByTagName("macro");
            for (int i = 0; i < ms.getLength(); i++) {
                Element m = (Element) ms.item(i);
                macros.put(m.getAttribute("name"), m.getTextContent().trim());
            }
        }
        // Repeats until no macro points at another known macro. For example, a→@macro/b and b→12dp
        // resolves a to 12dp. A value naming an unknown macro stays as it is.
        for (boolean changed = true; changed; ) {
            changed = false;
            for (Map.Entry<String, String> m : macros.entrySet()) {
                if (m.getValue().startsWith("@macro/") && macros.containsKey(m.getValue().substring(7))) {
                    m.setValue(macros.get(m.getValue().substring(7)));
                    changed = true;
                }
            }
        }
        // Every XML file is rewritten in place. Values files get the element rewrites, and other
        // files get their inline blocks split out.
        for (Path f : xmls) {
            Document d = parse(f);
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            // The counter starts at 0 for each source file, so extracted names are unique within
            // that file.
            if (values) rewriteValues(d, macros); else rewriteFile(f, d, d.getDocumentElement(), new int[]{0});
            // Replacing macros comes after the values rewrite, which has already removed the macro
            // declarations themselves.
            replaceMacros(d.getDocumentElement(), macros);
            // Runs over every file after macro replacement, so a substituted value can still be
            // dropped when it names an unknown framework attribute.
            dropNewAttributes(d.getDocumentElement(), macros);
            write(d, f);
        }
    }

    /**
     * Converts values elements into forms that aapt v1 reads. The element list is a snapshot, so
     * removing or replacing children during the loop is safe.
     */
    static void rewriteValues(Document d, Map<String, String> macros) {
        Element root = d.getDocumentElement();
        for (Element e : children(root)) {
            String tag = e.getTagName();
            // These declarations are dropped outright. The numbers the code needs come from the
            // generated public.xml instead.
            if (tag.equals("macro") || tag.equals("overlayable") || tag.equals("public") || tag.equals("staging-public-group")) {
                root.removeChild(e);
            } else if (tag.equals("id")) {
                // A bare <id> becomes <item type="id">.
                Element item = d.createElement("item");
                item.setAttribute("type", "id");
                item.setAttribute("name", e.getAttribute("name"));
                root.replaceChild(item, e);
            } else if (tag.equals("dimen") && e.getTextContent().trim().endsWith("%")) {
                // A dimen ending in % becomes an item with format="fraction", keeping the same
                // text.
                Element item = d.createElement("item");
                item.setAttribute("type", "dimen");
                item.setAttribute("format", "fraction");
                item.setAttribute("name", e.getAttribute("name"));
                item.setTextContent(e.getTextContent().trim());
                root.replaceChild(item, e);
            } else if (tag.equals("declare-styleable")) {
                // Within one styleable, a repeated name is dropped after its first use. An
                // android: attribute is dropped when the framework lacks it.
                Set<String> seen = new HashSet<>();
                for (Element a : children(e)) {
                    String name = a.getAttribute("name");
                    if (!seen.add(name) || (name.startsWith("android:") && !frameworkAttrs.contains(name.substring(8)))) {
                        e.removeChild(a);
                    } else if (name.startsWith("android:")) {
                        // A surviving android: attribute loses its format, because the framework
                        // already defines it.
                        a.removeAttribute("format");
                    }
                }
            } else if (tag.equals("style")) {
                // Removes style items that set an unknown framework attribute or whose whole value
                // refers to one.
                for (Element item : children(e)) {
                    String name = item.getAttribute("name");
                    if (name.startsWith("android:") && !frameworkAttrs.contains(name.substring(8))) e.removeChild(item);
                    else if (isNewFrameworkRef(item.getTextContent())) e.removeChild(item);
                }
            }
        }
    }

    static boolean isNewFrameworkRef(String v) {
        // Matches a whole trimmed value like ?android:attr/colorAccent or ?android:colorAccent.
        // The result is true only when that name is missing from frameworkAttrs, so mixed text
        // never counts.
        Matcher m = Pattern.compile("\\?(?:android:attr/|android:)([A-Za-z0-9_]+)").matcher(v.trim());
        return m.matches() && !frameworkAttrs.contains(m.group(1));
    }

    static void replaceMacros(Node n, Map<String, String> macros) {
        if (n.getNodeType() == Node.TEXT_NODE) {
            String t = n.getNodeValue().trim();
            // Only a text node whose trimmed value is exactly @macro/NAME is replaced. An unknown
            // macro stays unchanged.
            if (t.startsWith("@macro/")) n.setNodeValue(macros.getOrDefault(t.substring(7), t));
        }
        // Replaces attribute values on elements and then recurses through every child, so both
        // element text and attributes anywhere in the tree are covered.
        if (n instanceof Element) {
            NamedNodeMap attrs = n.getAttributes();
            for (int i = 0; i < attrs.getLength(); i++) {
                Attr a = (Attr) attrs.item(i);
                // Attribute values are compared without trimming, unlike text nodes.
                if (a.getValue().startsWith("@macro/")) a.setValue(macros.getOrDefault(a.getValue().substring(7), a.getValue()));
            }
        }
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) replaceMacros(c, macros);
    }

    /** Inline aapt:attr blocks become files of their own. */
    static void rewriteFile(Path f, Document d, Element e, int[] counter) throws Exception {
        // Walks the tree depth first. Each aapt:attr child is replaced by an attribute on its
        // parent that references a new sibling file.
        for (Element c : children(e)) {
            if (AAPT_NS.equals(c.getNamespaceURI()) && "attr".equals(c.getLocalName())) {
                // Only the first element inside the block is extracted.
                Element inner = children(c).get(0);
                String base = f.getFileName().toString().replace(".xml", "");
                // Numbers come from the shared counter. For example, drawable/ic.xml yields
                // ic_aapt_0, and a block nested inside that yields ic_aapt_0_aapt_1.
                String name = base + "_aapt_" + (counter[0]++);
                // A new document holds the extracted subtree as its root.
                Document nd = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
                nd.appendChild(nd.importNode(inner, true));
                Element nroot = nd.getDocumentElement();
                // Declares the android prefix on the new root, so the standalone file serializes
                // with it bound.
                nroot.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:android", ANDROID_NS);
                // Recurses with the new file's path, so nested blocks are split out of it too.
                rewriteFile(f.resolveSibling(name + ".xml"), nd, nroot, counter);
                // No macros are passed here, and the extracted file is not in rewriteRes's file
                // list, so its values keep any @macro text.
                dropNewAttributes(nroot, Map.of());
                write(nd, f.resolveSibling(name + ".xml"));
                String attr = c.getAttribute("name");
                // Takes the folder part before the first '-', so drawable-v24 gives the reference
                // type drawable.
                String folder = f.getParent().getFileName().toString().split("-")[0];
                e.removeChild(c);
                // An android: name is set in the android namespace. Any other name, such as
                // app:tint, is set as a plain attribute.
                if (attr.startsWith("android:")) e.setAttributeNS(ANDROID_NS, attr, "@" + folder + "/" + name);
                else e.setAttribute(attr, "@" + folder + "/" + name);
            } else {
                rewriteFile(f, d, c, counter);
            }
        }
    }

    /**
     * Collects first and removes afterwards, because the attribute map changes as nodes are
     * removed.
     */
    static void dropNewAttributes(Element e, Map<String, String> macros) {
        NamedNodeMap attrs = e.getAttributes();
        List<Attr> drop = new ArrayList<>();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr a = (Attr) attrs.item(i);
            // Drops any android-namespace attribute the framework does not define, and any
            // attribute whose value refers to such an attribute.
            if (ANDROID_NS.equals(a.getNamespaceURI()) && !frameworkAttrs.contains(a.getLocalName())) drop.add(a);
            else if (isNewFrameworkRef(a.getValue())) drop.add(a);
        }
        for (Attr a : drop) e.removeAttributeNode(a);
        // Recurses into every child element.
        for (Element c : children(e)) dropNewAttributes(c, macros);
    }

    // ---- public.xml: the code's numbers ----

    static boolean isTable(Path base, Path f) {
        // Tables are Java sources under src/main/java/app in resources, resourcesN, res, resN or
        // drawable.
        String rel = base.resolve("src/main/java").relativize(f).toString();
        // For example, app/resources4/Foo.java matches, but a file in a nested subfolder does not.
        return rel.matches("app/(resources[0-9]*|res[0-9]*|drawable)/[A-Za-z0-9]+\\.java");
    }

    /**
     * Pins each name that a table gives a 0x7f number and that the first link defined to exactly
     * that number. It writes fillers so every pinned entry index exists in its type.
     */
    static void writePublic(Path base, Path gen, Map<String, Set<String>> defined, List<Path> res) throws Exception {
        Map<Integer, String> typeById = new HashMap<>();
        for (Map.Entry<String, Integer> t : TYPE_IDS.entrySet()) typeById.put(t.getValue(), t.getKey());
        // dotted style names by their Java form
        Map<String, String> styleNames = new HashMap<>();
        // Maps underscore names back to dotted style names, because the tables hold style names in
        // their Java form. For example, Theme_App maps to Theme.App.
        Pattern styleDecl = Pattern.compile("<style\\s+name=\"([^\"]+)\"");
        for (Path r : res) for (Path f : files(r)) {
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            Matcher m = styleDecl.matcher(Files.readString(f));
            while (m.find()) styleNames.put(m.group(1).replace('.', '_'), m.group(1));
        }
        // A field is an identifier assigned either a hex 0x7fTTEEEE literal or a ten-digit decimal
        // starting with 21. Long.decode reads both forms.
        Pattern field = Pattern.compile("\\b([A-Za-z_][A-Za-z0-9_]*)\\s*=\\s*(0x7f[0-9a-fA-F]{6}|21[0-9]{8})\\b");
        Map<Integer, String> byId = new TreeMap<>();
        Map<String, Integer> byName = new HashMap<>();
        List<Path> tables = new ArrayList<>();
        for (Path f : files(base.resolve("src/main/java"))) if (isTable(base, f)) tables.add(f);
        // Tables under resources4 come first, then all tables by path. The earliest claim to an id
        // or name wins.
        tables.sort(Comparator.comparing((Path p) -> !p.toString().contains("resources4")).thenComparing(Path::toString));
        for (Path f : tables) {
            Matcher m = field.matcher(Files.readString(f));
            while (m.find()) {
                // For example, the decimal 2131099653 is 0x7f060005, which is type 06 (color) with
                // entry 5.
                long value = Long.decode(m.group(2));
                // Decimal literals above the 0x7f range, such as 2199999999, are skipped here.
                if ((value >>> 24) != 0x7f) continue;
                int type = (int) ((value >> 16) & 0xff), entry = (int) (value & 0xffff);
                String t = typeById.get(type);
                if (t == null) continue;
                String name = m.group(1);
                // Names the first link did not define are ignored, since public.xml may not
                // declare a missing resource.
                if (!defined.getOrDefault(t, Set.of()).contains(name)) continue;
                int id = 0x7f000000 | (type << 16) | entry;
                String key = t + "/" + name;
                // Each id and each type/name pair is pinned at most once.
                if (byId.containsKey(id) || byName.containsKey(key)) continue;
                byId.put(id, key);
                byName.put(key, id);
            }
        }
        // every type gets its fixed type byte; a pinned index needs that many entries in its type
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // Fillers occupy the indices that the defined names cannot cover.
        StringBuilder fill = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // Every defined type must have a fixed type byte. An unknown type stops the build.
        for (String t : defined.keySet()) {
            Integer type = TYPE_IDS.get(t);
            if (type == null) throw new IllegalStateException("resource type without a fixed id: " + t);
            int max = -1;
            Set<Integer> used = new HashSet<>();
            for (Map.Entry<Integer, String> e : byId.entrySet()) {
                if (e.getValue().startsWith(t + "/")) { max = Math.max(max, e.getKey() & 0xffff); used.add(e.getKey() & 0xffff); }
            }
            // A type no table pins still gets its alphabetically first name at index 0, so the
            // type keeps its fixed type byte.
            if (max < 0) {
                String first = new TreeSet<>(defined.get(t)).first();
                int id = 0x7f000000 | (type << 16);
                byId.put(id, t + "/" + first);
                max = 0;
            }
            // With N defined names, fillers take indices N through the highest pinned index. For
            // example, 3 strings with index 5 pinned get fillers 3, 4 and 5, which makes 6
            // entries.
            int count = defined.get(t).size();
            String first = new TreeSet<>(defined.get(t)).first();
            for (int i = count; i <= max; i++) fill.append(filler(t, i, first));
        }
        for (Map.Entry<Integer, String> e : byId.entrySet()) {
            String[] tn = e.getValue().split("/", 2);
            // Style entries are written under their dotted name when one was found.
            String name = tn[0].equals("style") ? styleNames.getOrDefault(tn[1], tn[1]) : tn[1];
            pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", tn[0], name, e.getKey()));
        }
        // byId is a TreeMap, so public.xml lists ids in ascending order.
        Files.writeString(gen.resolve("values/public.xml"), pub.append("</resources>\n").toString());
        Files.writeString(gen.resolve("values/fillers.xml"), fill.append("</resources>\n").toString());
    }

    /**
     * Returns one filler declaration in the value form its type needs. Names carry the type and
     * index, so they cannot collide between types.
     */
    static String filler(String type, int i, String first) {
        String name = "zz_filler_" + type + "_" + i;
        switch (type) {
            case "attr": return "  <attr name=\"" + name + "\" format=\"string\"/>\n";
            // Style names cannot use the shared zz_filler_ form, so styles get ZzFiller_N with an
            // empty parent.
            case "style": return "  <style name=\"ZzFiller_" + i + "\" parent=\"\"/>\n";
            case "plurals": return "  <plurals name=\"" + name + "\"><item quantity=\"other\">-</item></plurals>\n";
            case "array": return "  <array name=\"" + name + "\"/>\n";
            case "color": case "drawable": return "  <item type=\"" + type + "\" name=\"" + name + "\">#00000000</item>\n";
            case "dimen": return "  <item type=\"dimen\" name=\"" + name + "\">0dp</item>\n";
            case "bool": return "  <item type=\"bool\" name=\"" + name + "\">false</item>\n";
            case "integer": return "  <item type=\"integer\" name=\"" + name + "\">0</item>\n";
            case "id": return "  <item type=\"id\" name=\"" + name + "\"/>\n";
            case "string": return "  <item type=\"string\" name=\"" + name + "\">-</item>\n";
            // Other types alias the type's first defined name.
            default: return "  <item type=\"" + type + "\" name=\"" + name + "\">@" + type + "/" + first + "</item>\n";
        }
    }

    // ---- symbols and library R classes ----

    static Map<String, Set<String>> readSymbolNames(Path rtxt) throws IOException {
        // Reads R.txt lines of the form "int string app_name 0x7f110000" into a map from type to a
        // sorted set of names.
        Map<String, Set<String>> out = new TreeMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            String[] p = line.split(" ", 4);
            // Styleable lines are skipped, since their array and index constants are not resources
            // of their own.
            if (p.length < 4 || p[1].equals("styleable")) continue;
            out.computeIfAbsent(p[1], k -> new TreeSet<>()).add(p[2]);
        }
        return out;
    }

    static Map<String, String> readSymbols(Path rtxt) throws IOException {
        Map<String, String> out = new HashMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            String[] p = line.split(" ", 4);
            // Keys look like string/app_name, and the value keeps the literal text from R.txt.
            if (p.length == 4 && !p[1].equals("styleable")) out.put(p[1] + "/" + p[2], p[3]);
        }
        return out;
    }

    static Map<String, Integer> frameworkAttrIds(Path base) throws Exception {
        Map<String, Integer> out = new HashMap<>();
        // The path in android-all.txt is loaded as the one jar holding android.R.
        String cp = Files.readString(work.getParent().resolve("android-all.txt")).trim();
        try (URLClassLoaderHolder h = new URLClassLoaderHolder(cp)) {
            // The class is loaded without running its initializer. Each public field of
            // android.R$attr gives a name and its framework number.
            Class<?> c = Class.forName("android.R$attr", false, h.loader);
            for (java.lang.reflect.Field f : c.getFields()) out.put(f.getName(), f.getInt(null));
        }
        return out;
    }

    /**
     * Writes a library R class under the library's package that holds the numbers from the single
     * linked table. Names missing from that table are left out.
     */
    static void writeLibraryR(Path rtxt, String pkg, Map<String, String> linked, Map<String, Integer> fwAttrs, Path rOut)
            throws IOException {
        Map<String, StringBuilder> classes = new TreeMap<>();
        List<String> styleables = new ArrayList<>();
        Map<String, List<String>> children = new HashMap<>();
        List<String> lines = Files.readAllLines(rtxt);
        // The first pass finds every int[] styleable name, so the second pass can assign index
        // constants to them.
        for (String line : lines) {
            String[] p = line.split(" ", 4);
            if (p.length < 3) continue;
            if (p[0].equals("int[]")) { styleables.add(p[2]); children.put(p[2], new ArrayList<>()); }
        }
        for (String line : lines) {
            String[] p = line.split(" ", 4);
            if (p.length < 4) continue;
            if (p[1].equals("styleable")) {
                if (p[0].equals("int")) {
                    String owner = null;
                    // An index constant belongs to the longest styleable whose name plus '_'
                    // prefixes it. For example, with Foo and Foo_Bar declared, Foo_Bar_size goes
                    // to Foo_Bar as size.
                    for (String s : styleables) if (p[2].startsWith(s + "_") && (owner == null || s.length() > owner.length())) owner = s;
                    if (owner != null) children.get(owner).add(p[2].substring(owner.length() + 1));
                }
                continue;
            }
            String v = linked.get(p[1] + "/" + p[2]);
            // Entries the link dropped are left out.
            if (v == null) continue;
            classes.computeIfAbsent(p[1], k -> new StringBuilder())
                .append("    public static final int ").append(p[2]).append(" = ").append(v).append(";\n");
        }
        StringBuilder st = new StringBuilder();
        for (String s : styleables) {
            List<long[]> attrs = new ArrayList<>();
            List<String> names = children.get(s);
            // The TreeMap orders an array's attributes by ascending id, and each index constant is
            // the attribute's position in that order.
            Map<Long, List<String>> namesById = new TreeMap<>();
            for (String a : names) {
                Long id = null;
                // Names like android_textSize take the framework number for textSize. Other names
                // take the linked attr number.
                if (a.startsWith("android_") && fwAttrs.containsKey(a.substring(8))) id = (long) fwAttrs.get(a.substring(8));
                else if (linked.containsKey("attr/" + a)) id = Long.decode(linked.get("attr/" + a));
                // Attributes that resolve to no number are left out of both the array and the
                // index constants.
                if (id == null) continue;
                namesById.computeIfAbsent(id, k -> new ArrayList<>()).add(a);
            }
            StringBuilder arr = new StringBuilder();
            int idx = 0;
            for (Map.Entry<Long, List<String>> e : namesById.entrySet()) {
                arr.append(idx == 0 ? "" : ", ").append(String.format("0x%08x", e.getKey()));
                // Names sharing one id share one index.
                for (String a : e.getValue()) st.append("    public static final int ").append(s).append('_').append(a).append(" = ").append(idx).append(";\n");
                idx++;
            }
            st.append("    public static final int[] ").append(s).append(" = { ").append(arr).append(" };\n");
        }
        // The styleable class is written only when at least one styleable exists.
        if (st.length() > 0) classes.put("styleable", st);
        StringBuilder out = new StringBuilder("/* Generated by build/Prepare.java from the library's R.txt and the linked resource table. */\n");
        out.append("package ").append(pkg).append(";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> e : classes.entrySet()) {
            out.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
        }
        out.append("}\n");
        // The file path follows the package, so a.b.c is written to a/b/c/R.java under rOut.
        Path f = rOut.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, out.toString());
    }

    // ---- small helpers ----

    static class URLClassLoaderHolder implements AutoCloseable {
        final java.net.URLClassLoader loader;
        URLClassLoaderHolder(String jar) throws Exception {
            // With a null parent the loader sees only the bootstrap classes and this jar, not the
            // build's own class path.
            loader = new java.net.URLClassLoader(new java.net.URL[]{Paths.get(jar).toUri().toURL()}, null);
        }
        public void close() throws IOException { loader.close(); }
    }

    /**
     * Returns a snapshot of element children, so callers can remove children while looping over
     * it.
     */
    static List<Element> children(Element e) {
        List<Element> out = new ArrayList<>();
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) out.add((Element) c);
        return out;
    }

    static Document parse(Path f) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for the getNamespaceURI and getLocalName checks on aapt
        // and android attributes.
        dbf.setNamespaceAware(true);
        return dbf.newDocumentBuilder().parse(f.toFile());
    }

    /**
     * Overwrites the file with the serialized document in UTF-8.
     */
    static void write(Document d, Path f) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        t.transform(new DOMSource(d), new StreamResult(f.toFile()));
    }

    static List<Path> files(Path dir) throws IOException {
        // A missing directory yields an empty list.
        if (!Files.isDirectory(dir)) return new ArrayList<>();
        try (var s = Files.walk(dir)) {
            List<Path> out = new ArrayList<>();
            s.filter(Files::isRegularFile).forEach(out::add);
            // Sorting makes the walk order the same on every run.
            Collections.sort(out);
            return out;
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (var s = Files.walk(p)) {
            List<Path> all = new ArrayList<>();
            s.forEach(all::add);
            // Reversing the walk order deletes children before their directories.
            Collections.reverse(all);
            for (Path x : all) Files.delete(x);
        }
    }

    static String exec(List<String> cmd) throws Exception {
        // stderr is merged into stdout, and all output is read before waiting, so aapt cannot
        // block on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) {
            // The message names only the tool and its first argument, such as "aapt package",
            // followed by the merged output.
            throw new IllegalStateException(String.join(" ", cmd.subList(0, 2)) + " failed:\n" + out);
        }
        return out;
    }
}
