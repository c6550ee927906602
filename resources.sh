#!/bin/sh
# Unzips the AARs given, puts their classes on the class path and has Debian's aapt compile the resources and R.
set -e
mkdir -p target/aar target/r
for aar; do unzip -qod target/aar/$(basename "$aar" .aar) "$aar"; done
cd target/aar
for jar in */classes.jar */libs/*.jar; do [ ! -f "$jar" ] || unzip -qod ../classes "$jar"; done
sed -i -e 's/<id /<item type="id" /g' -e 's/ format="[^"]*"\( name="android:\)/\1/g' -e 's/"@id\//"@+id\//g' */res/*/*.xml
cd ../..
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -J target/r -F target/resources.ap_ -S src/main/res $(printf -- '-S %s ' target/aar/*/res) \
  --extra-packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' target/aar/*/AndroidManifest.xml | paste -sd:)
javac -nowarn -d target/classes $(find target/r -name '*.java')
