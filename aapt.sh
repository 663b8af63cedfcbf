#!/bin/sh
# Called by exec-maven-plugin (generate-sources) after dependency:copy-dependencies
# put every AAR into target/aars/<scope>/. Unpacks them, runs aapt, extracts classes.
set -e
cd "$(dirname "$0")"
S="" P="com.mellalix.payment.kit"
mkdir -p target/aar target/gen target/classes target/test-classes
for aar in target/aars/compile/*.aar; do
  d=target/aar/$(basename "$aar" .aar)
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  [ -d "$d/res" ] && S="$S -S $d/res"
  P="$P:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  unzip -qo "$d/classes.jar" -d target/classes
done
for aar in target/aars/test/*.aar; do   # androidx.test monitor / idling-resource
  unzip -p "$aar" classes.jar > target/aar/tmp.jar
  unzip -qo target/aar/tmp.jar -d target/test-classes
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J target/gen -F target/res.ap_ --extra-packages "$P"
