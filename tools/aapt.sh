#!/usr/bin/env bash
# Resource step of the build, run by Maven (antrun, phase generate-sources) after every AAR
# was copied (maven-dependency-plugin) and unzipped (tools/unpack-aar.xml) into
# target/aars/{main,test}/<artifactId>-<version>-aar/.
#
# 1. aapt (v1, Debian package "aapt") compiles src/main/res together with the res/ of every
#    AAR, linked against Debian's framework-res.apk, into target/android/resources.ap_:
#    the "resource APK" (resources.arsc + binary manifest + compiled files) that
#    Robolectric reads in its default binary-resources mode.
# 2. The same call writes R.java for the app package and, via --extra-packages, for every
#    library package (androidx.core, androidx.compose.ui, ...): library code reads its own
#    R fields at run time.
# 3. It writes com/android/tools/test_config.properties (into target/test-classes), which
#    tells Robolectric where the manifest and the resource APK are.
#
# Usage: tools/aapt.sh <app package> <android-all.jar> [framework-res.apk] [app extra packages a:b]  (cwd = project root)
set -euo pipefail

PKG=${1:?app package}
ALL=${2:?android-all jar}
FW=${3:-/usr/share/android-framework-res/framework-res.apk}
APP_EXTRA=${4:-}   # the app's other R packages, colon-separated
T=target
OUT=$T/android
GEN=$T/generated-sources/r
AAPT=${AAPT:-aapt}

command -v "$AAPT" >/dev/null || { echo "aapt not found: run .ci/install-deps (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW not found: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$GEN" "$OUT/res" "$OUT/assets"
mkdir -p "$OUT" "$GEN"

# framework resources newer than Debian's framework-res.apk (API 29), e.g. android:lStar
bash tools/framework-extra.sh "$ALL" "$FW" "$OUT"

# Library res dirs come after the app's: with several -S, the first one that defines a
# resource wins (checked: an app string overrides a library's), and --auto-add-overlay lets
# the later ones add new resources. Libraries among themselves: alphabetical by folder.
# Each library's res/ is copied to target/android/res/<aar>/ and fixed for aapt v1 there
# (see fix_res below); the unpacked AARs stay as they came.
fix_res() {
  # aapt2 syntax that aapt v1 rejects: <id name="x"/>  ->  <item type="id" name="x"/>
  { grep -rlZ --include='*.xml' '<id ' "$1" || true; } | xargs -0 -r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
  # a framework attr re-declared with a format inside <declare-styleable> (constraintlayout 2.2:
  # <attr format="dimension" name="android:translationX"/>): aapt v1 says "has already been
  # defined"; aapt2 accepts it. Drop the format, i.e. make it a plain reference.
  { grep -rlZ --include='*.xml' 'name="android:' "$1" || true; } | xargs -0 -r sed -i -E \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
}
res=(-S src/main/res)
pkgs=()
for aar in "$T"/aars/main/* "$T"/aars/test/*; do
  [ -f "$aar/AndroidManifest.xml" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n1)
  if [ -n "$p" ] && [ "$p" != "$PKG" ]; then pkgs+=("$p"); fi
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    copy="$OUT/res/$(basename "$aar")"
    mkdir -p "$copy" && cp -r "$aar/res/." "$copy/"
    fix_res "$copy"
    res+=(-S "$copy")
  fi
  if [ -d "$aar/assets" ]; then mkdir -p "$OUT/assets" && cp -r "$aar/assets/." "$OUT/assets/"; fi
done
extra=$(printf '%s\n' "${pkgs[@]}" $(echo "$APP_EXTRA" | tr ':' ' ') | sort -u | paste -sd: -)

# (grep drops aapt's harmless warnings about the two "android" packages' entry counts)
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml \
  -I "$FW" -I "$OUT/framework-extra.apk" \
  "${res[@]}" \
  --custom-package "$PKG" \
  --extra-packages "$extra" \
  -J "$GEN" \
  --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_" \
  2> >(grep -vE 'ResTable_typeSpec entry count inconsistent|is beyond type entryCount' >&2)

cp src/main/AndroidManifest.xml "$OUT/AndroidManifest.xml"
mkdir -p "$T/test-classes/com/android/tools" "$OUT/assets"
if [ -d src/main/assets ]; then cp -r src/main/assets/. "$OUT/assets/"; fi   # app's win
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/$OUT/AndroidManifest.xml
android_merged_assets=$PWD/$OUT/assets
android_resource_apk=$PWD/$OUT/resources.ap_
android_custom_package=$PKG
EOF
echo "aapt: $(echo "$extra" | tr ':' '\n' | wc -l) library R packages + $PKG, $((${#res[@]} / 2)) res dirs -> $OUT/resources.ap_"
