#!/bin/bash
# Unpacks the AARs that Maven copied into target/aar (classes into target/classes, resources kept
# for aapt), then generates R for the app and every library, and the resource package that
# Robolectric reads, with Debian's aapt.
set -e
mkdir -p target/classes target/generated-sources/r
res=() packages=()
for aar in target/aar/*.aar; do
    dir=${aar%.aar}
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J target/generated-sources/r -F target/resources.ap_
