#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes or target/test-classes) and runs
# aapt over the app's res/ and the AARs' res/: R.java for compilation, resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes $t/aar-x $t/aapt $t/generated-sources/aapt
res_args=(); pkgs=()
unpack() { # $1 aar, $2 classes dir
  local name; name=$(basename "$1" .aar); local d=$t/aar-x/$name
  rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$OLDPWD/$1")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$2" && jar xf "$OLDPWD/$j")
  done
  rm -rf "$2/META-INF"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
}
for a in $t/aar/main/*.aar; do [ -f "$a" ] && unpack "$a" $t/classes; done
for a in $t/aar/test/*.aar; do
  [ -f "$a" ] || continue
  [ -f "$t/aar/main/$(basename "$a")" ] && continue
  unpack "$a" $t/test-classes
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_args[@]}" "${assets[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -J $t/generated-sources/aapt -F $t/aapt/resources.ap_
