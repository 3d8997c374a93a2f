#!/bin/bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after `dependency:list` wrote every AAR
# of the project, with its scope and its file in the local repository, to $T/aars.txt.
#  1. explode each AAR; unzip its classes.jar and libs/*.jar into target/classes (compile/runtime
#     AARs) or target/test-classes (test AARs), where javac, kotlinc and surefire find them (the
#     support-library names of AARs built before androidx are renamed by Jetify.java);
#  2. link src/main/res and every main AAR's res/ with aapt (1) into target/resources.ap_ and write
#     R.java for the app and for each AAR package whose code uses its R class.
set -euo pipefail
T=$1          # ${project.build.directory}
ANDROID=$2    # aapt -I: a directory (or apk/jar) holding the framework's resources.arsc
MORE=${3:-}   # more packages (a:b:c) of the app's own code that need an R class
X=$T/aar
# up to date? same AARs and arguments, no resource or manifest newer than the last link
if [ -f "$T/resources.ap_" ] && [ -d "$T/generated-sources/r" ] && [ -f "$X/inputs" ] &&
   cmp -s "$X/inputs" <(cat "$T/aars.txt"; echo "$ANDROID $MORE") &&
   [ -z "$(find src/main/res src/main/AndroidManifest.xml src/main/assets -newer "$T/resources.ap_" 2>/dev/null | head -1)" ]; then
  echo "AARs and resources up to date"; exit 0
fi
rm -rf "$X" "$T/generated-sources/r" "$T/resources.ap_"
mkdir -p "$X" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res=() pkgs=()
while IFS=: read -r -a f; do         # group:artifact:aar[:classifier]:version:scope:/path/x.aar
  n=${#f[@]} scope=${f[n-2]} aar=${f[n-1]} d=$X/${f[0]}.${f[1]}
  unzip -qo "$aar" -d "$d"
  out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$out"
  done
  [ "$scope" = test ] && continue
  has_res=false
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    has_res=true
    # aapt 1 lacks <id name=".."/> (aapt 2 syntax) and rejects format= on android: attrs in styleables
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item name="\1" type="id"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    # aapt 1 does not take a forward @id reference: declare every id of the AAR's R.txt up front
    if [ -s "$d/R.txt" ]; then
      mkdir -p "$d/res/values"
      { echo '<resources>'; awk '$2 == "id" { printf "<item name=\"%s\" type=\"id\"/>\n", $3 }' "$d/R.txt"; echo '</resources>'; } > "$d/res/values/aar_ids.xml"
    fi
    res+=(-S "$d/res")
  fi
  # R.txt lists what the AAR's code may read from its R class; empty: no R needed
  if [ -s "$d/R.txt" ] || { [ ! -e "$d/R.txt" ] && $has_res; }; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done < <(grep -E '^ +[^ ]+:aar:' "$T/aars.txt" | sed 's/^ *//; s/ .*//')
# AARs built against the old support library: their support names become androidx names
java Jetify.java "$T/classes/com/scwang"
# jar metadata that must not pile up in the class directories
rm -rf "$T"/{classes,test-classes}/{META-INF/MANIFEST.MF,META-INF/versions,module-info.class}
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
[ -n "$MORE" ] && pkgs+=("$MORE")
extra=(); [ ${#pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  "${assets[@]}" "${extra[@]}" -I "$ANDROID" -J "$T/generated-sources/r" -F "$T/resources.ap_"
{ cat "$T/aars.txt"; echo "$ANDROID $MORE"; } > "$X/inputs"
