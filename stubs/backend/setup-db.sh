#!/bin/sh
# Creates the backend stand-in's MariaDB database "diary" and its user diary/diary, then loads
# schema.sql; runs as root over MariaDB's local socket.
set -e
cd "$(dirname "$0")"
mysql -uroot -e "CREATE DATABASE IF NOT EXISTS diary CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'diary'@'localhost' IDENTIFIED BY 'diary';
CREATE USER IF NOT EXISTS 'diary'@'127.0.0.1' IDENTIFIED BY 'diary';
GRANT ALL ON diary.* TO 'diary'@'localhost';
GRANT ALL ON diary.* TO 'diary'@'127.0.0.1';"
mysql -uroot diary < schema.sql
