#!/bin/bash
# usage: aapt-package.sh <project root> <build dir> <test output dir> <R packages, comma-separated, the manifest's first>
# Links app + library resources with aapt v1, writes R.java sources (every app symbol in each named package),
# the resource APK (with the assets) for Robolectric and com/android/tools/test_config.properties on the test class path.
set -euo pipefail
root=$(cd "$1" && pwd); mkdir -p "$2" "$3"; build=$(cd "$2" && pwd); testout=$(cd "$3" && pwd); pkgs=$4
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
tool="$root/tools/AndroidRes.java"
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw not found: apt-get install -y android-framework-res" >&2; exit 1; }

java "$tool" prepare "$build/aar-res" "$build/aar-res-prepared" "$fw"
S=(-S "$root/src/main/res")
while IFS=$'\t' read -r dir _; do S+=(-S "$dir/res"); done < "$build/aar-res-prepared/libs.txt"
A=(); [ -d "$root/src/main/assets" ] && A=(-A "$root/src/main/assets")
rm -rf "$build/aapt-symbols" "$build/aapt-r"; mkdir -p "$build/aapt-symbols" "$build/aapt-r"
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" "${S[@]}" "${A[@]}" -I "$fw" \
  -J "$build/aapt-r" --output-text-symbols "$build/aapt-symbols" -F "$build/resources.ap_"
java "$tool" rjava "$build/aapt-symbols/R.txt" "$build/aar-res-prepared" "$build/aar-res" "$build/generated-sources/r" "$pkgs"

mkdir -p "$testout/com/android/tools"
cat > "$testout/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$build/resources.ap_
android_custom_package=${pkgs%%,*}
PROPS
