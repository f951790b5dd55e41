#!/usr/bin/env bash
# Android resource/AAR step of a plain-Maven build (exec-maven-plugin, phase generate-sources).
#   usage: aapt-aars.sh <basedir> <build-dir> <app-package> <framework-res.apk>
# Input : <build-dir>/aars.txt  = `dependency:list -DincludeTypes=aar -DoutputAbsoluteArtifactFilename`
#         (every resolved AAR, direct + transitive, in dependency-tree order, with its scope and file)
# Output: <build-dir>/aars/<groupId>.<artifactId>-<version>/  unpacked AARs (res patched for aapt 1)
#         AAR classes.jar (+ libs/*.jar) unzipped into <build-dir>/classes (test-scope: test-classes)
#         <build-dir>/generated-sources/r/**/R.java  R for the app package + every AAR package
#         <build-dir>/resources.ap_                  compiled resources + binary manifest
#         <build-dir>/merged-assets/                 app + AAR assets
#         <build-dir>/test-classes/com/android/tools/test_config.properties  (Robolectric)
set -euo pipefail
BASE=$1; OUT=$2; PKG=$3; FRAMEWORK=$4
MANIFEST=$BASE/001_com/src/main/AndroidManifest.xml
RES=$BASE/001_com/src/main/res
ASSETS=$BASE/001_com/src/main/assets
LIST=$OUT/aars.txt
AARS=$OUT/aars
GEN=$OUT/generated-sources/r
APK=$OUT/resources.ap_
MERGED_ASSETS=$OUT/merged-assets
STAMP=$OUT/aapt.stamp

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }
[ -f "$LIST" ] || { echo "$LIST missing (dependency:list must run first)" >&2; exit 1; }
mkdir -p "$AARS" "$OUT/classes" "$OUT/test-classes"
shopt -s nullglob

dest_of() { [ "$1" = test ] && echo "$OUT/test-classes" || echo "$OUT/classes"; }

# 1. the current AAR set (name scope checksum); when it differs from the last run, remove the
#    class files extracted last time, then unpack every AAR again and extract its classes
NAMES=(); SCOPES=(); FILES=(); SET=""
while read -r line; do
  file=/${line#*:/}; coords=${line%%:/*}          # g:a:aar[:classifier]:v:scope
  IFS=: read -r -a f <<< "$coords"; n=${#f[@]}
  scope=${f[n-1]}; name=${f[0]}.${f[1]}-${f[n-2]}; [ "$n" -eq 6 ] && name=$name-${f[3]}
  NAMES+=("$name"); SCOPES+=("$scope"); FILES+=("$file")
  SET+="$name $scope $(cksum < "$file")"$'\n'
done < <(grep -E '^[[:space:]]+[^[:space:]]+:aar:' "$LIST" | sed -E 's/^[[:space:]]+//; s/[[:space:]].*$//')

printf '%s' "$SET" > "$OUT/aars.set"
if ! cmp -s "$OUT/aars.set" "$AARS/.set"; then
  for dir in "$AARS"/*/; do                        # undo the previous extraction
    scope=$(cat "$dir/.scope" 2>/dev/null || echo compile)
    for jar in "$dir"classes.jar "$dir"libs/*.jar; do
      (cd "$(dest_of "$scope")" && unzip -Z1 "$jar" | grep -v '/$' | xargs -r rm -f)
    done
  done
  rm -rf "$AARS"; mkdir -p "$AARS"
  for i in "${!NAMES[@]}"; do
    dir=$AARS/${NAMES[i]}; mkdir -p "$dir"
    unzip -q -o "${FILES[i]}" -d "$dir"; echo "${SCOPES[i]}" > "$dir/.scope"
    # aapt 1 can't read some things that aapt2-built AARs contain:
    #   <id name="x"/>                        -> <item type="id" name="x"/>
    #   <attr format=".." name="android:x"/>  (re-declares a framework attr) -> <attr name="android:x"/>
    for x in "$dir"/res/values*/*.xml; do
      sed -i -E -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
                -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' "$x"
    done
    #   "@id/x" forward reference to an id declared later with @+id -> "@+id/x"
    for x in "$dir"/res/*/*.xml; do
      case $x in */res/values*) ;; *) sed -i -e 's#"@id/#"@+id/#g' "$x";; esac
    done
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do unzip -q -o "$jar" -d "$(dest_of "${SCOPES[i]}")"; done
  done
  cp "$OUT/aars.set" "$AARS/.set"
  echo "aars: unpacked ${#NAMES[@]} AARs"
