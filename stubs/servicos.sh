#!/usr/bin/env bash
# Starts and stops, on this machine, the stand-ins for what commons-util uses and can't be had here:
#  - the institution's Oracle database -> MariaDB from Debian's packages in Oracle mode, port 3307,
#    with the schema of stubs/schema.sql;
#  - the FileManager server -> stubs/FileManagerServer.java, port 18080, serving the files of
#    src/main/filemanager (the Excel templates) from a copy;
#  - the SMTP server, for the programs only (the tests start GreenMail themselves) -> GreenMail
#    standalone, port 2525.
# Use:
#   bash stubs/servicos.sh testes            builds, starts the database and the FileManager, runs every test, stops them
#   bash stubs/servicos.sh iniciar           starts the three for runs of the programs
#   bash stubs/servicos.sh rodar CLASSE      runs a program's main with the settings below
#   bash stubs/servicos.sh parar             stops what iniciar started
set -euo pipefail
cd "$(dirname "$0")/.."
ESTADO=/tmp/commons-util
BANCO_PORTA=3307
FILEMANAGER_PORTA=18080
SMTP_PORTA=2525
mkdir -p "$ESTADO"

iniciar_banco() {
	if ! command -v mariadbd >/dev/null && [ ! -x /usr/sbin/mariadbd ]; then
		apt-get update -qq
		DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
	fi
	# o Oracle aceita maiúsculas e minúsculas nos nomes (o código usa SIA. e sia.): a
	# configuração é fixada quando a pasta de dados é criada
	if [ ! -d "$ESTADO/banco/mysql" ]; then
		mkdir -p "$ESTADO/banco"
		mariadb-install-db --user=root --datadir="$ESTADO/banco" --lower-case-table-names=1 \
			--auth-root-authentication-method=normal >"$ESTADO/banco-install.log" 2>&1
	fi
	/usr/sbin/mariadbd --user=root --datadir="$ESTADO/banco" --port=$BANCO_PORTA --bind-address=127.0.0.1 \
		--socket="$ESTADO/banco.sock" --pid-file="$ESTADO/banco.pid" --lower-case-table-names=1 \
		--sql-mode=ORACLE,STRICT_ALL_TABLES >"$ESTADO/banco.log" 2>&1 &
	for _ in $(seq 60); do
		mariadb --socket="$ESTADO/banco.sock" -uroot -e 'select 1' >/dev/null 2>&1 && break
		sleep 1
	done
	mariadb --socket="$ESTADO/banco.sock" -uroot < stubs/schema.sql
}

iniciar_filemanager() {
	mkdir -p "$ESTADO/filemanager"
	cp -r src/main/filemanager/. "$ESTADO/filemanager/"
	java stubs/FileManagerServer.java $FILEMANAGER_PORTA "$ESTADO/filemanager" >"$ESTADO/filemanager.log" 2>&1 &
	echo $! >"$ESTADO/filemanager.pid"
	for _ in $(seq 60); do
		(exec 3<>/dev/tcp/127.0.0.1/$FILEMANAGER_PORTA) 2>/dev/null && break
		sleep 1
	done
}

iniciar_smtp() {
	mvn -B -q dependency:copy -Dartifact=com.icegreen:greenmail-standalone:1.6.15 -DoutputDirectory="$ESTADO"
	java -Dgreenmail.smtp.hostname=127.0.0.1 -Dgreenmail.smtp.port=$SMTP_PORTA -Dgreenmail.auth.disabled \
		-jar "$ESTADO/greenmail-standalone-1.6.15.jar" >"$ESTADO/smtp.log" 2>&1 &
	echo $! >"$ESTADO/smtp.pid"
}

parar() {
	for pid in "$ESTADO"/filemanager.pid "$ESTADO"/smtp.pid "$ESTADO"/banco.pid; do
		[ -f "$pid" ] || continue
		processo=$(cat "$pid")
		kill "$processo" 2>/dev/null || true
		while kill -0 "$processo" 2>/dev/null; do sleep 0.2; done
		rm -f "$pid"
	done
}

case "${1:-}" in
	testes)
		parar
		iniciar_banco
		iniciar_filemanager
		trap parar EXIT
		mvn -B verify
		;;
	iniciar)
		parar
		iniciar_banco
		iniciar_filemanager
		iniciar_smtp
		;;
	rodar)
		mvn -B -q -DskipTests package dependency:build-classpath -Dmdep.outputFile="$ESTADO/classpath.txt"
		shift
		java -cp "target/classes:$(cat "$ESTADO/classpath.txt")" \
			-Dbr.edu.fenlalin.properties.typeServer=jboss \
			-Dbr.edu.fenlalin.properties.timeoutInSeconds=30 \
			-Dbr.edu.fenlalin.properties.fileManagerServerUrl=http://127.0.0.1:$FILEMANAGER_PORTA \
			-Dbr.edu.fenlalin.properties.jdbcUrl=jdbc:mariadb://127.0.0.1:$BANCO_PORTA/sia \
			-Dbr.edu.fenlalin.properties.jdbcUrl2=jdbc:mariadb://127.0.0.1:$BANCO_PORTA/acd \
			-Dbr.edu.fenlalin.properties.smtpServer=127.0.0.1 \
			-Dbr.edu.fenlalin.properties.smtpPort=$SMTP_PORTA \
			-Dbr.edu.fenlalin.properties.chaveCriptografia=chave-local \
			"$@"
		;;
	parar)
		parar
		;;
	*)
		sed -n '2,14p' "$0"
		exit 2
		;;
esac
