#!/usr/bin/env bash
# Installs what the build needs from Debian's packages, where missing: aapt with the framework
# resources it links against, and gcc for the native URL-scanner stand-in.
set -euo pipefail
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] || ! command -v gcc >/dev/null; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res gcc >/dev/null
fi
