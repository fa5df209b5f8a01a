#!/usr/bin/env bash
# Build step: links the app's resources and those of each unpacked AAR with Debian's aapt, writes R
# for the app and for every library package, and puts each AAR's classes on the class path.
# Usage: tools/aapt.sh <build directory>
set -euo pipefail
out=$1
aars=$out/aar
res_args=() packages=() jars=()
mkdir -p "$aars"
for aar in "$out"/aar-files/*.aar; do
  dir=$aars/$(basename "$aar" .aar)
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
done
for dir in "$aars"/*/; do
  name=$(basename "$dir")
  if [ -d "$dir/res" ]; then
    # aapt 1 does not know the <id name="..."/> tag of newer values files.
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
  case "$name" in monitor-*) classes=$out/test-classes ;; *) classes=$out/classes ;; esac
  mkdir -p "$classes"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && jars+=("$jar") && { unzip -qo "$jar" -d "$classes" -x 'META-INF/MANIFEST.MF' || [ $? = 11 ]; }
  done
done
echo "aar.jars=$(IFS=:; echo "${jars[*]}")" > "$out/aar-jars.properties"
mkdir -p "$out/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  --auto-add-overlay --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -A src/main/assets -F "$out/resources.ap_"
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.velratro.android.security
PROPS
