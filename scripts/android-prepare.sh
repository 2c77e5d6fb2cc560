#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) in the project directory, after
# maven-dependency-plugin:build-classpath listed the resolved AARs (files in ~/.m2) in
# target/aars-main.txt (compile+runtime scope) and target/aars-test.txt (all scopes).
#   classes.jar of each main AAR      -> target/classes       (so javac and tests see them)
#   classes.jar of each test-only AAR -> target/test-classes  (androidx.test:monitor, ...)
#   aapt v1: app res + AAR res        -> target/android/resources.ap_
#                                        target/generated-sources/aapt/**/R.java
#   Robolectric's build-system file   -> target/test-classes/com/android/tools/test_config.properties
set -euo pipefail
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T=target
APK=$T/android/resources.ap_
CONFIG=$T/test-classes/com/android/tools/test_config.properties
command -v aapt >/dev/null && [ -f "$FRAMEWORK_RES" ] \
  || { echo "aapt or $FRAMEWORK_RES missing: run scripts/setup.sh" >&2; exit 1; }

inputs=(src/main/AndroidManifest.xml src/main/res "$T/aars-main.txt" "$T/aars-test.txt" "$0")
[ -d src/main/assets ] && inputs+=(src/main/assets)
if [ -f "$APK" ] && [ -f "$CONFIG" ] && [ -z "$(find "${inputs[@]}" -newer "$APK" | head -1)" ]; then
  echo "android-prepare: up to date"; exit 0
fi

rm -rf "$T/android" "$T/generated-sources/aapt"
mkdir -p "$T/android/aar" "$T/generated-sources/aapt" "$T/classes" "$(dirname "$CONFIG")"

IFS=: read -r -a main_aars < <(cat "$T/aars-main.txt"; echo)
IFS=: read -r -a all_aars < <(cat "$T/aars-test.txt"; echo)   # a superset of main_aars
declare -A is_main=(); for aar in "${main_aars[@]}"; do is_main[$aar]=1; done
res_dirs=()   # -S for each AAR with resources
packages=()   # an R class for each AAR whose code uses one (non-empty R.txt)
n=0
for aar in "${all_aars[@]}"; do
  [ -n "$aar" ] || continue
  n=$((n + 1)); dir="$T/android/aar/$n-$(basename "$aar" .aar)"
  mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  if [ -z "${is_main[$aar]:-}" ]; then                     # test-only AAR: classes only
    [ ! -f "$dir/classes.jar" ] || unzip -q -o "$dir/classes.jar" -d "$T/test-classes"
    continue
  fi
  [ ! -f "$dir/classes.jar" ] || unzip -q -o "$dir/classes.jar" -d "$T/classes"
  [ ! -s "$dir/R.txt" ] || packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    # What aapt2 accepts and aapt v1 rejects: the <id name="x"/> shorthand; a format on an
    # android: attr in a declare-styleable; a forward @id/x reference in a layout (use @+id/x).
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res_dirs+=(-S "$dir/res")
  fi
done

packages+=(com.garvovo.android.uicommons com.garvovo.geo.yandex com.garvovo.geo.gms)
extra=(); [ ${#packages[@]} -eq 0 ] || extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")")
assets=(); [ ! -d src/main/assets ] || assets=(-A src/main/assets)
# App res first: with --auto-add-overlay the first -S wins and the AARs' res are added to it.
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" "${assets[@]}" \
  -I "$FRAMEWORK_RES" "${extra[@]}" -J "$T/generated-sources/aapt" -F "$APK"

cat > "$CONFIG" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$APK
PROPS
echo "android-prepare: $((${#res_dirs[@]} / 2)) AAR res dirs, ${#packages[@]} library R classes -> $APK"
