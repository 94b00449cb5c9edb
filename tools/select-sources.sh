#!/bin/bash
# usage: select-sources.sh <source dir> <list of files left out> <out dir>
# Copies the source tree into <out dir>, less the files named (one path a line, relative to <source dir>) in the list.
set -euo pipefail
src=$(cd "$1" && pwd); list=$(cd "$(dirname "$2")" && pwd)/$(basename "$2"); rm -rf "$3"; mkdir -p "$3"; out=$(cd "$3" && pwd)
cd "$src"
find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort | grep -vxF -f <(grep -v '^#' "$list" | sed '/^$/d') | tar -cf - -T - | tar -C "$out" -xf -
