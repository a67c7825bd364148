#!/usr/bin/env bash
# Android resource step, run by Maven in generate-sources (exec-maven-plugin), after
# maven-dependency-plugin copied every AAR into target/aars/{main,test}/ (copy-dependencies).
#   1. AAR classes.jar (+ libs/*.jar) -> target/classes (compile scope) / target/test-classes (test-only)
#   2. res merge (ResMerge.java) + aapt: target/android/resources.ap_ (binary resources) + R.txt
#   3. R.java (RGen.java) for the app package, the extra packages and every AAR package (same ids)
#   4. com/android/tools/test_config.properties for Robolectric
# Usage: android-res.sh BASEDIR BUILDDIR APP_PACKAGE EXTRA_PACKAGES(colon-separated)
set -euo pipefail
BASE=$1 OUT=$2 PKG=$3 EXTRA=${4:-}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 0. Debian tools (aapt 1, framework-res.apk of Android 10 / API 29)
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null; then
    echo "[android-res] installing aapt android-framework-res"
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
  else
    echo "[android-res] missing aapt/framework-res: sudo apt-get install aapt android-framework-res" >&2; exit 1
  fi
fi

MAIN=$OUT/aars/main-x TEST=$OUT/aars/test-x
# unzip each .aar once (dir per artifact); test-x holds only the test-scoped ones
for scope in main test; do
  for f in "$OUT/aars/$scope"/*.aar; do
    n=$(basename "$f" .aar)
    [ "$scope" = test ] && [ -f "$OUT/aars/main/$n.aar" ] && continue
    d=$OUT/aars/$scope-x/$n
    [ -d "$d" ] && [ "$d" -nt "$f" ] || { rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"; }
  done
done
mkdir -p "$MAIN" "$TEST"
GEN=$OUT/generated-sources/r APK=$OUT/android/resources.ap_
CFG=$OUT/generated-test-resources/android/com/android/tools/test_config.properties
mkdir -p "$OUT/classes" "$OUT/test-classes" "$GEN" "$(dirname "$APK")" "$(dirname "$CFG")"

# 1. classes. Keep META-INF/*.kotlin_module (kotlinc needs them for top-level/extension funs).
unpack() { for j in "$1"/classes.jar "$1"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
           rm -f "$2/META-INF/MANIFEST.MF" "$2/module-info.class"; }
for d in "$MAIN"/*/; do unpack "$d" "$OUT/classes"; done
for d in "$TEST"/*/; do unpack "$d" "$OUT/test-classes"; done
# the few libraries still built on the support library: their class refs -> androidx (jetifier)
java "$BASE/tools/Jetify.java" "$OUT/classes"

# 2. merge res dirs (tools/ResMerge.java: aapt2-era AAR values -> aapt 1), then one aapt run.
#    App first (wins), then AARs, com.android.support / android.arch last (androidx wins conflicts).
RES=("$BASE/src/main/res") LIBR=()
for d in $(ls -d "$MAIN"/*/ | grep -v -e '/com\.android\.support\.' -e '/android\.arch\.') \
         $(ls -d "$MAIN"/*/ | grep -e '/com\.android\.support\.' -e '/android\.arch\.'); do
  [ -d "$d/res" ] && RES+=("$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ -s "$d/R.txt" ] && LIBR+=("$p=$d/R.txt")
done
MERGED=$OUT/android/merged-res
java -DmaxApi=29 -DunknownAndroidAttrs=lStar "$BASE/tools/ResMerge.java" "$MERGED" "${RES[@]}"
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
rm -rf "$GEN" "$OUT/android/aapt-r"; mkdir -p "$GEN" "$OUT/android/aapt-r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" -S "$MERGED" "${ASSETS[@]}" \
  -J "$OUT/android/aapt-r" --output-text-symbols "$OUT/android" -F "$APK"
# 3. R classes from R.txt: app + extra packages get every id (what --extra-packages would give,
#    without 2 MB of Javadoc each); each AAR package gets the symbols of its own R.txt.
java "$BASE/tools/RGen.java" "$OUT/android/R.txt" "$GEN" "$PKG:$EXTRA" "${LIBR[@]}"
# compiled here (kotlinc/javac then read ~40-70 R classes as binaries, not as sources)
javac -nowarn --release 17 -d "$OUT/classes" $(find "$GEN" -name R.java)

# 4. Robolectric binary-resources config. 4.18.1 (DefaultManifestFactory) reads only these 3 keys;
#    android_merged_assets is ignored: assets must go into the apk (aapt -A above)
cat > "$CFG" <<CFG
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$APK
android_custom_package=$PKG
CFG
