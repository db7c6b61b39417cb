#!/usr/bin/env bash
# Resource step of the Maven build (run by exec-maven-plugin at generate-sources).
#  - finds the exploded AARs on the test class path (entries .../<artifact>-<version>-aar/maven-classes.jar,
#    made by tools/aar-maven-extension), fails on two versions of one artifact on the class path,
#  - runs Debian's aapt (v1) over the app's res/ plus every AAR's res/, against Debian's
#    framework-res.apk, writing R.java for the app package and for every AAR package with resources,
#    and the resources apk Robolectric reads in binary resources mode,
#  - compiles into that apk a manifest = app manifest + self-closing <activity> elements of AAR manifests,
#  - writes com/android/tools/test_config.properties (as the Android Gradle plugin would).
set -euo pipefail
: "${BASEDIR:?}" "${BUILD_DIR:?}" "${APP_PACKAGE:?}" "${CLASSPATH_FILE:?}" "${LOCAL_REPO:?}"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=${MANIFEST:-$BASEDIR/src/main/AndroidManifest.xml}
RES_DIR=${RES_DIR:-$BASEDIR/src/main/res}
ASSETS_DIR=${ASSETS_DIR:-$BASEDIR/src/main/assets}
out=$BUILD_DIR/android
gen=$BUILD_DIR/generated-sources/aapt
testres=$out/test-resources

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }
rm -rf "$gen" "$out"
mkdir -p "$gen" "$out" "$testres/com/android/tools"

# --- class path -> AAR dirs; version-conflict check (type jar and type aar of one artifact are
#     separate to Maven, so they can end up at two versions: manage both types in the pom)
tr ':' '\n' < "$CLASSPATH_FILE" | awk -v repo="${LOCAL_REPO%/}/" '
  index($0, repo) == 1 {
    rel = substr($0, length(repo) + 1); n = split(rel, p, "/")
    if (p[n] == "maven-classes.jar") n--          # .../<a>/<v>/<a>-<v>-aar/maven-classes.jar
    v = p[n-1]; a = p[n-2]; g = p[1]; for (i = 2; i < n-2; i++) g = g "." p[i]
    if ((g ":" a) in ver && ver[g ":" a] != v) { print "CONFLICT " g ":" a " " ver[g ":" a] " " v; bad = 1 }
    ver[g ":" a] = v
  }
  END { exit bad }' > "$out/conflicts.txt" || {
  echo "Two versions of one artifact on the class path (manage both <type>jar</type> and <type>aar</type>):" >&2
  cat "$out/conflicts.txt" >&2; exit 1; }

