#!/bin/sh -e
# Builds the app with Capacitor's Android library and starts MainActivity under Robolectric.
npm install
mvn -q dependency:copy-dependencies -DoutputDirectory=target
cap=node_modules/@capacitor/android/capacitor/src/main
cp=target/*
pkgs=
for a in target/*.aar; do
    d=${a%.aar}
    unzip -qo $a -d $d
    cp=$cp:$d/classes.jar
    pkgs=$pkgs:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -d'"' -f2)
done
set --
for r in target/*/res $cap/res src/main/res; do
    aapt2 compile --dir $r -o target/$#.zip
    set -- "$@" -R target/$#.zip
done
aapt2 link -o target/app.ap_ -I target/android-all-*.jar --manifest src/main/AndroidManifest.xml -A src/main/assets -A $cap/assets --auto-add-overlay "$@" --java target/gen --custom-package com.getcapacitor.android --extra-packages ${pkgs#:}
javac -d target/classes -cp "$cp" $(find src/main/java $cap/java target/gen src/test/java -name '*.java')
java -cp "target/classes:src/test/resources:$cp" org.junit.runner.JUnitCore com.melratix.vault.MainActivityTest
