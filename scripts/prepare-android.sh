#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the served AARs that Maven copied to
# target/aar-files (classes onto target/classes, res/ for aapt), makes R and the resource apk
# with Debian's aapt, and builds the stand-in native libraries for this machine's arch.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/aar" "$T/classes/com/android/tools" "$T/generated-sources/r" "$T/native" "$T/assets"
S=""; P=""
for f in "$T"/aar-files/*.aar; do
  [ -e "$f" ] || continue
  a=$(basename "$f" .aar); d="$T/aar/$a"
  if [ ! -f "$d/.done" ] || [ "$f" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d/res"
    (cd "$d" && unzip -q -o "$OLDPWD/$f" classes.jar 'res/*' AndroidManifest.xml 2>/dev/null || true)
    # aapt (v1) reads neither forward @id references nor <id> tags in values: rewrite the copies
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's|<id name="([^"]+)"\s*/>|<item type="id" name="\1"/>|g' {} +
    # nor attributes newer than its framework (API 29): core's android:lStar (API 31)
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i '/<attr name="android:lStar"\/>/d' {} +
    touch "$d/.done"
  fi
  [ -f "$d/classes.jar" ] && (cd "$T/classes" && unzip -q -o -u "../aar/$a/classes.jar" -x 'META-INF/*' \
    && { unzip -q -o -u "../aar/$a/classes.jar" 'META-INF/*.kotlin_module' 2>/dev/null || true; })
  if [ -n "$(ls -A "$d/res")" ]; then S="$S -S $d/res"; fi
  pk=$(grep -ao 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pk" ] && P="$P:$pk"
done
# assets: the masterdb database that copyDatabaseFromAssets copies, built from its schema
python3 scripts/build-masterdb.py src/main/sql/masterdb.sql "$T/assets/masterdb"
A="-A $T/assets"
aapt package -f -m -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res $S \
  --auto-add-overlay $A -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_" \
  --extra-packages "${P#:}:com.razorpay:com.razorpay.checkout.wrapper:us.zoom.videomeetings"
printf 'android_resource_apk=%s/%s/resources.ap_\nandroid_merged_manifest=%s/src/main/AndroidManifest.xml\n' \
  "$PWD" "$T" "$PWD" > "$T/classes/com/android/tools/test_config.properties"
# stand-in native libraries (stubs/native), for the machine's own arch
J=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
for c in stubs/native/*.c; do
  n=$(basename "$c" .c)
  gcc -shared -fPIC -I"$J/include" -I"$J/include/linux" -o "$T/native/lib$n.so" "$c"
done
