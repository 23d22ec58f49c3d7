#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class paths and
# runs Debian's aapt to make R.java for the app and each library, and the resource package that
# Robolectric reads. Usage: aapt.sh <basedir> <target dir>
set -euo pipefail
base=$1 target=$2
unpack() { # <aar folder> <classes folder>: prints each unpacked AAR's folder
    mkdir -p "$2"
    find "$1" -name '*.aar' | sort | while read -r aar; do
        out=$target/aar/x/$(basename "$aar" .aar)
        rm -rf "$out" && mkdir -p "$out" && unzip -qo "$aar" -d "$out"
        for jar in "$out"/classes.jar "$out"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
        done
        echo "$out"
    done
}
unpack "$target/aar/test" "$target/test-classes" >/dev/null
args=() pkgs=()
for out in $(unpack "$target/aar/main" "$target/classes"); do
    [ -d "$out/res" ] && args+=(-S "$out/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n1)")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
    "${args[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
