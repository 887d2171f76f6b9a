#!/usr/bin/env bash
# Packages src/main/res with the manifest into target/saykit.ap_, giving each resource the number R.java holds.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target/public/values
# aapt stops with "First type is not attr!" unless type 0x01 is attr or empty, so anim moves from 0x7f01 to 0x7f02.
awk '/static final class/ { type = $5 }
  /public static int/ { id = sprintf("0x%08x", $6); if (type == "anim") sub(/^0x7f01/, "0x7f02", id)
    printf "<public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, $4, id }
  BEGIN { print "<resources>" } END { print "</resources>" }' \
  src/main/java/pellevan/saykit/R.java > target/public/values/public.xml
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S target/public \
  -I /usr/share/android-framework-res/framework-res.apk -F target/saykit.ap_
