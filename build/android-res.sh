#!/usr/bin/env bash
# Android resource step of the Maven build (run by exec-maven-plugin in generate-sources):
# puts the unpacked AARs' classes on the class path, makes R.java for the app and the libraries
# with Debian's aapt, packs the resources apk and writes Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=${1:-$base/target}
aars="$target/aar"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_args=(-S "$base/src/main/res")
packages=()
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    [ "$dir" -nt "$aar" ] || { rm -rf "$dir"; unzip -qo "$aar" -d "$dir"; }
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
    if [ -d "$dir/libs" ]; then
        for jar in "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
        done
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && packages+=("$pkg")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    "${res_args[@]}" \
    -I "$framework" \
    -J "$target/generated-sources/r" \
    --extra-packages "$extra" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=pelvaro.feirui.com.pelvaro
PROPS
