#!/usr/bin/env bash
# Compiles every Java file of src/main/java (the pom's app.excludes ignored) with stubs/ and R, after a
# `mvn compile` has filled target/, and writes javac's errors to target/try-all.log: what the whole tree still needs.
set -u
cd "$(dirname "$0")/.."
[ -f target/cp.txt ] || mvn -B -q -o dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
find src/main/java stubs target/generated-sources/aapt -name '*.java' > target/try-all.files 2>/dev/null
rm -rf target/try-all-classes && mkdir -p target/try-all-classes
javac -J-Xmx4g -nowarn -proc:none -implicit:none -Xmaxerrs 100000 -encoding UTF-8 -source 8 -target 8 \
  -d target/try-all-classes -cp "$(cat target/cp.txt):target/classes" @target/try-all.files > target/try-all.log 2>&1
echo "$(grep -c ': error:' target/try-all.log) errors in $(grep -o '^[^:]*\.java:[0-9]*: error' target/try-all.log | cut -d: -f1 | sort -u | wc -l) files: target/try-all.log"
