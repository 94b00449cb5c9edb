#!/bin/bash
# usage: select-sources.sh <source dir> <list of files left out> <out dir> [stale dirs to empty...]
# Copies the source tree into <out dir>, less the files named (one path a line, relative to <source dir>) in the list,
# and empties the given output dirs so that no class compiled from a file now left out stays on the class path.
set -euo pipefail
src=$(cd "$1" && pwd); list=$(cd "$(dirname "$2")" && pwd)/$(basename "$2"); rm -rf "$3"; mkdir -p "$3"; out=$(cd "$3" && pwd)
for d in "${@:4}"; do rm -rf "$d"; done
cd "$src"
find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort | grep -vxF -f <(grep -v '^#' "$list" | sed '/^$/d') | tar -cf - -T - | tar -C "$out" -xf -
