#!/usr/bin/env bash
# Runs in Maven's initialize phase, after maven-dependency-plugin has copied every AAR to target/aar/<name>.aar.
# Maven puts no AAR on a class path and has no Android resource step, so this script:
#  1. unpacks each AAR into target/aar/<name>/, and its classes.jar (and libs/*.jar) into target/classes;
#  2. copies the sources that compile into target/src (build/sources.exclude names those kept out, README says why);
#  3. compiles src/main/res with the libraries' res with Debian's aapt v1 into target/resources.apk and the R classes;
#  4. writes Robolectric's test_config.properties, so that tests read those binary resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
AAR=$T/aar
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

# 1. library classes
for f in $AAR/*.aar; do
    d=${f%.aar}
    [ -d "$d" ] && [ "$d" -nt "$f" ] && continue
    rm -rf "$d" && unzip -qo "$f" -d "$d"
done
for d in $AAR/*/; do
    for jar in "$d"classes.jar "$d"libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
    done
done

# 2. sources that compile
rm -rf $T/src && mkdir -p $T/src
tar -C src/main/java -cf - --exclude-from=build/sources.exclude . | tar -C $T/src -xf -

# 3. resources; aapt v1 reads the libraries' res only after these text filters (all idempotent)
res_args=() packages=()
for d in $AAR/*/; do
    name=$(basename "$d")
    [[ $name == monitor || $name == espresso-idling-resource ]] && continue   # Robolectric's
    [[ $name == support-* ]] && continue   # GraphView needs only their classes
    [ -d "${d}res" ] || continue
    grep -rl 'android:lStar' "${d}res" | xargs -r sed -i '/android:lStar/d' || true
    [ "$name" = material ] && sed -i 's/"@id\//"@+id\//g' "${d}"res/layout*/*.xml
    [[ $name == constraintlayout* ]] && sed -i -E 's/<attr format="[^"]*" (name="android:)/<attr \1/; s/(<attr name="android:[A-Za-z_]+") format="[^"]*"/\1/' "${d}"res/values/values.xml
    sed -i -E 's/<id name="([^"]*)"\/>/<item name="\1" type="id"\/>/' "${d}"res/values/values.xml 2>/dev/null || true
    res_args+=(-S "${d}res")
    if [ -s "${d}R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
# the libraries' assets (threetenabp's time zone data) go into the apk with the app's
rm -rf $T/assets && mkdir -p $T/assets
for d in $AAR/*/assets; do [ -d "$d" ] && cp -r "$d"/. $T/assets/; done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A $T/assets -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.apk
# core's ColorStateListInflaterCompat reads android:lStar (API 31), which aapt v1 does not know: it reads lStar instead
sed -i -E 's/(public static final int ColorStateListItem_lStar = ([0-9]+);)/\1 public static final int ColorStateListItem_android_lStar = \2;/' \
    $T/generated-sources/r/androidx/core/R.java
cp -r $T/generated-sources/r/. $T/src/

# 4. Robolectric's binary resources
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=org.zaldalin.urm
PROPS
