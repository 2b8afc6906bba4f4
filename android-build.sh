#!/usr/bin/env bash
# Turns the AARs that maven-dependency-plugin copied into: classes on the class path,
# merged + linked resources (aapt 1, Debian), R.java for app and libraries,
# and Robolectric's com/android/tools/test_config.properties.
set -euo pipefail
T=$(cd "${1:-target}" && pwd); B=$(dirname "$T")
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FW ] || { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }
X=$T/aar/x GEN=$T/generated-sources/r
# another set of AARs than last time (a version changed): drop the classes unzipped from the old set
list=$(cd "$T/aar/all" && ls)
[ "$list" = "$(cat "$T/aar/list" 2>/dev/null)" ] || rm -rf "$T/classes" "$T/test-classes"
rm -rf "$X" "$GEN"; mkdir -p "$X" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"
res=() pkgs=()
for aar in "$T"/aar/all/*.aar; do
  n=$(basename "$aar" .aar) d=$X/$n
  unzip -q -o "$aar" -d "$d"
  # test-only AARs (androidx.test:monitor, ...) go to test-classes, the rest to classes
  if [ -f "$T/aar/main/$n.aar" ]; then out=$T/classes; else out=$T/test-classes; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$out"
  done
  [ "$out" = "$T/classes" ] || continue
  if [ -d "$d/res" ]; then
    # aapt 1 does not know aapt2's <id name="x"/> shorthand
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' {} +
    res+=(-S "$d/res")
  fi
  # a library whose R.txt is non-empty needs its own R class
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
echo "$list" > "$T/aar/list"; rm -rf "$T/aar/main" "$T/aar/all"   # next build copies a fresh set
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${res[@]}" \
  -I $FW --extra-packages "$extra" -J "$GEN" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=cc.solsavia.tv
P