# aapt2-only syntax -> aapt v1 syntax, in place: <id/>; a format on an android: attr in a
# declare-styleable (a redefinition to aapt v1); <macro name="m">v</macro>, whose @macro/m references
# take the value v; a percentage in a <dimen>; @id/ references to ids that nothing declares (aapt2 makes them). Resources for
# API 30+ (-v30 and up) go: they name framework resources newer than Debian's framework-res.apk.
fixup_res() {
  find "$1" -mindepth 1 -maxdepth 1 -type d -regextype egrep -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?' -exec rm -rf {} +
  find "$1" -path '*/layout*/*.xml' -type f -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g' 
  find "$1" -path '*/values*/*.xml' -type f -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
  { grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$1" || true; } \
    | sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#s~@macro/\1([^A-Za-z0-9_]|$)~\2\\1~g#' > "$out/macros.sed"
  find "$1" -name '*.xml' -type f -print0 | xargs -0 -r sed -i -E -f "$out/macros.sed" \
    -e 's#<macro name="[^"]+">[^<]*</macro>##g'
}

# android: attributes newer than Debian's framework-res.apk (API 29), e.g. android:lStar (API 31):
#  - <attr name="android:X"/> in a declare-styleable becomes the local attr android_X, so the R field
#    Styleable_android_X that library code reads still exists (it just never matches at run time);
#  - android:X="..." in XML files and <item name="android:X"> in styles are dropped.
fixup_new_framework_attrs() {
  local root=$1 compat=$2 n
  aapt dump resources "$FRAMEWORK_RES" \
    | sed -n 's/.*spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u > "$out/framework-attrs.txt"
  { grep -rhoE '(android:[A-Za-z0-9_]+=")|(<attr name="android:[A-Za-z0-9_]+")|(<item name="android:[A-Za-z0-9_]+")' "$root" || true; } \
    | sed -E 's/.*android:([A-Za-z0-9_]+).*/\1/' | sort -u | comm -23 - "$out/framework-attrs.txt" > "$out/newer-framework-attrs.txt"
  mkdir -p "$compat/values"
  { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
    while read -r n; do
      echo "  <attr name=\"android_$n\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>"
    done < "$out/newer-framework-attrs.txt"
    echo '</resources>'; } > "$compat/values/newer-framework-attrs.xml"
  while read -r n; do
    grep -rlE "android:$n\b" "$root" | xargs -r sed -i -E \
      -e "s#<attr name=\"android:$n\"[^>]*/>#<attr name=\"android_$n\"/>#g" \
      -e "s#<item name=\"android:$n\"[^>]*>[^<]*</item>##g" \
      -e "s#[[:space:]]android:$n=\"[^\"]*\"##g"
  done < "$out/newer-framework-attrs.txt"
}

res_args=(); pkgs=(); declare -A seen_dir=() seen_pkg=()
while IFS= read -r entry; do
  case "$entry" in */maven-classes.jar) d=${entry%/maven-classes.jar} ;; *) continue ;; esac
  [ -z "${seen_dir[$d]:-}" ] || continue; seen_dir[$d]=1
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  has_res=0
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    has_res=1
    # aapt v1 predates some aapt2 syntax found in current AARs: work on a fixed-up copy
    fixed=$out/aar-res/$(basename "$d"); mkdir -p "$fixed"; cp -r "$d/res/." "$fixed/"
    fixup_res "$fixed"
    res_args+=(-S "$fixed")
  fi
  if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && { [ $has_res = 1 ] || [ -s "$d/R.txt" ]; } \
     && [ -z "${seen_pkg[$pkg]:-}" ]; then
    seen_pkg[$pkg]=1; pkgs+=("$pkg")
  fi
done < <(tr ':' '\n' < "$CLASSPATH_FILE")

# the packages that the app's own code imports R from get the app's R too
for p in ${APP_R_PACKAGES//:/ }; do [ -n "${seen_pkg[$p]:-}" ] || { seen_pkg[$p]=1; pkgs+=("$p"); }; done

compat=$out/compat-res
fixup_new_framework_attrs "$out/aar-res" "$compat"
res_args+=(-S "$compat")

extra=(); [ ${#pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
assets=(); [ -d "$ASSETS_DIR" ] && assets=(-A "$ASSETS_DIR")
printf '%s\n' "${pkgs[@]}" > "$out/r-packages.txt"

# Robolectric (binary resources mode) parses the manifest compiled into the resources apk: add the
# <activity> elements that AAR manifests declare (e.g. ui-test-manifest's ComponentActivity, needed by
# createComposeRule()). Not a full manifest merge: AAR providers, receivers, services, permissions
# and multi-line <activity> bodies are left out.
merged=$out/AndroidManifest.xml
for d in "${!seen_dir[@]}"; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  tr '\n' ' ' < "$d/AndroidManifest.xml" \
    | grep -oE '<activity[^>]*/>' || true
done | sort -u | grep -v 'android:name="\.' > "$out/aar-activities.xml" || true
{ sed '/<\/application>/,$d' "$MANIFEST"
  while IFS= read -r a; do
    name=$(sed -n 's/.*android:name="\([^"]*\)".*/\1/p' <<<"$a")
    grep -q "android:name=\"$name\"" "$MANIFEST" || echo "        $a"
  done < "$out/aar-activities.xml"
  sed -n '/<\/application>/,$p' "$MANIFEST"; } > "$merged"

cmd=(aapt package -f -m --auto-add-overlay --no-version-vectors
  -M "$merged" -S "$RES_DIR" "${res_args[@]}" "${assets[@]}"
  -I "$FRAMEWORK_RES" -J "$gen" "${extra[@]}" -F "$out/resources.ap_")
printf '%q ' "${cmd[@]}" > "$out/aapt-command.txt"
"${cmd[@]}"

cat > "$testres/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$merged
android_resource_apk=$out/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
echo "android-resources: $(( ${#res_args[@]} / 2 - 1 )) AAR res dirs, ${#pkgs[@]} library R packages," \
     "$(wc -l < "$out/aar-activities.xml") AAR activities, $(wc -l < "$out/newer-framework-attrs.txt") newer android attrs renamed," \
     "apk $(stat -c %s "$out/resources.ap_") bytes"
