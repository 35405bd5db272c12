#!/usr/bin/env bash
# Developer tool: compiles the Kotlin source(s) under src/main/java with kotlinc (from the local Maven
# repository, as kotlin-maven-plugin fetched it) against the build's class path, and prints the errors.
# Run from the project's root after one `mvn compile` attempt. With an argument, the classes are kept
# in that folder (build/excludes.py uses it).
set -u
m=~/.m2/repository/org/jetbrains
kc="$m/kotlin/kotlin-compiler/2.1.21/kotlin-compiler-2.1.21.jar:$m/kotlin/kotlin-stdlib/2.1.21/kotlin-stdlib-2.1.21.jar:$m/kotlin/kotlin-script-runtime/2.1.21/kotlin-script-runtime-2.1.21.jar:$m/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar:$m/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar:$m/annotations/13.0/annotations-13.0.jar:$m/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/kotlinx-coroutines-core-jvm-1.8.0.jar"
tmp=$(mktemp -d); trap 'rm -rf "$tmp"' EXIT
mvn -q dependency:build-classpath -Dmdep.includeScope=compile -Dmdep.outputFile="$tmp/cp" >/dev/null 2>&1
cp="$(cat "$tmp/cp"):target/aar-classes"
java -Xmx3g -cp "$kc" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -Xnullability-annotations=@android.annotation:warn -nowarn -no-stdlib -no-reflect -jvm-target 17 \
  -cp "$cp" -d "${1:-$tmp/out}" $(find src/main/java -name '*.kt') src/main/java stubs/src/main/java target/generated-sources/r 2>&1 \
  | grep -E "error:" || echo "kotlin: no errors"
