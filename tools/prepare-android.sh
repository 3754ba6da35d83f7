#!/bin/sh
# Unpacks the support library AARs that Maven copied to target/aar (their classes go to
# target/classes, androidx.test's to target/test-classes), makes R with Debian's aapt and writes
# Robolectric's test_config.properties. Called by the pom in generate-sources.
set -e
cd "$(dirname "$0")/.."
aar=target/aar
mkdir -p target/classes target/test-classes target/generated-sources/r src/main/assets
for f in $aar/*.aar; do
  name=$(basename "$f" .aar)
  dir=$aar/$name
  case $name in androidx.test*) out=target/test-classes ;; *) out=target/classes ;; esac
  [ -d "$dir" ] && continue
  mkdir -p "$dir"
  (cd "$dir" && jar xf "../$name.aar")
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$j" ] && (cd "$out" && jar xf "$OLDPWD/$j")
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -S src/main/res \
  -S $aar/com.android.support.appcompat-v7/res \
  -S $aar/com.android.support.recyclerview-v7/res \
  -S $aar/com.android.support.coordinatorlayout/res \
  -S $aar/com.android.support.support-compat/res \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.coordinatorlayout:android.support.compat
mkdir -p target/test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.nirvana.wa.keyboard\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/target/resources.ap_" \
  > target/test-classes/com/android/tools/test_config.properties
