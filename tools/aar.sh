#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) in the module dir, after maven-dependency-plugin
# copied the AARs to target/aar/main (compile scope) and target/aar/test (test-only).
# 1) unzip each AAR; merge its classes.jar (+ libs/*.jar) into target/classes or target/test-classes
# 2) aapt1: app res + every AAR res -> R.java for the app and every library package, and target/resources.ap_
set -euo pipefail
T=target; FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }
res=(); pkgs=()
for kind in main test; do
  out=$T/classes; [ $kind = test ] && out=$T/test-classes
  mkdir -p $out
  for aar in $T/aar/$kind/*.aar; do
    d=${aar%.aar}; rm -rf "$d"; unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d $out; fi
    done
    if [ -d "$d/res" ]; then  # aapt1 predates the <id> tag; framework-res (API 29) lacks android:lStar (API 31)
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e 's|<attr name="android:lStar"/>||g' {} +
      res+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
  done
done
rm -f $T/classes/META-INF/MANIFEST.MF $T/test-classes/META-INF/MANIFEST.MF
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
# framework-res is API 29: aapt gets the manifest without the API 31 attribute it cannot resolve
mkdir -p $T/aapt; sed '/android:dataExtractionRules=/d' src/main/AndroidManifest.xml > $T/aapt/AndroidManifest.xml
aapt package -f -m --auto-add-overlay -M $T/aapt/AndroidManifest.xml -S src/main/res -A src/main/assets "${res[@]}" -I "$FW" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/generated-sources/r -F $T/resources.ap_
# keep the R field core's ColorStateListInflaterCompat reads: alias styleable index android:lStar -> app lStar
find $T/generated-sources/r -name R.java -exec sed -i 's/^\( *\)public static final int ColorStateListItem_lStar = \([0-9]*\);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' {} +
