#!/usr/bin/env bash
# Opens each AAR in target/aars into target/aars/NAME/: its classes, jars, resources and manifest.
# Debian's aapt reads the older resource format, so two newer forms are rewritten on the way:
# <id name="x"/> becomes <item type="id" name="x"/>, each <macro> is put in where it is used,
# and framework attributes newer than its framework-res (android:lStar) are dropped.
set -euo pipefail
cd "$(dirname "$0")/../target/aars"
for aar in *.aar; do
  dir=${aar%.aar}
  [ -d "$dir" ] && [ "$dir" -nt "$aar" ] && continue
  rm -rf "$dir" && mkdir "$dir"
  (cd "$dir" && jar xf "../$aar" && rm -rf jni assets proguard.txt lint.jar)
  [ -d "$dir/res" ] || continue
  python3 - "$dir/res" <<'PY'
import os, re, sys
res = sys.argv[1]
macro = re.compile(r'\s*<macro name="([^"]+)">([^<]*)</macro>')
macros = {}
for root, _, files in os.walk(res):
    for name in files:
        if name.endswith(".xml"):
            for m in macro.finditer(open(os.path.join(root, name), encoding="utf-8").read()):
                macros[m.group(1)] = m.group(2)
for root, _, files in os.walk(res):
    for name in files:
        if not name.endswith(".xml"):
            continue
        path = os.path.join(root, name)
        text = open(path, encoding="utf-8").read()
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = macro.sub("", new)
        new = re.sub(r'\s*<attr name="android:(lStar)"\s*/>', "", new)
        new = re.sub(r'\s*android:(lStar)="[^"]*"', "", new)
        new = re.sub(r'@macro/([A-Za-z0-9_]+)', lambda m: macros[m.group(1)], new)
        if new != text:
            open(path, "w", encoding="utf-8").write(new)
PY
done
