#!/bin/sh
# Starts the backend stand-in: loads schema.sql into MariaDB (setup-db.sh), then runs
# backend.BackendServer with Maven on 127.0.0.1, port backend.port (default 8080). Extra arguments
# go to Maven, e.g.: sh stubs/backend/run.sh -Dbackend.port=18080
set -e
cd "$(dirname "$0")/../.."
sh stubs/backend/setup-db.sh
exec mvn -q compile org.codehaus.mojo:exec-maven-plugin:3.5.0:java -Dexec.mainClass=backend.BackendServer "$@"
