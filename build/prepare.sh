#!/usr/bin/env bash
# Build step (exec-maven-plugin, generate-sources): unpacks the AARs, compiles the resources with aapt,
# and lays out target/src for kotlinc and javac. $1: the paths of pom.xml's build.excludes.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aars $T/classes $T/gen-aapt $T/test-classes/com/android/tools

# 1. AARs: classes into target/classes, res fixed for Debian's aapt (API 29 framework)
for aar in $T/aar-files/*.aar; do
  d=$T/aars/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    rm -rf "$d.tmp" && mkdir -p "$d.tmp" && unzip -qo "$aar" -d "$d.tmp" && mv "$d.tmp" "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
    done
    if [ -d "$d/res" ]; then
      grep -rl '<id name=' "$d/res" --include='*.xml' | xargs -r sed -i -E 's#<id name="([^"]+)"[ ]*/>#<item type="id" name="\1"/>#g' || true
      grep -rl 'android:lStar' "$d/res" --include='*.xml' | xargs -r sed -i -E '/<attr name="android:lStar"[^>]*\/>/d; s# android:lStar="[^"]*"##g' || true
    fi
  fi
done

# 2. aapt: the app's res first (the first wins), then each AAR's; R for every package
res_args=() pkgs=()
for d in $T/aars/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
pkgs+=(com.leon.base)
rm -rf $T/gen-aapt && mkdir -p $T/gen-aapt
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/gen-aapt -F $T/resources.ap_
# androidx.core reads ColorStateListItem_android_lStar, which the API-29 framework lacks
for r in $(grep -rl 'ColorStateListItem_lStar' $T/gen-aapt || true); do
  perl -0pi -e 's/(public static final int ColorStateListItem_lStar\s*=\s*(\d+);)/$1\n        public static final int ColorStateListItem_android_lStar=$2;/' "$r"
done
# the checked-in R files of the app and the library hold the ids the code uses (pinned in res/values/public.xml)
rm -f $T/gen-aapt/com/welterel/lmejs/R.java $T/gen-aapt/com/leon/base/R.java

# 3. target/src: the sources less the excluded ones, and the generated R files
rm -rf $T/src && mkdir -p $T/src
excluded=" $(echo ${1:-}) "
for root in src/main/java stubs/src; do
  [ -d $root ] || continue
  (cd $root && find . -type f \( -name '*.java' -o -name '*.kt' \)) | sed 's#^\./##' | while read -r f; do
    case "$excluded" in *" $f "*) continue ;; esac
    mkdir -p "$T/src/$(dirname "$f")" && ln -s "$PWD/$root/$f" "$T/src/$f"
  done
done
cp -r $T/gen-aapt/. $T/src/

# 4. Robolectric's test config
cat > $T/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.welterel.lmejs
EOT
