#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AAR and apklib libraries that maven-dependency-plugin
# copied to target/deps, puts their classes on the class paths, and links the resources with aapt
# into R classes and target/resources.ap_ (read by Robolectric).
set -euo pipefail
t=target
rm -rf $t/aar && mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r
for lib in $(cd $t/deps && find . -name '*.aar' -o -name '*.apklib'); do
  mkdir -p "$t/aar/$lib" && unzip -qo "$t/deps/$lib" -d "$t/aar/$lib"
done
# androidx.test libraries come with Robolectric and belong to the tests only.
for jar in $(find $t/aar -name classes.jar -o -path '*/libs/*.jar'); do
  case $jar in */androidx/test/*) out=$t/test-classes ;; *) out=$t/classes ;; esac
  unzip -qo "$jar" -d $out
done
res=() packages=()
for manifest in $(find $t/aar -name AndroidManifest.xml -not -path '*/androidx/test/*'); do
  dir=$(dirname "$manifest")
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $t/generated-sources/r -F $t/resources.ap_
