#!/usr/bin/env bash
# Developer tool: links the resources into a temporary folder and prints aapt's errors, if any.
# Run from the project's root after one `mvn generate-sources`.
set -u
tmp=$(mktemp -d); trap 'rm -rf "$tmp"' EXIT
java build/Prepare.java "$PWD" /usr/share/android-framework-res/framework-res.apk "$tmp" 2>&1 \
  | grep -vE '^\s+at ' && echo "resources link: FAILED" || echo "resources link: ok"
