#!/usr/bin/env bash
# Starts or stops the chat server that stands in for the app's XMPP server: Debian's prosody with
# prosody.cfg.lua (loopback 127.0.0.1, port 15222, domain localhost), run as the prosody user in the
# foreground, data and a copy of the config in a fresh dir it owns
# (PROSODY_DATA, default /tmp/prosody-<checkout dir name>), so the checkout need not be readable to it.  Usage: prosody.sh start|stop
set -euo pipefail
here="$(cd "$(dirname "$0")" && pwd)"
cfg="$here/prosody.cfg.lua"
export PROSODY_DATA="${PROSODY_DATA:-/tmp/prosody-$(basename "$(dirname "$(dirname "$here")")")}" PROSODY_PORT="${PROSODY_PORT:-15222}"
case "${1:-}" in
start)
	rm -rf "$PROSODY_DATA" && mkdir -p "$PROSODY_DATA" && cp "$cfg" "$PROSODY_DATA/" && chown -R prosody:prosody "$PROSODY_DATA"
	runuser -u prosody -- prosody -F --config "$PROSODY_DATA/prosody.cfg.lua" > "$PROSODY_DATA/console.log" 2>&1 &
	echo $! > "$PROSODY_DATA/run.pid"
	for _ in $(seq 50); do
		(echo > "/dev/tcp/127.0.0.1/$PROSODY_PORT") 2>/dev/null && exit 0
		sleep 0.1
	done
	cat "$PROSODY_DATA/console.log" >&2; echo "prosody did not start" >&2; exit 1 ;;
stop)
	[ -f "$PROSODY_DATA/run.pid" ] || exit 0
	pid="$(cat "$PROSODY_DATA/run.pid")"
	kill "$pid" 2>/dev/null || true
	while kill -0 "$pid" 2>/dev/null; do sleep 0.1; done
	rm -f "$PROSODY_DATA/run.pid" ;;
*)
	echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
