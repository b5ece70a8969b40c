#!/usr/bin/env bash
# Maven puts no AAR on a class path: unpack the AARs that the dependency plugin copied to
# target/aar, put their classes beside the app's (compile scope) or the tests' (test scope),
# let aapt build R and the resource package from the app's and the AARs' resources, and tell
# Robolectric where to find them.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
res="" packages=""
for aar in "$T"/aar/*/*.aar; do
  dir=$T/aar-unpacked/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  case $aar in */test/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  mkdir -p "$out" && unzip -q -o "$dir/classes.jar" -d "$out"
  [ -d "$dir/res" ] && res="$res -S $dir/res"
  [ -s "$dir/R.txt" ] && packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  -F "$T/rojgar.ap_" --extra-packages "${packages#:}"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/rojgar.ap_
android_custom_package=com.example.admin.rojgar
PROPS
