#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AndroidX/Firebase AARs onto the class path,
# makes the database asset from its SQL source and has Debian's aapt make R and the resource table.
set -euo pipefail
root=$(pwd)
t=$root/target
rm -rf "$t/aar-res" "$t/generated-sources/r" "$t/assets"
mkdir -p "$t/aar-res" "$t/generated-sources/r" "$t/assets" "$t/classes" "$t/test-classes/com/android/tools"
pkgs=()
res=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar-res/$name
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  dest=$t/classes
  case "$name" in monitor-*|core-1.*-tests*|junit-*|runner-*) dest=$t/test-aar-classes ;; esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$dest" && rm -rf "$dest/META-INF"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # Debian's aapt (aapt1) reads no <id name="x"/>
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$dir/res")
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    pkgs+=("$pkg")
  fi
done
python3 - "$root/src/main/sql/nlData.sql" "$t/assets/nlData.dat" <<'PY'
import sqlite3, sys
db = sqlite3.connect(sys.argv[2])
db.executescript(open(sys.argv[1], encoding="utf-8").read())
db.commit()
db.close()
PY
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -A "$t/assets" -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$t/assets
android_custom_package=com.evlalor.newleaf
PROPS
