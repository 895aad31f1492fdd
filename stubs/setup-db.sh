#!/usr/bin/env bash
# Stand-in for the proxy framework's database: installs MariaDB when missing, starts it, and creates
# the database and user that the host stand-in's defaults name, with the schema in valdenia.sql.
set -e
here=$(cd "$(dirname "$0")" && pwd)
if ! command -v mariadbd >/dev/null 2>&1 && [ ! -x /usr/sbin/mariadbd ]; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
mysqladmin -uroot status >/dev/null 2>&1 || service mariadb start
mysql -uroot <<SQL
CREATE DATABASE IF NOT EXISTS valdenia;
CREATE USER IF NOT EXISTS 'valdenia'@'localhost' IDENTIFIED BY 'valdenia';
GRANT ALL ON valdenia.* TO 'valdenia'@'localhost';
SQL
mysql -uroot valdenia < "$here/valdenia.sql"
