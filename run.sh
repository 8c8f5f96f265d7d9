#!/bin/sh
# Starts the program (building it first if it isn't built): Equinox on the bundles that `mvn package` put in target/bundles, with the
# config.ini that it generated in target/config.
cd "$(dirname "$0")" || exit 1
[ -f target/config/config.ini ] || mvn -B -q package -DskipTests || exit 1
exec java -jar target/bundles/org.eclipse.osgi-*.jar -configuration target/config -data target/workspace -clearPersistedState -consoleLog "$@"
