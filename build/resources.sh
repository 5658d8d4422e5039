#!/usr/bin/env bash
# Unpacks the AAR dependencies onto the class path and makes R and the
# resources apk with Debian's aapt v1 (see README: Build).
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"

for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  [ -f "$dir/.done" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  jars=()
  [ -f "$dir/classes.jar" ] && jars+=("$dir/classes.jar")
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && jars+=("$j"); done
  for j in "${jars[@]}"; do
    if [[ $name == recyclerview-swipe-* ]]; then
      python3 build/androidx_names.py "$j" "$T/classes"
    else
      unzip -q -o "$j" -x 'META-INF/*' -d "$T/classes" >/dev/null
    fi
  done
  if [ -d "$dir/res" ]; then
    # aapt v1 syntax: <id name> shorthand, format on android: attrs, forward @id references
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr[^>]*name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
      -e 's#(<attr[^>]*)[[:space:]]+format="[^"]*"([^>]*name="android:[^"]*")#\1\2#g' {} +
    find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  fi
  touch "$dir/.done"
done

args=(-S src/main/res)
pkgs=()
for dir in "$T"/aar/*/; do
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
[ -d src/main/assets ] && args+=(-A src/main/assets)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -v '^com.dorvenia.withpangpang$' | paste -sd: -)
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${args[@]}" \
  -I "$FRAMEWORK" --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/app.ap_"
mkdir -p "$T/test-config/com/android/tools"
cat > "$T/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=src/main/AndroidManifest.xml
android_resource_apk=$(cd "$T" && pwd)/app.ap_
android_custom_package=com.fenmezo.nurinori.pdm
PROPS
