#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (pom.xml). Arguments:
#   1 basedir  2 build dir (target)  3 aapt  4 framework-res.apk  5 app packages that get a copy of R (a:b, may be empty)
#   besides those, every package listed in target/r-packages.txt (stage-sources.sh: the R classes the code uses)
# In : target/aars/{main,test}/*.aar (maven-dependency-plugin copy-dependencies)
# Out: AAR classes in target/classes (main) and target/test-classes (test-only AARs),
#      target/generated-sources/r/**/R.java, target/resources.ap_, target/merged-assets,
#      target/test-classes/com/android/tools/test_config.properties (Robolectric's build-system API)
set -euo pipefail
BASE=$1; TARGET=$2; AAPT=$3; FRAMEWORK=$4; APP_PKGS=${5:-}
AARS=$TARGET/aars; RDIR=$TARGET/generated-sources/r; APK=$TARGET/resources.ap_
JAR=${JAVA_HOME:+$JAVA_HOME/bin/}jar

unpack() { # archive dir  (unzip if installed, else the JDK's jar tool)
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && "$JAR" xf "$1"); fi
}

for scope in main test; do
  out=$TARGET/classes; [ "$scope" = test ] && out=$TARGET/test-classes
  mkdir -p "$out"
  for aar in "$AARS/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
      rm -rf "$d"; unpack "$aar" "$d"
      if [ -d "$d/res" ]; then
        # make aapt2-built library resources acceptable to aapt 1:
        #  <id name="x"/>                      -> <item type="id" name="x"/>          ("Found tag id where item is expected")
        #  <attr format="..." name="android:x"> -> <attr name="android:x">            ("Attribute android:x has already been defined")
        #  forward reference "@id/x"           -> "@+id/x" outside values/            ("No resource found that matches the given name")
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
        find "$d/res" -name '*.xml' -not -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      fi
      touch "$d"
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unpack "$j" "$out"; fi
    done
  done
  rm -f "$out/META-INF/MANIFEST.MF"
done

# -S: the app's res first (highest priority), then each AAR's res (alphabetical)
args=(-S "$BASE/src/main/res")
pkgs=()
for d in "$AARS"/main/*/; do
  d=${d%/}
  [ -d "$d/res" ] && args+=(-S "$d/res")
  # an R class for the AAR's package if its R.txt lists anything (or it has none)
  if [ ! -f "$d/R.txt" ] || [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
if [ -n "$APP_PKGS" ]; then IFS=: read -r -a extra <<< "$APP_PKGS"; pkgs+=("${extra[@]}"); fi
if [ -s "$TARGET/r-packages.txt" ]; then mapfile -t used < "$TARGET/r-packages.txt"; pkgs+=("${used[@]}"); fi
extra_pkgs=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

# assets: the AARs' first, the app's on top
rm -rf "$TARGET/merged-assets"; mkdir -p "$TARGET/merged-assets"
for a in "$AARS"/main/*/assets "$BASE/src/main/assets"; do
  if [ -d "$a" ]; then cp -r "$a"/. "$TARGET/merged-assets"/; fi
done

rm -rf "$RDIR"; mkdir -p "$RDIR"
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" "${args[@]}" \
  -A "$TARGET/merged-assets" --extra-packages "$extra_pkgs" -J "$RDIR" -F "$APK"
# a package's shrunk name (a letter and at most a digit: de.melretix.coreui's R.string.w) stands for a
# resource of that package's own where src/main/res names one after the package and the name (coreui_w;
# de.melretix.wlvp.ui: wlvp_ui_w); the other fields keep the ids that all packages share
app_pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
app_dir=$RDIR/${app_pkg//.//}
find "$app_dir" -mindepth 2 -name R.java | while read -r r; do
  p=${r#"$app_dir"/}; p=${p%/R.java}; p=${p//\//_}
  awk -v p="$p" 'match($0, /static final class [A-Za-z_]+/) { t = substr($0, RSTART + 19, RLENGTH - 19) }
    match($0, /static final int [A-Za-z0-9_]+=/) { n = substr($0, RSTART + 17, RLENGTH - 18)
      if (FNR == NR) { id[t "." n] = $0; sub(/.*=/, "", id[t "." n]) }
      else if (n ~ /^[A-Za-z][0-9]?$/ && (t "." p "_" n) in id) sub(/=.*/, "=" id[t "." p "_" n]) }
    FNR != NR { print }' "$app_dir/R.java" "$r" > "$r.tmp" && mv "$r.tmp" "$r"
done
# the R classes are compiled here, once, into target/classes (on the class path of kotlinc and javac)
find "$RDIR" -name R.java > "$TARGET/r-sources.txt"
"${JAVA_HOME:+$JAVA_HOME/bin/}javac" -nowarn -encoding UTF-8 --release 17 -d "$TARGET/classes" @"$TARGET/r-sources.txt"

mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$APK
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$TARGET/merged-assets
android_custom_package=$app_pkg
PROPS
echo "android-res.sh: $(ls -d "$AARS"/main/*/ | wc -l) main AARs, $(ls -d "$AARS"/test/*/ 2>/dev/null | wc -l) test AARs; R for $app_pkg:$extra_pkgs"
