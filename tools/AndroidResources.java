/*
 * Build step run by Maven (exec-maven-plugin, generate-sources) with the JDK's single-file launcher:
 *   java tools/AndroidResources.java <project dir> <file with the compile classpath> <file with the test classpath>
 *
 * Maven cannot use an .aar, and no Android SDK is installed, so this step does what the Android
 * Gradle plugin would do for a jar build:
 *  1. unpacks each .aar of the classpath, and puts its classes.jar and libs/*.jar into target/classes
 *     (those only the tests use into target/test-classes); classes still built against the support
 *     library get its names rewritten to AndroidX, as Jetifier does;
 *  2. rewrites, in the unpacked copies of the aars' res, what Debian's aapt (v1) cannot read;
 *  3. builds a small package-0x01 apk that declares the public framework resources newer than
 *     Debian's framework-res.apk (names and ids read from android-all's android.R);
 *  4. compiles the app's manifest and res with the aars' res into target/app-resources.apk and
 *     writes com.app.bfb.R to target/generated-sources/aapt;
 *  5. writes each library's R class from its R.txt with the ids that aapt gave the app.
 * It does nothing when its inputs are unchanged since the last run.
 */

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.jar.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class AndroidResources {
    /**
     * The file must exist: step 3 dumps it to learn which framework resources it already has, and
     * packaging passes it as the first -I include.
     */
    static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Passed to aapt with --custom-package, and skipped when library R classes are written, so the
     * R.java that aapt generates for it is kept.
     */
    static final String APP_PACKAGE = "com.app.bfb";

    /**
     * Set once at the start of main; inputsDigest and frameworkExtras resolve their paths against
     * them, so they must run after this.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath().normalize();
        target = base.resolve("target");
        // Each argument names a file holding one classpath, with its entries joined by the
        // platform's path separator.
        List<Path> classpath = readClasspath(args[1]);
        List<Path> testClasspath = readClasspath(args[2]);
        // Only test-only entries remain, and their aars supply classes to target/test-classes but
        // no resources.
        testClasspath.removeAll(classpath);
        Path stamp = target.resolve("android-resources.stamp");
        List<Path> inputs = new ArrayList<>(classpath);
        inputs.addAll(testClasspath);
        String digest = inputsDigest(inputs);
        // All work is skipped only when the stamp matches and the apk exists. The stamp is written
        // as the last step, so a run that fails anywhere leaves an old stamp, and that run is
        // repeated next time.
        if (Files.exists(stamp) && Files.exists(target.resolve("app-resources.apk"))
                && new String(Files.readAllBytes(stamp), StandardCharsets.UTF_8).equals(digest)) {
            System.out.println("Android resources are up to date");
            return;
        }
        Path classes = Files.createDirectories(target.resolve("classes"));
        Path aars = target.resolve("aars");
        // Unpacked aars from earlier runs are removed, so a dropped dependency adds no res;
        // target/classes is not cleared.
        deleteTree(aars);
        Path androidAll = null;
        List<Path> libraryRes = new ArrayList<>();
        Map<String, Path> libraryRTxt = new LinkedHashMap<>();
        for (Path entry : classpath) {
            String name = entry.getFileName().toString();
            // The android-all jar is found by its file name; step 3 reads android.R from it, so
            // the compile classpath must contain it.
            if (name.startsWith("android-all")) androidAll = entry;
            if (!name.endsWith(".aar")) continue;
            // The ".aar" suffix is dropped, so foo-1.0.aar unpacks into target/aars/foo-1.0.
            Path dir = aars.resolve(name.substring(0, name.length() - 4));
            unzip(entry, dir);
            for (Path jar : jarsOf(dir)) unzipClasses(jar, classes);
            Path res = dir.resolve("res");
            // A res folder with no regular file in it is left out, so aapt never gets an empty -S
            // folder.
            if (Files.isDirectory(res) && hasFiles(res)) {
                fixResources(res);
                libraryRes.add(res);
            }
            Path rtxt = dir.resolve("R.txt");
            // Keyed by manifest package: if two aars declare the same package, only the later
            // R.txt is kept. An empty R.txt gives no R class.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) libraryRTxt.put(packageOf(dir.resolve("AndroidManifest.xml")), rtxt);
        }
        Path testClasses = Files.createDirectories(target.resolve("test-classes"));
        for (Path entry : testClasspath) {
            String name = entry.getFileName().toString();
            if (!name.endsWith(".aar")) continue;
            Path dir = aars.resolve(name.substring(0, name.length() - 4));
            unzip(entry, dir);
            for (Path jar : jarsOf(dir)) unzipClasses(jar, testClasses);
        }
        Path extras = frameworkExtras(androidAll);

        Path gen = target.resolve("generated-sources").resolve("aapt");
        // Cleared, so R classes of libraries that are no longer used do not stay behind.
        deleteTree(gen);
        Files.createDirectories(gen);
        // -f overwrites old outputs, -m puts R.java in package folders under -J, and
        // --auto-add-overlay lets library res add resources the app itself lacks.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString()));
        Path appRes = base.resolve("src/main/res");
        // The app's res comes first: aapt gives the leftmost -S folder precedence, so an app
        // resource overrides a library resource with the same name.
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        for (Path res : libraryRes) { cmd.add("-S"); cmd.add(res.toString()); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // --output-text-symbols makes aapt write target/R.txt with every id it assigned; step 5
        // reads that file back.
        cmd.addAll(Arrays.asList("-I", FRAMEWORK_RES, "-I", extras.toString(), "--custom-package", APP_PACKAGE,
                "-J", gen.toString(), "--output-text-symbols", target.toString(),
                "-F", target.resolve("app-resources.apk").toString()));
        run(cmd, base);

        // Keys have the form "type name", the same key that writeLibraryR looks up.
        Map<String, String> appIds = readRTxt(target.resolve("R.txt"));
        for (Map.Entry<String, Path> lib : libraryRTxt.entrySet()) {
            // The app's own package is skipped because aapt already wrote its R.java into gen.
            if (!lib.getKey().equals(APP_PACKAGE)) writeLibraryR(lib.getKey(), lib.getValue(), appIds, gen);
        }
        Files.write(stamp, digest.getBytes(StandardCharsets.UTF_8));
    }

    static List<Path> readClasspath(String file) throws IOException {
        List<Path> classpath = new ArrayList<>();
        // trim removes a trailing newline, and empty pieces, such as those from a doubled
        // separator, are skipped.
        for (String entry : new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8).trim().split(File.pathSeparator)) {
            if (!entry.isEmpty()) classpath.add(Paths.get(entry));
        }
        return classpath;
    }

    static String inputsDigest(List<Path> classpath) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        List<Path> inputs = new ArrayList<>(classpath);
        // The tool and the manifest are hashed as well, so editing either one makes the step run
        // again.
        inputs.add(base.resolve("tools/AndroidResources.java"));
        inputs.add(base.resolve("src/main/AndroidManifest.xml"));
        Path res = base.resolve("src/main/res");
        // Paths are sorted, so the order of the directory walk cannot change the digest.
        if (Files.isDirectory(res)) try (Stream<Path> s = Files.walk(res)) { s.filter(Files::isRegularFile).sorted().forEach(inputs::add); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) try (Stream<Path> s = Files.walk(assets)) { s.filter(Files::isRegularFile).sorted().forEach(inputs::add); }
        for (Path p : inputs) {
            md.update(p.toString().getBytes(StandardCharsets.UTF_8));
            // Only size and modification time are hashed, not content. A missing path still adds
            // its name, so the digest changes when it later appears.
            if (Files.exists(p)) md.update((Files.size(p) + ":" + Files.getLastModifiedTime(p).toMillis()).getBytes(StandardCharsets.UTF_8));
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : md.digest()) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    // ---- 1. aars ----

    static List<Path> jarsOf(Path aar) throws IOException {
        List<Path> jars = new ArrayList<>();
        // classes.jar comes first and the libs jars follow in name order; unzipClasses overwrites
        // files, so when two jars hold the same entry the later jar wins.
        if (Files.exists(aar.resolve("classes.jar"))) jars.add(aar.resolve("classes.jar"));
        Path libs = aar.resolve("libs");
        if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) {
            s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
        }
        return jars;
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dir.resolve(e.getName()).normalize();
                // An entry whose normalised path lies outside dir, such as "../x", is skipped.
                if (!out.startsWith(dir)) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                // ZipInputStream gives Files.copy only the bytes of the current entry, so one
                // stream serves every entry.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void unzipClasses(Path jar, Path classes) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // META-INF entries, such as manifests and signature files, are not copied into the
                // class folder.
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Path out = classes.resolve(e.getName()).normalize();
                if (!out.startsWith(classes)) continue;
                Files.createDirectories(out.getParent());
                byte[] bytes = readAll(in);
                // Only .class files outside android/support/ are rewritten; other files, and
                // classes under android/support/, are copied unchanged.
                if (e.getName().endsWith(".class") && !e.getName().startsWith("android/support/")) bytes = jetify(bytes);
                Files.write(out, bytes);
            }
        }
    }

    /** Support-library class names and their AndroidX names (those the served libraries still use). */
    static final String[][] JETIFIER = {
            {"android/support/annotation/", "androidx/annotation/"},
            {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
            {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
            {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
            {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
            {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
            {"android/support/v4/view/NestedScrolling", "androidx/core/view/NestedScrolling"},
            {"android/support/v4/view/ScrollingView", "androidx/core/view/ScrollingView"},
            {"android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat"},
            {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
            {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };

    /** Rewrites the support-library names in a class file's constant pool. */
    static byte[] jetify(byte[] bytes) throws IOException {
        // ISO-8859-1 maps each byte to one char, so this searches the raw bytes. Classes that
        // never mention the support package are returned without being parsed.
        if (!new String(bytes, StandardCharsets.ISO_8859_1).contains("android/support/")) return bytes;
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        ByteArrayOutputStream buf = new ByteArrayOutputStream(bytes.length + 256);
        DataOutputStream out = new DataOutputStream(buf);
        // Magic number, minor version and major version are copied unchanged.
        out.writeInt(in.readInt());
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        // The count is one more than the number of entries, which are numbered from 1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        // Only Utf8 entries (tag 1) change. Every other entry is copied by its fixed size for its
        // tag, which keeps the reader aligned on entry boundaries.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1:
                    String text = in.readUTF();
                    // Names are replaced as substrings anywhere in the entry, so descriptors
                    // change too. For example,
                    // "Landroid/support/v4/view/ViewPager$OnPageChangeListener;" becomes
                    // "Landroidx/viewpager/widget/ViewPager$OnPageChangeListener;".
                    for (String[] m : JETIFIER) text = text.replace(m[0], m[1]);
                    out.writeUTF(text);
                    break;
                // Long and Double entries take two pool slots, hence the extra i++.
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                // Each remaining tag (3, 4, 9 to 12, 17, 18) carries exactly four bytes.
                default: out.writeInt(in.readInt()); break;
            }
        }
        // Everything after the pool refers to it by index, not by byte offset, so longer names
        // need no other change and the rest is copied verbatim.
        byte[] rest = readAll(in);
        out.write(rest);
        out.flush();
        return buf.toByteArray();
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    static String packageOf(Path manifest) throws IOException {
        // This regex search on the raw text takes the first package attribute, and returns "" when
        // there is none.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8));
        return m.find() ? m.group(1) : "";
    }

    // ---- 2. what aapt v1 cannot read ----

    static final Pattern MACRO_REF = Pattern.compile("@macro/[A-Za-z0-9_.]+");
    static final Pattern ID_REF = Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");

    static void fixResources(Path res) throws Exception {
        Set<String> declaredIds = new HashSet<>();
        // A TreeSet, so the generated id file lists its names in sorted order.
        Set<String> usedIds = new TreeSet<>();
        Map<String, String> macros = new HashMap<>();
        List<Path> valueFiles = new ArrayList<>();
        List<Path> layoutFiles = new ArrayList<>();
        try (Stream<Path> s = Files.walk(res)) {
            for (Path p : s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList())) {
                // Files in any folder whose name starts with "values" are parsed as DOM. Every
                // other xml file (layouts, drawables and so on) is only scanned for @id and @+id
                // references.
                if (p.getParent().getFileName().toString().startsWith("values")) valueFiles.add(p);
                else {
                    layoutFiles.add(p);
                    Matcher m = ID_REF.matcher(new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
                    while (m.find()) usedIds.add(m.group(1));
                }
            }
        }
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        Map<Path, Document> docs = new LinkedHashMap<>();
        // Macros from all values files are collected before any file is rewritten, so a reference
        // in one file can resolve to a macro declared in another.
        for (Path p : valueFiles) {
            Document doc = builder.parse(p.toFile());
            docs.put(p, doc);
            for (Element e : children(doc.getDocumentElement())) {
                if (e.getTagName().equals("macro")) macros.put(e.getAttribute("name"), e.getTextContent().trim());
            }
        }
        for (Map.Entry<Path, Document> d : docs.entrySet()) {
            Element root = d.getValue().getDocumentElement();
            // children() returns a copy of the child list, so removing or replacing elements
            // inside this loop does not disturb the iteration.
            for (Element e : children(root)) {
                String tag = e.getTagName();
                if (tag.equals("macro") || tag.equals("overlayable") || tag.startsWith("staging-public-group") || tag.equals("public-group")) {
                    // These elements are dropped outright; the values of macros are already held
                    // in the map.
                    root.removeChild(e);
                } else if (tag.equals("id")) {
                    // For example, <id name="x"/> becomes <item type="id" name="x"/>, and x counts
                    // as declared.
                    Element item = d.getValue().createElement("item");
                    item.setAttribute("type", "id");
                    item.setAttribute("name", e.getAttribute("name"));
                    root.replaceChild(item, e);
                    declaredIds.add(e.getAttribute("name"));
                } else if (tag.equals("item") && e.getAttribute("type").equals("id")) {
                    declaredIds.add(e.getAttribute("name"));
                } else if (tag.equals("dimen") && e.getTextContent().trim().endsWith("%")) {
                    // A percentage dimen such as <dimen name="w">50%</dimen> becomes <item
                    // type="dimen" format="fraction" name="w">50%</item>.
                    Element item = d.getValue().createElement("item");
                    item.setAttribute("type", "dimen");
                    item.setAttribute("format", "fraction");
                    item.setAttribute("name", e.getAttribute("name"));
                    item.setTextContent(e.getTextContent().trim());
                    root.replaceChild(item, e);
                } else if (tag.equals("declare-styleable")) {
                    // Within one styleable, a repeated attr name keeps only its first occurrence,
                    // and attrs named android:... lose their format attribute.
                    Set<String> seen = new HashSet<>();
                    for (Element attr : children(e)) {
                        String name = attr.getAttribute("name");
                        if (!seen.add(name)) e.removeChild(attr);
                        else if (name.startsWith("android:")) attr.removeAttribute("format");
                    }
                } else if (tag.equals("attr") && e.getAttribute("name").startsWith("android:")) {
                    e.removeAttribute("format");
                }
            }
            // Macro references are resolved after the structural edits; then the document is
            // written back over its own file.
            replaceMacros(root, macros);
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.transform(new DOMSource(d.getValue()), new StreamResult(d.getKey().toFile()));
        }
        for (Path p : layoutFiles) {
            String text = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
            // Files without a macro reference are left byte for byte.
            if (!text.contains("@macro/")) continue;
            // References are replaced as plain text; quoteReplacement keeps any $ or \ in a macro
            // value literal.
            Matcher m = MACRO_REF.matcher(text);
            StringBuffer sb = new StringBuffer();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macroValue(m.group(), macros)));
            m.appendTail(sb);
            Files.write(p, sb.toString().getBytes(StandardCharsets.UTF_8));
        }
        // An id that non-values xml in this res folder uses, but that none of its values files
        // declares, gets an item of its own. For example, a layout using @id/title with no
        // declaration yields <item type="id" name="title"/>.
        usedIds.removeAll(declaredIds);
        if (!usedIds.isEmpty()) {
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
            for (String id : usedIds) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
            sb.append("</resources>\n");
            Path values = Files.createDirectories(res.resolve("values"));
            Files.write(values.resolve("zz_declared_ids.xml"), sb.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    static void replaceMacros(Node node, Map<String, String> macros) {
        // Without macros there is nothing to replace.
        if (macros.isEmpty()) return;
        if (node.getNodeType() == Node.TEXT_NODE) {
            // A text node whose trimmed value starts with @macro/ is replaced as a whole,
            // including its surrounding whitespace.
            String text = node.getNodeValue().trim();
            if (text.startsWith("@macro/")) node.setNodeValue(macroValue(text, macros));
            return;
        }
        NamedNodeMap attrs = node.getAttributes();
        // getAttributes gives null for nodes other than elements.
        if (attrs != null) for (int i = 0; i < attrs.getLength(); i++) {
            Node a = attrs.item(i);
            if (a.getNodeValue().startsWith("@macro/")) a.setNodeValue(macroValue(a.getNodeValue(), macros));
        }
        for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling()) replaceMacros(c, macros);
    }

    static String macroValue(String ref, Map<String, String> macros) {
        // Chains are followed: if a maps to "@macro/b" and b maps to "12dp", then "@macro/a" gives
        // "12dp". An unknown name ends the loop and returns the last reference. substring(7) drops
        // the "@macro/" prefix.
        String value = ref;
        while (value.startsWith("@macro/") && macros.containsKey(value.substring(7))) value = macros.get(value.substring(7));
        return value;
    }

    static List<Element> children(Element parent) {
        List<Element> list = new ArrayList<>();
        // Text and comment nodes are skipped. The list is a snapshot, so callers may change the
        // parent while iterating over it.
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) list.add((Element) n);
        return list;
    }

    // ---- 3. framework resources newer than Debian's framework-res.apk ----

    static Path frameworkExtras(Path androidAll) throws Exception {
        Set<String> known = new HashSet<>();
        // Matches dump lines of the form "spec resource 0x... android:attr/foo:" and keeps
        // "attr/foo".
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+)/(\\S+):");
        for (String line : output(Arrays.asList("aapt", "dump", "resources", FRAMEWORK_RES)).split("\n")) {
            Matcher m = spec.matcher(line);
            if (m.find()) known.add(m.group(1) + "/" + m.group(2));
        }
        Path dir = target.resolve("framework-extras");
        deleteTree(dir);
        Path values = Files.createDirectories(dir.resolve("res/values"));
        StringBuilder defs = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        try (JarFile jar = new JarFile(androidAll.toFile())) {
            for (JarEntry e : Collections.list(jar.entries())) {
                Matcher m = Pattern.compile("android/R\\$([a-z]+)\\.class").matcher(e.getName());
                if (!m.matches()) continue;
                String type = m.group(1);
                // Styleable fields are int arrays and attr indexes, not resources, so they are not
                // declared.
                if (type.equals("styleable")) continue;
                for (Map.Entry<String, Integer> f : intConstants(jar.getInputStream(e)).entrySet()) {
                    String name = f.getKey();
                    // Only resources missing from the framework apk are declared, each with the id
                    // that android.R gives it, so aapt resolves them to the platform's ids.
                    if (known.contains(type + "/" + name)) continue;
                    String def = definition(type, name);
                    // Types that definition() has no placeholder for, such as layout, are left
                    // out.
                    if (def == null) continue;
                    defs.append("  ").append(def).append('\n');
                    pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, f.getValue()));
                }
            }
        }
        Files.write(values.resolve("values.xml"), (defs + "</resources>\n").getBytes(StandardCharsets.UTF_8));
        Files.write(values.resolve("public.xml"), (pub + "</resources>\n").getBytes(StandardCharsets.UTF_8));
        // The manifest declares package "android", so the declared names resolve as
        // android:type/name.
        Files.write(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n".getBytes(StandardCharsets.UTF_8));
        Path apk = target.resolve("framework-extras.apk");
        // -x makes aapt build non-application resource ids, so the ids pinned in public.xml fit
        // this framework-style package.
        run(Arrays.asList("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()), dir);
        return apk;
    }

    static String definition(String type, String name) {
        switch (type) {
            // Each type gets a neutral placeholder value: an attr accepting all listed formats, an
            // empty string or style, a transparent colour, 0dp, false or 0.
            case "attr": return "<attr name=\"" + name + "\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>";
            case "id": return "<item type=\"id\" name=\"" + name + "\"/>";
            case "style": return "<style name=\"" + name + "\"/>";
            case "string": return "<string name=\"" + name + "\"></string>";
            case "color": return "<color name=\"" + name + "\">#00000000</color>";
            case "dimen": return "<dimen name=\"" + name + "\">0dp</dimen>";
            case "bool": return "<bool name=\"" + name + "\">false</bool>";
            case "integer": return "<integer name=\"" + name + "\">0</integer>";
            case "drawable": return "<drawable name=\"" + name + "\">#00000000</drawable>";
            default: return null;
        }
    }

    /** The int constants of a compiled R inner class, read from its constant pool and field table. */
    static Map<String, Integer> intConstants(InputStream in) throws IOException {
        DataInputStream d = new DataInputStream(new BufferedInputStream(in));
        // Skips the magic number and the two version fields.
        d.readInt(); d.readUnsignedShort(); d.readUnsignedShort();
        int count = d.readUnsignedShort();
        Object[] pool = new Object[count];
        // Pool entries are stepped over with the same tag sizes as in jetify; only Utf8 strings
        // and Integer values are kept, by index, and other slots stay null.
        for (int i = 1; i < count; i++) {
            int tag = d.readUnsignedByte();
            switch (tag) {
                case 1: pool[i] = d.readUTF(); break;
                case 3: pool[i] = d.readInt(); break;
                case 4: d.readInt(); break;
                case 5: case 6: d.readLong(); i++; break;
                case 7: case 8: case 16: case 19: case 20: d.readUnsignedShort(); break;
                case 15: d.readUnsignedByte(); d.readUnsignedShort(); break;
                default: d.readInt(); break;
            }
        }
        // Skips the access flags, this_class and super_class.
        d.readUnsignedShort(); d.readUnsignedShort(); d.readUnsignedShort();
        int interfaces = d.readUnsignedShort();
        for (int i = 0; i < interfaces; i++) d.readUnsignedShort();
        Map<String, Integer> result = new LinkedHashMap<>();
        int fields = d.readUnsignedShort();
        for (int i = 0; i < fields; i++) {
            // Skips the field's access flags; the name and descriptor that follow are pool
            // indexes.
            d.readUnsignedShort();
            String name = (String) pool[d.readUnsignedShort()];
            String desc = (String) pool[d.readUnsignedShort()];
            int attrs = d.readUnsignedShort();
            for (int a = 0; a < attrs; a++) {
                String attrName = (String) pool[d.readUnsignedShort()];
                int len = d.readInt();
                // An int field's ConstantValue attribute has a two-byte body that indexes its
                // Integer in the pool. Every other attribute is skipped by its length. The method
                // table after the fields is never read.
                if (attrName.equals("ConstantValue") && desc.equals("I")) {
                    result.put(name, (Integer) pool[d.readUnsignedShort()]);
                } else {
                    d.readFully(new byte[len]);
                }
            }
        }
        return result;
    }

    // ---- 5. library R classes ----

    static Map<String, String> readRTxt(Path rtxt) throws IOException {
        Map<String, String> ids = new HashMap<>();
        for (String line : Files.readAllLines(rtxt, StandardCharsets.UTF_8)) {
            // For example, "int id title 0x7f0a0001" gives key "id title" and value "0x7f0a0001".
            // For "int[] styleable Foo { ... }" the value is the brace list. Lines with fewer than
            // four fields are ignored.
            String[] parts = line.split(" ", 4);
            if (parts.length == 4) ids.put(parts[1] + " " + parts[2], parts[3]);
        }
        return ids;
    }

    static void writeLibraryR(String pkg, Path rtxt, Map<String, String> appIds, Path gen) throws IOException {
        // A TreeMap, so the inner classes are written in type-name order.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : Files.readAllLines(rtxt, StandardCharsets.UTF_8)) {
            String[] parts = line.split(" ", 4);
            if (parts.length < 4) continue;
            // Only the Java type and the name come from the library's R.txt. The value is the
            // app's, so library code uses the ids in app-resources.apk, and names missing from the
            // app's R.txt are left out.
            String value = appIds.get(parts[1] + " " + parts[2]);
            if (value == null) continue;
            // The fields are public static but not final, so they are not compile-time constants
            // and cannot serve as case labels.
            types.computeIfAbsent(parts[1], k -> new StringBuilder())
                    .append("        public static ").append(parts[0]).append(' ').append(parts[2]).append(" = ")
                    .append(parts[0].equals("int[]") ? "new int[] " + value : value).append(";\n");
        }
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
            src.append("    public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("    }\n");
        }
        src.append("}\n");
        // For example, package a.b is written to gen/a/b/R.java.
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.write(out, src.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers ----

    static void run(List<String> cmd, Path dir) throws Exception {
        Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
        // Output is read to its end before waitFor, so a full pipe cannot stall the child; stderr
        // is merged into the same stream.
        String out = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8);
        // A non-zero exit prints the captured output and throws with the first two words of the
        // command, such as "failed: aapt package".
        if (p.waitFor() != 0) {
            System.err.println(out);
            throw new IllegalStateException("failed: " + String.join(" ", cmd.subList(0, 2)));
        }
    }

    static String output(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8);
        // The exit code is ignored; the caller gets whatever the command printed.
        p.waitFor();
        return out;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Reads until -1; on a ZipInputStream that is the end of the current entry.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // A child path sorts after its parent, so reversed order deletes files and subfolders
            // before the folder that holds them.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
