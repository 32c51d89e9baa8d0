#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unzips each AAR dependency that copy-dependencies put
# in target/aars, puts its classes in target/classes, and runs Debian's aapt once over the library's
# resources and the AARs' resources. It writes R.java for this package and every AAR's package into
# target/generated-sources/r, and target/resources.ap_, which Robolectric loads.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
cd "$target/aars"
resources=(-S "$base/src/main/res")
packages=()
for aar in *.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$target/classes"
    done
    # The support library's resources are the androidx ones under old package names: both together clash.
    case $dir in
        com.android.support.*|android.arch.*) ;;
        *) [ -d "$dir/res" ] && resources+=(-S "$dir/res") ;;
    esac
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" "${resources[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$extra"
