#!/usr/bin/env bash
# Unpacks the AARs that copy-dependencies put in target/aars, puts their classes into target/classes,
# runs aapt once over the app's and the AARs' resources (R classes and target/resources.ap_),
# and tells Robolectric where the manifest and the resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=() packages=()
for aar in $t/aars/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -qo "$aar" -d $t/aar/$name
    [ -f $t/aar/$name/classes.jar ] && unzip -qo $t/aar/$name/classes.jar -d $t/classes
    if [ -d $t/aar/$name/res ]; then
        for f in $t/aar/$name/res/values/*.xml; do
            [ -f "$f" ] && sed -i 's/<id name=/<item type="id" name=/g' "$f"
        done
        res+=(-S $t/aar/$name/res)
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/aar/$name/AndroidManifest.xml | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$t/resources.ap_
android_custom_package=com.renrevo.uni
PROPS
