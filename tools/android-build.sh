#!/usr/bin/env bash
# Maven's generate-sources step: puts the AARs' classes on the class path (target/classes), makes R
# for the app and for every library that has resources with Debian's aapt, links the resource apk
# that Robolectric loads, and builds the stand-in keys library (stubs/keys) with gcc.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aars $T/classes $T/aar-res $T/generated-sources/r $T/native
S=() P=()
for f in $T/aar-files/*.aar; do
  n=$(basename "$f" .aar) d=$T/aars/$n/
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/classes
  done
  if [ -d "$d"res ] && [ -n "$(ls -A "$d"res)" ]; then
    rm -rf $T/aar-res/$n && cp -r "$d"res $T/aar-res/$n
    # aapt 1 knows ids only as <item type="id">, and framework-res (API 29) has no android:lStar:
    # the styleable keeps its field under an attribute of its own, the colours drop it.
    find $T/aar-res/$n -name '*.xml' -exec sed -i -E -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar" */>#<attr name="android_lStar" format="float"/>#' -e 's# android:lStar="[^"]*"##' {} +
    S+=(-S $T/aar-res/$n)
  fi
  [ -s "$d"R.txt ] && P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)")
done
extra=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/app.apk --extra-packages "$extra"
jh=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" stubs/keys/keys.c -o $T/native/libkeys.so
