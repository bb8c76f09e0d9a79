#!/usr/bin/env bash
# Run by Maven (generate-sources): puts each AAR's classes.jar on the class path (target/classes), makes R and
# the resources apk with Debian's aapt, compiles ViewPagerIndicator's sources, and writes Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
rm -rf "$T/aar" "$T/generated-sources/r" "$T/vpi/src"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

res_args=() packages=()
for a in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$a" .aar)"
  unzip -q -o "$a" -d "$d"
  [ -f "$d/classes.jar" ] && { unzip -q -o "$d/classes.jar" -x 'META-INF/*' -d "$T/classes" || [ $? -eq 11 ]; }
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done

mkdir -p "$T/vpi/src"
unzip -q -o "$T/vpi/library.apklib" -d "$T/vpi/src"
packages+=(com.viewpagerindicator)

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -S "$T/vpi/src/res" -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_" \
  -J "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")"

# ViewPagerIndicator compiles only against the old android.jar (see shared notes)
mkdir -p "$T/vpi/classes"
javac -nowarn -Xlint:none -encoding UTF-8 -source 8 -target 8 -d "$T/vpi/classes" -cp "$T/vpi/android.jar:$T/classes" \
  $(find "$T/vpi/src/src" -name '*.java') "$T/generated-sources/r/com/viewpagerindicator/R.java"
cp -r "$T/vpi/classes/com" "$T/classes/"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zalnenix.keyboard
EOF
