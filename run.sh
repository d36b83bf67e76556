#!/usr/bin/env bash
# Builds every module, puts each plug-in jar of the build in SERVERDIR/plugins (default: server) and starts the
# stand-in server there (with MariaDB on localhost for the plug-ins that speak MySQL); console lines come from
# standard input (see README.md).
set -euo pipefail
cd "$(dirname "$0")"
dir=${1:-server}
bash .ci/mariadb
mvn -B -q -Dstyle.color=never package -DskipTests
mkdir -p "$dir/plugins"
rm -f "$dir"/plugins/*.jar
for m in $(sed -n 's|.*<module>\(.*\)</module>.*|\1|p' pom.xml); do
  if [ -f "$m/src/main/resources/plugin.yml" ]; then cp "$m/target/$m.jar" "$dir/plugins/"; fi
done
# The server's working directory is its folder, as a real server's is (a plug-in may name files relative to it).
# VK's API host (written in some plug-ins) and the VK SDK's api.host are this machine, where the VK stand-in answers.
cd "$dir"
exec java -Djdk.net.hosts.file="$OLDPWD/stubs/hosts" -Dapi.host=127.0.0.1 -jar "$OLDPWD/stubs/target/stubs.jar" .
