#!/usr/bin/env bash
# Puts the Android libraries (.aar) on the classpath and makes R and the resource apk with aapt.
# Maven copies the aars to $BUILD/aar (maven-dependency-plugin); this script, run in generate-sources:
#  - unzips each aar into $BUILD/aar/unpacked/<name> and its classes.jar into the main classes
#    (androidx.test's monitor, which Robolectric needs, into the test classes);
#  - runs aapt over src/main/res and every library's res, writing R under the manifest package and,
#    with the same ids, under every package that the code or a library reads R from;
#  - tells Robolectric where the resources are (com/android/tools/test_config.properties).
set -euo pipefail
BASEDIR="$(cd "$(dirname "$0")/.." && pwd)"
BUILD="${1:-$BASEDIR/target}"
APP_PACKAGE=com.ixtevo.sociallink.ymconnect
# Packages that the project's code and annotations name R under.
PACKAGES="com.ixtevo.sociallink.slcore:com.talralio.sdk"
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk

command -v aapt >/dev/null || { echo "aapt is missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES is missing: apt-get install -y android-framework-res" >&2; exit 1; }

mkdir -p "$BUILD/classes" "$BUILD/test-classes/com/android/tools" "$BUILD/generated-sources/r"
RES_ARGS=(-S "$BASEDIR/src/main/res")
[ -d "$BASEDIR/src/main/assets" ] && RES_ARGS+=(-A "$BASEDIR/src/main/assets")
for aar in "$BUILD"/aar/*.aar; do
    name="$(basename "$aar" .aar)"
    dir="$BUILD/aar/unpacked/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    target="$BUILD/classes"
    case "$name" in monitor|espresso-idling-resource) target="$BUILD/test-classes" ;; esac
    [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$target" 
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qq -o "$jar" -d "$target" ; done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        RES_ARGS+=(-S "$dir/res")
    fi
    pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    [ -n "$pkg" ] && [ "$target" = "$BUILD/classes" ] && PACKAGES="$PACKAGES:$pkg"
done

aapt package -f -m --auto-add-overlay \
    -M "$BASEDIR/src/main/AndroidManifest.xml" \
    -I "$FRAMEWORK_RES" \
    "${RES_ARGS[@]}" \
    --extra-packages "$PACKAGES" \
    -J "$BUILD/generated-sources/r" \
    -F "$BUILD/resources.ap_"

cat > "$BUILD/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$BUILD/resources.ap_
android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml
android_custom_package=$APP_PACKAGE
PROPS
