#!/usr/bin/env bash
# Unpacks the .aar dependencies onto the class paths and compiles the app's resources with aapt
# into R.java and target/resources.ap_ (read by Robolectric). Called by pom.xml in generate-sources.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/../.." && pwd)
res=()
packages=()
for aar in "$target"/aars/test/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aars/unpacked/$name"
    [ -d "$dir" ] || { mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"; }
    classes="$target/test-classes"
    if [ -f "$target/aars/main/$name.aar" ]; then
        classes="$target/classes"
        if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
        if [ -f "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    fi
    mkdir -p "$classes"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        # unzip exits 11 when a jar has no META-INF to leave out
        if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d "$classes" || [ $? -eq 11 ]; fi
    done
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$root/src/main/res" "${res[@]}" -A "$root/src/main/assets" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
