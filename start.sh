#!/bin/sh
# Starts the app under Robolectric (its host here) and plays the Dart side on standard input: see README.md.
set -e
cd "$(dirname "$0")"
# the stand-in of the device's logcat tool (see stubs/bin/logcat)
export PATH="$PWD/stubs/bin:$PATH"
mvn -B -q -DskipTests test-compile dependency:build-classpath \
    -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Drobolectric.logging=stderr --add-opens java.base/java.io=ALL-UNNAMED \
    -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" start.Console
