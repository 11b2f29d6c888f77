#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources:  android-prep.sh <basedir> <target-dir>
#  0. copies the sources in the build (src/main/java less tools/build-excludes.txt) to target/build-src
# Needs: unzip, aapt (Debian package aapt) and /usr/share/android-framework-res/framework-res.apk
#  1. unzips every AAR listed in target/aar-all.txt (written by dependency:build-classpath)
#  2. copies each AAR's classes.jar (and libs/*.jar) contents into target/classes (AARs listed in
#     target/aar-main.txt, i.e. compile scope) or target/test-classes (test-only AARs, e.g.
#     androidx.test:monitor brought by Robolectric), so that kotlinc, javac and surefire see them
#     (Maven never puts an AAR on a class path)
#  3. writes target/test-manifest/AndroidManifest.xml (app manifest + activities of test-only AARs:
#     Robolectric takes activities from the manifest compiled into the resource package) and
#     runs aapt on it and on src/main/res + every AAR's res/, generating R.java for the app package and
#     (with --extra-packages) for every library package that ships a non-empty R.txt,
#     and a binary resource package target/app.ap_ that Robolectric loads (binary resources mode)
#  4. writes target/test-classes/com/android/tools/test_config.properties pointing Robolectric at them
set -euo pipefail
BASE=$1; T=$2
# 0. the app sources in the build: src/main/java less tools/build-excludes.txt
python3 "$BASE/tools/select_sources.py" "$BASE/src/main/java" "$T/build-src" "$BASE/tools/build-excludes.txt"
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "android-prep: aapt not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FW" ] || { echo "android-prep: $FW missing (apt-get install android-framework-res)" >&2; exit 1; }
AARS=$T/aar; GEN=$T/generated-sources/r
rm -rf "$AARS" "$GEN"; mkdir -p "$AARS" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"
MAIN=" $(tr ':' ' ' < "$T/aar-main.txt") "
RES_ARGS=(); PKGS=(); TEST_MANIFESTS=()
for f in $(tr ':' ' ' < "$T/aar-all.txt"); do
  n=$(basename "$f" .aar); d=$AARS/$n
  case "$MAIN" in *" $f "*) CLS=$T/classes ;; *) CLS=$T/test-classes ;; esac
  mkdir -p "$d"; unzip -qo "$f" -d "$d"
  if [ "$CLS" = "$T/test-classes" ]; then TEST_MANIFESTS+=("$d/AndroidManifest.xml"); fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$CLS"; fi
  done
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
  if [ -d "$d/res" ]; then
    RES_ARGS+=(-S "$d/res")
  fi
done
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"
# public attrs of the framework we link against; AAR res referring to newer ones get patched
"$AAPT" dump resources "$FW" | sed -n 's/.* android:attr\/\([A-Za-z0-9_]*\): flags=0x40000000.*/\1/p' > "$T/fw-attrs.txt"
python3 "$BASE/tools/fix_aar_res.py" "$T/fw-attrs.txt" "$AARS"/*/res
mkdir -p "$T/test-manifest"
python3 "$BASE/tools/merge_test_manifest.py" "$T/test-manifest/AndroidManifest.xml" \
  "$BASE/src/main/AndroidManifest.xml" "${TEST_MANIFESTS[@]}"
EXTRA=$(IFS=:; echo "${PKGS[*]}")
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$T/test-manifest/AndroidManifest.xml" -S "$BASE/src/main/res" "${RES_ARGS[@]}" -A "$BASE/src/main/assets" \
  -I "$FW" -J "$GEN" --extra-packages "$EXTRA" -F "$T/app.ap_"
# an R.java committed under src/main/java (and in the build) wins over the generated one (its ids must be
# pinned in res/values/public.xml, see tools/public_xml_from_r.py)
(cd "$GEN" && find . -name R.java | sed 's#^\./##') | while read -r r; do
  for src in "$T/build-src"; do
    if [ -f "$src/$r" ]; then echo "android-prep: using committed $src/$r"; rm -f "$GEN/$r"; fi
  done
done
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$T/test-manifest/AndroidManifest.xml
android_resource_apk=$T/app.ap_
PROPS
echo "android-prep: $(ls "$AARS" | wc -l) AARs, ${#PKGS[@]} library R packages, $(find "$GEN" -name R.java | wc -l) R.java"
