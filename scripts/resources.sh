#!/usr/bin/env bash
# Makes com.ximegboard.R, the R classes of the AARs that carry resources, and
# target/resources.ap_ (the resource package that Robolectric loads) with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
args=()
pkgs=()
for d in "$T"/aars/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  # material's resources need cardview and others that no job here loads.
  [ "$(basename "$d")" = material ] && continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  args+=(-S "$d/res")
  pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${args[@]}" \
  -I "$FW" -J "$T/build-src" --extra-packages "$extra" -F "$T/resources.ap_"
