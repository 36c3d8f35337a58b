#!/usr/bin/env bash
# Android resource step for a Gradle-free Maven build. Called by exec-maven-plugin
# (phase generate-sources), in the build directory (target/ by default), after dependency:copy-dependencies put every AAR in target/aar.
#   1. unpacks each AAR to target/aar-unpacked/<groupId.artifactId-version>/
#   2. merges each AAR's classes.jar (+ libs/*.jar) into target/aar-classes/
#   3. compiles stubs/ (stand-ins for what can't be had) into target/stub-classes
#   4. runs aapt once over src/main/res + every AAR's res/, with the example host app's manifest
#      (the tests run as that app, as a game merges the SDK into its own package), and writes
#        target/generated-test-sources/r/**/R.java  (app R + one R per AAR package)
#        target/aapt/resources.ap_                  (binary manifest + resources for Robolectric)
# Needs: apt-get install -y aapt android-framework-res ; a JDK (for `jar`).
set -euo pipefail

basedir=${1:?usage: android-res.sh <project.basedir> <build directory> <compile class path>}
target=${2:?usage: android-res.sh <project.basedir> <build directory> <compile class path>}
classpath=${3:-}
aapt=${AAPT:-aapt}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v "$aapt" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$target/aar-unpacked" "$target/aar-classes" "$target/generated-test-sources/r" "$target/aapt"
mkdir -p "$target/aar-unpacked" "$target/aar-classes" "$target/generated-test-sources/r" "$target/aapt"

res_args=()   # -S <dir> per AAR that has resources (glob order = alphabetical)
packages=()   # their manifest packages -> one R class each
for aar in "$target"/aar/*.aar; do
  [ -f "$aar" ] || continue
  dir=$target/aar-unpacked/$(basename "$aar" .aar)
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then (cd "$target/aar-classes" && jar xf "$jar"); fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
  fi
done
rm -rf "$target/aar-classes/META-INF"

rm -rf "$target/stub-classes" && mkdir -p "$target/stub-classes"
find "$basedir/stubs" -name '*.java' > "$target/stub-sources.txt"
javac --release 11 -nowarn -encoding UTF-8 -cp "$classpath" -d "$target/stub-classes" @"$target/stub-sources.txt"

extra=()
if [ ${#packages[@]} -gt 0 ]; then
  extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")")
fi
assets=()
if [ -d "$basedir/src/main/assets" ]; then assets=(-A "$basedir/src/main/assets"); fi

# The first -S wins, so the app's res overrides library res. --auto-add-overlay lets
# the later folders add new names; --non-constant-id makes R fields non-final like a
# library's. -I must be framework-res.apk (API 29): aapt cannot read android-all.
"$aapt" package -f -m --auto-add-overlay --non-constant-id \
  -M "$basedir/example/AndroidManifest.xml" \
  -S "$basedir/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" \
  -J "$target/generated-test-sources/r" \
  -F "$target/aapt/resources.ap_" \
  "${extra[@]}"
