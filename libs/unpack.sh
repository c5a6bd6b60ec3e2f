#!/usr/bin/env bash
# Takes each AAR in target/aar apart: classes.jar (and libs/*.jar) into target/classes, res/ into
# target/aar-res/<name>/res for aapt, and the package of each AAR that has an R.txt into
# target/aar-packages.txt.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar-res aar-x && mkdir -p classes aar-res aar-x
: > aar-packages.txt
for aar in aar/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "aar-x/$name"
  for jar in "aar-x/$name/classes.jar" aar-x/"$name"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d classes
  done
  if [ -d "aar-x/$name/res" ] && [ -n "$(ls -A "aar-x/$name/res")" ]; then
    mkdir -p "aar-res/$name"
    cp -r "aar-x/$name/res" "aar-res/$name/res"
    # aapt v1 reads <item type="id"> but not the newer <id> tag, and rejects a format on a
    # framework attribute that a styleable names again
    find "aar-res/$name/res" -path '*values*' -name '*.xml' -exec \
      sed -i -E -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
  fi
  # a library whose R.txt lists resources reads them through an R class in its own package
  if [ -s "aar-x/$name/R.txt" ]; then
    sed -n -E 's/.*package="([^"]+)".*/\1/p' "aar-x/$name/AndroidManifest.xml" | head -1 >> aar-packages.txt
  fi
done
