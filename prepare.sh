#!/bin/bash
# Run by the build (generate-sources): unpacks the support-library AARs onto the class path, links the
# app's resources with theirs by Debian's aapt (R classes and target/app.ap_), and builds the native
# stand-in libMakSekure.so (stubs/native) with gcc.
set -e
T=target
rm -rf $T/aar
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/aapt $T/native $T/tmp
res=()
pkgs=()
for aar in $T/aars/*.aar $T/test-aars/*.aar; do
    [ -f "$aar" ] || continue
    dir=$T/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    out=$T/classes
    case $aar in $T/test-aars/*) out=$T/test-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $out
    done
    [ $out = $T/classes ] || continue
    [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res+=(-S "$dir/res")
    [ -s "$dir/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/generated-sources/aapt -F $T/app.ap_
gcc -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" -o $T/native/libMakSekure.so stubs/native/MakSekure.c
