#!/usr/bin/env bash
# Build step: compiles the native URL-scanner stand-in (stubs/native) into <build dir>/native with gcc.
set -euo pipefail
out=$1/native
src=stubs/native/K7UrlScn.c
[ -f "$src" ] || exit 0
java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$out"
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" "$src" -o "$out/libK7UrlScn.so"