fi

# 2. -S dirs (tree order: a library before its dependencies = higher priority), packages, assets
S_ARGS=(); EXTRA=(); ASSET_DIRS=()
[ -d "$ASSETS" ] && ASSET_DIRS+=("$ASSETS")
for i in "${!NAMES[@]}"; do
  [ "${SCOPES[i]}" = test ] && continue            # test-only AARs are not part of the app
  dir=$AARS/${NAMES[i]}
  pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] || { echo "no package in $dir/AndroidManifest.xml" >&2; exit 1; }
  has_res=no
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then S_ARGS+=(-S "$dir/res"); has_res=yes; fi
  if [ $has_res = yes ] || [ -s "$dir/R.txt" ]; then   # the library's code uses <pkg>.R
    [ "$pkg" != "$PKG" ] && [[ " ${EXTRA[*]-} " != *" $pkg "* ]] && EXTRA+=("$pkg")
  fi
  [ -d "$dir/assets" ] && ASSET_DIRS+=("$dir/assets")
done

# 3. aapt, unless nothing changed since the last run
SIG="$PKG $FRAMEWORK $(cksum < "$OUT/aars.set")"
if [ -f "$APK" ] && [ -f "$STAMP" ] && [ "$(cat "$STAMP")" = "$SIG" ] \
   && [ -z "$(find "$MANIFEST" "$RES" ${ASSET_DIRS[@]+"${ASSET_DIRS[@]}"} -newer "$STAMP" -print -quit)" ]; then
  echo "aapt: up to date"
else
  rm -rf "$GEN" "$MERGED_ASSETS" "$STAMP"; mkdir -p "$GEN" "$MERGED_ASSETS"
  for a in ${ASSET_DIRS[@]+"${ASSET_DIRS[@]}"}; do cp -R "$a"/. "$MERGED_ASSETS"/; done
  EXTRA_ARG=(); [ ${#EXTRA[@]} -gt 0 ] && EXTRA_ARG=(--extra-packages "$(IFS=:; echo "${EXTRA[*]}")")
  CMD=(aapt package -f -m --auto-add-overlay --no-version-vectors
       -M "$MANIFEST" -I "$FRAMEWORK"
       -S "$RES" ${S_ARGS[@]+"${S_ARGS[@]}"}
       -A "$MERGED_ASSETS"
       -J "$GEN" ${EXTRA_ARG[@]+"${EXTRA_ARG[@]}"}
       -F "$APK")
  echo "${CMD[*]}" > "$OUT/aapt-command.txt"
  echo "aapt: $(( ${#S_ARGS[@]} / 2 )) AAR res dirs, ${#EXTRA[@]} extra packages (command in $OUT/aapt-command.txt)"
  "${CMD[@]}"
  echo "$SIG" > "$STAMP"
fi

# 4. Robolectric binary-resources config (read from the test classpath)
CFG=$OUT/test-classes/com/android/tools/test_config.properties
mkdir -p "$(dirname "$CFG")"
cat > "$CFG.tmp" <<EOF
android_merged_manifest=$MANIFEST
android_merged_assets=$MERGED_ASSETS
android_resource_apk=$APK
android_custom_package=$PKG
EOF
if cmp -s "$CFG.tmp" "$CFG"; then rm "$CFG.tmp"; else mv "$CFG.tmp" "$CFG"; fi
