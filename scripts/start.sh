#!/usr/bin/env bash
# Starts the program: the local API server from stubs/ and the launcher activity under Robolectric,
# printing each screen's visible texts. Optional: a phone to log in with (e.g. 13800000001).
cd "$(dirname "$0")/.."
export MAVEN_OPTS="${MAVEN_OPTS:-} -Dfile.encoding=UTF-8"
exec mvn -q test -Dtest=StartApp -Dstart.phone="${1:-}" -Dsurefire.failIfNoSpecifiedTests=false
