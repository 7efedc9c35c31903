#!/usr/bin/env bash
# The Android part of the Maven build (run in generate-sources): unpacks the AARs that
# maven-dependency-plugin copied, puts their classes on the class path, runs aapt over
# src/main/res and the AARs' res/ (R classes + the resource apk) and writes the file through
# which Robolectric finds the manifest and resources.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
unpacked=$target/aar/unpacked
stamp=$target/aar/.stamp

unpack() { # $1: folder of .aar files, $2: class output folder
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        rm -rf "$unpacked/$name"
        mkdir -p "$unpacked/$name"
        unzip -q -o "$aar" -d "$unpacked/$name"
        for jar in "$unpacked/$name"/classes.jar "$unpacked/$name"/libs/*.jar; do
            [ -e "$jar" ] || continue
            unzip -q -o "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
        done
    done
}

if [ ! -e "$stamp" ] || [ "$base/pom.xml" -nt "$stamp" ] || [ ! -d "$target/classes" ]; then
    rm -rf "$unpacked"
    unpack "$target/aar/main" "$target/classes"
    unpack "$target/aar/test" "$target/test-classes"
    touch "$stamp"
fi

res_args=()
packages=()
for dir in "$unpacked"/*/; do
    case "$(basename "$dir")" in androidx.test*) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")

mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -I "$framework" -J "$target/generated-sources/r" \
    --custom-package cn.brilelix.demolition --extra-packages "$extra" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=cn.brilelix.demolition
PROPS
