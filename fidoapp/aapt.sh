#!/usr/bin/env bash
# Builds the resource table with Debian's aapt: R.java for the app, for the other R classes the code
# imports, and for every library package, plus the config that tells Robolectric where they are.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
src=$here/../src/main
libs=$here/../libs/target
out=$here/target
mkdir -p "$out/src-main" "$out/test-classes/com/android/tools"
res_args=(-S "$src/res")
for d in "$libs"/aar-res/*/res; do res_args+=(-S "$d"); done
packages="app.res:com.dorrotro.android.resources:com.veldenia.ui:$(paste -sd: "$libs/aar-packages.txt")"
aapt package -f -m --auto-add-overlay -J "$out/src-main" -M "$src/AndroidManifest.xml" "${res_args[@]}" \
  -A "$src/assets" -0 tflite \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_" \
  --extra-packages "$packages"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$src/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=jp.pellazo.jp_bank.FIDOapp
PROPS
