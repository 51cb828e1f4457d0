#!/usr/bin/env bash
# ./app.sh setup | test | start   (see README.md)
set -euo pipefail
cd "$(dirname "$0")"

setup() {
    # aapt compiles the resources against Debian's Android framework resources.
    if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
        apt-get update -qq
        DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res
    fi
    # The app's web service is https://service.example/app/: the stand-in runs on this machine.
    grep -Eq '^127\.0\.0\.1[[:space:]].*\bservice\.example\b' /etc/hosts || echo '127.0.0.1 service.example' >> /etc/hosts
}

case "${1:-}" in
    setup) setup ;;
    test) setup; mvn -B test ;;
    start) setup; mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false ;;
    *) echo "usage: $0 setup|test|start" >&2; exit 2 ;;
esac
