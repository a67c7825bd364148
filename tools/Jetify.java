/*
 * Rewrites the class files under a directory so that support-library and arch names in their
 * constant pools become their androidx or material names. main walks the tree, skips classes whose
 * bytes hold none of the old prefixes, and hands the rest to rewrite. rewrite parses only the
 * constant pool and runs each Utf8 entry through map. map swaps each old prefix for the first MAP
 * entry it starts with, so the order of MAP decides which name wins. The static dotted flag is set
 * once from the arguments before any rewrite, and widens map to dot-separated names.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.stream.*;

/**
 * Bytecode jetifier for the AAR classes that android-res.sh unpacked into a class directory:
 * every support-library class name (android/support/..., android/arch/...) that a library class
 * refers to becomes its androidx / material name, the way the real build's jetifier rewrote the
 * same AARs. Only internal (slash) names in the constant pool change; classes under androidx/ and
 * android/ (androidx.core's own android.support.v4 AIDL classes) are left alone.
 * With -dotted, class names written with dots (names looked up by string) change too.
 *   java tools/Jetify.java CLASSES_DIR [-dotted]
 */
public class Jetify {
  /**
   * Entries are tried in order and the first match wins, so each full class name must stay above
   * the broader package prefix that covers it. Otherwise "android/support/v4/view/ViewPager" would
   * become "androidx/core/view/ViewPager", and helper/ would fall to the general v7 widget entry.
   */
  static final String[][] MAP = {
      {"android/support/annotation/", "androidx/annotation/"},
      {"android/support/v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter"},
      {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
      {"android/support/v4/view/", "androidx/core/view/"},
      {"android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"},
      {"android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat"},
      {"android/support/v4/app/NotificationCompat", "androidx/core/app/NotificationCompat"},
      {"android/support/v4/app/", "androidx/fragment/app/"},
      {"android/support/v4/content/LocalBroadcastManager", "androidx/localbroadcastmanager/content/LocalBroadcastManager"},
      {"android/support/v4/content/", "androidx/core/content/"},
      {"android/support/v4/widget/SwipeRefreshLayout", "androidx/swiperefreshlayout/widget/SwipeRefreshLayout"},
      {"android/support/v4/widget/", "androidx/core/widget/"},
      {"android/support/v4/util/LongSparseArray", "androidx/collection/LongSparseArray"},
      {"android/support/v4/util/", "androidx/core/util/"},
      {"android/support/v7/widget/CardView", "androidx/cardview/widget/CardView"},
      {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
      {"android/support/v7/widget/LinearLayoutManager", "androidx/recyclerview/widget/LinearLayoutManager"},
      {"android/support/v7/widget/GridLayoutManager", "androidx/recyclerview/widget/GridLayoutManager"},
      {"android/support/v7/widget/StaggeredGridLayoutManager", "androidx/recyclerview/widget/StaggeredGridLayoutManager"},
      {"android/support/v7/widget/helper/", "androidx/recyclerview/widget/"},
      {"android/support/v7/widget/DividerItemDecoration", "androidx/recyclerview/widget/DividerItemDecoration"},
      {"android/support/v7/widget/DefaultItemAnimator", "androidx/recyclerview/widget/DefaultItemAnimator"},
      {"android/support/v7/widget/SimpleItemAnimator", "androidx/recyclerview/widget/SimpleItemAnimator"},
      {"android/support/v7/widget/LinearSmoothScroller", "androidx/recyclerview/widget/LinearSmoothScroller"},
      {"android/support/v7/widget/LinearSnapHelper", "androidx/recyclerview/widget/LinearSnapHelper"},
      {"android/support/v7/widget/PagerSnapHelper", "androidx/recyclerview/widget/PagerSnapHelper"},
      {"android/support/v7/widget/SnapHelper", "androidx/recyclerview/widget/SnapHelper"},
      {"android/support/v7/widget/OrientationHelper", "androidx/recyclerview/widget/OrientationHelper"},
      {"android/support/v7/widget/", "androidx/appcompat/widget/"},
      {"android/support/v7/app/", "androidx/appcompat/app/"},
      {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
      {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
      {"android/support/design/widget/TabLayout", "com/google/android/material/tabs/TabLayout"},
      {"android/arch/lifecycle/", "androidx/lifecycle/"}};

  static boolean dotted;

  public static void main(String[] a) throws Exception {
    Path root = Paths.get(a[0]);
    dotted = a.length > 1 && a[1].equals("-dotted");
    int n = 0;
    try (Stream<Path> s = Files.walk(root)) {
      for (Path p : s.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList())) {
        // The path is made relative and slash-separated first, so the androidx/ and android/ skip
        // works with any file separator.
        String rel = root.relativize(p).toString().replace(File.separatorChar, '/');
        if (rel.startsWith("androidx/") || rel.startsWith("android/")) continue;
        byte[] b = Files.readAllBytes(p);
        // Latin-1 maps every byte to one char, so this substring test sees the raw ASCII of the
        // constant pool. Classes without a match keep every byte as it was and are not counted.
        String text = new String(b, StandardCharsets.ISO_8859_1);
        if (!text.contains("android/support/") && !text.contains("android/arch/")
            && !(dotted && (text.contains("android.support.") || text.contains("android.arch.")))) continue;
        Files.write(p, rewrite(b));
        n++;
      }
    }
    System.out.println("[Jetify] " + n + " classes rewritten in " + root);
  }

  static String map(String s) {
    if (dotted && (s.contains("android.support.") || s.contains("android.arch."))) {
      // The whole string is converted: "android.support.v4.app.Fragment" becomes
      // "android/support/v4/app/Fragment", maps to "androidx/fragment/app/Fragment", and turns
      // back into "androidx.fragment.app.Fragment". The inner call holds no dots, so it takes the
      // slash path.
      return map(s.replace('.', '/')).replace('/', '.');
    }
    if (!s.contains("android/support/") && !s.contains("android/arch/")) return s;
    StringBuilder out = new StringBuilder();
    int i = 0;
    outer:
    while (i < s.length()) {
      for (String[] m : MAP) {
        if (s.startsWith(m[0], i)) { out.append(m[1]); i += m[0].length(); continue outer; }
      }
      out.append(s.charAt(i++));
    }
    return out.toString();
  }

  /** Rewrites the CONSTANT_Utf8 entries; everything after the constant pool is copied as is. */
  static byte[] rewrite(byte[] c) throws IOException {
    var in = new DataInputStream(new ByteArrayInputStream(c));
    var bo = new ByteArrayOutputStream(c.length + 256);
    var out = new DataOutputStream(bo);
    out.writeInt(in.readInt());     // magic
    out.writeInt(in.readInt());     // minor, major
    // The count is one more than the number of slots, which are indexed from 1. It is written back
    // unchanged, so every index used later in the file still points at the same entry.
    int count = in.readUnsignedShort();
    out.writeShort(count);
    for (int i = 1; i < count; i++) {
      int tag = in.readUnsignedByte();
      out.writeByte(tag);
      switch (tag) {
        case 1 -> { // Utf8: modified UTF-8; the patterns are ASCII, so byte-wise (Latin-1) replacement is safe
          byte[] s = new byte[in.readUnsignedShort()];
          in.readFully(s);
          byte[] r = map(new String(s, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
          out.writeShort(r.length);
          out.write(r);
        }
        // Entries holding one index (Class, String, MethodType, Module, Package) carry two bytes.
        case 7, 8, 16, 19, 20 -> out.writeShort(in.readUnsignedShort());
        case 15 -> { out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); }
        // Four-byte entries are Integer, Float, the field and method refs, NameAndType, Dynamic
        // and InvokeDynamic.
        case 3, 4, 9, 10, 11, 12, 17, 18 -> out.writeInt(in.readInt());
        // Long and Double take two pool slots, so the index skips the second one.
        case 5, 6 -> { out.writeLong(in.readLong()); i++; }
        // An unknown tag would leave the reader out of step with the entries, so the file is
        // refused rather than copied.
        default -> throw new IOException("bad constant pool tag " + tag);
      }
    }
    // The rest of the class refers to the pool by index, not by byte offset, so a Utf8 entry whose
    // length changed needs no other edits.
    in.transferTo(out);
    return bo.toByteArray();
  }
}
