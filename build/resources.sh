#!/usr/bin/env bash
# Compiles src/main/res (with the SmoothProgressBar AAR's res) into target/resources.ap_ with Debian's aapt, giving
# every resource the id that the committed R.java holds, and writes the library's own R class.
# Usage: build/resources.sh <framework-res.apk>
set -euo pipefail
fw=${1:-/usr/share/android-framework-res/framework-res.apk}
out=target/aapt
lib_res=target/aar/smoothprogressbar/res
committed=src/main/java/com/android/telmerex/R.java
rm -rf "$out" target/generated-sources/library-r
mkdir -p "$out/scratch" "$out/public/values" "$out/app-r" target/generated-sources/library-r

aapt_package() {
  aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -I "$fw" "$@" -S src/main/res -S "$lib_res"
}

# 1. Which names does res/ define?
aapt_package -m -J "$out/scratch"

# 2. public.xml: each defined name gets the id of the committed R.java.
awk '
  FNR == NR {
    if (match($0, /class [a-z_]+ /)) { t = substr($0, RSTART + 6, RLENGTH - 7) }
    if (t != "styleable" && match($0, /int [A-Za-z0-9_]+ = [0-9]+;/)) {
      split(substr($0, RSTART + 4, RLENGTH - 5), p, / = /); id[t "/" p[1]] = p[2]
    }
    next
  }
  /public static final class/ { match($0, /class [a-z_]+ /); t = substr($0, RSTART + 6, RLENGTH - 7) }
  t != "styleable" && /public static final int / {
    n = $0; sub(/.*int /, "", n); sub(/=.*/, "", n)
    if ((t "/" n) in id) {
      if (t == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", n
      printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", t, n, id[t "/" n]
    }
  }
  BEGIN { print "<resources>" } END { print "</resources>" }
' "$committed" "$(find "$out/scratch" -name R.java)" > "$out/public/values/public.xml"

# 3. The resource table, with the committed ids; the app R generated here is thrown away.
aapt_package -S "$out/public" -F target/resources.ap_ -J "$out/app-r"

# 4. The library's R, from the same table.
aapt_package -S "$out/public" -J target/generated-sources/library-r --custom-package fr.castorflex.android.smoothprogressbar
rm -f target/generated-sources/library-r/Manifest.java
