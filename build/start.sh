#!/usr/bin/env bash
# The README's start command: bash build/start.sh [port] [maven arguments]
# Starts a local MQTT broker (Debian's mosquitto on 127.0.0.1:1883) when none answers there and the back-end stand-in
# (stubs/server) on 127.0.0.1 at the given port (or a free one) in the background, then builds the app and starts it
# in Robolectric from its manifest (app/pom.xml's profile "start", runner app/src/start/java), pointed at both
# through the ydk.config setting. The picture of the screen goes to app/target/start/launcher.png; the stand-in
# stops at the end.
set -euo pipefail
cd "$(dirname "$0")/.."
port=0
if [[ "${1:-}" =~ ^[0-9]+$ ]]; then port=$1; shift; fi
if ! (exec 3<>/dev/tcp/127.0.0.1/1883) 2>/dev/null; then
  mosquitto -p 1883 -d
fi

mkdir -p app/target/start
log=app/target/start/backend.log
: >"$log"
mvn -B -q -f stubs/server/pom.xml compile exec:java -Dexec.args="$port tcp://127.0.0.1:1883" >"$log" 2>&1 &
server=$!
trap 'kill "$server" 2>/dev/null || true' EXIT
until url=$(grep -o 'http://127.0.0.1:[0-9]*/gateway' "$log"); do
  kill -0 "$server" 2>/dev/null || { cat "$log"; exit 1; }
  sleep 1
done
echo "back-end stand-in: $url"

mvn -B --no-transfer-progress -q test -P start -Dstart.httpBaseUrl="$url" "$@"
echo "picture of the screen: app/target/start/launcher.png"
