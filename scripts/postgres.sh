#!/usr/bin/env bash
# Starts a local PostgreSQL 15 cluster (Debian's postgresql package) on 127.0.0.1:55432 with trust
# authentication for user postgres, and creates the databases that the programs and tests use.
# Run as root (the server runs as the postgres user) or as postgres. Stop: scripts/postgres.sh stop
set -euo pipefail
PORT=55432
DATA=${LANMEREN_PGDATA:-/tmp/lanmeren-pgdata}
BIN=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)
as_pg() { if [ "$(id -u)" = 0 ]; then su postgres -s /bin/bash -c "$*"; else bash -c "$*"; fi; }

if [ "${1:-start}" = stop ]; then
  as_pg "$BIN/pg_ctl -D $DATA -m fast stop"
  exit 0
fi
if ! "$BIN/pg_isready" -q -h 127.0.0.1 -p $PORT; then
  if [ ! -f "$DATA/PG_VERSION" ]; then
    mkdir -p "$DATA"
    [ "$(id -u)" = 0 ] && chown postgres:postgres "$DATA"
    as_pg "$BIN/initdb -D $DATA -U postgres --auth=trust -E UTF8 >/dev/null"
  fi
  as_pg "$BIN/pg_ctl -D $DATA -l $DATA/server.log -o '-p $PORT -k /tmp -c listen_addresses=127.0.0.1' -w start >/dev/null"
fi
for db in lanmeren lanmeren_test lanmeren_second; do
  "$BIN/psql" -h 127.0.0.1 -p $PORT -U postgres -tAc "SELECT 1 FROM pg_database WHERE datname = '$db'" | grep -q 1 ||
    "$BIN/psql" -h 127.0.0.1 -p $PORT -U postgres -qc "CREATE DATABASE $db"
done
echo "PostgreSQL on 127.0.0.1:$PORT (databases lanmeren, lanmeren_test, lanmeren_second)"
