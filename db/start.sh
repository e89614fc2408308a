#!/usr/bin/env bash
# Starts MariaDB on 127.0.0.1:3306, lets root log in there with the password in DB_PASSWORD
# (the one the screens use), and loads db/schema.sql into the database test.
set -e
: "${DB_PASSWORD:?set DB_USER and DB_PASSWORD as the README says}"
cd "$(dirname "$0")"
if ! mysqladmin ping >/dev/null 2>&1; then
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    (mysqld_safe >/dev/null 2>&1 &)
    for i in $(seq 60); do mysqladmin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mysql -uroot <<SQL
ALTER USER 'root'@'localhost' IDENTIFIED VIA unix_socket OR mysql_native_password USING PASSWORD('$DB_PASSWORD');
SQL
mysql -uroot < schema.sql
mysql -h127.0.0.1 -P3306 -uroot -p"$DB_PASSWORD" -e 'SELECT username FROM test.users'
