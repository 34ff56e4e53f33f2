#!/usr/bin/env bash
# Links src/main/res and src/main/AndroidManifest.xml with Debian's aapt2 into target/resources.apk.
# Every resource keeps the id that the committed R.java gives it (--stable-ids), so R.java is the
# R class that is compiled and no other is generated.
# Usage: link-resources.sh BASEDIR TARGETDIR FRAMEWORK_APK
set -euo pipefail
base=$1 target=$2 framework=$3
pkg=com.pellalix.refcomp
work=$target/aapt
rm -rf "$work" && mkdir -p "$work"
# "public static final class TYPE {" ... "public static final int NAME = 0x7f...;" -> pkg:TYPE/NAME = 0x7f...
awk -v pkg="$pkg" '
  /static final class/ { type = $5 }
  /static final int/ { name = $5; id = $7; sub(/;.*/, "", id); print pkg ":" type "/" name " = " id }
' "$base/src/main/java/com/pellalix/refcomp/R.java" > "$work/stable-ids.txt"
aapt2 compile --dir "$base/src/main/res" -o "$work/res.zip"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt2 link -o "$target/resources.apk" -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" \
  --stable-ids "$work/stable-ids.txt" --auto-add-overlay "${assets[@]}" "$work/res.zip"
