#!/bin/bash
set -euo pipefail
T=$1; B=$(dirname "$0"); X=$T/aar; GEN=$T/generated-sources/r; MANIFEST=src/main/AndroidManifest.xml
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
APP_PKG=$(pkg_of "$MANIFEST"); rm -rf "$X" "$GEN"; mkdir -p "$X" "$GEN" "$T/classes"; RES=(); PKGS=()
IFS=: read -r -a AARS < "$T/aars.txt" || true     # no trailing newline
for aar in "${AARS[@]}"; do d=$X/$(basename "$aar" .aar); unzip -q -o "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -q -o "$j" -d "$T/classes"; fi; done
  PKGS+=("$(pkg_of "$d/AndroidManifest.xml")"); if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then RES+=(-S "$d/res"); fi
done
ASSETS=(); if [ -d src/main/assets ]; then ASSETS=(-A src/main/assets); fi     # fonts the views load by name
perl "$B/aapt1-compat.pl" "$X"/*/res
aapt package -f -x -M "$B/framework-extras/AndroidManifest.xml" -S "$B/framework-extras/res" -F "$T/framework-extras.apk"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$MANIFEST" -I /usr/share/android-framework-res/framework-res.apk \
  -I "$T/framework-extras.apk" -S src/main/res "${RES[@]}" "${ASSETS[@]}" -J "$GEN" -F "$T/resources.ap_" 2> "$T/aapt.log" \
  || { grep -v '^ResourceType W' "$T/aapt.log" >&2; exit 1; }
APP_R=$GEN/${APP_PKG//.//}/R.java    # library R = empty subclasses of the app's R (static fields are inherited)
sed -i 's/^    public static final class /    public static class /' "$APP_R"
TYPES=$(sed -n 's/^    public static class \([a-z_]*\) {$/\1/p' "$APP_R")
PKGS+=($(cat "$B/r-packages.txt"))     # the project's own packages that name R
for p in $(printf '%s\n' "${PKGS[@]}" | sort -u); do [ "$p" = "$APP_PKG" ] && continue; mkdir -p "$GEN/${p//.//}"
  { echo "package $p; public final class R {"; for t in $TYPES; do echo "public static final class $t extends $APP_PKG.R.$t {}"; done
    echo "}"; } > "$GEN/${p//.//}/R.java"; done
