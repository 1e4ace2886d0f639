#!/bin/sh
# Unpacks each AAR (classes into target/classes, resources for aapt) and makes R for the app and each library.
set -e
T="$1"; FRAMEWORK="$2"
mkdir -p "$T/aars" "$T/classes" "$T/gen"
RES=""; PKGS=""
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aars/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*'
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES="$RES -S $dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    PKGS="$PKGS${PKGS:+:}$pkg"
  fi
done
ASSETS=""; [ -d src/main/assets ] && ASSETS="-A src/main/assets"
aapt package -f -m --auto-add-overlay -J "$T/gen" -M src/main/AndroidManifest.xml \
  -S src/main/res $RES -I "$FRAMEWORK" $ASSETS -F "$T/resources.ap_" --extra-packages "$PKGS"
