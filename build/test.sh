#!/usr/bin/env bash
# The README's test command: starts a local MQTT broker (Debian's mosquitto on 127.0.0.1:1883)
# when none answers there, then builds everything and runs all tests with Maven.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! (exec 3<>/dev/tcp/127.0.0.1/1883) 2>/dev/null; then
  mosquitto -p 1883 -d
fi
exec mvn -B --no-transfer-progress test "$@"
