#!/usr/bin/env bash
# Android build steps Maven has no plugin for, run by exec-maven-plugin (phase generate-sources):
# puts each AAR's classes.jar on the class path (unzipped into target/classes) and makes R with
# Debian's aapt2 from src/main/res and every AAR's res, for the app package, each library package and app.chat.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/res-zips" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/res-zips" "$T/generated-sources/r" "$T/classes" "$T/test-classes"
packages=app.chat
links=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    # androidx.test's AARs are needed by Robolectric only: keep it off the app's classes
    case "$name" in androidx.test.*) dest="$T/test-classes" ;; *) dest="$T/classes" ;; esac
    unzip -q -o "$dir/classes.jar" -d "$dest"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o "$T/res-zips/$name.zip"
    links+=(-R "$T/res-zips/$name.zip")
  fi
done
aapt2 compile --dir src/main/res -o "$T/res-zips/app.zip"
aapt2 link -o "$T/resources.ap_" -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml \
  --java "$T/generated-sources/r" --auto-add-overlay --extra-packages "$packages" \
  $( [ -d src/main/assets ] && echo "-A src/main/assets" ) "${links[@]}" -R "$T/res-zips/app.zip"
