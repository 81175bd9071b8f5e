#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar/{main,test} (classes into target/classes or
# target/test-classes), then runs aapt once over the app's and the AARs' resources: it writes every
# R class to target/generated-sources/r and the resource table Robolectric loads to target/app-resources.ap_.
set -eu
FRAMEWORK=$1
T=target
rm -rf "$T/aar/unpacked" "$T/generated-sources/r" "$T/aapt-manifest"
mkdir -p "$T/aar/unpacked" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/aapt-manifest"
RES=(-S src/main/res -S stubs/res)
for aar in "$T"/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/unpacked/$name"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$T/aar/main/$name.aar" ]; then out="$T/classes"; else out="$T/test-classes"; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
  done
  rm -f "$out/META-INF/MANIFEST.MF"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [ -f "$T/aar/main/$name.aar" ]; then
    RES+=(-S "$dir/res")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" -A src/main/assets \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout:android.support.mediacompat:com.daimajia.slider.library \
  -F "$T/app-resources.ap_"
# The manifest's permission makes aapt write Manifest.java; the committed one is compiled instead.
rm -f "$T/generated-sources/r/bd/com/cslsoft/aaa1bd/Manifest.java"
