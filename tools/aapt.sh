#!/usr/bin/env bash
# aapt.sh: unpacks the AARs that Maven copied, joins their classes in one folder, and makes the R classes
# (the app's and every AAR's that has resources) and the resource apk with Debian's aapt.
# Usage: aapt.sh <java.home> <aar files dir> <aar unpack dir> <aar classes dir> <R source dir> <resource apk> <framework-res.apk>
set -eu
jar="$1/bin/jar"; aars="$2"; unpacked="$3"; classes="$4"; rdir="$5"; apk="$6"; framework="$7"
mkdir -p "$classes" "$rdir"
res=(); pkgs=()
for f in "$aars"/*.aar; do
  d="$unpacked/$(basename "$f" .aar)"
  mkdir -p "$d"
  (cd "$d" && "$jar" xf "$f")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$classes" && "$jar" xf "$j")
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
rm -rf "$classes/META-INF"
IFS=:
# --no-crunch keeps the animation chunks of the APNG stamps.
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I "$framework" -J "$rdir" --extra-packages "${pkgs[*]}" -F "$apk"
