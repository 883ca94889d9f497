#!/usr/bin/env bash
# Starts a local MariaDB (Debian's mariadb-server) for the example and the tests, with database ibb
# holding the schema and the sample data. Settings: IBB_DB_PORT (3306), IBB_DB_DIR (its throwaway data
# directory), IBB_DB_USER and IBB_DB_PASSWORD (ibb). Running it again reloads the data.
set -euo pipefail
cd "$(dirname "$0")/.."
export PATH="$PATH:/usr/sbin"
port=${IBB_DB_PORT:-3306}
dir=${IBB_DB_DIR:-/tmp/ibb-mariadb}
user=${IBB_DB_USER:-ibb}
password=${IBB_DB_PASSWORD:-ibb}
sock="$dir/mariadb.sock"
as_root=()
[ "$(id -u)" = 0 ] && as_root=(--user=root)

if ! command -v mariadbd >/dev/null; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
if ! mariadb-admin --socket="$sock" ping >/dev/null 2>&1; then
    if [ ! -d "$dir/mysql" ]; then
        mkdir -p "$dir"
        mariadb-install-db "${as_root[@]}" --datadir="$dir" >"$dir/install.log"
    fi
    nohup mariadbd "${as_root[@]}" --datadir="$dir" --socket="$sock" --pid-file="$dir/mariadb.pid" \
        --port="$port" --bind-address=127.0.0.1 --log-error="$dir/error.log" </dev/null >/dev/null 2>&1 &
    for _ in $(seq 60); do
        mariadb-admin --socket="$sock" ping >/dev/null 2>&1 && break
        sleep 1
    done
fi
mariadb --socket="$sock" -uroot <<SQL
DROP DATABASE IF EXISTS ibb;
CREATE DATABASE ibb;
CREATE USER IF NOT EXISTS '$user'@'localhost' IDENTIFIED BY '$password';
GRANT ALL ON ibb.* TO '$user'@'localhost';
SQL
mariadb --socket="$sock" -uroot ibb <src/main/resources/schema.sql
mariadb --socket="$sock" -uroot ibb <db/sample-data.sql
echo "MariaDB is up on localhost:$port, database ibb loaded"
