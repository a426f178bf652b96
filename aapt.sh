#!/bin/bash
# Run by Maven (exec-maven-plugin, phase generate-sources) in the project directory.
# Needs: apt-get install -y aapt android-framework-res
# target/aar/*.aar (copied by maven-dependency-plugin) -> classes into target/classes
# (androidx.test ones, Robolectric's, into target/test-classes); res/ + src/main/res
# + src/main/assets -> target/app.ap_ (read by Robolectric) and R.java.
set -euo pipefail
cd target
rm -rf generated-sources/r && mkdir -p generated-sources/r classes test-classes
res=()
for aar in aar/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; unzip -qo "$aar" -d "$d"
  case $aar in aar/monitor-*|aar/espresso-*) out=test-classes ;; *) out=classes ;; esac
  unzip -qo "$d/classes.jar" -d "$out"
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
done
aapt package -f -m --auto-add-overlay --extra-packages android.support.v7.appcompat \
  -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" -A ../src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F app.ap_
