#!/usr/bin/env bash
# Build helper for an Android app compiled and tested with plain Maven (no Android SDK, no Gradle).
#
#   android-prep.sh unpack AAR_FILES_DIR AAR_DIR CLASSES_DIR
#       Extracts classes.jar, libs/, res/, assets/ and AndroidManifest.xml of every *.aar found
#       under AAR_FILES_DIR (as copied by maven-dependency-plugin copy-dependencies) into a folder
#       of its own under AAR_DIR, then merges the classes of every classes.jar and libs/*.jar into
#       CLASSES_DIR, where javac, kotlinc and Surefire already look.
#
#   android-prep.sh sources SRC_DIR OUT_DIR "EXCLUDES"
#       Mirrors SRC_DIR into OUT_DIR (timestamps kept) without the files listed in EXCLUDES (paths relative to
#       SRC_DIR, separated by white space): the sources that kotlinc and javac compile.
#
#   android-prep.sh aapt AAPT FRAMEWORK_RES_APK MANIFEST APP_RES_DIR AAR_DIR OUT_DIR R_SRC_DIR TEST_CLASSES_DIR [EXTRA_PACKAGES]
#       Runs aapt: R.java for the app package, for the package of every AAR that has resources and for
#       EXTRA_PACKAGES (colon-separated, e.g. a former library module's package whose R the code imports),
#       and a binary resource package OUT_DIR/resources.ap_. Then writes
#       TEST_CLASSES_DIR/com/android/tools/test_config.properties, through which Robolectric finds
#       the manifest and the resources (its "build system API", as Android Gradle writes it).
set -euo pipefail
JAR=${JAVA_HOME:+$JAVA_HOME/bin/}jar
command -v "$JAR" >/dev/null || JAR=jar

unpack() {
  local files=$1 out=$2 classes=$3
  mkdir -p "$out" "$classes"
  [ -d "$files" ] || return 0
  files=$(cd "$files" && pwd); out=$(cd "$out" && pwd); classes=$(cd "$classes" && pwd)
  local list stamp="$classes/.aar-classes.stamp"
  list=$(find "$files" -name '*.aar' | LC_ALL=C sort)
  # Nothing to do when the same AARs were merged before and none is newer than that.
  if [ -f "$stamp" ] && [ "$(cat "$stamp")" = "$list" ] && [ -z "$(find "$files" -name '*.aar' -newer "$stamp")" ]; then
    echo "android-prep: AAR classes in $classes are up to date"
    return 0
  fi
  local aar rel dir j n=0
  while IFS= read -r aar; do
    [ -n "$aar" ] || continue
    rel=${aar#"$files"/}; dir="$out/${rel%.aar}"
    if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      (cd "$dir" && "$JAR" xf "$aar" classes.jar libs res assets AndroidManifest.xml)
      touch "$dir/.unpacked"
    fi
    # Merge the library's classes (classes.jar and any jar in libs/) into the class folder.
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$classes" && "$JAR" xf "$j"); fi
    done
    n=$((n + 1))
  done <<< "$list"
  rm -f "$classes/META-INF/MANIFEST.MF"
  echo "$list" > "$stamp"
  echo "android-prep: $n AARs unpacked into $out, classes merged into $classes"
}

run_aapt() {
  local aapt=$1 framework=$2 manifest=$3 app_res=$4 aar_dir=$5 out_dir=$6 r_dir=$7 test_classes=$8 more=${9:-}
  command -v "$aapt" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
  [ -f "$framework" ] || { echo "$framework missing: apt-get install android-framework-res" >&2; exit 1; }
  mkdir -p "$out_dir" "$r_dir" "$test_classes/com/android/tools"

  # The app's res/ first: on aapt's command line the earlier -S wins, so it overrides libraries.
  local res_args=(-S "$app_res") packages=() m lib pkg
  while IFS= read -r m; do
    lib=$(dirname "$m")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -n1)
    if [ -d "$lib/res" ] && [ -n "$(ls -A "$lib/res")" ]; then
      res_args+=(-S "$lib/res")
      [ -n "$pkg" ] && packages+=("$pkg")
    fi
  done < <(find "$aar_dir" -name AndroidManifest.xml | LC_ALL=C sort)
  if [ -n "$more" ]; then IFS=: read -r -a more_packages <<< "$more"; packages+=("${more_packages[@]}"); fi
  local extra; extra=$(IFS=:; echo "${packages[*]}")

  # Up to date: same command line as last time and no input newer than the last resource package.
  local args_file="$out_dir/aapt.args" args="${res_args[*]} $extra $manifest"
  if [ -f "$out_dir/resources.ap_" ] && [ -d "$r_dir" ] && [ -f "$args_file" ] && [ "$(cat "$args_file")" = "$args" ] \
     && [ -f "$test_classes/com/android/tools/test_config.properties" ] \
     && [ -z "$(find "$manifest" "$app_res" "$aar_dir" -newer "$out_dir/resources.ap_" -print -quit)" ]; then
    echo "android-prep: R.java and resources.ap_ are up to date"
    return 0
  fi

  rm -rf "$r_dir"; mkdir -p "$r_dir"
  "$aapt" package -f -m --auto-add-overlay \
    -M "$manifest" "${res_args[@]}" -I "$framework" \
    -J "$r_dir" -F "$out_dir/resources.ap_" \
    ${extra:+--extra-packages "$extra"}

  echo "$args" > "$args_file"
  local app_pkg; app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)
  cat > "$test_classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(cd "$(dirname "$manifest")" && pwd)/$(basename "$manifest")
android_resource_apk=$(cd "$out_dir" && pwd)/resources.ap_
android_custom_package=$app_pkg
PROPS
  echo "android-prep: aapt wrote R.java for $app_pkg and ${#packages[@]} library packages, and $out_dir/resources.ap_"
}

sources() {
  local src=$1 out=$2 excludes=${3:-} f n=0
  rm -rf "$out"; mkdir -p "$out"
  cp -a "$src/." "$out/"
  for f in $excludes; do
    [ -e "$out/$f" ] || { echo "android-prep: excluded file $f does not exist" >&2; exit 1; }
    rm -f "$out/$f"; n=$((n + 1))
  done
  echo "android-prep: sources copied to $out, $n files left out"
}

cmd=$1; shift
case $cmd in
  unpack) unpack "$@" ;;
  sources) sources "$@" ;;
  aapt) run_aapt "$@" ;;
  *) echo "unknown command $cmd" >&2; exit 2 ;;
esac
