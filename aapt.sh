#!/bin/bash
# Usage: aapt.sh <basedir> <build-dir>
# Compiles src/main/res plus every unpacked AAR's res/ with aapt1; writes R.java for the app package,
# reward.earn.talktime.sixer.update and every AAR manifest package, and target/resources.ap_.
set -euo pipefail
base=$1; out=$2
aars=$out/aars
res_args=(-S "$base/src/main/res")
pkgs=(reward.earn.talktime.sixer.update)
for d in "$aars"/*/; do
  m="$d/AndroidManifest.xml"
  [ -f "$m" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt1 rejects the newer <id name="x"/> tag ("Found tag id where item is expected")
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "${d%/}/res")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$out/generated-sources/r" \
  -F "$out/resources.ap_"
