#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, feeds their res/ with the app's to Debian's aapt (R.java and
# resources.ap_ for Robolectric), puts their classes on the class path, and places the ffmpeg
# stand-in at the asset paths the app installs from.
set -eu
T=$1
B=$(cd "$(dirname "$0")/.." && pwd)
rm -rf "$T/aar-x" "$T/aar-test-classes" "$T/assets" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/aar-test-classes" "$T/generated-sources/r"
for a in "$T"/aars-all/*.aar; do
  n=$(basename "$a" .aar); d="$T/aar-x/$n"
  unzip -q -o "$a" -d "$d"
  if [ -f "$T/aars/$n.aar" ]; then out="$T/classes"; else out="$T/aar-test-classes"; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$out"; done
done
python3 "$B/build/fixres.py" "$T/aar-x"
res=(); pkgs=()
for d in "$T"/aar-x/*; do
  [ -f "$T/aars/$(basename "$d").aar" ] || continue
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
mkdir -p "$T/assets/x86" "$T/assets/armeabi-v7a"
cp "$B/stubs/ffmpeg" "$T/assets/x86/ffmpeg"; cp "$B/stubs/ffmpeg" "$T/assets/armeabi-v7a/ffmpeg"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${res[@]}" \
  -A "$T/assets" -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "$extra" -F "$T/resources.ap_"
