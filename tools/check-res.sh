#!/usr/bin/env bash
# Checks src/main/res with aapt alone (output to a temp dir); prints aapt's errors.
cd "$(dirname "$0")/.."
out=$(mktemp -d)
res=(); for d in target/aar/*/res; do res+=(-S "$d"); done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/r.ap_" -J "$out" 2>&1 | grep -v libpng
rm -rf "$out"
