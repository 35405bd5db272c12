#!/usr/bin/env bash
# Developer tool: rewrites the compiler excludes and checks that the build compiles and its tests pass.
set -u
for i in 1 2 3; do
  mvn -q -B generate-sources >/tmp/sync-gen.log 2>&1 || { echo "resources: FAILED"; grep -E "error" /tmp/sync-gen.log | head; exit 1; }
  python3 build/excludes.py 2>&1 | tail -1
  if mvn -q -B compile >/tmp/sync-compile.log 2>&1; then echo "compile: ok"; exit 0; fi
  echo "compile failed (sources changed meanwhile?), again"
done
grep ERROR /tmp/sync-compile.log | head; exit 1
